/*
 * Creates one AuthServiceImpl from the given configuration at construction and hands it out
 * through getAuthService; it runs no validation chain of its own.
 */
package com.alibaba.ons.open.auth.exec;

import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.service.AuthServiceImpl;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.util.OnsLoggerUtil;

import org.slf4j.Logger;

public class TokenExecutor {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    private final ValidatorConfig validConfig;
    private AuthService authService;

    public TokenExecutor(ValidatorConfig validConfig) {
        this.validConfig = validConfig;
        // Each executor builds its own service instance, so two executors never share one.
        this.authService = new AuthServiceImpl(validConfig);
    }

    public AuthService getAuthService() {
        return authService;
    }
}
