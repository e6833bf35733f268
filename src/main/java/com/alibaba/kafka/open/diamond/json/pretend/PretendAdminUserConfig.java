/*
 * Keeps a set of user ids parsed from a JSON config entry and answers whether a given user id is
 * in it. Each config delivery replaces the set whole, and hasPretendPermission reads the current
 * set.
 */
package com.alibaba.kafka.open.diamond.json.pretend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.kafka.open.diamond.json.GetJsonBean;
import com.alibaba.kafka.open.diamond.json.JsonDiamondListener;

import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PretendAdminUserConfig extends JsonDiamondListener implements GetJsonBean<Set<String>> {

    /**
     * Volatile so the check sees the latest set; it is null until the first config arrives.
     */
    private volatile Set<String> adminUsers;

    @PostConstruct
    public void registerListener() {
        super.init();
    }

    @Override
    public String dataId() {
        return "com.alibaba.kafka.diamond.adminUserWhiteList";
    }

    @Override
    protected void convertConfig2JsonBean(String configInfo) {
        logger.info("AllowToPretendAdminUsersConfig receive config={}", configInfo);
        // Swaps in a new set, so a user id removed from the config loses permission on the next
        // check.
        adminUsers = JSON.parseObject(configInfo, new TypeReference<Set>() {
        });
    }

    @Override
    public Set<String> getBean() {
        return adminUsers;
    }

    /**
     * Returns false before any config has been parsed; after that it is plain set membership, so
     * the config alone decides who passes.
     */
    public boolean hasPretendPermission(String userId) {
        if (adminUsers == null) {
            return false;
        }
        return adminUsers.contains(userId);
    }
}
