/*
 * Checks that the caller may use the topic or topics a request names, by asking
 * AuthService.hasPermission under the request's channel. Request codes 34, 35, 38 and 15 carry a
 * topic list, and every entry must pass. All other codes check the single topic. Any denial throws
 * AuthenticationException, so check only ever returns true. needFlag false with an empty code list
 * makes needCheck true for every code.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;

public class PermissionValidator extends AbstractValidator {
    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    /**
     * Counts denials on multi-topic codes across all requests, so that only every hundredth one is
     * logged.
     */
    private final AtomicLong frequency = new AtomicLong(0L);

    public PermissionValidator(ValidatorConfig config, AuthService authService, Validator next) {
        super(config, authService, next);
    }

    /**
     * 鉴权级别，在此不进行分级
     */
    @Override
    public void initNeedFlag(){
        this.needFlag = false;
    }

    @Override
    public void initRequestCode(){

    }

    @Override
    public boolean check(AccessResource ar) {
        // check if need
        if (!needCheck(ar.getRequestCode())) {
            return true;
        }

        // these request codes carry several topics, each one is checked
        if(34 == ar.getRequestCode() || 35 == ar.getRequestCode() || 38 == ar.getRequestCode()
                || 15 == ar.getRequestCode()){
            // The loop stops at the first denied topic; an empty topic list passes without any
            // lookup.
            for (String resource : ar.getTopics()){
                boolean newAuthResult = authService.hasPermission(OnsChannelEnum.valueOf(ar.getOnsChannel()), resource, ar);
                if (!newAuthResult) {
                    String type = "topic";
                    // Entries with this prefix are reported as a group, with the prefix stripped
                    // for the log and exception text, e.g. "%RETRY%GID_a" is shown as group
                    // "GID_a".
                    if (resource.startsWith("%RETRY%")) {
                        type = "group";
                        resource = resource.substring("%RETRY%".length());
                    }
                    // getAndIncrement returns the count before adding, so the 1st denial (0), the
                    // 101st (100), the 201st and so on are logged; the exception is thrown every
                    // time regardless.
                    if (frequency.getAndIncrement() % 100 == 0L) {
                        log.error("new auth valid resource owner failed. {}={}, accesskey={}, owner={}",
                                type,
                                resource,
                                ar.getAccessKey(),
                                ar.getOwner());
                    }
                    throw new AuthenticationException(OnsStatusEnum.AUTH_RESOURCE_OWNER_ERROR.name(),
                            OnsStatusEnum.AUTH_RESOURCE_OWNER_ERROR.getCode(),
                            "valid resource owner failed. maybe the resource " + resource + " not created");

                }
            }
            return true;
        } else {
            boolean result = authService.hasPermission(OnsChannelEnum.valueOf(ar.getOnsChannel()),
                    ar.getTopic(), ar);

            if (!result) {
                log.error("valid resource owner failed. topic={}, accesskey={}, owner={}",
                        ar.getTopic(),
                        ar.getAccessKey(),
                        ar.getOwner());
                throw new AuthenticationException(OnsStatusEnum.AUTH_RESOURCE_OWNER_ERROR.name(),
                        OnsStatusEnum.AUTH_RESOURCE_OWNER_ERROR.getCode(),
                        "valid resource owner failed. maybe the resource " + ar.getTopic() + " not created");
            }

            // Always true here, since a false result has already thrown.
            return result;
        }


    }
}
