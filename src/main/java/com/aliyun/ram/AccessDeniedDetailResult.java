/*
 * Pairs a built denial detail with its JSON text; when no detail is built, as for allowed
 * requests, they stay null and an empty string.
 */
package com.aliyun.ram;

public class AccessDeniedDetailResult {
    private AccessDeniedDetailImpl accessDeniedDetail = null;
    private String accessDeniedDetailStr = "";

    AccessDeniedDetailResult() {
    }

    public AccessDeniedDetailImpl getAccessDeniedDetail() {
        return accessDeniedDetail;
    }

    public void setAccessDeniedDetail(AccessDeniedDetailImpl accessDeniedDetail) {
        this.accessDeniedDetail = accessDeniedDetail;
    }

    public String getAccessDeniedDetailStr() {
        return accessDeniedDetailStr;
    }

    public void setAccessDeniedDetailStr(String accessDeniedDetailStr) {
        this.accessDeniedDetailStr = accessDeniedDetailStr;
    }


}
