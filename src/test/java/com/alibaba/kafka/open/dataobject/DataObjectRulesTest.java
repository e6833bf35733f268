/*
 * Each test builds its objects from literals and, where a conversion has two directions, checks
 * both, so every expected value can be traced by hand from the inputs written in the test.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.common.dataobject.ConsumeQueueOffset;
import com.alibaba.kafka.open.bean_object.serverless_controller.AllBrokerStatusDo;
import com.alibaba.kafka.open.bean_object.serverless_controller.BrokerStatusEnum;
import com.alibaba.kafka.open.dataobject.remapping.KafkaQueueInfo;
import com.alibaba.kafka.open.dataobject.remapping.MappingDataBo;
import com.alibaba.kafka.open.dataobject.remapping.RebalanceStatus;
import com.alibaba.kafka.open.dataobject.remapping.RemappingContext;
import com.alibaba.kafka.open.dataobject.remapping.RemappingResult;
import com.alibaba.rocketmq.common.message.MessageQueue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K10: the data objects that carry rules: remapping, consumer progress, broker status, MQTT rules, message paging,
 * VIP status and instance views.
 */
class DataObjectRulesTest {

    @Test
    void remappingRoundTrips() {
        // The broker name "cluster-topic_d6_3" splits into disk 6 and broker 3 after the prefix
        // "cluster-topic_"; makeBrokerName takes the broker before the disk and rebuilds the same
        // name.
        KafkaQueueInfo info = new KafkaQueueInfo("t", "cluster-topic_d6_3", 5);
        assertEquals(3, info.getBrokerId());
        assertEquals(6, info.getDiskId());
        assertEquals("cluster-topic_", info.getBrokerNamePrefix());
        assertEquals("cluster-topic_d6_3", KafkaQueueInfo.makeBrokerName("cluster-topic_", 3, 6));
        // Both malformed strings give null instead of throwing.
        assertNull(KafkaQueueInfo.disassemble("t", "5:nohyphen"));
        assertNull(KafkaQueueInfo.disassemble("t", "5:a:b"));

        Map<String, Integer> strMap = new HashMap<>();
        strMap.put("5:cluster-topic_3", 0);
        strMap.put("6:cluster-topic_d1_4", 1);
        // Keys have the form "queueId:brokerName": "5:cluster-topic_3" becomes a MessageQueue with
        // queue id 5, that broker name and a null topic, and toStrMap restores the same keys.
        Map<MessageQueue, Integer> queues = MappingDataBo.fromStrMap(strMap);
        assertEquals(0, queues.get(new MessageQueue(null, "cluster-topic_3", 5)));
        assertEquals(strMap, MappingDataBo.toStrMap(queues));

        Map<String, Map<MessageQueue, Integer>> byTopic = new HashMap<>();
        byTopic.put("t", Collections.singletonMap(new MessageQueue("t", "cluster-topic_3", 5), 2));
        // The per-topic result turns each MessageQueue key back into the "queueId:brokerName"
        // string, leaving out the topic that is already the outer key.
        RemappingResult result = RemappingResult.of(byTopic);
        assertEquals(Collections.singletonMap("5:cluster-topic_3", 2), result.getTopicQueueNamePartitionResult().get("t"));
        assertFalse(result.isEmpty());

        RemappingContext ctx = new RemappingContext();
        // WRITE_STEP allows a retry while WRITE_WAIT does not.
        ctx.setRebalanceStatus(RebalanceStatus.WRITE_STEP);
        assertTrue(ctx.canRetry());
        ctx.setRebalanceStatus(RebalanceStatus.WRITE_WAIT);
        assertFalse(ctx.canRetry());
    }

    @Test
    void consumerProgressAndOffsets() {
        ConsumeQueueOffset a = offset("t1", 5, 100);
        ConsumeQueueOffset b = offset("t1", 7, 250);
        ConsumeQueueOffset c = offset("t2", 1, 10);
        ConsumerProgressDo progressDo = new ConsumerProgressDo();
        progressDo.setOffsetList(Arrays.asList(a, b, c));
        // For t1 the total diff 12 is the sum of the accumulates 5 and 7, and the last timestamp
        // 250 is the later of 100 and 250; c belongs to t2 and is left out.
        ConsumerProgress progress = ConsumerProgress.buildByConsumerProgressDo(progressDo);
        ConsumerProgress.ConsumerProgressOneTopic t1 = progress.getProgressOneTopics().stream()
                .filter(p -> p.getTopic().equals("t1")).findFirst().get();
        assertEquals(12, t1.getTotalDiff());
        assertEquals(250, t1.getLastTimestamp());

        // The natural ordering puts b first; b has the largest accumulate and the latest timestamp
        // of the three.
        TreeSet<ConsumeQueueOffset> sorted = new TreeSet<>(Arrays.asList(a, b, c));
        assertSame(b, sorted.first());
        ConsumeQueueOffset copy = a.clone();
        // A second setHost appends with ", " instead of replacing, and setting the host on the
        // clone leaves a's host null.
        copy.setHost("h1");
        copy.setHost("h2");
        assertEquals("h1, h2", copy.getHost());
        assertNull(a.getHost());
    }

