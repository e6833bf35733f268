/*
 * Keeps the latest raw JSON text of the hidden-block config in a static string. No structure is
 * parsed here.
 */
package com.alibaba.kafka.open.diamond.json;

import com.alibaba.kafka.open.util.OnsLoggerUtil;

import org.slf4j.Logger;

public class FrontendBlockDiamondListener extends JsonDiamondListener {
    protected static final Logger logger = OnsLoggerUtil.getLogger(FrontendBlockDiamondListener.class);
    /**
     * Static, so every instance and every reader shares one value. It holds the default until the
     * first valid JSON arrives.
     */
    public static String hiddenBlock = "{\"page\":[],\"component\":[]}" ;

    @Override
    protected String dataId() {
        return "com.alibaba.kafka.diamond.hiddenBlock";
    }

    @Override
    protected void convertConfig2JsonBean(String configInfo) {
        logger.info("FrontendBlockDiamondListener hidden block: {}",configInfo);
        // The static field is replaced with the raw text, after the base class has checked that
        // the text is non-empty JSON.
        this.hiddenBlock = configInfo;
    }
}
