/*
 * Rejects requests whose access key has an entry in a Caffeine cache handed in by the caller.
 * Requests for a system topic are exempt, as are all requests while dynamic black is off in
 * ValidatorConfig. The cache is only read here, never written. needFlag keeps its null default,
 * and check does not call needCheck at all.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;
import com.github.benmanes.caffeine.cache.Cache;

import org.slf4j.Logger;

public class DynamicBlackAccessValidator extends AbstractValidator {


    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    private Cache<String, Object> blackCache;


    public DynamicBlackAccessValidator(ValidatorConfig validatorConfig, AuthService authService,
                                       Validator next, Cache<String, Object> dynamicBlackCache) {
        super(validatorConfig, authService, next);
        this.blackCache = dynamicBlackCache;

    }

    @Override
    public void initRequestCode() {
        // do nothing
    }

    @Override
    public void initNeedFlag() {
        // do nothing
    }

    @Override
    public boolean check(AccessResource ar) {

        // Both conditions are read on each call, so the config flag is consulted per request
        // rather than fixed when the chain is built.
        if (ar.isSystemTopic() || !validatorConfig.isEnableDynamicBlack()) {
            return true;
        }

        // Only presence matters: any non-null value stored under the access key rejects the
        // request, and getIfPresent does not load a missing entry.
        Object value = blackCache.getIfPresent(ar.getAccessKey());
        if (value != null) {
            log.warn("get dynamic black cache,{},{}", ar.getAccessKey(), OnsChannelEnum.valueOf(ar.getOnsChannel()));
            throw new AuthenticationException(OnsStatusEnum.AUTH_USER_CHECK_ERROR.name(),
                    OnsStatusEnum.AUTH_USER_CHECK_ERROR.getCode(),
                    "get user info by accesskey from " + ar.getOnsChannel() + " failed.");
        }

        return true;
    }


}
