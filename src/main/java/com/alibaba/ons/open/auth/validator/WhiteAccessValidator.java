/*
 * Acts as one link in a chain of validators for an access request. A request passes at once if
 * needCheck says it needs no check, or if its access key is white-listed. Otherwise it is rejected
 * with an AuthenticationException when its request code is on a fixed list reserved for
 * white-listed keys. Any other request is handed to the next validator, or passes if there is
 * none. init fills that code list before the base class initializes.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class WhiteAccessValidator extends AbstractValidator {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    /**
     * Filled only by initOnlyWhite and searched linearly by contains. Calling init again adds
     * duplicate entries, but membership results stay the same.
     */
    private final List<Integer> onlyWhiteRequestCode = new ArrayList<Integer>();

    public WhiteAccessValidator(ValidatorConfig config, AuthService authService,
                                Validator next) {
        super(config, authService, next);
    }

    @Override
    public void init() {
        // Until this runs, onlyWhiteList is false for every code, so check would pass non-white
        // keys on to the next validator instead of rejecting them.
        this.initOnlyWhite();
        super.init();
    }

    @Override
    public void initRequestCode() {

    }

    @Override
    public void initNeedFlag() {
        needFlag = null;
    }

    @Override
    public boolean validate(AccessResource ar) {
        // Exceptions thrown by check reach the caller unchanged; only a non-throwing check result
        // is returned.
        if (check(ar)) {
            return true;
        }
        return false;
    }

    // request codes that only white-listed access keys may send
    public void initOnlyWhite() {
        onlyWhiteRequestCode.add(17);
        onlyWhiteRequestCode.add(215);
        onlyWhiteRequestCode.add(25);
        onlyWhiteRequestCode.add(200);
        onlyWhiteRequestCode.add(224);
        onlyWhiteRequestCode.add(207);
        onlyWhiteRequestCode.add(309);
        onlyWhiteRequestCode.add(306);
        onlyWhiteRequestCode.add(316);
        onlyWhiteRequestCode.add(222);
        onlyWhiteRequestCode.add(100);
        onlyWhiteRequestCode.add(102);
        onlyWhiteRequestCode.add(103);
        onlyWhiteRequestCode.add(104);
        onlyWhiteRequestCode.add(216);
        onlyWhiteRequestCode.add(217);
        onlyWhiteRequestCode.add(205);
        onlyWhiteRequestCode.add(318);
        onlyWhiteRequestCode.add(50);
        onlyWhiteRequestCode.add(51);
        onlyWhiteRequestCode.add(52);
        onlyWhiteRequestCode.add(53);
        onlyWhiteRequestCode.add(54);
        onlyWhiteRequestCode.add(55);
        onlyWhiteRequestCode.add(322);
        onlyWhiteRequestCode.add(350);
    }

    public boolean onlyWhiteList(int code) {
        return onlyWhiteRequestCode.contains(code);
    }


    @Override
    public boolean check(AccessResource ar) {
        // A request needing no check ends the whole chain here, so later validators are skipped
        // too.
        if (!this.needCheck(ar.getRequestCode())) {
            return true;
        }

        // A white-listed key also returns early, without consulting later validators.
        if (this.authService.isAccessInWhite(ar.getAccessKey())) {
            return true;
        }

        // A restricted code fails by throwing AUTH_REQUEST_NOT_ALLOWED rather than returning
        // false.
        if (this.onlyWhiteList(ar.getRequestCode())) {
            log.error("the request only allowed by user which in white list. requestCode={}, ar={}", ar.getRequestCode(), ar.toString());
            throw new AuthenticationException(OnsStatusEnum.AUTH_REQUEST_NOT_ALLOWED.name(),
                    OnsStatusEnum.AUTH_REQUEST_NOT_ALLOWED.getCode(),
                    "the request only allowed by user which in white list.");
        }

        // The last link in the chain defaults to allowing the request.
        return hasNext() ? next().validate(ar) : true;

    }
}
