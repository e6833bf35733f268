/*
 * Base for Diamond listeners whose config is a JSON document. init registers the listener and then
 * loads the current value. Both that load and each push pass through convertConfigInfo. That
 * method skips empty or unparseable text, then hands valid JSON to the subclass's
 * convertConfig2JsonBean. Every error is caught and logged, so bad config never reaches the
 * subclass and never throws back to Diamond. The subclass then keeps its previous state.
 */
package com.alibaba.kafka.open.diamond.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.util.ONSDiamond;
import com.alibaba.kafka.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public abstract class JsonDiamondListener extends ManagerListenerAdapter {
    protected static final Logger logger = OnsLoggerUtil.getLogger(JsonDiamondListener.class);
    /**
     * Overridable with the DiamondGroup system property, which is read at class load.
     */
    protected static final String GROUP = System.getProperty("DiamondGroup", "KAFKA_CONSOLE_GROUP");
    private static final int TIMEOUT = 10000;

    @Resource
    protected OnsOpenConfigDo configDo;

    /**
     * Registration comes before the initial fetch, so a change pushed in between is still
     * delivered.
     */
    protected void init() {
        try {
            ONSDiamond.addListener(configDo.getDeployEnvEnum(), dataId(), GROUP, this);
            convertConfigInfo(ONSDiamond.getConfig(configDo.getDeployEnvEnum(), dataId(), GROUP, TIMEOUT));
        } catch (Throwable e) {
            logger.error("JsonDiamondListener init error", e);
        }
    }

    /**
     * 必须是DATAID 格式采用： DOMAIN_NAME + 业务标识。例如：com.alibaba.teld.test_URL。
     */
    protected abstract String dataId();
    /**
     * 解析成对应的json bean
     * @param configInfo
     */
    protected abstract void convertConfig2JsonBean(String configInfo);

    /**
     * This is the only path into convertConfig2JsonBean. Validation always runs first, and any
     * Throwable thrown by the subclass is caught here.
     */
    private void convertConfigInfo(String configInfo) {
        try {
            logger.info("JsonDiamondListener convertConfigInfo info={}", configInfo);
            if (!checkConfig(configInfo)) {
                logger.warn("JsonDiamondListener convertConfigInfo check false, info={} !!", configInfo);
                return;
            }
            convertConfig2JsonBean(configInfo);
        } catch (Throwable throwable) {
            logger.error("JsonDiamondListener convertConfigInfo error, info={}", configInfo, throwable);
        }
    }

    /**
     * Returns true only for non-empty text that fastjson can parse as some JSON value. The check
     * does not look at the shape the subclass expects.
     */
    private boolean checkConfig(String configInfo) {
        if (StringUtils.isEmpty(configInfo)) {
            return false;
        }
        try {
            // The parsed result is thrown away. The subclass parses the text again into its own
            // type.
            JSON.parse(configInfo);
            return true;
        } catch (Exception e) {
            logger.warn("JsonDiamondListener parse json error: {}", e);
            return false;
        }
    }

    /**
     * Pushed updates follow the same checks as the initial load.
     */
    @Override
    public void receiveConfigInfo(String configInfo) {
        convertConfigInfo(configInfo);
    }

}
