/*
 * Gathers the fixed names, separators and wildcard strings that SSO code uses for URL parameters,
 * cookies and proxy settings; it holds no logic.
 */
package com.taobao.dauth.sso.common.utils;

/**
 * SSO常量
 *
 */
public class SSOConstants {

    /**
     * SSO URL编码
     */
	public static final String URL_ENCODING = "UTF-8";
    
    /**
     * 返回地址URL参数名
     */
    public static final String BACK_URL = "back_url";
    
    /** 
     * DAuth中心应用App Key参数名、Cookie名
     */
    public static final String APP_KEY = "app_key"; 
    
    /** 
     * 无token标识
     */
    public static final String NO_TOKEN = "no_token";
    
    /**
     * SSO查询、设置的Token名称，Cookie名
     */
    public static final String DAUTH_SSO_TOKEN = "dauth_sso_token";
    
    /**
     * SSO对应的票据名称
     */
    public static final String DAUTH_SSO_TICKET = "dauth_sso_ticket";
    
    /**
     * URL的Hash Key
     */
    public static final String DAUTH_URL_HASH = "dauth_url_hash";
    
    /**
     * 代理Token名称
     */
    public static final String DAUTH_PROXY_TOKEN_NAME = "dauth_proxy_token_name";
    
    /**
     * 代理URL编码
     */
    public static final String DAUTH_PROXY_ENCODING = "dauth_proxy_encoding";
    
    /**
     * 代理URL匹配变量分隔符
     */
    public static final String DAUTH_PROXY_SEPARATOR = ",";
    
    /**
     * 代理URL匹配模板, 格式 patternGroup1,patternGroup2,patternGroup3
     * patternGroup, 格式 pattern1;pattern2;pattern3;pattern4;pattern5
     * 例如, 匹配/abc/{anything}/def, 为/abc/;/def
     * 
     * 或 just 1,2,3, 表示1和2的位置不校验
     */
    public static final String DAUTH_PROXY_URI_PATTERNS = "dauth_proxy_uri_patterns";
    /**
     * Key name kept beside the other dauth_proxy_* keys; the constant holds only this name string.
     */
    public static final String DAUTH_PROXY_BACK_NAME = "dauth_proxy_back_name";
    
    /**
     * Plain one-character string "*"; this class gives it no matching meaning, so how it acts as a
     * wildcard depends on the code that compares against it.
     */
    public static final String DAUTH_URI_WILDCARD = "*";
}
