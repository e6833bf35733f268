/*
 * Base for Diamond listeners whose config is plain text with one key=value pair per line, copied
 * onto a property object supplied by the subclass. Calling init registers the listener and then
 * loads the current config once. Later pushes from Diamond arrive through receiveConfigInfo. Both
 * paths share the same parser, so startup and live updates set properties the same way. Properties
 * that are absent from a later push keep their earlier values, because nothing is ever reset.
 */
package com.alibaba.kafka.open.diamond;

import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.util.ONSDiamond;
import com.alibaba.kafka.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.text.MessageFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public abstract class CommDiamondListener extends ManagerListenerAdapter {
    protected static final Logger logger = OnsLoggerUtil.getLogger(CommDiamondListener.class);
    /**
     * The group can be overridden with the DiamondGroup system property. It is read once, when the
     * class loads.
     */
    public static final String GROUP = System.getProperty("DiamondGroup", "KAFKA_CONSOLE_GROUP");
    public static final int TIMEOUT = 10000;
    /**
     * Config lines must be separated by CRLF. With LF-only text the whole payload is one line, and
     * it is skipped unless it holds a single pair.
     */
    public static final String DATA_SPLIT = "\r\n";
    public static final String DATA_KEY_VALUE_SPLIT = "=";

    @Resource
    protected OnsOpenConfigDo configDo;

    /**
     * 必须是DATAID 格式采用： DOMAIN_NAME + 业务标识。例如：com.alibaba.teld.test_URL。
     */
    protected abstract String dataId();

    /**
     * Target bean for BeanUtils.copyProperty. Each config key must match one of its property
     * names, and values are passed as trimmed strings.
     */
    protected abstract Object getPropertyInstance();

    public void init() {
        try {
            // The listener is registered before the current value is fetched, so a push arriving
            // between the two calls still reaches receiveConfigInfo. Any failure here, including a
            // null configDo, is only logged and never stops startup.
            ONSDiamond.addListener(configDo.getDeployEnvEnum(),dataId(), GROUP, this);
            logger.warn(MessageFormat.format("init diamond config {0}，date = {1}", dataId(), new Date().toString()));
            String configInfo = ONSDiamond.getConfig(configDo.getDeployEnvEnum(),dataId(), GROUP, TIMEOUT);
            logger.info("CommDiamondListener getConfig dataId={}, group={}, info={}",dataId(),GROUP,configInfo);
            convertConfigInfo(configInfo);
        } catch (Throwable e) {
            logger.error(MessageFormat.format("[cache] failed to init dataId: {0}：", dataId()), e);
        }
    }

    /**
     * A null or blank payload is ignored, so the bean keeps its current values.
     */
    protected void convertConfigInfo(String configInfo) {
        if (StringUtils.isNotBlank(configInfo)) {
            logger.info("CommDiamondListener convertConfigInfo group={} info={}", GROUP, configInfo);
            String[] configInfos = configInfo.split(DATA_SPLIT);
            // A single try wraps the whole loop, so an exception on one line stops processing of
            // the remaining lines. Properties copied before that line stay set.
            try {
                for (String args : configInfos) {
                    String[] keyAndValue = args.split(DATA_KEY_VALUE_SPLIT);
                    // A line is used only if it splits into exactly two parts. For example, " a =
                    // 5 " sets property "a" to "5". The line "a=b=c" gives three parts and is
                    // skipped. The line "a=" gives one part, because split drops trailing empty
                    // strings, so it is skipped too.
                    if (keyAndValue.length == 2) {
                        BeanUtils.copyProperty(getPropertyInstance(), StringUtils.trim(keyAndValue[0]),
                            StringUtils.trim(keyAndValue[1]));
                    }
                }
            } catch (Throwable e) {
                logger.error(dataId() + "，convertInfoToConfig exception：", e);
            }
        }
    }

    /**
     * Called by Diamond on each pushed change. It uses the same parsing as init.
     */
    @Override
    public void receiveConfigInfo(String configInfo) {
        convertConfigInfo(configInfo);
    }
}
