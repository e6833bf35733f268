/*
 * Asks the OAM CheckPermission API whether an Aliyun account may perform an action on a resource.
 * All calls go through one DefaultAcsClient built from the app's spas.oam.* and spas.region
 * settings. getInstance fills in defaults for product, bid and region but throws SpasException
 * when the key or secret is missing. checkPermission returns ALLOW only when the response data is
 * true; every other answer or failure becomes PENDING, so this service never denies on its own.
 */
package com.taobao.spas.sdk.plugin.auth;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.oam.model.v20170101.CheckPermissionRequest;
import com.aliyuncs.oam.model.v20170101.CheckPermissionResponse;
import com.aliyuncs.profile.DefaultProfile;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthResult;
import com.taobao.spas.sdk.common.service.AuthService;

/**
 * OAM权限控制服务实现
 *
 */
public class OAMAuthService implements AuthService {
    
    private static final String DEFAULT_REGION = "cn-hangzhou";
    private static final String DEFAULT_BID    = "26842";
    
    
    /**
     * The product falls back to the app name only when the setting is absent (null), so an empty
     * value is kept as is. Bid and region take the class defaults when unset.
     */
    public static OAMAuthService getInstance(String appName) {
        String productName = SpasConfigLoader.getAppProperty(appName, "spas.oam.product");
        if (productName == null) {
            productName = appName;
        }
        String bid = SpasConfigLoader.getAppProperty(appName, "spas.oam.bid", DEFAULT_BID);
        String region = SpasConfigLoader.getAppProperty(appName, "spas.region", DEFAULT_REGION);
        String key = SpasConfigLoader.getAppProperty(appName, "spas.oam.key");
        if (isBlank(key)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing OAM config spas.oam.key");
            throw new SpasException("Missing OAM config spas.oam.key");
        }
        String secret = SpasConfigLoader.getAppProperty(appName, "spas.oam.secret");
        if (isBlank(secret)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing OAM config spas.oam.secret");
            throw new SpasException("Missing OAM config spas.oam.secret");
        }
        return new OAMAuthService(productName, bid, region, key, secret);
    }

    private DefaultAcsClient client;
    private String product;
    private String bid;
    
    private OAMAuthService(String product, String bid, String region, String key, String secret) {
        this.product = product;
        this.bid = bid;
        this.client = new DefaultAcsClient(DefaultProfile.getProfile(region, key, secret));
    }
    
    public void init() throws Exception
    {
    }

    public void free() {
    }

    public AuthResult checkPermission(String resourceId, String action, String owner, AuthAccount account) {
        // Accounts without a uid, or from a source other than ALIYUN, get PENDING without any
        // remote call.
        if (account == null || isBlank(account.getUid())) {
            return AuthResult.PENDING;
        }
        if (account.getSource() != AccountSourceEnum.ALIYUN) {
            return AuthResult.PENDING;
        }
        try {
            String resource = buildResource(resourceId);
            
            CheckPermissionRequest request = new CheckPermissionRequest();
            request.setResource(resource);
            request.setActionField(action);
            // The uid must be numeric. A NumberFormatException here is caught below and becomes
            // PENDING.
            request.setAliUid(Long.valueOf(account.getUid()));
            
            CheckPermissionResponse result = client.getAcsResponse(request);

            if (result.getData()) {
                return AuthResult.ALLOW;
            } else {
                return AuthResult.PENDING;
            }
        }
        catch (Exception e) {
            // Client and service errors are logged with their message only, and the caller sees
            // PENDING, never an exception.
            SpasRollingLogger.error(SpasLogCode.SPAS0124, "Failed to check permission by OAM, error: " + e.getMessage());
            return AuthResult.PENDING;
        }
    }
    
    /**
     * Builds bid:product:resourceId. For example, bid 100, product demo and resource r1 give
     * 100:demo:r1.
     */
    private String buildResource(String resourceId) {
        return String.format("%s:%s:%s",
                bid,
                product,
                resourceId);
    }
    
    /**
     * Only null or empty counts as blank; whitespace does not.
     */
    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

}
