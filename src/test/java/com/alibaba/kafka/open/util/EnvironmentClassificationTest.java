/*
 * Checks helpers that sort instances and configs by deploy environment, cloud environment, region
 * and channel, read the auto ECS type switch from a static local config, and split VPC address
 * strings.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.dataobject.KafkaInstanceDo;
import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.exception.KafkaException;
import com.aliyuncs.accountlabel.model.v20200315.QueryCustomerLabelResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K6: deploy env, cloud env, region, channel, auto ECS type and vswitch helpers.
 */
class EnvironmentClassificationTest {

    private static KafkaInstanceDo instance(String id, String ext) {
        KafkaInstanceDo instance = new KafkaInstanceDo();
        instance.setInstanceId(id);
        instance.setInstanceExt(ext);
        return instance;
    }

    private static QueryCustomerLabelResponse.CustomerLabel label(String series, String value) {
        QueryCustomerLabelResponse.CustomerLabel label = new QueryCustomerLabelResponse.CustomerLabel();
        label.setLabelSeries(series);
        label.setLabel(value);
        return label;
    }

    @Test
    void classifies() throws Exception {
        List<KafkaInstanceDo> instances = Arrays.asList(instance("pre", "{\"deployEnv\":\"pre_production\"}"),
                instance("prod", "{\"deployEnv\":\"production\"}"), instance("none", null), instance("bad", "{x"));
        // Only an explicit pre_production ext matches pre_production; production also takes
        // instances with no ext or an ext that is not valid JSON.
        assertEquals(Collections.singletonList("pre"), ids(DeployEnvUtil.filterByEnv("pre_production", instances)));
        assertEquals(Arrays.asList("prod", "none", "bad"), ids(DeployEnvUtil.filterByEnv("production", instances)));
        // For daily_test the same list instance comes back unfiltered.
        assertSame(instances, DeployEnvUtil.filterByEnv("daily_test", instances));
        // A null env does not match the pre instance.
        assertFalse(DeployEnvUtil.isCurrEnvInstance(null, instances.get(0)));

        OnsOpenConfigDo config = new OnsOpenConfigDo();
        config.setCloudEnv("FINANCE");
        config.setGlobalRegion("aliyun_public_eu");
        // The cloud env comes back in lower case, and the global region aliyun_public_eu counts as
        // EU.
        assertEquals("finance", CloudEnvUtil.getCloudEnv(config));
        assertTrue(DeployRegionUtil.isEu(config));
        config.setCloudEnv("other");
        config.setGlobalRegion(null);
        // An unrecognised cloud env and a null global region both count as public.
        assertTrue(CloudEnvUtil.isCloudEnvPublic(config));
        assertTrue(DeployRegionUtil.isPublic(config));

        List<QueryCustomerLabelResponse.CustomerLabel> labels = Arrays.asList(
                label("ECO_RESELLER_USER", "egovernment.region_beijing"), label("other", "aliyun.act_game_act_finance_author"));
        // The Beijing government channel is detected from its series and value; the finance-like
        // value under series "other" does not make it a finance channel.
        assertTrue(ChannelUtil.isBjGovChannel(labels));
        assertFalse(ChannelUtil.isFinanceChannel(labels));

        // The local config is static, so it is reset in finally to keep it from leaking into other
        // tests.
        AutoEcsTypeUtils.setLocalConf(JSON.parseObject(
                "{\"user_ids\":{\"u1\":false},\"open_create_regions\":[\"cn-a\"],\"open_update_regions\":[]}"));
        try {
            // u1 is mapped to false and stays disabled although cn-a is open; u2, unlisted, is
            // enabled only when the first argument is true.
            assertEquals("{\"enable\":false}", AutoEcsTypeUtils.getAutoEcsTypeConf(true, "cn-a", "u1"));
            assertEquals("{\"enable\":true}", AutoEcsTypeUtils.getAutoEcsTypeConf(true, "cn-a", "u2"));
            assertEquals("{\"enable\":false}", AutoEcsTypeUtils.getAutoEcsTypeConf(false, "cn-a", "u2"));
        } finally {
            AutoEcsTypeUtils.setLocalConf(null);
        }

        // The IP is the text before "/", and the sub is the first octet; input without "/" or with
        // fewer than four octets throws KafkaException.
        assertEquals("192.168.0.0", VswUtils.getIPFromCidrBlock("192.168.0.0/16"));
        assertEquals("192", VswUtils.getIpSub("192.168.0.0"));
        assertThrows(KafkaException.class, () -> VswUtils.getIPFromCidrBlock("192.168.0.0"));
        assertThrows(KafkaException.class, () -> VswUtils.getIpSub("1.2.3"));
    }

    private static List<String> ids(List<KafkaInstanceDo> instances) {
        return instances.stream().map(KafkaInstanceDo::getInstanceId).collect(java.util.stream.Collectors.toList());
    }
}
