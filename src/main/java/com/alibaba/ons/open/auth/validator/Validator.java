package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;

public interface Validator {

    /**
     * init
     */
    void init();

    /***
     * validate
     * @param ar access resource
     */
    boolean validate(AccessResource ar);


    /**
     * check
     *
     * @param ar access resource
     */
    boolean check(AccessResource ar);
}
