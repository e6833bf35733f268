/*
 * Base for executors that run an access resource through a linked chain of validators built by the
 * subclass. start builds the chain and initialises its head. validate then forces the resource
 * onto the configured channel, unless that channel is MIX, and hands it to the head. Subclasses
 * set authService in their constructors.
 */
package com.alibaba.ons.open.auth.exec;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.auth.validator.Validator;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;

import org.slf4j.Logger;

public abstract class AbstractValidatorExecutor implements ValidatorExecutor {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    protected final ValidatorConfig validConfig;
    protected Validator head;
    protected AuthService authService;

    public AbstractValidatorExecutor(ValidatorConfig validatorConfig) {
        this.validConfig = validatorConfig;
    }

    @Override
    public void start() {
        // Until start runs, or when the subclass returns no chain, head is null and validate
        // returns true for every request.
        head = initValidatorLine();
        if (head != null) {
            head.init();
        } else {
            log.warn("Head validator is being null. Possible causes are ONS channel specified is unknown or ONS " +
                "authentication is disabled");
        }
    }

    @Override
    public boolean validate(AccessResource ar) {
        // When the configured channel is not MIX, the resource's own channel is overwritten, so
        // the validators see the configured one.
        if (!validConfig.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)
            && !ar.getOnsChannel().equals(validConfig.getOnsChannel())) {
            ar.setOnsChannel(validConfig.getOnsChannel());
        }
        if (null != head) {
            return head.validate(ar);
        }
        log.warn("Skip validation since ONS authentication has been disabled or an unknown ONS channel is specified");
        return true;
    }

    /**
     * @return head of validator link
     */
    public abstract Validator initValidatorLine();
}
