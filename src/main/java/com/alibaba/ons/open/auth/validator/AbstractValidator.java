package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractValidator implements Validator {

    /**
     * validator config.
     */
    protected final ValidatorConfig validatorConfig;
    /**
     * auth service.
     */
    protected final AuthService authService;
    /**
     * next validator.
     */
    private final Validator next;
    /**
     * need filter: null checks all codes, true only listed codes, false all but listed codes.
     */
    protected Boolean needFlag;
    /**
     * request code list of this validator.
     */
    protected List<Integer> requestCodeList = new ArrayList<Integer>();

    protected AbstractValidator(ValidatorConfig validatorConfig, AuthService authService, Validator next) {
        this.validatorConfig = validatorConfig;
        this.authService = authService;
        this.next = next;
    }

    @Override
    public void init() {
        initRequestCode();
        initNeedFlag();
        if (hasNext()) {
            next().init();
        }
    }

    /**
     * init request code list
     */
    public abstract void initRequestCode();

    /***
     * init need flag
     */
    public abstract void initNeedFlag();

    /**
     * validate
     *
     * @param ar access resource
     */
    @Override
    public boolean validate(AccessResource ar) {
        if (check(ar)) {
            return hasNext() ? next().validate(ar) : true;
        }
        return false;
    }

    /**
     * filter request code
     *
     * @param code request code
     */
    public boolean needCheck(final int code) {
        if (needFlag == null) { // all
            return true;
        }
        if (needFlag) { // only listed
            return requestCodeList.contains(code);
        } else { // all but listed
            return !requestCodeList.contains(code);
        }
    }

    @Override
    public abstract boolean check(AccessResource ar);

    protected Validator next() {
        return next;
    }

    protected boolean hasNext() {
        return null != next;
    }
}
