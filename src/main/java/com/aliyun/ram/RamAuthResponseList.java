package com.aliyun.ram;

import com.aliyun.ram.evaluator.PolicyEvaluator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The responses of a batch check, in the order received, looked up by request id.
 */
public class RamAuthResponseList {

    private final List<RamAuthResponse> ramAuthResponseList;

    public RamAuthResponseList(List<RamAuthResponse> ramAuthResponseList) {
        this.ramAuthResponseList = new ArrayList<RamAuthResponse>(ramAuthResponseList);
    }

    public List<RamAuthResponse> getRamAuthResponseList() {
        return ramAuthResponseList;
    }

    /**
     * Request id -> effect, in response order.
     */
    public Map<String, PolicyEvaluator.Effect> getEffectMap() {
        Map<String, PolicyEvaluator.Effect> effectMap = new LinkedHashMap<String, PolicyEvaluator.Effect>();
        for (RamAuthResponse response : ramAuthResponseList) {
            effectMap.put(response.getId(), response.getEffect());
        }
        return effectMap;
    }

    /**
     * The response with the given id, or null when there is none.
     */
    public RamAuthResponse getRamAuthResponseById(String id) {
        for (RamAuthResponse response : ramAuthResponseList) {
            if (id == null ? response.getId() == null : id.equals(response.getId())) {
                return response;
            }
        }
        return null;
    }
}
