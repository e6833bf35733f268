/*
 * Shared string keys naming the token, ticket, proxy token, proxy token name and login id fields
 * of SSO messages.
 */
package com.taobao.dauth.sso.common.msg;

public class SSOFields {

    public static final String TOKEN             = "token";

    public static final String TICKET            = "ticket";

    public static final String PROXY_TOKEN       = "proxyToken";
    
    public static final String PROXY_TOKEN_NAME  = "proxyTokenName";
    
    public static final String LOGIN_ID          = "loginId";

}
