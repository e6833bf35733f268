/*
 * Delegates signature checking to AuthService and passes its boolean back to the chain, so a false
 * signature makes AbstractValidator.validate return false. When the check throws and dynamic black
 * is enabled, an access key with no known user is put into the black cache before the exception is
 * rethrown. needFlag is null, so every request code is checked.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.github.benmanes.caffeine.cache.Cache;
import com.taobao.dauth.sso.common.user.User;

import org.slf4j.Logger;

public class SignatureValidator extends AbstractValidator {
    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    private Cache<String, Object> blackCache;

    /**
     * One marker value shared by every cache entry; only the key's presence carries meaning.
     */
    private Object object = new Object();


    public SignatureValidator(ValidatorConfig config, AuthService authService, Validator next,
                              Cache<String, Object> dynamicBlackCache) {
        super(config, authService, next);
        this.blackCache = dynamicBlackCache;
    }

    /**
     * Leaves blackCache null, so failed signatures never add cache entries through this instance.
     */
    public SignatureValidator(ValidatorConfig config, AuthService authService, Validator next) {
        super(config, authService, next);
    }

    @Override
    public void initNeedFlag() {
        this.needFlag = null;
    }

    @Override
    public void initRequestCode() {

    }

    @Override
    public boolean check(AccessResource ar) {
        // check if need
        if (!needCheck(ar.getRequestCode())) {
            return true;
        }
        try {
            return this.authService.signatureValidate(ar);
        } catch (Exception e) {
            if (validatorConfig.isEnableDynamicBlack()) {
                // unknown access key goes into the dynamic black cache
                User authServiceUser = authService.getUser(OnsChannelEnum.valueOf(ar.getOnsChannel()), ar.getAccessKey());
                if (authServiceUser == null) {
                    if (blackCache != null) {
                        blackCache.put(ar.getAccessKey(), object);
                    }
                }
                // The original exception is rethrown on both branches, so the caller sees the same
                // failure whether or not the key was cached.
                throw e;
            } else {
                throw e;
            }
        }
    }
}
