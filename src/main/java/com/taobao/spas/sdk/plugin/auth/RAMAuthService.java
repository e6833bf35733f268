/*
 * Evaluates RAM policies for Aliyun sub-users and STS token holders through a RamAuthChecker built
 * once from the app's spas.ram.* and spas.sts.url settings. checkPermission turns a resource id,
 * action name and owner uid into strings of the form acs:service:*:owner:resource and
 * service:action. It uses the token check when an access key and token are both present and the
 * parent/sub-user check otherwise. It then maps ALLOW to ALLOW, EXPLICIT_DENY to DENY and anything
 * else to PENDING. isAdmin reuses checkPermission with wildcards, and an optional ResourceMapper
 * set after construction rewrites resource ids before they are formatted.
 */
package com.taobao.spas.sdk.plugin.auth;

import com.aliyun.ram.DecodedStsToken;
import com.aliyun.ram.MalformedStsTokenException;
import com.aliyun.ram.RamAuthChecker;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamBuilder;
import com.aliyun.ram.RamException;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthResult;
import com.taobao.spas.sdk.common.service.AuthService;
import com.taobao.spas.sdk.common.service.ResourceMapper;

import java.util.Arrays;

/**
 * RAM权限控制服务实现
 *
 */
public class RAMAuthService implements AuthService {
    
    private static final String ACS_TAG = "acs";
    private static final String WILDCARD = "*";
    
    /**
     * The service name falls back to the app name only when unset. Capacity, concurrency and
     * connections are optional, but a non-numeric value makes Integer.valueOf throw
     * NumberFormatException out of getInstance.
     */
    public static RAMAuthService getInstance(String appName) {
        String serviceName = SpasConfigLoader.getAppProperty(appName, "spas.ram.service");
        if (serviceName == null) {
            serviceName = appName;
        }
        String ramUrl = SpasConfigLoader.getAppProperty(appName, "spas.ram.url");
        if (isBlank(ramUrl)) {
            SpasLogger.error(SpasLogCode.SPAS0116, "Missing RAM config spas.ram.url");
            throw new SpasException("Missing RAM config spas.ram.url");
        }
        String stsUrl = SpasConfigLoader.getAppProperty(appName, "spas.sts.url");
        if (isBlank(stsUrl)) {
            SpasLogger.error(SpasLogCode.SPAS0116, "Missing RAM config spas.sts.url");
            throw new SpasException("Missing RAM config spas.sts.url");
        }
        Integer capacity = null;
        String capacityS = SpasConfigLoader.getAppProperty(appName, "spas.ram.capacity");
        if (!isBlank(capacityS)) {
            capacity = Integer.valueOf(capacityS);
        }
        Integer concurrency = null;
        String concurrencyS = SpasConfigLoader.getAppProperty(appName, "spas.ram.concurrency");
        if (!isBlank(concurrencyS)) {
            concurrency = Integer.valueOf(concurrencyS);
        }
        Integer connections = null;
        String connectionsS = SpasConfigLoader.getAppProperty(appName, "spas.ram.connections");
        if (!isBlank(connectionsS)) {
            connections = Integer.valueOf(connectionsS);
        }
        
        return new RAMAuthService(serviceName, ramUrl, stsUrl, capacity, concurrency, connections);
    }
    
    private String serviceName;
    private RamAuthChecker checker;
    private ResourceMapper resourceMapper;
    
    private RAMAuthService(String serviceName,
            String ramUrl,
            String stsUrl,
            Integer capacity,
            Integer concurrency,
            Integer connections) {
        this.serviceName = serviceName;
        
        // The checker is scoped to this single service name.
        RamBuilder builder = RamBuilder.newBuilder(ramUrl, stsUrl, Arrays.asList(serviceName));
        // A positive capacity always becomes the maximum, and it lowers the initial capacity only
        // when it is below the builder's starting value. For example, if the builder starts at
        // 1000, a setting of 200 gives initial 200 and max 200, while 5000 keeps initial 1000 with
        // max 5000. Zero or negative values leave the builder defaults.
        if (capacity != null && capacity > 0) {
            if (capacity < builder.getCapacity()) {
                builder.capacity(capacity);
            }
            builder.maxCapacity(capacity);
        }
        if (concurrency != null && concurrency > 0) {
            builder.concurrency(concurrency);
        }
        if (connections != null && connections > 0) {
            builder.maxConnections(connections);
        }
        this.checker = builder.build();
    }

    public void init() throws Exception {
    }

    public void free() {
    }

