/*
 * Keeps an in-memory set of blocked access keys read from the ons.api.resource.black entry of
 * OnsDiamond. With authority enabled, the constructor loads it once and registers a listener that
 * re-parses each pushed change. Each refresh swaps in a fresh set through the volatile field, so
 * isInBlack sees the old or new set whole, without locking.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.auth.util.AuthConstant;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class BlackAccessManager implements AuthConstant {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    private volatile Set<String> resourceBlackSet = new HashSet<String>();

    /**
     * With authority disabled nothing loads and isInBlack always returns false.
     */
    public BlackAccessManager(boolean isAuthorityEnabled) {
        if (isAuthorityEnabled) {
            try {
                this.init();
            } catch (Exception e) {
                e.printStackTrace();
                log.error("init resource black failed.", e);
                // Any loading failure ends the JVM with status -1.
                System.exit(-1);
            }
        }
    }

    private void init() throws IOException {
        String config = OnsDiamond.getInstance().getConfig("ons.api.resource.black", "ons-api", 30000L);
        this.refresh(config);

        OnsDiamond.addListener("ons.api.resource.black", "ons-api", new ManagerListenerAdapter() {
            @Override
            public void receiveConfigInfo(String config) {
                BlackAccessManager.this.refresh(config);
            }
        });
    }

    public void refresh(String config) {
        log.info("start reload resource black.");
        // Blank config keeps the current set, so an emptied entry does not clear it.
        if(StringUtils.isBlank(config)) {
            return;
        }
        // Splits on CRLF only; LF-only text stays one entry, untrimmed.
        String[] resourceBlackArr = config.split("\r\n");
        Set<String> newResourceBlackSet = new HashSet<String>();
        for (String black : resourceBlackArr) {
            log.info("add black access. accesskey={}", black);
            newResourceBlackSet.add(black);
        }
        resourceBlackSet = newResourceBlackSet;
        log.info("reload resource black success. size={}", resourceBlackSet.size());
    }

    public boolean isInBlack(String accesskey) {
        return resourceBlackSet.contains(accesskey);
    }
}
