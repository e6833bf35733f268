/*
 * Loads the key=value config under its fixed data id onto the CommonDiamondProperty singleton.
 * Every update therefore lands on one shared object, not on this listener.
 */
package com.alibaba.kafka.open.diamond;

import com.alibaba.kafka.open.util.OnsLoggerUtil;

import org.slf4j.Logger;

public class KafkaCommonConfig extends CommDiamondListener {

    private static final Logger logger = OnsLoggerUtil.getLogger(KafkaCommonConfig.class);

    private static final String DATAID = "com.alibaba.kafka.diamond.CommonConfig";

    @Override
    public void init(){
        logger.info("KafkaCommonConfig init...");
        // The parent's init does the registration and the first load.
        super.init();
    }

    @Override
    protected String dataId() {
        return DATAID;
    }

    @Override
    protected Object getPropertyInstance() {
        return CommonDiamondProperty.getInstance();
    }
}
