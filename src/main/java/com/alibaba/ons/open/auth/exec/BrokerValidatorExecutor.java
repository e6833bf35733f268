/*
 * Builds the broker validation chain when ONS authority is enabled; otherwise it returns no chain,
 * so validation is skipped. The chain is wired backwards: each validator receives the next one as
 * its last constructor argument. A request therefore flows through blacklist, dynamic blacklist,
 * whitelist, sense, signature, ubsms and tag, then permission, which ends the chain with null. One
 * AuthServiceImpl is passed to every validator, and one cache is shared by the signature and
 * dynamic-blacklist validators.
 */
package com.alibaba.ons.open.auth.exec;

import com.alibaba.ons.open.auth.service.AuthServiceImpl;
import com.alibaba.ons.open.auth.service.TagService;
import com.alibaba.ons.open.auth.service.TagServiceImpl;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.auth.validator.BlackAccessValidator;
import com.alibaba.ons.open.auth.validator.DynamicBlackAccessValidator;
import com.alibaba.ons.open.auth.validator.PermissionValidator;
import com.alibaba.ons.open.auth.validator.SenseValidator;
import com.alibaba.ons.open.auth.validator.SignatureValidator;
import com.alibaba.ons.open.auth.validator.TagValidator;
import com.alibaba.ons.open.auth.validator.UbsmsValidator;
import com.alibaba.ons.open.auth.validator.Validator;
import com.alibaba.ons.open.auth.validator.WhiteAccessValidator;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Broker校验链
 * 黑名单校验 | 动态黑名单校验 | 白名单校验 | Sense校验 | 签名校验 | ubsms签名校验 | 标签校验 | 鉴权校验
 */
public class BrokerValidatorExecutor extends AbstractValidatorExecutor {
    private static final Logger LOGGER = OnsLoggerUtil.ONS_AUTH_LOGGER;
    /**
     * Created once per executor, so it outlives chain rebuilds. It holds at most the configured
     * number of entries and drops each entry the configured number of milliseconds after it is
     * written.
     */
    private Cache<String, Object> blackCache;

    public BrokerValidatorExecutor(ValidatorConfig config) {
        super(config);
        authService = new AuthServiceImpl(config);
        blackCache = Caffeine.newBuilder()
            .maximumSize(config.getDynamicBlackCacheSize())
            .expireAfterWrite(config.getDynamicBlackCacheExpire(), TimeUnit.MILLISECONDS)
            .build();
    }

    @Override
    public Validator initValidatorLine() {
        if (validConfig.isOnsAuthorityEnable()) {
            // Built first because it is the tail; every earlier validator needs its successor at
            // construction time.
            Validator permissionValidator = new PermissionValidator(validConfig, authService, null);
            TagService tagService = new TagServiceImpl(validConfig);
            Validator tagValidator = new TagValidator(validConfig, authService, tagService,
                permissionValidator);
            Validator ubsmsValidator = new UbsmsValidator(validConfig, authService, tagValidator);
            // Receives the same cache instance that the dynamic blacklist validator gets below.
            Validator signatureValidator = new SignatureValidator(validConfig, authService, ubsmsValidator, blackCache);
            Validator senseValidator = new SenseValidator(validConfig, authService, signatureValidator);
            Validator whiteAccessValidator = new WhiteAccessValidator(validConfig, authService, senseValidator);
            Validator dynamicBlackAccessValidator = new DynamicBlackAccessValidator(validConfig, authService, whiteAccessValidator, blackCache);
            Validator blackAccessValidator = new BlackAccessValidator(validConfig, authService,
                dynamicBlackAccessValidator);
            return blackAccessValidator;
        }
        LOGGER.warn("ONS authentication is disabled. Please check ValidatorConfig#onsAuthorityEnable");
        return null;
    }
}
