/*
 * Fixed catalogue of suggestions. Each constant carries a camelCase key, a type tag ("doc",
 * "commonBuy" or "mdsKey"), a value and a user-facing tip, and the getters return them unchanged.
 * Every "mdsKey" constant has an empty value.
 */
package com.alibaba.kafka.open.dataobject.metrics;

public enum SuggestionEnum {
    CHIP_PRODUCE("chipProduce", "doc", "68165",
            "以下Topic发送过于碎片化，影响整体发送性能，请参考文档进行优化"),
    SYNC_PRODUCE("syncProduce", "doc", "68165",
            "以下Topic使用同步发送，影响整体发送性能，请参考文档进行优化"),
    COMMON_BUY("commonBuy", "commonBuy", "instance:upgrade",
            "请进行实例升配"),
    CPU("cpu", "mdsKey", "",
            "请将相关问题进行优化"),
    DISK_UTIL("diskUtil", "mdsKey", "",
            "消息堆积导致大量冷读请求, 建议重置消费位点减少消息堆积量"),
    TOPIC("topic", "mdsKey", "",
            "点击查看资源详情"),
    TCP_CONNECTION("tcpConnection", "mdsKey", "",
            "连接数过多，会影响集群稳定性， 建议优化连接方式"),
    MESSAGE_CONVERT("messageConvert", "mdsKey", "",
            "以下Topic存在消息格式类型转换，会带来额外CPU损耗，建议升级客户端，与服务端版本对其");

    /**
     * Lookup key, distinct from the constant's name(); e.g. TCP_CONNECTION has the key
     * "tcpConnection".
     */
    private String name;
    private String type;
    private String value;
    private String tips;

    SuggestionEnum(String name, String type, String value, String tips) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.tips = tips;
    }
    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }
    public String getValue() {
        return value;
    }
    public String getTips() {
        return tips;
    }
}
