/*
 * Requires that the owner of an ALIYUN-channel request has the service whitelisted or enabled,
 * according to AuthService. Requests on any other channel pass untouched. needFlag is null, so
 * every request code is checked. A refusal throws AuthenticationException instead of returning
 * false, so check and aliyun only ever return true.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import org.slf4j.Logger;

public class ServiceValidator extends AbstractValidator {
    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    public ServiceValidator(ValidatorConfig config, AuthService authService, Validator next) {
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

        // 根据 channel 进行区分，目前只有阿里云版本开启
        switch (OnsChannelEnum.valueOf(ar.getOnsChannel())) {
            case ALIYUN:
                return aliyun(ar);
            default:
                return true;
        }
    }

    /**
     * 检测服务是否是白名单服务或已开通
     *
     * @param ar access resource
     */
    public boolean aliyun(AccessResource ar) {
        // The whitelist is consulted first, and isEnableService is called only when it misses,
        // through the short-circuit ||. Either success is logged at info level for each request.
        if (this.authService.isServiceInWhite(ar.getOwner()) || this.authService.isEnableService(ar.getOwner())) {
            log.info("validate white service success by user. requestCode={}, userId={}",
                    ar.getRequestCode(),
                    ar.getOwner());
            return true;
        } else {
            log.error("validate aliyun service failed. userId={}", ar.getOwner());
            throw new AuthenticationException(OnsStatusEnum.AUTH_SERVICE_CHECK_ERROR.name(),
                    OnsStatusEnum.AUTH_SERVICE_CHECK_ERROR.getCode(), "validate aliyun service failed.");
        }
    }

}
