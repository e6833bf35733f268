/*
 * Gives the name server a one-step chain holding only the whitelist validator. Its AuthServiceImpl
 * gets just a WhiteAccessManager, created with the authority flag, and null for every other
 * dependency.
 */
package com.alibaba.ons.open.auth.exec;

import com.alibaba.ons.open.auth.resource.WhiteAccessManager;
import com.alibaba.ons.open.auth.service.AuthServiceImpl;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.auth.validator.Validator;
import com.alibaba.ons.open.auth.validator.WhiteAccessValidator;

/**
 * Namesrv校验链
 * 白名单校验
 */
public class NamesrvValidatorExecutor extends AbstractValidatorExecutor {

    public NamesrvValidatorExecutor(ValidatorConfig config) {
        super(config);
        WhiteAccessManager whiteAccessManager = new WhiteAccessManager(config.isOnsAuthorityEnable());
        authService = new AuthServiceImpl(config, whiteAccessManager, null, null, null, null, null, null, null, null);
    }

    @Override
    public Validator initValidatorLine() {
        // Returned even when authority is disabled, so head is never null for this executor.
        return new WhiteAccessValidator(validConfig, authService, null);
    }
}
