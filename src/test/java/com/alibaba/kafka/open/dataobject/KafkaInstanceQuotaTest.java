/*
 * Checks how KafkaInstanceQuota derives topic, group and partition limits from a QuotaInfoDo for
 * each quota version, converts a version 1 quota to version 3, absorbs an older quota, and rejects
 * a missing version, a version change or unreadable JSON.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.exception.KafkaException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K10: quota versions and their arithmetic.
 */
class KafkaInstanceQuotaTest {

    private static QuotaInfoDo base() {
        QuotaInfoDo q = new QuotaInfoDo();
        q.setMaxTopicNum(50);
        q.setMaxGroupNum(100);
        q.setMaxPartitionNum(800);
        q.setNewFreePartition(1000);
        return q;
    }

    @Test
    void buyTopicAndPartitionArithmetic() throws Exception {
        // Buying 60 topics gives 60 topics, 120 groups and 960 partitions; with 50, 100 and 800 in
        // use, each resource has room for 10 more topics: 10, 20/2 and 160/16.
        KafkaInstanceQuota v1 = new KafkaInstanceQuota(base(), KafkaInstanceQuota.VERSION_BUY_TOPIC, 60, 0);
        assertEquals(60, v1.getTopicNum());
        assertEquals(120, v1.getSubscriptionNum());
        assertEquals(960, v1.getPartitionNum());
        // Topics one to one; groups in pairs; partitions in sixteens.
        assertArrayEquals(new int[]{10, 10, 10}, v1.checkForUse(50, 100, 800));

        // toString emits JSON, so parsing it gives a separate object to convert.
        KafkaInstanceQuota v3 = JSON.parseObject(v1.toString(), KafkaInstanceQuota.class);
        v3.convertToVersion3(base(), 200, true);
        // 1200 equals the base newFreePartition 1000 plus the 200 passed in, and groups are twice
        // that. After conversion partitions count one to one, so 1000 used of 1200 leaves 200.
        assertEquals(1200, v3.getPartitionNum());
        assertEquals(2400, v3.getSubscriptionNum());
        assertArrayEquals(new int[]{200, 200, 200}, v3.checkForUse(1000, 2000, 1000));
        assertEquals(1200, KafkaInstanceQuota.getTopicNumLimitOfBuyFromQuotaDefaultNull(v3.toString()));
        // A version 3 quota reports its partition count as the buy limit and has no bought-topic
        // value.
        assertNull(KafkaInstanceQuota.getBuyTopicFromQuotaDefaultNull(v3.toString()));

        // The largest weighted shortfall against the old quota (here partitions: 20800 - 1200) becomes the extra.
        v3.fixAddNum(new KafkaInstanceQuota(base(), KafkaInstanceQuota.VERSION_BUY_TOPIC, 1300, 0).toString());
        assertEquals(19600, v3.getAddPartitionNum());
        assertEquals(20800, v3.getPartitionNum());

        // The second call leaves the disk size at 300 instead of adding it to the first 500.
        v3.addFreeDiskSize(500, 20);
        v3.addFreeDiskSize(300, 20);
        assertEquals(300L, v3.getDiskSize());
        assertEquals(100L, v3.getAddDiskSize());
    }

    @Test
    void versionErrors() {
        KafkaInstanceQuota quota = new KafkaInstanceQuota();
        quota.setVersion(null);
        // A quota with a null version is refused by both checkForUse and convertToVersion3.
        assertThrows(KafkaException.class, () -> quota.checkForUse(0, 0, 0));
        assertThrows(KafkaException.class, () -> quota.convertToVersion3(base(), 1, false));
        KafkaInstanceQuota v1 = new KafkaInstanceQuota(base(), KafkaInstanceQuota.VERSION_BUY_TOPIC, 60, 0);
        assertThrows(KafkaException.class, () -> v1.updateQuota(base(), KafkaInstanceQuota.VERSION_BUY_PARTITION, 1, 1));
        // Unparseable old-quota JSON makes fixAddNum throw, while the version lookup returns null
        // for it.
        assertThrows(KafkaException.class, () -> v1.fixAddNum("not json"));
        assertNull(KafkaInstanceQuota.getQuotaVersionFromQuotaDefaultNull("not json"));
    }
}
