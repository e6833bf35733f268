/*
 * Denies requests from Aliyun accounts whose business status for the configured service code is
 * not usable, and otherwise returns PENDING; it never returns ALLOW. Statuses come from the
 * DescribeUserBusinessStatus API and are kept per uid in a ConcurrentLRUCache. The cache's
 * refresher re-fetches through the same method. A sub-user is judged by its parent's status, and
 * any failed lookup counts as NORMAL.
 */
package com.taobao.spas.sdk.plugin.auth;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.ubsms_inner.model.v20150623.DescribeUserBusinessStatusRequest;
import com.aliyuncs.ubsms_inner.model.v20150623.DescribeUserBusinessStatusResponse;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.cache.ConcurrentLRUCache;
import com.taobao.spas.sdk.common.cache.Refresher;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthResult;
import com.taobao.spas.sdk.common.service.AuthService;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;

/**
 * 账户状态查询服务实现
 *
 */
public class UBSMSAuthService implements AuthService {

    private static final String DEFAULT_REGION  = "cn-hangzhou";
    private static final String DEFAULT_REFRESH = "60";

    public static UBSMSAuthService getInstance(String appName) {
        String serviceName = SpasConfigLoader.getAppProperty(appName, "spas.ubsms.service");
        if (serviceName == null) {
            serviceName = appName;
        }
        String key = SpasConfigLoader.getAppProperty(appName, "spas.ubsms.key");
        if (isBlank(key)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing UBSMS config spas.ubsms.key");
            throw new SpasException("Missing UBSMS config spas.ubsms.key");
        }
        String secret = SpasConfigLoader.getAppProperty(appName, "spas.ubsms.secret");
        if (isBlank(secret)) {
            SpasLogger.error(SpasLogCode.SPAS0124, "Missing UBSMS config spas.ubsms.secret");
            throw new SpasException("Missing UBSMS config spas.ubsms.secret");
        }
        // The refresh setting defaults to 60 and must be a whole number; anything else makes
        // Long.valueOf throw out of getInstance.
        String refreshS = SpasConfigLoader.getAppProperty(appName, "spas.ubsms.refresh", DEFAULT_REFRESH);
        long refresh = Long.valueOf(refreshS);
        String region = SpasConfigLoader.getAppProperty(appName, "spas.region", DEFAULT_REGION);
        return new UBSMSAuthService(serviceName, region, key, secret, refresh);
    }

    private String serviceName;
    private DefaultAcsClient client;
    private ConcurrentLRUCache<String, BusinessStatus> cache; // uid -> status

    private UBSMSAuthService(String serviceName, String region, String key, String secret, long refresh) {
        this.serviceName = serviceName;
        this.client = new DefaultAcsClient(DefaultProfile.getProfile(region, key, secret));
        // The same refresh value is passed for both timing arguments of the cache. The refresher
        // ignores the old status and fetches a new one from the API.
        this.cache = new ConcurrentLRUCache<String, BusinessStatus>(refresh, refresh, new Refresher<String, BusinessStatus>() {

            @Override
            public BusinessStatus refresh(String uid, BusinessStatus oldStatus) {
                return fetchUserBusinessStatus(uid);
            }
        });
    }

    public void init() throws Exception {
    }

    public void free() {
    }

    @Override
    public AuthResult checkPermission(String resource, String action, String owner, AuthAccount account) {
        if (account == null || isBlank(account.getUid())) {
            return AuthResult.PENDING;
        }
        // UBSMS目前只支持阿里云用户
        if (account.getSource() != AccountSourceEnum.ALIYUN) {
            return AuthResult.PENDING;
        }

        // The parent uid wins when present, so all sub-users of one parent share one cache entry
        // and one verdict.
        String uid = isBlank(account.getParentUid()) ? account.getUid() : account.getParentUid();
        // Available means NORMAL or IN_DEBT. For example, an IN_DEBT account gets PENDING, while
        // IN_DEBT_OVERDUE, DISABLED or PROHIBITED get DENY.
        if (isServiceAvailable(uid)) {
            return AuthResult.PENDING;
        } else {
            return AuthResult.DENY;
        }
    }

