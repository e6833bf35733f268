/*
 * Checks the static helpers used around broker logs and the agent: regex extraction from a
 * GroupCoordinator log line, merging of numbers, parsing of metric-ignore settings, HMAC signing,
 * and reflective field access.
 */
package com.alibaba.kafka.common.utils;

import com.alibaba.kafka.common.request.ZkDataCreateRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K7: broker log parsing, metric-ignore config, signing, reflection and ZooKeeper request helpers.
 */
class BrokerLogAndAgentHelpersTest {

    private static final String SERVER_LOG =
            "[2024-03-05 10:37:12,345] INFO [GroupCoordinator 101]: Preparing to rebalance group my-group in state "
                    + "PreparingRebalance with old generation 5 (__consumer_offsets-3) (reason: member left)\n"
                    + "[2024-03-05 10:37:13,000] INFO other line\n";

    @Test
    void parsesBrokerLogLines() {
        List<String> groups = new ArrayList<>();
        // readLine hands each line of the log to the consumer. The second line has no group match,
        // so its entry is null.
        DataUtil.readLine(SERVER_LOG, line -> groups.add(DataUtil.matcherGroupSplit(DataUtil.PATTERN_Group_ID, line, " ")));
        assertEquals("my-group", groups.get(0));
        assertNull(groups.get(1));
        String line = SERVER_LOG.split("\n")[0];
        assertEquals("101", DataUtil.matcherGroupSplit(DataUtil.PATTERN_BROKER_ID, line, "\\s"));
        assertEquals("5", DataUtil.matcherGroupSplit(DataUtil.PATTERN_GENERATION, line, " "));
        // With an empty separator, the reason match is returned whole, from "reason:" through the
        // closing parenthesis.
        assertEquals("reason: member left)", DataUtil.matcherGroupSplit(DataUtil.PATTERN_REASON, line, ""));

        // A negative value counts as absent: -1 and 5 give 5, while 10 with -1 or -3 gives 10. A
        // null number turns into -1.
        assertEquals(5L, DataUtil.accumulateNum(-1, 5));
        assertEquals(10L, DataUtil.accumulateNum(10, -1));
        assertEquals(10L, DataUtil.accumulateNum(10, -3));
        assertEquals(-1L, DataUtil.transferNumber(null));
    }

    @Test
    void metricIgnoreSignerAndAgentHelpers() throws Exception {
        long future = System.currentTimeMillis() + 60_000;
        // Entries are name:expiry pairs separated by semicolons. b has no expiry and c a
        // non-numeric one, so only a and d are kept, and d's expiry, 1 ms after the epoch, has
        // already passed.
        Map<String, Long> ignore = BizUtil.parseMetricIgnore("a:" + future + ";b;c:x;d:1");
        assertEquals(2, ignore.size());
        assertTrue(BizUtil.isIgnoreMetric(ignore, "a"));
        assertFalse(BizUtil.isIgnoreMetric(ignore, "d"));
        // The string form parses the settings itself, and b is absent from them.
        assertFalse(BizUtil.isIgnoreMetric("a:" + future, "b"));

        // Same as: printf data | openssl dgst -sha256 -hmac secret -binary | base64
        String sign = Signer.signAndBase64Encode("data", "secret", Signer.SigningAlgorithm.HmacSHA256);
        assertEquals("GywWt1vSqHDBFBU8zaW8/KYzFLxyL6Fg1pDeEzzLuds=", sign);
        assertTrue(Signer.verifySignature(sign, "ak", "secret", "data", Signer.SigningAlgorithm.HmacSHA256));
        assertFalse(Signer.verifySignature(sign, "ak", "other", "data", Signer.SigningAlgorithm.HmacSHA256));
        // Epoch zero is formatted as an ISO 8601 UTC timestamp.
        assertEquals("1970-01-01T00:00:00Z", Signer.formatIso8601Date(new java.util.Date(0)));

        ZkDataCreateRequest request = ZkUtil.genZkDataCreateRequest("/config/x", "v");
        assertEquals("/config/x", request.getPath());
        assertEquals("v", AgentUtil.getFieldByReflect(request, "data"));
    }
}