    private static ConsumeQueueOffset offset(String topic, long accumulate, long lastTimestamp) {
        ConsumeQueueOffset offset = new ConsumeQueueOffset();
        offset.setTopic(topic);
        offset.setAccumulate(accumulate);
        offset.setLastTimestamp(lastTimestamp);
        return offset;
    }

    @Test
    void brokerStatusLinesAndJson() {
        // Stored status is line based: a version, minTime, a JSON map from status name to id, and
        // one line per broker. The history value 1250 for RUN equals minTime 1000 plus the 250
        // recorded after status id 0, which is RUN.
        String stored = "version:1\nminTime:1000\nstatusIds:{\"RUN\":\"0\",\"WATCH_STOP\":\"1\"}\nbroker:3:0:1:0-250";
        AllBrokerStatusDo status = new AllBrokerStatusDo(stored);
        assertEquals(BrokerStatusEnum.RUN, status.getAllStatusData().get(103).getCurStatus());
        assertEquals(1250L, status.getAllStatusData().get(103).getHisTime().get(BrokerStatusEnum.RUN));
        // Parsing getStoreData again must give the same data; WATCH_STOP, id 1, checks that the
        // watch status survives the round trip.
        AllBrokerStatusDo reread = new AllBrokerStatusDo(status.getStoreData());
        assertEquals(BrokerStatusEnum.WATCH_STOP, reread.getAllStatusData().get(103).getWatchStatus());
        // A broker line with a missing last field, or a string not in this format, leaves the
        // status data null instead of throwing.
        assertNull(new AllBrokerStatusDo("version:1\nbroker:3:0:1:").getAllStatusData());
        assertNull(new AllBrokerStatusDo("garbage").getAllStatusData());
    }

    @Test
    void mqttRulesPagingVipAndInstanceView() throws Exception {
        MqttWarnRuleDo rule = new MqttWarnRuleDo();
        rule.setMaxConn(1000L);
        rule.setMaxTps(2000L);
        // encodeRuleToString keeps the limits as text, so after they are zeroed
        // parseRuleFromString brings back 1000; maxSub, never set, reads as 0.
        rule.encodeRuleToString();
        rule.setMaxConn(0L);
        rule.setMaxTps(0L);
        rule.parseRuleFromString();
        assertEquals(1000L, rule.getMaxConn());
        assertEquals(0L, rule.getMaxSub());
        rule.getContactList().add("c1");
        rule.encodeContactToString();
        // The copy has its own contact list: adding c2 to it leaves rule with only c1, and parsing
        // the stored contact string resets the copy to c1.
        MqttWarnRuleDo copy = rule.copy();
        copy.getContactList().add("c2");
        copy.parseContactFromString();
        assertEquals(Collections.singletonList("c1"), copy.getContactList());
        assertEquals(Collections.singletonList("c1"), rule.getContactList());

        MessageQueryTaskDo task = new MessageQueryTaskDo("t", 20, 0, 1);
        task.addQueueOffset(new MessageQueue("t", "b", 0), 5, 9);
        // The second queue, whose last argument 2 is below the one before it (3), gets a count of
        // zero, so the third queue starts at the same index 5.
        task.addQueueOffset(new MessageQueue("t", "b", 1), 3, 2);
        task.addQueueOffset(new MessageQueue("t", "b", 2), 0, 0);
        assertEquals(6, task.getMaxMsgCount());
        assertEquals(5, task.getOffsetList().get(1).getStartIndex());
        assertEquals(0, task.getOffsetList().get(1).getCount());
        assertEquals(5, task.getOffsetList().get(2).getStartIndex());

        // PENDING is accepted as the status before SUCCESS; INITIAL is not.
        assertTrue(KafkaInstanceVipInfo.checkPreStatus(KafkaInstanceVipInfo.PENDING, KafkaInstanceVipInfo.SUCCESS));
        assertFalse(KafkaInstanceVipInfo.checkPreStatus(KafkaInstanceVipInfo.INITIAL, KafkaInstanceVipInfo.SUCCESS));

        KafkaInstance4WebDo web = new KafkaInstance4WebDo();
        web.setInstanceId("i1");
        web.setPaidType(3);
        // The ext is set as a JSON string but read back as an object whose findDeployEvnValue
        // gives the deployEnv field.
        web.setInstanceExt("{\"deployEnv\":\"pre_production\"}");
        // The JSON view skips isIntl (which throws without an owner type) and the enum views.
        String json = JSON.toJSONString(web);
        assertTrue(json.contains("\"instanceId\":\"i1\""));
        assertFalse(json.contains("paidTypeEnum"));
        assertEquals("pre_production", web.getInstanceExt().findDeployEvnValue());
        // Paid type 3 maps to PAID_POST_AND_SERVERLESS. isIntl throws until an owner type is set,
        // and owner type 1 makes it true.
        assertEquals(com.alibaba.kafka.open.enums.KafkaPaidTypeEnum.PAID_POST_AND_SERVERLESS, web.getPaidTypeEnum());
        assertThrows(Exception.class, web::isIntl);
        web.setOwnerType(1);
        assertTrue(web.isIntl());
    }
}