    public AuthResult checkPermission(String resourceId, String actionName, String ownerId, AuthAccount account) {
        // All three identifiers are required; a blank one gives PENDING without a remote call.
        if (isBlank(resourceId) || isBlank(actionName) || isBlank(ownerId)) {
            return AuthResult.PENDING;
        }
        // The account must carry both uid and parentUid, or both access key and token. For
        // example, a uid with only an access key and no parentUid fails both pairs and gets
        // PENDING.
        if (account == null
                || (isBlank(account.getUid()) || isBlank(account.getParentUid()))
                && (isBlank(account.getAccessKey()) ||isBlank(account.getToken()))) {
            return AuthResult.PENDING;
        }
        if (account.getSource() != AccountSourceEnum.ALIYUN) {
            return AuthResult.PENDING;
        }
        // aliyun子账号，要求必须为父子账号或STS Token凭证
        if (isBlank(account.getAccessKey()) || isBlank(account.getToken())) {
            // 父子账号请求父资源信息
            if (!ownerId.equals(account.getParentUid())) {
                // Without a full token pair the caller is checked as a sub-user, who may only act
                // on resources owned by its parent. For example, parentUid 1 asking about owner 2
                // gets PENDING.
                return AuthResult.PENDING;
            }
        }
        String resource = buildResource(resourceId, ownerId);
        String action = buildAction(actionName);
        RamAuthRequest authRequest = new RamAuthRequest();
        authRequest.setResource(resource);
        authRequest.setAction(action);
        // The source IP falls back to loopback when the account has none, so the request always
        // carries an address.
        authRequest.setSourceIp(isBlank(account.getIp()) ? "127.0.0.1" : account.getIp());
        authRequest.setMFAPresent(account.isMfaChecked());
        authRequest.setSecureTransport(account.isSecureTransport());
        
        PolicyEvaluator.Effect effect = null;
        try {
            // Token credentials take precedence when both kinds are present. In the sub-user
            // branch, non-numeric uids make Long.valueOf throw, and the catch below turns that
            // into PENDING.
            if (!isBlank(account.getAccessKey()) && !isBlank(account.getToken())) {
                effect = checker.checkPermissonForToken(authRequest, account.getAccessKey(), account.getToken());
            } else {
                effect = checker.checkPermissonForSubUser(authRequest,
                        Long.valueOf(account.getParentUid()),
                        Long.valueOf(account.getUid()));
            }
        }
        catch (Exception e) {
            SpasRollingLogger.error(SpasLogCode.SPAS0117, "Failed to send RAM request, error: " + e.getMessage());
            return AuthResult.PENDING;
        }
        // Only an explicit deny becomes DENY. Any other effect, including null, is PENDING.
        if (effect == PolicyEvaluator.Effect.ALLOW) {
            return AuthResult.ALLOW;
        } else if (effect == PolicyEvaluator.Effect.EXPLICIT_DENY) {
            return AuthResult.DENY;
        } else {
            return AuthResult.PENDING;
        }
    }
    
    /**
     * 判定是否管理员账号
     */
    public boolean isAdmin(String parentUid, String subUid) {
        // Checks the sub-user for action service:* on resource acs:service:*:parentUid:*, after
        // any ResourceMapper rewrite of the wildcard id. Only a policy allowing every action on
        // that resource counts as admin.
        if (isBlank(parentUid) || isBlank(subUid)) {
            return false;
        }
        AuthAccount account = new AuthAccount();
        account.setSource(AccountSourceEnum.ALIYUN);
        account.setParentUid(parentUid);
        account.setUid(subUid);

        AuthResult result = checkPermission(WILDCARD, WILDCARD, parentUid, account);
        return result == AuthResult.ALLOW;
    }
    
    /**
     * 判定是否管理员账号
     */
    public boolean isAdmin(AuthAccount account) {
        // Runs the same wildcard check, but the passed account keeps all its fields. An access key
        // and token on it therefore switch the check to the token path.
        if (isBlank(account.getParentUid()) || isBlank(account.getUid())) {
            return false;
        }
        AuthResult result = checkPermission(WILDCARD, WILDCARD, account.getParentUid(), account);
        return result == AuthResult.ALLOW;
    }
    
    public DecodedStsToken decodeStsToken(String accessKeyId, String token) throws MalformedStsTokenException, RamException {
        // Delegates straight to the checker. Malformed tokens and RAM failures reach the caller as
        // the declared exceptions.
        return checker.decodedStsToken(accessKeyId, token);
    }
    
    public void setResourceMapper(ResourceMapper mapper) {
        // The mapper is optional; while it is null, resource ids are used unchanged.
        this.resourceMapper = mapper;
    }
    
    /**
     * For example, service oss, owner 123 and resource bucket1 give acs:oss:*:123:bucket1. The
     * third segment is always the wildcard.
     */
    private String buildResource(String resourceId, String ownerId) {
        if (resourceMapper != null) {
            resourceId = resourceMapper.map(resourceId);
        }
        return String.format("%s:%s:%s:%s:%s",
                ACS_TAG,
                serviceName,
                WILDCARD,
                ownerId,
                resourceId);
    }
    
    /**
     * For example, service oss and action GetObject give oss:GetObject.
     */
    private String buildAction(String actionName) {
        return String.format("%s:%s", serviceName, actionName);
    }

    private static boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }
}
