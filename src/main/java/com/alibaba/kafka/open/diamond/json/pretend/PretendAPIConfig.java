/*
 * Holds a set of integer API codes parsed from one JSON config entry, replaced in full each time
 * the listener base class hands over new config text. getBean returns whichever set was parsed
 * last.
 */
package com.alibaba.kafka.open.diamond.json.pretend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.kafka.open.diamond.json.GetJsonBean;
import com.alibaba.kafka.open.diamond.json.JsonDiamondListener;

import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * 可冒充用户的接口 APICode
 */
@Component
public class PretendAPIConfig extends JsonDiamondListener implements GetJsonBean<Set<Integer>> {

    /**
     * Volatile so readers see the set swapped in by the config callback; it stays null until the
     * first config is parsed.
     */
    private volatile Set<Integer> apiCodeBlackList;

    @PostConstruct
    public void registerListener() {
        // Hooks this bean into config delivery once Spring has injected its dependencies.
        super.init();
    }

    @Override
    public String dataId() {
        return "com.alibaba.kafka.diamond.apiCodeBlackList";
    }

    @Override
    protected void convertConfig2JsonBean(String configInfo) {
        logger.info("AllowToPretendAPIsConfig receive config={}", configInfo);
        // Replaces the whole set rather than merging, so codes missing from the new text stop
        // applying at once.
        apiCodeBlackList = JSON.parseObject(configInfo, new TypeReference<Set>() {
        });
    }

    @Override
    public Set<Integer> getBean() {
        return this.apiCodeBlackList;
    }
}
