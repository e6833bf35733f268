/*
 * Checks whether a BUC user holds a named permission by posting an HMAC-signed form to a remote
 * access-control endpoint and reading back a JSON result. getInstance reads the app's spas.buc.*
 * settings, throws SpasException as soon as a required one is missing, and builds one HmacClient
 * that every later call reuses. checkPermission returns ALLOW only when the response has an
 * accessible entry for the exact resource name. Every other outcome, including network and parse
 * errors, becomes PENDING, so this service never returns DENY.
 */
package com.taobao.spas.sdk.plugin.auth;

import com.alibaba.buc.keycenter.client.HmacClient;
import com.alibaba.buc.keycenter.common.enums.Version;
import com.alibaba.fastjson.JSON;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthResult;
import com.taobao.spas.sdk.common.service.AuthService;
import com.taobao.spas.sdk.plugin.auth.buc.BUCPermission;
import com.taobao.spas.sdk.plugin.auth.buc.CheckPermissionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BUC权限服务实现
 *
 */
public class BUCAuthService implements AuthService {

    private static final String DEFAULT_VERSION = "1.0";
    private static final String API_CHECK_PERMISSION = "/acl/accessControlService/checkPermissions.do";

    /**
     * Form field names sent to the check-permissions endpoint; the requested resource goes out as
     * the permission name.
     */
    class AclParams {
        static final String USER_ID = "userId";
        static final String PERMISSION_NAMES = "permissionNames";
    }

    private HmacClient client;
    private String bucUrl;

    /**
     * Url, key and secret are checked in that order and each failure throws at once, so only the
     * first missing setting is reported. The version defaults to 1.0 when unset, and a value
     * Version.fromValue rejects is rethrown as SpasException with the cause attached.
     */
    public static BUCAuthService getInstance(String appName) {
        String bucUrl = SpasConfigLoader.getAppProperty(appName, "spas.buc.url");
        if (isBlank(bucUrl)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing BUC config spas.buc.url");
            throw new SpasException("Missing BUC config spas.buc.url");
        }
        String key = SpasConfigLoader.getAppProperty(appName, "spas.buc.key");
        if (isBlank(key)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing BUC config spas.buc.key");
            throw new SpasException("Missing BUC config spas.buc.key");
        }
        String secret = SpasConfigLoader.getAppProperty(appName, "spas.buc.secret");
        if (isBlank(secret)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing BUC config spas.buc.secret");
            throw new SpasException("Missing BUC config spas.buc.secret");
        }
        String versionStr = SpasConfigLoader.getAppProperty(appName, "spas.buc.version", DEFAULT_VERSION);
        Version version = null;
        try {
            version = Version.fromValue(versionStr);
        } catch (Exception e) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Illegal spas.buc.version", e);
            throw new SpasException("Illegal spas.buc.version", e);
        }

        return new BUCAuthService(bucUrl, key, secret, version);
    }

    private BUCAuthService(String url, String key, String secret, Version version) {
        this.bucUrl = url;
        this.client = new HmacClient(key, secret, version);
    }

    public void init() throws Exception {
    }

    public void free() {
    }

    public AuthResult checkPermission(String resource, String action, String owner, AuthAccount account) {
        // Without a BUC id there is no user to query, so the call returns PENDING without any
        // network request.
        if (account == null || isBlank(account.getBucId())) {
            return AuthResult.PENDING;
        }
        Map<String, List<String>> formData = new HashMap<String, List<String>>();
        addParam(formData, AclParams.USER_ID, account.getBucId());
        addParam(formData, AclParams.PERMISSION_NAMES, resource);

        // The API path is appended to the configured base url as is, with no separator added or
        // removed.
        String url = bucUrl + API_CHECK_PERMISSION;
        try {
            String result = client.post(url, formData);
            if (result == null) {
                SpasRollingLogger.error(SpasLogCode.SPAS0124, "BUC check permission return null");
                return AuthResult.PENDING;
            }

            // A null body, an unparsable body and a result flagged unsuccessful are each logged to
            // the rolling log and mapped to PENDING rather than raised as errors.
            CheckPermissionResult checkResult = JSON.parseObject(result, CheckPermissionResult.class);
            if (checkResult == null) {
                SpasRollingLogger.error(SpasLogCode.SPAS0124, "Failed to parse BUC check permission result:" + result);
                return AuthResult.PENDING;
            }
            if (!checkResult.isSuccess()) {
                SpasRollingLogger.error(SpasLogCode.SPAS0124,
                        "BUC check permission failed, code=" + checkResult.getCode() + ", msg=" + checkResult.getMsg());
                return AuthResult.PENDING;
            }

            List<BUCPermission> permissions = checkResult.getCheckPermissionResults();
            if (permissions != null) {
                // Only the first entry whose permission name equals the requested resource
                // decides. For example, entries [other:true, res:false, res:true] stop at
                // res:false and return PENDING. A list with no matching name falls through to
                // PENDING.
                for (BUCPermission permission : permissions) {
                    if (!resource.equals(permission.getPermissionName())) {
                        continue;
                    }
                    if (permission.isAccessible()) {
                        return AuthResult.ALLOW;
                    } else {
                        return AuthResult.PENDING;
                    }
                }
                return AuthResult.PENDING;
            } else {
                SpasRollingLogger.error(SpasLogCode.SPAS0124,
                        "BUC check permission no data, code=" + checkResult.getCode() + ", msg=" + checkResult.getMsg());
                return AuthResult.PENDING;
            }

        } catch (Exception e) {
            // Any exception from the post or from parsing ends here and yields PENDING; only its
            // message is logged, not the stack trace.
            SpasRollingLogger.error(SpasLogCode.SPAS0124,
                    "Failed to check permission by BUC, error: " + e.getMessage());
            return AuthResult.PENDING;
        }
    }

    /**
     * Appends to a multi-valued form field and creates its list on first use, so two calls with
     * the same key would send two values under that key.
     */
    private void addParam(Map<String, List<String>> formData, String key, String value) {
        List<String> data = formData.get(key);
        if (data == null) {
            data = new ArrayList<String>();
            formData.put(key, data);
        }
        data.add(value);
    }

    /**
     * Only null and the empty string count as blank, so a whitespace-only setting passes the
     * checks above.
     */
    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

}