    private boolean isServiceAvailable(String uid) {
        BusinessStatus status = getUserBusinessStatus(uid);
        return status == BusinessStatus.NORMAL
                || status == BusinessStatus.IN_DEBT;
    }
    
    /**
     * 获取用户状态
     */
    public BusinessStatus getUserBusinessStatus(String parentUid, String subUid) {
        // Prefers the parent uid, the same choice checkPermission makes.
        String uid = isBlank(parentUid) ? subUid : parentUid;
        return getUserBusinessStatus(uid);
    }

    /**
     * 获取用户状态
     */
    public BusinessStatus getUserBusinessStatus(String uid) {
        // On a cache miss the status is fetched synchronously and stored. The fetch never returns
        // null, so the stored value is always a status.
        BusinessStatus status = cache.get(uid);
        if (status == null) {
            status = fetchUserBusinessStatus(uid);
            cache.put(uid, status);
        }
        return status;
    }
    
    private BusinessStatus fetchUserBusinessStatus(String uid) {
        DescribeUserBusinessStatusRequest request = new DescribeUserBusinessStatusRequest();
        request.setUid(uid);
        request.setServiceCode(serviceName);
        // NORMAL is the starting value. It is kept when the call throws, reports no success or
        // returns no statuses, so lookup errors never lead to DENY.
        BusinessStatus result = BusinessStatus.NORMAL;

        try {
            DescribeUserBusinessStatusResponse response = client.getAcsResponse(request);

            if (response.getSuccess()) {
                boolean enabled = true;
                boolean isInDebt = false;
                boolean isInDebtOverdue = false;
                boolean isProhibitedByRiskControl = false;
                if (response.getStatuses() != null) {
                    for (DescribeUserBusinessStatusResponse.Status status : response.getStatuses()) {
                        // Keys match case-insensitively, and values go through
                        // Boolean.parseBoolean, so any value other than true (in any case) reads
                        // as false. For example, enabled=yes marks the account DISABLED. Unknown
                        // keys are ignored, and a later duplicate key overwrites an earlier one.
                        if (status.getStatusKey().equalsIgnoreCase("enabled")) {
                            enabled = Boolean.parseBoolean(status.getStatusValue());
                        } else if (status.getStatusKey().equalsIgnoreCase("inDebt")) {
                            isInDebt = Boolean.parseBoolean(status.getStatusValue());
                        } else if (status.getStatusKey().equalsIgnoreCase("inDebtOverdue")) {
                            isInDebtOverdue = Boolean.parseBoolean(status.getStatusValue());
                        } else if (status.getStatusKey().equalsIgnoreCase("prohibitedByRiskControl")) {
                            isProhibitedByRiskControl = Boolean.parseBoolean(status.getStatusValue());
                        }
                    }
                }
                // The flags are ranked: disabled, then risk-control prohibition, then overdue
                // debt, then debt. For example, inDebt and inDebtOverdue both true give
                // IN_DEBT_OVERDUE.
                if (!enabled) {
                    result = BusinessStatus.DISABLED;
                } else if (isProhibitedByRiskControl) {
                    result = BusinessStatus.PROHIBITED;
                } else if (isInDebtOverdue) {
                    result = BusinessStatus.IN_DEBT_OVERDUE;
                } else if (isInDebt) {
                    result = BusinessStatus.IN_DEBT;
                }
            }
            else {
                // An unsuccessful response is logged, and the account keeps NORMAL.
                SpasRollingLogger.error(SpasLogCode.SPAS0124, "Failed to get business status for " + uid);
            }
        }
        catch (Exception e) {
            SpasRollingLogger.error(SpasLogCode.SPAS0124, "Failed to get business status for " + uid + ", error: " + e.getMessage());
        }
        return result;
    }

    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

}
