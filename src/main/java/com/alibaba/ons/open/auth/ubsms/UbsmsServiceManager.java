/*
 * Decides whether an account may use the service by consulting a cached per-uid status record
 * fetched from the Ubsms-inner endpoint through an Aliyun ACS client. The constructor builds the
 * client and starts a single-thread background refresher only when authority checking and Ubsms
 * checking are both on and the channel is ALIYUN or MIX. The check methods read the cache through
 * describeUserBusinessStatuses, which fetches on a miss. loadUserBusinessStatuses writes the
 * cache, and the refresher re-fetches every uid already cached. The map is shared between caller
 * threads and the refresher thread.
 */
package com.alibaba.ons.open.auth.ubsms;

import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.alibaba.rocketmq.common.ThreadFactoryImpl;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.aliyuncs.ubsms_inner.model.v20150623.DescribeUserBusinessStatusRequest;
import com.aliyuncs.ubsms_inner.model.v20150623.DescribeUserBusinessStatusResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class UbsmsServiceManager {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    /**
     * Lazily created shared instance. The config passed on the first getManager call is the one
     * kept, and configs passed on later calls are ignored.
     */
    private static UbsmsServiceManager manager;

    private final ValidatorConfig config;

    /**
     * Stays null when needInit is false or when building the profile throws ClientException.
     */
    private DefaultAcsClient     client;

    /**
     * Cache keyed by uid. An entry is replaced whole on a successful fetch, and on a failed fetch
     * it is only added if absent, never overwritten.
     */
    private Map<String, UbsmsStatusDo> ubsmsStatusMap = new ConcurrentHashMap<String, UbsmsStatusDo>();

    public UbsmsServiceManager(ValidatorConfig config) {
        this.config = config;

        // Both switches must be on and the channel must match ALIYUN or MIX, otherwise no client
        // and no refresher are created.
        boolean needInit =
                config.isOnsAuthorityEnable()
                && config.isAliyunUbsmsEnable()
                && (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.ALIYUN) || config
                        .getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX));
        if (needInit) {
            try {
                IClientProfile profile = DefaultProfile.getProfile(config.getAliyunUbsmsRegion(),
                    config.getAliyunUbsmsAccesskey(), config.getAliyunUbsmsSecretkey());
                // Registers the configured domain as the endpoint for product Ubsms-inner, using
                // the region value as both the endpoint name and the region id.
                DefaultProfile.addEndpoint(config.getAliyunUbsmsRegion(),
                        config.getAliyunUbsmsRegion(), "Ubsms-inner", config.getAliyunUbsmsDomain());
                this.client = new DefaultAcsClient(profile);
            }
            catch (ClientException e) {
                log.error("UbsmsServiceManager init failed. endpoint={}, domain={}",
                    config.getAliyunUbsmsRegion(),
                    config.getAliyunUbsmsDomain(), e);
            }

            // Reached even when client creation threw ClientException, so the refresher is
            // scheduled in either case.
            init();
        }
    }

    public static UbsmsServiceManager getManager(ValidatorConfig config) {
        if (null == manager) {
            manager = new UbsmsServiceManager(config);
        }
        return manager;
    }

    /**
     * Initial delay and period both equal the configured interval in minutes; an interval of 5
     * first runs 5 minutes after construction, then every 5 minutes.
     */
    private void init() {
        ScheduledExecutorService executors =
                new ScheduledThreadPoolExecutor(1, new ThreadFactoryImpl(
                    "UbsmsServiceManager-load-thread"));
        executors.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable keeps one failed pass from ending the schedule, because
                // scheduleAtFixedRate stops repeating a task once it throws.
                try {
                    int successCnt = 0;
                    int failedCnt = 0;
                    // Only uids already in the map are refreshed; a uid enters it through
                    // describeUserBusinessStatuses or a direct loadUserBusinessStatuses call.
                    // ConcurrentHashMap key iteration is weakly consistent, so uids added during a
                    // pass may or may not be visited.
                    for (String uid : ubsmsStatusMap.keySet()) {
                        boolean rst = loadUserBusinessStatuses(uid);
                        if (rst) {
                            successCnt++;
                        } else {
                            failedCnt++;
                        }
                    }
                    log.info("load user status from ubsms. successCnt={}, failedCnt={}",
                        successCnt, failedCnt);
                }
                catch (Throwable e) {
                    log.error("load ubsms data error.", e);
                }
            }
        }, config.getAliyunUbsmsInterval(), config.getAliyunUbsmsInterval(), TimeUnit.MINUTES);
    }

    /**
     * Throws AuthenticationException rather than returning false when an account fails a check.
     * Returns true when the checks are switched off, when dauth is enabled, or when no status is
     * found. Checks run in the order disabled, risk control, overdue, so an account with several
     * flags reports the first one; an account that is only inDebt, not overdue, passes.
     */
    public boolean isResourceEnabled(String uid) {
        if (!config.isOnsAuthorityEnable() || !config.isAliyunUbsmsEnable()) {
            return true;
        }

        if(config.isOnsDauthEnable()){
            return true;
        }


        UbsmsStatusDo ubsmsStatus = describeUserBusinessStatuses(uid);
        if (ubsmsStatus == null) {
            return true;
        }

        // 账号禁用
        if (!ubsmsStatus.isEnabled()) {
            log.error(
                "valid resource enable by ubsms failed. owner={}, enable={}, inDebtOverdue={}, isProhibitedByRiskControl={}",
                uid, ubsmsStatus.isEnabled(), ubsmsStatus.isInDebtOverdue(),
                ubsmsStatus.isProhibitedByRiskControl());
            throw new AuthenticationException(OnsStatusEnum.UBSMS_SERVICE_FAILED.name(),
                OnsStatusEnum.UBSMS_SERVICE_FAILED.getCode(), "check from ubsms failed. enable="
                        + ubsmsStatus.isEnabled());
        }

        // 被风控
        if (ubsmsStatus.isProhibitedByRiskControl()) {
            log.error(
                "valid resource enable by ubsms failed. owner={}, enable={}, inDebtOverdue={}, isProhibitedByRiskControl={}",
                uid, ubsmsStatus.isEnabled(), ubsmsStatus.isInDebtOverdue(),
                ubsmsStatus.isProhibitedByRiskControl());
                throw new AuthenticationException(OnsStatusEnum.UBSMS_PROHIBITED_BY_RISK.name(),
                    OnsStatusEnum.UBSMS_PROHIBITED_BY_RISK.getCode(),
                    "check from ubsms failed. prohibitedByRiskControl="
                            + ubsmsStatus.isProhibitedByRiskControl());
        }

        // 欠费
        if (ubsmsStatus.isInDebtOverdue()) {
            log.error(
                "valid resource enable by ubsms failed. owner={}, enable={}, inDebtOverdue={}, isProhibitedByRiskControl={}",
                uid, ubsmsStatus.isEnabled(), ubsmsStatus.isInDebtOverdue(),
                ubsmsStatus.isProhibitedByRiskControl());
            throw new AuthenticationException(OnsStatusEnum.UBSMS_INDEBT_OVERDUE.name(),
                OnsStatusEnum.UBSMS_INDEBT_OVERDUE.getCode(), "check from ubsms failed. inDebtOverdue="
                        + ubsmsStatus.isInDebtOverdue());
        }

        return true;
    }

    /**
     * Uses the same cached status as isResourceEnabled but returns false instead of throwing, and
     * treats a missing status as not enabled. It ignores the dauth switch and checks only the
     * enabled and overdue flags.
     */
    public boolean isServiceEnabled(String uid) {
        if (!config.isOnsAuthorityEnable() || !config.isAliyunUbsmsEnable()) {
            return true;
        }

        UbsmsStatusDo ubsmsStatus = describeUserBusinessStatuses(uid);
        if (ubsmsStatus == null) {
            return false;
        }

        // 账号禁用
        if (!ubsmsStatus.isEnabled()) {
            log.error(
                "valid resource enable by ubsms failed. owner={}, enable={}, inDebtOverdue={}, isProhibitedByRiskControl={}",
                uid, ubsmsStatus.isEnabled(), ubsmsStatus.isInDebtOverdue(),
                ubsmsStatus.isProhibitedByRiskControl());
            return false;
        }

        // 欠费
        if (ubsmsStatus.isInDebtOverdue()) {
            log.error(
                "valid resource enable by ubsms failed. owner={}, enable={}, inDebtOverdue={}, isProhibitedByRiskControl={}",
                uid, ubsmsStatus.isEnabled(), ubsmsStatus.isInDebtOverdue(),
                ubsmsStatus.isProhibitedByRiskControl());
            return false;
        }

        return true;
    }

    /**
     * A cached record marked disabled is re-fetched on every call, so an account that is
     * re-enabled passes without waiting for the refresher. Enabled records are served from the
     * cache until the next refresh pass.
     */
    public UbsmsStatusDo describeUserBusinessStatuses(String uid) {
        UbsmsStatusDo ubsmsStatus = ubsmsStatusMap.get(uid);
        if (null != ubsmsStatus && !ubsmsStatus.isEnabled()) {
            loadUserBusinessStatuses(uid);
        }

        ubsmsStatus = ubsmsStatusMap.get(uid);
        if (ubsmsStatus != null) {
            return ubsmsStatus;
        }

        // Reached only on a cache miss. The fetch caches a record even when it fails, so the
        // second lookup normally finds one.
        loadUserBusinessStatuses(uid);
        return ubsmsStatusMap.get(uid);
    }

    /**
     * Fetches the uid's flags for the configured service code and returns true only when the call
     * succeeds. On failure an existing record is kept. If there is none, a default record
     * (enabled, no debt, no risk control) is cached, so the uid passes the checks and is tracked
     * by the refresher until a later fetch succeeds.
     */
    public boolean loadUserBusinessStatuses(String uid) {
        DescribeUserBusinessStatusRequest request = new DescribeUserBusinessStatusRequest();
        request.setUid(uid);
        request.setServiceCode(config.getAliyunUbsmsServiceCode());

        // Built from defaults on each call, so a flag missing from a successful response goes back
        // to its default instead of keeping its old value.
        UbsmsStatusDo ubsmsStatus = new UbsmsStatusDo();
        boolean result = true;
        try {
            DescribeUserBusinessStatusResponse response = client.getAcsResponse(request);
            if (response.getSuccess()) {
                for (DescribeUserBusinessStatusResponse.Status status : response.getStatuses()) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other value, null included, gives false.
                    ubsmsStatus.setStatus(status.getStatusKey(),
                        Boolean.parseBoolean(status.getStatusValue()));
                }
                ubsmsStatusMap.put(uid, ubsmsStatus);
            }
            else {
                log.error(
                    "[onsStatus={}] describe user business statuses failed. uid={}, requestId={}",
                    OnsStatusEnum.UBSMS_DESCRIBE_USER_BUSINESS_STATUSES_ERROR, uid,
                    response.getRequestId());
                putStatusIfAbsent(uid, ubsmsStatus);
                result = false;
            }
        }
        catch (ServerException e) {
            log.error(
                "[onsStatus={}] describe user business statuses failed. uid={}, region={}, endPoint={}, requestId={}",
                OnsStatusEnum.UBSMS_DESCRIBE_USER_BUSINESS_STATUSES_ERROR, uid,
                config.getAliyunUbsmsRegion(), config.getAliyunUbsmsDomain(), e.getRequestId(), e);
            putStatusIfAbsent(uid, ubsmsStatus);
            result = false;
        }
        catch (ClientException e) {
            log.error(
                "[onsStatus={}] describe user business statuses failed. uid={}, region={}, endPoint={}, requestId={}",
                OnsStatusEnum.UBSMS_DESCRIBE_USER_BUSINESS_STATUSES_ERROR, uid,
                config.getAliyunUbsmsRegion(), config.getAliyunUbsmsDomain(), e.getRequestId(), e);
            putStatusIfAbsent(uid, ubsmsStatus);
            result = false;
        }
        catch (Exception e) {
            log.error(
                "[onsStatus={}] describe user business statuses failed. uid={}, region={}, endPoint={}",
                OnsStatusEnum.UBSMS_DESCRIBE_USER_BUSINESS_STATUSES_ERROR, uid,
                config.getAliyunUbsmsRegion(), config.getAliyunUbsmsDomain(), e);
            putStatusIfAbsent(uid, ubsmsStatus);
            result = false;
        }
        return result;
    }

    /**
     * Leaves an existing record in place, so a failed fetch keeps the last known flags.
     */
    private void putStatusIfAbsent(String uid, UbsmsStatusDo ubsmsStatus) {
        if (!ubsmsStatusMap.containsKey(uid)) {
            ubsmsStatusMap.put(uid, ubsmsStatus);
        }
    }

}
