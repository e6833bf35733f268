/*
 * Keeps one service-base object per server name, each owning nine policy centers that are created
 * together, initialized from one licence, and freed in reverse order. getInstance lazily creates
 * and registers an instance. An instance it creates while no fallback is set becomes the fallback
 * used by static checks whose params carry no server name. init obtains a licence through
 * SpasLicenceManager and either switches authorization off (no licence) or feeds the licence to
 * every center. Checks pass while authorization is off, and the static entry points also pass when
 * no instance exists for the requested name.
 */
package com.taobao.spas.sdk.svcbase;

import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AccountStore;
import com.taobao.spas.sdk.common.service.ActionMatcher;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthParams;
import com.taobao.spas.sdk.common.service.AuthService;
import com.taobao.spas.sdk.common.service.SignParams;
import com.taobao.spas.sdk.common.service.SpasAuthorityCode;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.svcbase.auth.AuthorityOptionCenter;
import com.taobao.spas.sdk.svcbase.auth.AuthorizationCenter;
import com.taobao.spas.sdk.svcbase.auth.GroupUserCenter;
import com.taobao.spas.sdk.svcbase.auth.IPAccessCenter;
import com.taobao.spas.sdk.svcbase.auth.KeyRelationCenter;
import com.taobao.spas.sdk.svcbase.auth.ResourceOwnerCenter;
import com.taobao.spas.sdk.svcbase.auth.RestrictListCenter;
import com.taobao.spas.sdk.svcbase.auth.RoleCenter;
import com.taobao.spas.sdk.svcbase.auth.StatisticCenter;
import com.taobao.spas.sdk.svcbase.sec.SpasLicenceGetter;
import com.taobao.spas.sdk.svcbase.sec.SpasLicenceManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SpasSdkServiceBase {

    /**
     * Registry of live instances keyed by server name; getInstance stores a null name under
     * NO_SERVER_NAME.
     */
    private static ConcurrentHashMap<String,SpasSdkServiceBase> instances 
        = new ConcurrentHashMap<String,SpasSdkServiceBase>();
    /**
     * Fallback instance for static checks without a server name; set by getInstance when null and
     * cleared when that instance is freed.
     */
    private static SpasSdkServiceBase single = null;

    public AuthorityOptionCenter optionCenter;
    public StatisticCenter statisticCenter;
    public RestrictListCenter restrictListCenter;
    public ResourceOwnerCenter resourceOwnerCenter;
    public GroupUserCenter groupUserCenter;
    public KeyRelationCenter keyRelationCenter;
    public RoleCenter roleCenter;
    public IPAccessCenter ipAccessCenter;
    public AuthorizationCenter authorizationCenter;

    private String serverName;

    /**
     * Private so that instances are created only through getInstance. Each center receives the
     * server name and a back-reference to this object.
     */
    private SpasSdkServiceBase(String serverName) {
        this.serverName = serverName;
        optionCenter = new AuthorityOptionCenter(serverName,this);
        statisticCenter = new StatisticCenter(serverName,this);
        restrictListCenter = new RestrictListCenter(serverName,this);
        resourceOwnerCenter = new ResourceOwnerCenter(serverName,this);
        groupUserCenter = new GroupUserCenter(serverName,this);
        keyRelationCenter = new KeyRelationCenter(serverName,this);
        roleCenter = new RoleCenter(serverName, this);
        ipAccessCenter = new IPAccessCenter(serverName, this);
        authorizationCenter = new AuthorizationCenter(serverName, this);
    }

    public static SpasSdkServiceBase getInstance(String serverName) {
        // Only getInstance maps null this way. The static check methods treat a null name as a
        // request for single instead.
        if (null == serverName) {
            serverName = Constants.NO_SERVER_NAME;
        }

        SpasSdkServiceBase instance = instances.get(serverName);
        if (null == instance) {
            // Two threads may both build an instance here; putIfAbsent keeps the first one stored,
            // and every caller returns that stored instance.
            instance = new SpasSdkServiceBase(serverName);
            SpasSdkServiceBase ret = instances.putIfAbsent(serverName,instance);
            if (null != ret) {
                instance = ret;
            }
            if (null == single) {
                single = instance;
            }
        }
        return instance;
    }

    public static SpasSdkServiceBase freeInstance(String serverName) {
        // Removes, frees and returns the instance, or returns null if the name is unknown.
        SpasSdkServiceBase instance = instances.remove(serverName);
        if (null != instance) {
            instance.free();
        }
        // single is cleared only when it is the instance just removed.
        if (single == instance) {
            single = null;
        }
        return instance;
    }

    public static SpasSdkServiceBase getSingle() {
        return single;
    }
    
    public void registerAccountStore(AccountSourceEnum source,AccountStore store) {
    	keyRelationCenter.registerStore(source,store);
    }
    
    public void registerAuthService(AuthService service){
    	authorizationCenter.registerService(service);
    }
    
    public void registerActionMatcher(ActionMatcher matcher){
    	authorizationCenter.registerMatcher(matcher);
    }

    /**
     * Synchronized so that concurrent init calls on one instance run one after another. Nothing is
     * fetched when authorization is already off.
     */
    public synchronized void init(SpasLicenceGetter licenceGetter) throws Exception {
        if (optionCenter.isAuthOff()) {
            return;
        }

        SpasLicenceManager licenceManager = SpasLicenceManager.getInstance(serverName);
        String licence = licenceManager.init(licenceGetter);

        // A null licence turns authorization off, so later checks on this instance pass instead of
        // failing.
        if (null == licence) {
            optionCenter.setAuthOff();
            return;
        }

        // Every center receives the same licence string, in the same order in which they were
        // constructed.
        optionCenter.init(licence);
        statisticCenter.init(licence);
        restrictListCenter.init(licence); 
        resourceOwnerCenter.init(licence);
        groupUserCenter.init(licence);
        keyRelationCenter.init(licence);
        roleCenter.init(licence);
        ipAccessCenter.init(licence);
        authorizationCenter.init(licence);
    }

    /**
     * Frees the centers in the reverse of init order, then removes and frees this server's licence
     * manager. This method does not remove the instance from the registry; freeInstance does that.
     */
    public void free() {
        authorizationCenter.free();
        ipAccessCenter.free();
        roleCenter.free();
        keyRelationCenter.free();
        groupUserCenter.free();
        resourceOwnerCenter.free();
        restrictListCenter.free();
        statisticCenter.free();
        optionCenter.free();
        SpasLicenceManager licenceManager = SpasLicenceManager.freeInstance(serverName);
        if (null != licenceManager) {
            licenceManager.free();
        }
        SpasLogger.info(serverName,getClass().getSimpleName()+" is freed");
    }

    public void setAuthOff() {
        optionCenter.setAuthOff();
    }

    public void resetAuthOn() {
        optionCenter.resetAuthOn();
    }

    public boolean isAuthOn() {
        return !optionCenter.isAuthOff();
    }

    /**
     * Returns true without consulting any center while authorization is off.
     */
    public boolean checkAuthority(AuthParams authParams) {
        if (optionCenter.isAuthOff()) {
            return true;
        }
        
        return authorizationCenter.checkAuthority(authParams);
    }
    
    public SpasAuthorityResult checkAuthorityDetail(AuthParams authParams) {
    	if (optionCenter.isAuthOff()) {
    		return new SpasAuthorityResult(true, SpasAuthorityCode.PASS_AUTHORIZATION_OFF);
        }
        
    	return authorizationCenter.checkAuthorityDetail(authParams);
    }

    /**
     * Only the first non-null payload is verified, checked in the order bytes, data, list; for
     * example, when both bytes and data are set, data is ignored.
     */
    public boolean verifySignature(SignParams signParams) {
        if (optionCenter.isAuthOff()) {
            return true;
        }

        if (signParams.bytes != null) {
            return keyRelationCenter.verifySignature(
                signParams.source,
                signParams.signature,
                signParams.accessKey,
                signParams.bytes,
                signParams.restrictName,
                signParams.version,
                signParams.algorithm);
        }

        if (signParams.data != null) {
            return keyRelationCenter.verifySignature(
                signParams.source,
                signParams.signature,
                signParams.accessKey,
                signParams.data,
                signParams.restrictName,
                signParams.version,
                signParams.algorithm);
        }

        if (signParams.list != null) {
            return keyRelationCenter.verifySignature(
                signParams.source,
                signParams.signature,
                signParams.accessKey,
                signParams.list,
                signParams.restrictName,
                signParams.version,
                signParams.algorithm);
        }

        // With authorization on and no payload set, verification fails.
        return false;
    }

    /**
     * A name with no registered instance, or a null name while single is null, passes the check.
     */
    public static boolean checkPermission(AuthParams authParams) {
        SpasSdkServiceBase instance = null;
        if (null == authParams.serverName) {
            instance = single;
        } else {
            instance = instances.get(authParams.serverName);
        }
        if (null == instance) {
            return true;
        }
        return instance.checkAuthority(authParams);
    }

    public static SpasAuthorityResult checkPermissionDetail(AuthParams authParams) {
        SpasSdkServiceBase instance = null;
        if (null == authParams.serverName) {
            instance = single;
        } else {
            instance = instances.get(authParams.serverName);
        }
        if (null == instance) {
            return new SpasAuthorityResult(true, SpasAuthorityCode.PASS_AUTHORIZATION_OFF);
        }
        return instance.checkAuthorityDetail(authParams);
    }

    public static boolean checkSignature(SignParams signParams) {
        SpasSdkServiceBase instance = null;
        if (null == signParams.serverName) {
            instance = single;
        } else {
            instance = instances.get(signParams.serverName);
        }
        if (null == instance) {
            return true;
        }
        return instance.verifySignature(signParams);
    }

    /**
     * Constants.VERSION as a string; ServiceLicenceGetter sends this value in its request.
     */
    public static String getVersion() {
        return Constants.VERSION.toString();
    }

    public AuthAccount getAccount(AccountSourceEnum source,String accesskey) {
        return keyRelationCenter.getAccount(source,accesskey);
    }

    public Set<String> getResourceOwner(String resourceName) {
        return resourceOwnerCenter.getOwners(resourceName);
    }

    public Set<String> getGroupMembers(String groupName,Integer privilege) {
        return groupUserCenter.getGroupMembers(groupName,privilege);
    }

    /**
     * Per-instance counters held by this instance's StatisticCenter.
     */
    public long getCheckPermCount() {
        return statisticCenter.getCheckPermCount();
    }

    public long getCheckPermPass() {
        return statisticCenter.getCheckPermPass();
    }

    /**
     * Static counters read from StatisticCenter without going through any instance.
     */
    public static long getGlobalCheckPermCount() {
        return StatisticCenter.getGlobalCheckPermCount();
    }

    public static long getGlobalCheckPermPass() {
        return StatisticCenter.getGlobalCheckPermPass();
    }

    public long getVerifySignCount() {
        return statisticCenter.getVerifySignCount();
    }

    public long getVerifySignPass() {
        return statisticCenter.getVerifySignPass();
    }

    public static long getGlobalVerifySignCount() {
        return StatisticCenter.getGlobalVerifySignCount();
    }

    public static long getGlobalVerifySignPass() {
        return StatisticCenter.getGlobalVerifySignPass();
    }
    


}
