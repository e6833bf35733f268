/*
 * Obtains a licence for one server name by calling a remote authentication endpoint. The
 * constructors fix the server name and the credential source, then read two per-server app
 * properties: strict mode and the signing algorithm. getLicence looks up and caches the endpoint
 * URL from Diamond config, builds a JSON body, signs it with the secret key, posts it, and checks
 * the reply. It then decrypts the returned key with that same secret key and pairs it with the
 * licence code. The only state that changes after construction is the lazily filled authUrl.
 */
package com.taobao.spas.sdk.service.auth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.dauth.client.impl.DiamondEnv;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.identity.SpasCredential;
import com.taobao.spas.sdk.common.identity.SpasCredentialLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.sec.DESedeUtils;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.common.sign.SpasSigner;
import com.taobao.spas.sdk.common.utils.SpasHttpClient;
import com.taobao.spas.sdk.common.utils.SpasHttpUtils;
import com.taobao.spas.sdk.svcbase.Constants;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;
import com.taobao.spas.sdk.svcbase.conf.DiamondFactory;
import com.taobao.spas.sdk.svcbase.sec.SpasLicence;
import com.taobao.spas.sdk.svcbase.sec.SpasLicenceGetter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class ServiceLicenceGetter implements SpasLicenceGetter {
	/**
	 * Charset handed to the HTTP client for encoding the JSON body.
	 */
	private final static String ENCODING = "UTF-8";

	private final static String API_VERSION_1_0 = "1.0";
	/**
	 * The access key travels in plain form, while the signature is computed over the exact body
	 * string that is posted, so the body must not be re-serialized between signing and sending.
	 */
	private final static String HD_ACCESSKEY = "X-Spas-Access-Key";
	private final static String HD_SIGNATURE = "X-Spas-Sign";

	// request parameter start
	private final static String RQ_VERSION = "spasVersion";
	/**
	 * Added to the body only when an algorithm was configured; otherwise the key is absent.
	 */
	private final static String RQ_ALGORITHM = "spasAlgorithm";
	private final static String RQ_TIMESTAMP = "spasTimestamp";
	private final static String RQ_SDKVERSION = "sdkVersion";
	private final static String RQ_ACCESSKEY = "accessKey";
	private final static String RQ_GROUPNAME = "groupName";
	// request parameter end

	// response parameter start
	private final static String RS_STATUS = "status";
	/**
	 * A reply counts as successful only when both status and code read back as the string 0.
	 */
	private final static String RS_CODE = "code";
	private final static String RS_MESSAGE = "message";
	private final static String RS_CONTENT = "content";
	/**
	 * secKey arrives encrypted with the caller's secret key and is decrypted before use; appInfo
	 * becomes the licence code.
	 */
	private final static String RS_SECKEY = "secKey";
	private final static String RS_APPINFO = "appInfo";
	// response parameter end

	private String serverName;
	/**
	 * Queried anew on each getLicence and getCredential call, so each request uses whatever keys
	 * the loader returns at that moment.
	 */
	private SpasCredentialLoader credentialLoader;

	/**
	 * Null means no algorithm was configured, and getLicence then uses the signer's two-argument
	 * default overload.
	 */
	private SigningAlgorithm algorithm;
	/**
	 * Affects only a failed HTTP send. When true, the send failure is thrown; when false,
	 * getLicence returns null. Every other failure throws in either mode.
	 */
	private boolean strict;
	/**
	 * Looked up on the first getLicence call and reused afterwards, so a change in Diamond is not
	 * picked up by an existing instance.
	 */
	private String authUrl;

	/**
	 * Wraps the fixed key pair in a loader that builds a new credential object per call, always
	 * holding the same two keys.
	 */
	public ServiceLicenceGetter(String serverName, final String accessKey, final String secretKey) {
		this.serverName = serverName;
		this.credentialLoader = new SpasCredentialLoader() {
			@Override
			public SpasCredential getCredential() {
				return new SpasCredential() {
					@Override
					public String getAccessKey() {
						return accessKey;
					}

					@Override
					public String getSecretKey() {
						return secretKey;
					}
				};
			}
		};
		// Must follow the serverName assignment because both properties are read per server name.
		loadProperties();
	}

	public ServiceLicenceGetter(String serverName, SpasCredentialLoader credentialLoader) {
		this.serverName = serverName;
		this.credentialLoader = credentialLoader;
		loadProperties();
	}

	/**
	 * strict is true only for Y in any letter case; a missing property compares false. A blank or
	 * missing algorithm returns early and leaves algorithm null. A name that matches no enum
	 * constant, ignoring case, throws from the constructor.
	 */
	private void loadProperties() {
		// authentication strict
		strict = "Y".equalsIgnoreCase(SpasConfigLoader.getAppProperty(serverName, "spas.auth.strict"));

		// signature algorithm
		String algoName = SpasConfigLoader.getAppProperty(serverName, "spas.sign.algorithm");
		if (algoName == null || algoName.trim().isEmpty()) {
			return;
		}

		for (SigningAlgorithm algo : SigningAlgorithm.values()) {
			if (algo.name().equalsIgnoreCase(algoName)) {
				algorithm = algo;
				break;
			}
		}

		if (algorithm == null) {
			throw new SpasException("Unsupported algorithm " + algoName);
		}
	}

	public SpasLicence getLicence() throws SpasException {
		// These preconditions are checked per call, not in the constructors, so a bad instance
		// fails only when a licence is requested.
		if (serverName == null || serverName.trim().isEmpty() || this.credentialLoader == null) {
			SpasLogger.error(SpasLogCode.SPAS0086, serverName, "Get licence missing required parameter");
			throw new SpasException("Get licence missing required parameter");
		}

		// authentication url
		if (authUrl == null || authUrl.trim().isEmpty()) {
			try {
				DiamondEnv diamond = DiamondFactory.getDiamond(this.serverName);
				this.authUrl = diamond.getConfig(Constants.SPAS_AUTH_URL, Constants.SPAS_INFO_GROUP, Constants.DIAMOND_TIME_OUT);
			} catch (IOException e) {
				SpasLogger.error(SpasLogCode.SPAS0087, serverName, "Failed to get authentication url", e);
				throw new SpasException("Failed to get authentication url", e);
			}

			if (authUrl == null || authUrl.trim().isEmpty()) {
				SpasLogger.error(SpasLogCode.SPAS0087, serverName, "Failed to get authentication url");
				throw new SpasException("Failed to get authentication url");
			} else {
				boolean https = SpasHttpUtils.isHttpsEnabled();
				if (https && authUrl.startsWith("http://")) {
					authUrl = "https://" + authUrl.substring("http://".length());
				}
			}
		}

		// parameter
		SpasCredential credential = this.credentialLoader.getCredential();

		JSONObject body = new JSONObject();
		body.put(RQ_VERSION, API_VERSION_1_0);
		// Millisecond timestamp, so two requests sent at different moments have different bodies
		// and different signatures.
		body.put(RQ_TIMESTAMP, System.currentTimeMillis());
		body.put(RQ_SDKVERSION, SpasSdkServiceBase.getVersion());
		body.put(RQ_ACCESSKEY, credential.getAccessKey());
		body.put(RQ_GROUPNAME, this.serverName);
		if (algorithm != null) {
			body.put(RQ_ALGORITHM, algorithm.name());
		}

		// authentication request body
		String content = body.toJSONString();
		// signature
		String signature = algorithm != null ? SpasSigner.sign(content, credential.getSecretKey(), algorithm) : SpasSigner.sign(content, credential.getSecretKey());

		Map<String, String> properties = new HashMap<String, String>();
		properties.put(HD_ACCESSKEY, credential.getAccessKey());
		properties.put(HD_SIGNATURE, signature);

		// authentication
		SpasHttpClient.HttpResult res;
		try {
			res = SpasHttpClient.httpPostJson(this.authUrl, properties, content, ENCODING);
		} catch (Exception e) {
			SpasLogger.error(SpasLogCode.SPAS0035, serverName, "Failed to send authentication request", e);
			if (strict) {
				throw new SpasException("Failed to send authentication request", e);
			} else {
				return null;
			}
		}

		// check response
		if (res.code != HttpURLConnection.HTTP_OK) {
			// Any non-200 status throws, even when strict is false.
			SpasLogger.error(SpasLogCode.SPAS0094, serverName, "Authentication request return " + res.code);
			throw new SpasException("Authentication request return " + res.code);
		}

		// get response
		JSONObject obj = JSON.parseObject(res.content);
		// getString yields null for missing fields, which then fails the success check below.
		String status = obj.getString(RS_STATUS);
		String code = obj.getString(RS_CODE);
		String message = obj.getString(RS_MESSAGE);

		if (!"0".equals(status) || !"0".equals(code)) {
			SpasLogger.error(SpasLogCode.SPAS0093, serverName, "Authentication failed with status:" + status + " code:" + code + " message:" + message);
			throw new SpasException("Authentication failed with status:" + status + " code:" + code + " message:" + message);
		}

		JSONObject cont = obj.getJSONObject(RS_CONTENT);
		if (cont == null) {
			SpasLogger.error(SpasLogCode.SPAS0092, serverName, "Authentication response content is null");
			throw new SpasException("Authentication response content is null");
		}

		String licenceCode = cont.getString(RS_APPINFO);
		if (licenceCode == null || licenceCode.isEmpty()) {
			SpasLogger.error(SpasLogCode.SPAS0088, serverName, "Missing license code in authentication response");
			throw new SpasException("Missing license code in authentication response");
		}

		String secKey = cont.getString(RS_SECKEY);
		if (secKey == null || secKey.isEmpty()) {
			SpasLogger.error(SpasLogCode.SPAS0089, serverName, "Missing decrypt key in authentication response");
			throw new SpasException("Missing decrypt key in authentication response");
		}

		// decrypt key
		DESedeUtils keyDecoder = new DESedeUtils();
		// The decoder is keyed with the secret key. Both a false return from init and a null from
		// decrypt end in an exception, so a returned licence always carries a decrypted key.
		if (!keyDecoder.init(Cipher.DECRYPT_MODE, credential.getSecretKey())) {
			SpasLogger.error(SpasLogCode.SPAS0090, serverName, "Failed to initialize key decoder");
			throw new SpasException("Failed to initialize key decoder");
		}
		String decryptKey = keyDecoder.decrypt(secKey);
		if (decryptKey == null) {
			SpasLogger.error(SpasLogCode.SPAS0091, serverName, "Failed to decrypt decrypt key");
			throw new SpasException("Failed to decrypt decrypt key");
		}

		return new SpasLicence(licenceCode, decryptKey);
	}

	/**
	 * Returns null when no loader was supplied, rather than throwing as getLicence does.
	 */
	public SpasCredential getCredential() {
		if (this.credentialLoader != null) {
			return this.credentialLoader.getCredential();
		}
		return null;
	}
}
