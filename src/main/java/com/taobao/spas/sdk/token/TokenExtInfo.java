/*
 * Holds extra data attached to a decoded token: the account found for that token's access key.
 */
package com.taobao.spas.sdk.token;

import com.taobao.spas.sdk.common.service.AuthAccount;

/**
 * token扩展
 * 
 */
public class TokenExtInfo {
    private AuthAccount account;

    public AuthAccount getAccount() {
        return account;
    }

    public void setAccount(AuthAccount account) {
        this.account = account;
    }
}
