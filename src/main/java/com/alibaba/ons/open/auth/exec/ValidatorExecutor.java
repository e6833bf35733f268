/*
 * Declares the executor calls: start to prepare it, and validate to judge one access resource.
 */
package com.alibaba.ons.open.auth.exec;

import com.alibaba.ons.open.auth.resource.AccessResource;

public interface ValidatorExecutor {
    void start();

    boolean validate(AccessResource accessResource);
}
