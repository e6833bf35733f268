/*
 * Reads a JSON array of channel definitions. For each channel id that ViperChannelEnum does not
 * yet know, it adds a new enum constant at runtime through DynamicEnumUtils. Ids that are already
 * known are skipped, so pushing the same config again adds nothing. A later push cannot change a
 * channel that is already present.
 */
package com.alibaba.kafka.open.diamond.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.enums.ViperChannelEnum;
import com.alibaba.kafka.open.util.DynamicEnumUtils;
import com.alibaba.kafka.open.util.OnsLoggerUtil;

import java.util.List;

import org.slf4j.Logger;

public class ViperChannelDiamondListener extends JsonDiamondListener {
    protected static final Logger logger = OnsLoggerUtil.getLogger(ViperChannelDiamondListener.class);

    @Override protected String dataId() {
        return "com.alibaba.kafka.diamond.viperChannel";
    }

    @Override protected void convertConfig2JsonBean(String configInfo) {
        // The base class has already confirmed this is non-empty JSON. If it is not an array, the
        // exception is caught and logged upstream.
        List<ViperChannel> viperChannels = JSON.parseArray(configInfo, ViperChannel.class);
        for (ViperChannel viperChannel : viperChannels) {
            // Matching is by channelId only. A new entry whose name clashes with an existing
            // constant but has a new id still goes to addEnum.
            ViperChannelEnum channelEnum = ViperChannelEnum.getEnumNoDefaultById(viperChannel.getChannelId());
            if (null != channelEnum) {
                continue;
            }
            logger.info("ViperChannelDiamondListener add new channel: {} channelId:{} channelCode:{} channelDesc: {}",
                viperChannel.getName(), viperChannel.getChannelId(), viperChannel.getChannelCode(),
                viperChannel.getDesc());
            // The argument types and values must follow the enum constructor order: int
            // channelCode, then String channelId, then String desc. For example,
            // {"name":"X","channelCode":7,"channelId":"x","desc":"d"} passes 7, "x", "d". If one
            // entry throws, the entries added before it remain and the ones after it are not
            // processed.
            DynamicEnumUtils.addEnum(ViperChannelEnum.class, viperChannel.getName(),
                new Class[] {int.class, String.class, String.class}, new Object[] {viperChannel.getChannelCode(),
                    viperChannel.getChannelId(), viperChannel.getDesc()});
        }
    }

    /**
     * JSON shape of one entry in the channel array. The fields map by name: name becomes the
     * constant name, and the other three become constructor arguments.
     */
    public static class ViperChannel {
        private String name;
        private int channelCode;
        private String channelId;
        private String desc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(int channelCode) {
            this.channelCode = channelCode;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override public String toString() {
            return "ViperChannel{" + "name='" + name + '\'' + ", channelCode=" + channelCode + ", channelId='"
                + channelId + '\'' + ", desc='" + desc + '\'' + '}';
        }
    }

}
