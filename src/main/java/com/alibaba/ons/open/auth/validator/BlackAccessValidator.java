/*
 * Rejects requests whose access key the AuthService reports as blacklisted, as one link in a
 * validator chain. needFlag is null, so needCheck sends every request code to the lookup. A hit
 * throws AuthenticationException rather than returning false. A miss returns true, so
 * AbstractValidator.validate moves on to the next validator.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import org.slf4j.Logger;

public class BlackAccessValidator extends AbstractValidator {

    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    public BlackAccessValidator(ValidatorConfig config, AuthService authService, Validator next) {
        super(config, authService, next);
    }

    @Override
    public void initNeedFlag() {
        // Null makes needCheck return true for every code, so the empty request code list is never
        // consulted.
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
        // 验证 black ak
        if (this.authService.isAccessInBlack(ar.getAccessKey())) {
            log.error("the accesskey in black list. requestCode={}, ar={}", ar.getRequestCode(), ar.toString());
            throw new AuthenticationException(OnsStatusEnum.AUTH_ACCESSKEY_ERROR.name(),
                    OnsStatusEnum.AUTH_ACCESSKEY_ERROR.getCode(), OnsStatusEnum.AUTH_ACCESSKEY_ERROR.name());
        }
        return true;
    }
}
