/*
 * Classifies a customer from its account labels. Each check scans the list and returns true at the
 * first label whose series equals LABEL_SERIES and whose label is in that check's set. Series
 * matching ignores case, but set membership is case-sensitive. The series and the sets are mutable
 * public static fields read on every call, so a change to them affects all later checks.
 */
package com.alibaba.kafka.open.util;

import com.aliyuncs.accountlabel.model.v20200315.QueryCustomerLabelResponse;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class ChannelUtil {
    public static String LABEL_SERIES = "eco_reseller_user";


    public static Set<String> HEYING_LABEL_SET = Sets.newHashSet("fusion_cooperate_enduser",
            "bastionhost_releaselist_heying",
            "VCO_MPK_1372996792809526",
            "VCO_MPK_1332597384447939");

    /**
     * 泛金融
     */
    public static Set<String> FINANCE_LABEL_SET = Sets.newHashSet("aliyun.act_game_act_finance_author");

    /**
     * 北京金融云和政务
     */
    public static Set<String> BJGOV_LABEL_SET = Sets.newHashSet("aliyun.act_game_egovernment_author", "egovernment.region_beijing");

    /**
     * Uses HEYING_LABEL_SET; an empty list returns false, and a null list or a null label series
     * throws NullPointerException.
     */
    public static boolean isNebuleChannel(List<QueryCustomerLabelResponse.CustomerLabel> data) {
        for (QueryCustomerLabelResponse.CustomerLabel customerLabel : data) {
            if (customerLabel.getLabelSeries().equalsIgnoreCase(LABEL_SERIES) && HEYING_LABEL_SET.contains(customerLabel.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为泛金融的接口
     */
    public static boolean isFinanceChannel(List<QueryCustomerLabelResponse.CustomerLabel> data) {
        for (QueryCustomerLabelResponse.CustomerLabel customerLabel : data) {
            if (customerLabel.getLabelSeries().equalsIgnoreCase(LABEL_SERIES) && FINANCE_LABEL_SET.contains(customerLabel.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为北京金融云和政务的接口
     */
    public static boolean isBjGovChannel(List<QueryCustomerLabelResponse.CustomerLabel> data) {
        for (QueryCustomerLabelResponse.CustomerLabel customerLabel : data) {
            if (customerLabel.getLabelSeries().equalsIgnoreCase(LABEL_SERIES) && BJGOV_LABEL_SET.contains(customerLabel.getLabel())) {
                return true;
            }
        }
        return false;
    }
}
