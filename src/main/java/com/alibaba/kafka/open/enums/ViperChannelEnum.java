/*
 * Lists sales channels, each with a numeric code, a string id and a description, and looks them up
 * by id or by code. The id lookups differ only in what they return on a miss: getEnumById falls
 * back to OFFICIAL, while getEnumNoDefaultById and getEnumByIdDefaultNull both return null.
 * getEnumByCode also falls back to OFFICIAL, so a fallback result cannot be told apart from a real
 * match on OFFICIAL.
 */
package com.alibaba.kafka.open.enums;

/**
 * 投入渠道枚举
 */
public enum ViperChannelEnum {

    OFFICIAL(0, "OFFICIAL", "国内站(原官网)"),
    SIN(4, "SIN", "国际站(原新加坡)"),
    JST(5, "JST", "聚石塔"),
    FINANCE(1, "FINANCE", "金融云"),
    CAINIAO(3, "CAINIAO", "菜鸟物流云"),
    SINOPEC(7, "SINOPEC", "中石化"),
    BJ_GOV(2, "BJ_GOV", "北京政务云"),
    RESELLER(6, "RESELLER", "转售渠道(RESELLER)"),
    DING_TALK(8, "DING_TALK", "钉钉云"),
    /**
     * This id is lowercase, and id matching is case-sensitive, so looking up "RESELLER_CN" would
     * not find this constant.
     */
    RESELLER_CN(9, "reseller_cn", "中国站渠道"),

    NEW_RETAIL(10, "NEW_RETAIL", "聚石塔虚商"),

    UNICOM(11, "UNICOM", "联通沃云虚商"),

    CO_UNICOM(12, "CO_UNICOM", "合营星云BID模式"),

    UNICOM_TEST(13, "UNICOM_TEST", "联通沃云虚商测试环境"),

    CO_UNICOM_PRO(14, "CO_UNICOM_PRO", "合营云BID模式线上渠道"),

    CUCC_TEST(15, "CUCC_TEST", "联通合营云MPK测试渠道"),

    CUCC_ONLINE(16, "CUCC_ONLINE","合营星云MPK模式"),

    SAUDI_01(17, "vco_mpkintl_saudijv01","沙特虚商1"),

    SAUDI_02(18, "vco_mpkintl_saudijv02","沙特虚商2"),

    SAUDI_03(19, "vco_mpkintl_saudijv03","沙特虚商3"),

    /**
     * Its code of 10000 sits outside the 0 to 19 range that the other channels use.
     */
    BIDTEST(10000, "BIDTEST", "虚商测试"),
    ;

    int channelCode;

    String channelId;

    String desc;

    ViperChannelEnum(int channelCode, String channelId, String desc) {
        this.channelCode = channelCode;
        this.channelId = channelId;
        this.desc = desc;
    }

    /**
     * Calls equals on each stored id, so a null argument matches nothing and returns null.
     */
    public static ViperChannelEnum getEnumNoDefaultById(String channelId) {
        for (ViperChannelEnum channelEnum : ViperChannelEnum.values()) {
            if (channelEnum.getChannelId().equals(channelId)) {
                return channelEnum;
            }
        }
        return null;
    }

    /**
     * 按 channelId 查找，找不到时返回 OFFICIAL
     */
    public static ViperChannelEnum getEnumById(String channelId) {
        for (ViperChannelEnum channelEnum : ViperChannelEnum.values()) {
            if (channelEnum.getChannelId().equals(channelId)) {
                return channelEnum;
            }
        }
        // Any unknown or null id, such as "UNKNOWN_CHANNEL", resolves here, and the caller cannot
        // tell it apart from a real "OFFICIAL" id.
        return OFFICIAL;
    }

    public static ViperChannelEnum getEnumByIdDefaultNull(String channelId) {
        for (ViperChannelEnum channelEnum : ViperChannelEnum.values()) {
            if (channelEnum.getChannelId().equals(channelId)) {
                return channelEnum;
            }
        }
        return null;
    }

    /**
     * 按 channelCode 查找，找不到时返回 OFFICIAL
     */
    public static ViperChannelEnum getEnumByCode(int channelCode) {
        for (ViperChannelEnum channelEnum : ViperChannelEnum.values()) {
            if (channelEnum.getChannelCode() == channelCode) {
                return channelEnum;
            }
        }
        // An unmatched code such as 20 also lands here, giving the same result as code 0.
        return OFFICIAL;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDesc() {
        return desc;
    }
}
