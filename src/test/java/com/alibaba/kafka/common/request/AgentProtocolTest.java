/*
 * Builds agent requests and responses through their static factories, then checks their text forms
 * and the success flag that follows the response status.
 */
package com.alibaba.kafka.common.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.common.dataobject.LogTimeLevel;
import com.alibaba.kafka.common.dataobject.RebalanceInfo;
import com.alibaba.kafka.common.AgentStatus;
import com.alibaba.kafka.common.response.RebalanceInfoResponse;
import com.alibaba.kafka.common.utils.ZkUtil;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K13: broker-agent requests and responses built through their factories, with their text forms.
 */
class AgentProtocolTest {

    @Test
    void buildsAndPrints() {
        DiagnoseRequest request = DiagnoseRequest.of("i1", "o1", "t1", "g1", 1L, 2L,
                DiagnoseRequest.DiagnoseType.TOPIC, LogTimeLevel.HOUR, "10", 101);
        assertTrue(request.toString().startsWith("DiagnoseRequest{instanceId='i1', owner='o1', topicName='t1'"));
        // The request prints its own fields first and then appends the AgentRequest form, which is
        // empty here.
        assertTrue(request.toString().endsWith("}AgentRequest{}"));

        ZkDataCreateRequest zk = ZkUtil.genZkDataCreateRequest("/config/a", "d");
        assertTrue(zk.toString().contains("path='/config/a'"));

        RebalanceInfo info = RebalanceInfo.of(3, 1000L, "g1", "101", "member left");
        // RebalanceInfo's text form is its fastjson JSON, so it parses back with the same groupId.
        assertEquals(JSON.toJSONString(info), info.toString());
        assertEquals("g1", JSON.parseObject(info.toString()).getString("groupId"));
        RebalanceInfoResponse response = RebalanceInfoResponse.of(Collections.singletonList(info));
        // A response built by of() starts at generation -1 and counts as unsuccessful until its
        // status is set to OK.
        assertEquals(-1, response.getGeneration());
        assertFalse(response.agentSuccess());
        response.setStatus(AgentStatus.OK);
        assertTrue(response.agentSuccess());
    }
}
