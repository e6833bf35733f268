/*
 * Acts as a gate in the chain: only request codes in its list are passed on to the following
 * validators, and every other code is accepted without running them. Sends with code 10 or 310 to
 * a topic that starts with "rmq_sys_" and is flagged as a system topic skip the chain entirely. It
 * never rejects a request itself.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.util.OnsLoggerUtil;

import org.slf4j.Logger;

public class SenseValidator extends AbstractValidator {
    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    public SenseValidator(ValidatorConfig config, AuthService authService, Validator next) {
        super(config, authService, next);
    }

    /**
     * 只有以下请求码会继续向后校验
     */
    @Override
    public void initRequestCode() {
        requestCodeList.add(10);
        requestCodeList.add(310);
        requestCodeList.add(17);
        requestCodeList.add(215);
        requestCodeList.add(25);
        requestCodeList.add(200);
        requestCodeList.add(207);
        requestCodeList.add(34);
        requestCodeList.add(35);
        requestCodeList.add(38);
        requestCodeList.add(15);
        requestCodeList.add(36);
        requestCodeList.add(11);
        requestCodeList.add(12);
        requestCodeList.add(309);
        requestCodeList.add(100);
        requestCodeList.add(102);
        requestCodeList.add(103);
        requestCodeList.add(104);
        requestCodeList.add(216);
        requestCodeList.add(205);
    }

    @Override
    public void initNeedFlag() {
        // True makes needCheck return true only for codes in requestCodeList, so check becomes a
        // plain membership test.
        this.needFlag = true;
    }

    @Override
    public boolean check(AccessResource ar) {
        // check if need
        return needCheck(ar.getRequestCode());
    }


    @Override
    public boolean validate(AccessResource ar) {
        // sending to a system topic skips the whole chain

        boolean needSkip = (ar.getRequestCode() == 10 || ar.getRequestCode() == 310)
                && ar.getTopic() != null && ar.getTopic().startsWith("rmq_sys_") && ar.isSystemTopic();

        if (needSkip) {
            return true;
        }

        if (check(ar)) {
            return hasNext() ? next().validate(ar) : true;
        }


        // Unlisted codes end here as accepted, unlike AbstractValidator.validate, which returns
        // false when check fails.
        return true;
    }
}
