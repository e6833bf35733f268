/*
 * Static entry point to a per-server authorization SDK whose methods delegate to
 * SpasSdkServiceBase, EncryptService and SpasConfigLoader and keep no state of their own. Each
 * init overload validates credentials for one server name: when they are complete it switches that
 * server's instance on and hands it a ServiceLicenceGetter; otherwise it either throws, if the app
 * property "spas.auth.strict" is Y, or switches auth off. Permission and signature checks go
 * through static base methods that take parameter objects, and the deprecated positional overloads
 * pack their arguments into an AuthParams or SignParams first. Account, owner and group lookups
 * and the register methods fetch the instance for a server name, while encryption is keyed by app
 * name and a peer.
 */
package com.taobao.spas.sdk.service;

import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.identity.SpasCredential;
import com.taobao.spas.sdk.common.identity.SpasCredentialLoader;
import com.taobao.spas.sdk.common.key.EncryptKeyCenter;
import com.taobao.spas.sdk.common.key.EncryptService;
import com.taobao.spas.sdk.common.param.ParamNode;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AccountStore;
import com.taobao.spas.sdk.common.service.ActionMatcher;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthParams;
import com.taobao.spas.sdk.common.service.AuthService;
import com.taobao.spas.sdk.common.service.SignParams;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.service.auth.ServiceLicenceGetter;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpasSdkServiceFacade {
	
	
	/**
	 * The instance is fetched before validation, so the missing-credentials path also works on the
	 * per-server instance. Blank means null or empty after trim: an accessKey of "  " counts as
	 * missing.
	 */
	public static void init(String serverName, String accessKey, String secretKey) throws Exception {
		SpasSdkServiceBase base = SpasSdkServiceBase.getInstance(serverName);
		boolean miss = serverName == null || serverName.trim().isEmpty() || accessKey == null || accessKey.trim().isEmpty() || secretKey == null || secretKey.trim().isEmpty();
		if (miss) {
			// Only the value "Y", in either case, enables strict mode, so "y" is strict and "yes"
			// or an unset property is not. The lookup also runs when serverName itself is null or
			// blank.
			boolean strict = "Y".equalsIgnoreCase(SpasConfigLoader.getAppProperty(serverName, "spas.auth.strict"));
			if (strict) {
				// Names only the first missing parameter, checked in the order serverName,
				// accessKey, secretKey. If both keys are blank the message says "accessKey".
				String noParameter = (serverName == null || serverName.trim().isEmpty()) ? "serverName" : ((accessKey == null || accessKey.trim().isEmpty()) ? "accessKey" : "secretKey");
				throw new SpasException("Missing required parameter " + noParameter);
			}
			// In non-strict mode incomplete credentials do not fail the call. The server's
			// instance is switched off instead, which isAuthOn then reports.
			base.setAuthOff();
		} else {
			// Switching auth back on before init lets a server that an earlier incomplete call had
			// switched off be enabled again.
			base.resetAuthOn();
			ServiceLicenceGetter licenceGetter = new ServiceLicenceGetter(serverName, accessKey, secretKey);
			base.init(licenceGetter);
		}
	}
	
	/**
	 * Same flow as the key-pair overload, but the credential is read once from the loader, and
	 * only when the loader is non-null, to decide whether anything is missing.
	 */
	public static void init(String serverName, SpasCredentialLoader credentialLoader) throws Exception {
		SpasSdkServiceBase base = SpasSdkServiceBase.getInstance(serverName);
		boolean miss = serverName == null || serverName.trim().isEmpty() || credentialLoader == null;
		SpasCredential credential = credentialLoader == null ? null : credentialLoader.getCredential();
		// A loader that yields no credential, or a credential with a blank access or secret key,
		// is treated the same as a missing loader.
		miss = miss || credential == null || credential.getAccessKey() == null || credential.getAccessKey().trim().isEmpty() || credential.getSecretKey() == null || credential.getSecretKey().trim().isEmpty();
		if (miss) {
			boolean strict = "Y".equalsIgnoreCase(SpasConfigLoader.getAppProperty(serverName, "spas.auth.strict"));
			if (strict) {
				// "credentialLoader" is reported only for a null loader. "credential" covers both
				// a null credential and blank keys inside it.
				String noParameter = (serverName == null || serverName.trim().isEmpty()) ? "serverName" : (credentialLoader == null ? "credentialLoader" : "credential");
				throw new SpasException("Missing required parameter " + noParameter);
			}
			base.setAuthOff();
		} else {
			base.resetAuthOn();
			// The licence getter receives the loader itself, not the credential that was just read
			// for validation.
			ServiceLicenceGetter licenceGetter = new ServiceLicenceGetter(serverName, credentialLoader);
			base.init(licenceGetter);
		}
	}
	
	public static void free(String serverName) {
		SpasSdkServiceBase.freeInstance(serverName);
	}
	
	/**
	 * Routing is left to the base. The server can be chosen only through params.serverName, which
	 * the positional Multiple overloads set and the others leave unset.
	 */
	public static boolean checkPermission(AuthParams params) {
		return SpasSdkServiceBase.checkPermission(params);
	}
	
	public static SpasAuthorityResult checkPermissionDetail(AuthParams params) {
		return SpasSdkServiceBase.checkPermissionDetail(params);
	}
	
	/**
	 * A null algorithm is replaced with HmacSHA1 by writing into the caller's params object, so
	 * the caller sees the default afterwards. A null params throws a NullPointerException here.
	 */
	public static boolean verifySignature(SignParams params) {
		if (params.algorithm == null) {
			params.algorithm = SigningAlgorithm.HmacSHA1;
		}
		return SpasSdkServiceBase.checkSignature(params);
	}
	
	@Deprecated
	public static boolean checkAuthority(String accessKey, String resource, String action, String restrictName, String version) {
		return checkPermission(accessKey, resource, action, restrictName, version, null);
	}
	
	@Deprecated
	public static boolean checkPermission(String accessKey, String resource, String action, String restrictName, String version, String logInfo) {
		return checkPermission(accessKey, resource, action, restrictName, version, logInfo, null);
	}
	
	/**
	 * Leaves serverName unset on the AuthParams. That is the only difference from
	 * checkPermissionMultiple, which takes serverName as its first argument.
	 */
	@Deprecated
	public static boolean checkPermission(String accessKey, String resource, String action, String restrictName, String version, String logInfo, String extraLog) {
		AuthParams authParams = new AuthParams();
		authParams.accessKey = accessKey;
		authParams.resource = resource;
		authParams.action = action;
		authParams.restrictName = restrictName;
		authParams.version = version;
		authParams.logInfo = logInfo;
		authParams.extraLog = extraLog;
		return checkPermission(authParams);
	}
	
	@Deprecated
	public static boolean checkPermissionMultiple(String serverName, String accessKey, String resource, String action, String restrictName, String version, String logInfo, String extraLog) {
		AuthParams authParams = new AuthParams();
		authParams.serverName = serverName;
		authParams.accessKey = accessKey;
		authParams.resource = resource;
		authParams.action = action;
		authParams.restrictName = restrictName;
		authParams.version = version;
		authParams.logInfo = logInfo;
		authParams.extraLog = extraLog;
		return checkPermission(authParams);
	}
	
	@Deprecated
	public static SpasAuthorityResult checkAuthorityDetail(String accessKey, String resource, String action, String restrictName, String version) {
		return checkPermissionDetail(accessKey, resource, action, restrictName, version, null);
	}
	
	@Deprecated
	public static SpasAuthorityResult checkPermissionDetail(String accessKey, String resource, String action, String restrictName, String version, String logInfo) {
		return checkPermissionDetail(accessKey, resource, action, restrictName, version, logInfo, null);
	}

	@Deprecated
	public static SpasAuthorityResult checkPermissionDetail(String accessKey, String resource, String action, String restrictName, String version, String logInfo, String extraLog) {
		AuthParams authParams = new AuthParams();
		authParams.accessKey = accessKey;
		authParams.resource = resource;
		authParams.action = action;
		authParams.restrictName = restrictName;
		authParams.version = version;
		authParams.logInfo = logInfo;
		authParams.extraLog = extraLog;
		return checkPermissionDetail(authParams);
	}
	
	@Deprecated
	public static SpasAuthorityResult checkPermissionDetailMultiple(String serverName, String accessKey, String resource, String action, String restrictName, String version, String logInfo, String extraLog) {
		AuthParams authParams = new AuthParams();
		authParams.serverName = serverName;
		authParams.accessKey = accessKey;
		authParams.resource = resource;
		authParams.action = action;
		authParams.restrictName = restrictName;
		authParams.version = version;
		authParams.logInfo = logInfo;
		authParams.extraLog = extraLog;
		return checkPermissionDetail(authParams);
	}
	
	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, String data, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.data = data;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}
	
	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, String data, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.serverName = serverName;
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.data = data;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}

	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, String data, String restrictName, String version) {
		return verifySignature(signature, accessKey, data, restrictName, version, SigningAlgorithm.HmacSHA1);
	}
	
	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, String data, String restrictName, String version) {
		return verifySignatureMultiple(serverName, signature, accessKey, data, restrictName, version, SigningAlgorithm.HmacSHA1);
	}

	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, byte[] data, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.bytes = data;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}
	
	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, byte[] data, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.serverName = serverName;
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.bytes = data;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}

	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, byte[] data, String restrictName, String version) {
		return verifySignature(signature, accessKey, data, restrictName, version, SigningAlgorithm.HmacSHA1);
	}

	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, byte[] data, String restrictName, String version) {
		return verifySignatureMultiple(serverName, signature, accessKey, data, restrictName, version, SigningAlgorithm.HmacSHA1);
	}

	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, List<ParamNode> parameters, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.list = parameters;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}
	
	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, List<ParamNode> parameters, String restrictName, String version, SigningAlgorithm algorithm) {
		SignParams signParams = new SignParams();
		signParams.serverName = serverName;
		signParams.signature = signature;
		signParams.accessKey = accessKey;
		signParams.list = parameters;
		signParams.restrictName = restrictName;
		signParams.version = version;
		signParams.algorithm = algorithm;
		return verifySignature(signParams);
	}

	@Deprecated
	public static boolean verifySignature(String signature, String accessKey, List<ParamNode> parameters, String restrictName, String version) {
		return verifySignature(signature, accessKey, parameters, restrictName, version, SigningAlgorithm.HmacSHA1);
	}
	
	@Deprecated
	public static boolean verifySignatureMultiple(String serverName, String signature, String accessKey, List<ParamNode> parameters, String restrictName, String version) {
		return verifySignatureMultiple(serverName, signature, accessKey, parameters, restrictName, version, SigningAlgorithm.HmacSHA1);
	}
	
	/**
	 * Reports the flag that the init overloads switch on or off for this server name.
	 */
	public static boolean isAuthOn(String serverName) {
		return SpasSdkServiceBase.getInstance(serverName).isAuthOn();
	}
	
	public static String getVersion() {
		return SpasSdkServiceBase.getVersion();
	}
	
	/**
	 * A null source is passed through to the base.
	 */
	public static AuthAccount getAccount(String serverName, String accessKey) {
		return getAccount(null, serverName, accessKey);
	}
	
	public static AuthAccount getAccount(AccountSourceEnum source, String serverName, String accessKey) {
		return SpasSdkServiceBase.getInstance(serverName).getAccount(source, accessKey);
	}
	
	public static Set<String> getResourceOwner(String serverName, String resource) {
		return SpasSdkServiceBase.getInstance(serverName).getResourceOwner(resource);
	}
	
	public static Set<String> getGroupMembers(String serverName, String groupName, Integer privilege) {
		return SpasSdkServiceBase.getInstance(serverName).getGroupMembers(groupName, privilege);
	}
	
	/**
	 * Stores are registered per server name and per AccountSourceEnum, the same source value that
	 * getAccount accepts.
	 */
	public static void registerAccountStore(AccountSourceEnum source, String serverName, AccountStore store) {
		SpasSdkServiceBase.getInstance(serverName).registerAccountStore(source, store);
	}

	public static void registerAuthService(String serverName, AuthService service) {
		SpasSdkServiceBase.getInstance(serverName).registerAuthService(service);
	}
	
	public static void registerActionMatcher(String serverName, ActionMatcher matcher) {
		SpasSdkServiceBase.getInstance(serverName).registerActionMatcher(matcher);
	}
	
	/**
	 * Key centers are keyed by appName, the first argument of encryptData and decryptData.
	 */
	public static void registerKeyCenter(String appName, EncryptKeyCenter keyCenter) {
		EncryptService.registerKeyCenter(appName, keyCenter);
	}
	
	/**
	 * appName picks the registered key center and peer names the other party, with params
	 * forwarded unchanged to EncryptService.
	 */
	public static String encryptData(String appName, String peer, String data, Map<String, String> params) {
		return EncryptService.encryptData(appName, peer, data, params);
	}
	
	public static String decryptData(String appName, String peer, String data, Map<String, String> params) {
		return EncryptService.decryptData(appName, peer, data, params);
	}
	
	/**
	 * Resolves the peer from the account: the access key's account is looked up with a null
	 * source, its app name becomes the peer, and serverName serves as the local app name. The
	 * result of getAccount is dereferenced directly, so an account must exist for accessKey.
	 */
	public static String encryptDataByAccessKey(String serverName, String accessKey, String data, Map<String, String> params) {
		AuthAccount account = SpasSdkServiceBase.getInstance(serverName).getAccount(null, accessKey);
		String clientName = account.getAppName();
		return encryptData(serverName, clientName, data, params);
	}
	
	/**
	 * Mirror of encryptDataByAccessKey, resolving the peer the same way before decrypting.
	 */
	public static String decryptDataByAccessKey(String serverName, String accessKey, String data, Map<String, String> params) {
		AuthAccount account = SpasSdkServiceBase.getInstance(serverName).getAccount(null, accessKey);
		String clientName = account.getAppName();
		return decryptData(serverName, clientName, data, params);
	}
	
	/**
	 * Sets a property with no app name, unlike setAppProperty.
	 */
	public static void setProperty(String key, String value) {
		SpasConfigLoader.setProperty(key, value);
	}
	
	/**
	 * Per-app properties are what init consults. For example, setAppProperty(serverName,
	 * "spas.auth.strict", "Y") before init makes missing credentials throw instead of switching
	 * auth off.
	 */
	public static void setAppProperty(String appName, String key, String value) {
		SpasConfigLoader.setAppProperty(appName, key, value);
	}
}
