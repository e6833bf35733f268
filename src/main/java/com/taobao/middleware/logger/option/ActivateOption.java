package com.taobao.middleware.logger.option;

import com.taobao.middleware.logger.Level;
import com.taobao.middleware.logger.Logger;

/**
 * Hooks for turning on log output. Each activate method picks console, file, async or rolling
 * output as its Javadoc states.
 */
public interface ActivateOption {

    /**
     * Activate Console appender
     * 激活control台日志
     * @param util
     * @param pattern
     */
    public void activateConsoleAppender(String util, String pattern);

    /**
     * Activate file appender
     * 激活文本日志
     * @param util
     * @param fileName
     * @param pattern
     */
    public void activateAppender(String util, String fileName, String pattern);

    /**
     * Activate async file appender
     * 激活异步文件日志
     * @param util
     * @param fileName
     * @param pattern
     */
    public void activateAsyncAppender(String util, String fileName, String pattern);

    /**
     * Activate rolling appender
     * 激活按时间回滚的日志
     * @param util
     * @param fileName
     * @param pattern
     * @param rollingPolicy
     */
    public void activateAppenderWithTimeAndSizeRolling(String util, String fileName, String pattern,
                                                String rollingPolicy);

    /**
     * This overload takes a trigger policy as well as the rolling policy.
     */
    public void activateAppenderWithTimeAndSizeRolling(String util, String fileName, String pattern, String rollingPolicy,
                                                       String triggerPolicy);

    /**
     * This overload adds an int limit named zipBakFileCountMax on top of the two policies.
     */
    public void activateAppenderWithTimeAndSizeRolling(String util, String fileName, String pattern, String rollingPolicy,
                                                       String triggerPolicy, int zipBakFileCountMax);

    /**
     * Size-only rolling takes a trigger policy but no rolling policy.
     */
    public void activateAppenderWithSizeRolling(String util, String fileName, String pattern,
                                                       String triggerPolicy, int zipBakFileCountMax);
    /**
     * Activate appender for log4j
     * @param logger
     */
    public void activateAppender(Logger logger);

    /**
     * Level and additivity apply to whatever output this option activates.
     */
    public void setLevel(Level level);

    public void setAdditivity(boolean additivity);

    public String getProductName();
}
