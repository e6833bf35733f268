/*
 * Client for an access-key service that sends signed HTTP requests along two paths. The doAK path
 * sends requests under baseUrl plus "/ak" with JSON content type, a GMT Date, optional x-ak-*
 * headers and a Content-MD5, and signs them through an Authorization header built by getSignature
 * from the method, selected headers and the action path. The invokeNewApi path adds accesskey,
 * timestamp and signature parameters, signs them with signatureGenerator and posts them as a form
 * body. Both paths end in sendRequest, which returns the body on 2xx and otherwise throws
 * AkServerException carrying the status code; the public methods build headers or parameters, pick
 * a path, and parse the JSON reply with fastjson. key and secret must be set before any call,
 * since every request is signed with them.
 */
package com.aliyun.ak.sdk.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.ak.sdk.core.ISignatureGenerator;
import com.aliyun.ak.sdk.core.impl.AliyunSignatureGenerator;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.ak.sdk.core.model.AccessKeyStatus;
import com.aliyun.ak.sdk.core.model.AccessKeyType;
import com.aliyun.ak.sdk.core.model.HiddenAccessKeyInfo;
import com.aliyun.ak.sdk.core.model.MfaVirtualDevice;
import com.aliyun.ak.sdk.core.model.ServiceStatus;
import com.aliyun.ak.sdk.core.model.SignatureValidationResult;
import com.aliyun.ak.sdk.core.model.StsAccessKey;
import com.aliyun.ak.sdk.core.model.newapi.ApiDataResult;
import com.aliyun.ak.sdk.core.model.newapi.ApiListResult;
import com.aliyun.ak.sdk.core.model.newapi.ApiSimpleResult;
import com.aliyun.ak.sdk.exception.AkServerException;
import com.aliyun.ak.sdk.proxy.model.CreateAccessKeyRequest;
import com.aliyun.ak.sdk.signature.SignatureType;
import com.aliyun.ak.sdk.signature.hmac.HmacSha1Signature;
import com.aliyun.openapi.sdk.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AkClient {
	
	/**
	 * Shared by all instances; errors are logged here before being rethrown or wrapped.
	 */
	private static final Logger logger = Logger.getLogger(AkClient.class);
	/**
	 * One signer shared by all instances, used only by getSignature on the doAK path.
	 */
	private static final HmacSha1Signature signature = new HmacSha1Signature();
	
	/**
	 * Sent as the accesskey parameter on the invokeNewApi path and placed before the colon in the
	 * Authorization header on the doAK path.
	 */
	private String key = null;
	/**
	 * Used only as signing input on both paths and never sent itself.
	 */
	private String secret = null;
	/**
	 * doAK appends "/ak" to this base and invokeNewApi appends the api name directly, so the value
	 * must not end with "/ak".
	 */
	private String baseUrl = "http://ak-service.example";
	/**
	 * Milliseconds, applied to each new connection in sendRequest.
	 */
	private int connectTimeout = 1000;
	private int readTimeout = 5000;
	/**
	 * When true, doAK, invokeNewApi and getSignature print equivalent wget or curl commands, the
	 * string to sign and the signature to standard output.
	 */
	private boolean debugFlag = false;
	private boolean runOnLocalhost = false;
	/**
	 * Signs the full parameter map on the invokeNewApi path.
	 */
	private ISignatureGenerator signatureGenerator = new AliyunSignatureGenerator();
	
	static {
		// Runs once when the class loads; a failure is only logged, so the class still loads and
		// plain http requests are unaffected.
		try {
			//add ability to support https
			SSLHandler.handleHttpsCertification();
		} catch (Exception e) {
			logger.error("https-support-feature init failed!");
		}
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		if (this.baseUrl.endsWith("/ak"))
			this.baseUrl = this.baseUrl.substring(0, this.baseUrl.length()-3);
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	public boolean isDebugFlag() {
		return debugFlag;
	}
	public void setDebugFlag(boolean debugFlag) {
		this.debugFlag = debugFlag;
	}
	public boolean isRunOnLocalhost() {
		return runOnLocalhost;
	}
	public void setRunOnLocalhost(boolean runOnLocalhost) {
		this.runOnLocalhost = runOnLocalhost;
	}
	
	/**
	 * get service status
	 * @param userId: which user to query the service status?
	 * @param serviceName: which service?
	 */
	public ServiceStatus getServiceStatus(long userId, String serviceName) throws IOException {
		try {
			//1. prepare http headers
			Map<String, String> httpHeaders = new LinkedHashMap<String, String>();
			// Every header starting with "x-ak-" is part of the signed string, so the user id is
			// covered by the signature.
			httpHeaders.put("x-ak-user", "" + userId);

			//2. do ak request
			String action = "/servicestatus/"+serviceName.toLowerCase();
			String httpResponse = doAK("GET", action, httpHeaders, null);//need signature
			
			//3. parse response
			JSONObject jsonObject = JSON.parseObject(httpResponse);
			// A null parse result returns null and not a status.
			if (null == jsonObject) return null;
			// The status text is uppercased before the enum lookup, so the server may send any
			// case.
			String status = jsonObject.getString("status");
			if (null != status)
				status = status.toUpperCase();
			// An unknown or missing status makes valueOf throw, and the generic catch below turns
			// that into IOException.
			return ServiceStatus.valueOf(status);
		} catch (AkServerException e) {
			// Rethrown as is so the caller keeps the server's HTTP code; this catch must stay
			// above the generic one, or the error would be wrapped.
			logger.error("AkServerException detected", e);
			throw e;
		} catch (Exception e) {
			logger.error("error when getServiceStatus()", e);
			throw new IOException("error when getServiceStatus()", e);
		}
	}

	/**
	 * get the access key information by saying the access key id
	 */
	public AccessKeyInfo getAccessKeyInfo(String accessKeyId) throws  IOException {
		// Passes no security token, so no x-ak-securitytoken header is sent or signed.
		return this.getAccessKeyInfo(accessKeyId,null);
	}

	/**
	 * 同上，使用securityToken参数查询临时密钥
	 * @param securityToken: 临时token
	 */
	public HiddenAccessKeyInfo getAccessKeyInfo(String accessKeyId, String securityToken) throws IOException {
		
		//1. prepare http headers
		Map<String, String> httpHeaders = null;
		// For a null or empty token the header map stays null, which doAK accepts.
		if(!StringUtil.isEmpty(securityToken)){
			httpHeaders = new LinkedHashMap<String, String>();
			httpHeaders.put("x-ak-securitytoken", "" + securityToken);
		}

		//2. do ak request
		String action = "/accesskeys/"+accessKeyId;
		// The id goes into the path as given, and this same path string is signed by getSignature.
		String httpResponse = doAK("GET", action, httpHeaders, null);//need signature

		//3. parse response
		JSONObject jsonObject = JSON.parseObject(httpResponse);
		HiddenAccessKeyInfo result = parseAccessKeyInfo(jsonObject);
		// The token passed in is copied onto the result, or null when none was given.
		result.setSecurityToken(securityToken);
		return result;
		
	}
	
	/**
	 * get the access key list by the specified user
	 * @param userId: who's key do you want to query?
	 * @param bid: 该用户的哪个事业部
	 * @param status: AccessKeyStatus.Enable means the key is in valid state and the signature can be validated; else, the signature will be rejected.
	 */
	public List<AccessKeyInfo> getUserAccessKeyList(long userId, String bid, AccessKeyStatus status) throws IOException
	{
		// Uses SYMMETRIC as the default key type.
		return this.getUserAccessKeyList(userId, bid, status, AccessKeyType.SYMMETRIC);
	}

	/**
	 *
	 * 上面+ type:获取该用户的access key类型，SYMMETRIC(私钥)/ASYMMETRIC(公钥)
	 */
	public List<AccessKeyInfo> getUserAccessKeyList(long userId, String bid, AccessKeyStatus status, AccessKeyType type) throws IOException {
		
		//1. prepare http headers
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();		
		httpHeaders.put("x-ak-user", "" + userId);
		// An empty bid is left out and so is not signed either.
		if (!StringUtil.isEmpty(bid)){
			httpHeaders.put("x-ak-bid", bid);
		}

		if(null!=type){
			// Sent in lowercase, for example SYMMETRIC becomes "symmetric".
			httpHeaders.put("x-ak-type", type.name().toLowerCase());
		}
		
		//2. do ak request
		String action = "/accesskeys";
		if (null != status)
			action = action + "?status=" + status;
		String httpResponse = doAK("GET", action, httpHeaders, null);//need signature

		//3. parse response
		JSONArray jsonArray = JSON.parseArray(httpResponse);
		List<AccessKeyInfo> result = new ArrayList<AccessKeyInfo>();
		for (int i=0; i<jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			AccessKeyInfo accessKeyInfo = parseAccessKeyInfo(jsonObject);
			result.add(accessKeyInfo);
		}
			
		return result;
	}

	/**
	 * 批量获取多个user的所有AK信息
	 */
	public ApiListResult<AccessKeyInfo> getMultiUserAccessKeyList(List<Long> userIds) throws IOException
	{		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();
		// The ids are joined with commas, so [1, 2, 3] is sent as "1,2,3" and an empty list as an
		// empty value.
		urlParameters.put("aliuid", StringUtils.join(userIds, ","));
		
		//2. invoke ak new api
		String action = "/api/accesskey/listByUser";
		// invokeNewApi adds accesskey, timestamp and signature to this map before posting it.
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiListResult<AccessKeyInfo> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiListResult<AccessKeyInfo>>() {});
		return result;
	}

	/**
	 * update the access key status
	 * @param userId: who's key do you want to update?
	 * @param status: Indicate the key status being enable or disable.
	 */
	public void updateAccessKeyStatus(long userId, String accessKeyId, AccessKeyStatus status) throws IOException {
		
		//1. prepare http headers
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();		
		httpHeaders.put("x-ak-user", "" + userId);
		
		//2. do ak request
		String action = "/accesskeys/"+accessKeyId;
		// Because the body is a String, doAK adds a Content-MD5 of its UTF-8 bytes, and that value
		// becomes a line of the signed string.
		doAK("PUT", action, httpHeaders, "{'status':'"+status.toString()+"'}");//need signature
	}

	/**
	 * create an access key
	 */
	public AccessKeyInfo createAccessKey(CreateAccessKeyRequest request) throws IOException {
		
		//1. prepare http headers
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();
		// The token header is derived from the user id, and the token secret is fixed; both start
		// with "x-ak-", so both are signed.
		httpHeaders.put("x-ak-user", "" + request.getUserId());
		httpHeaders.put("x-ak-token", "user-"+request.getUserId());
		httpHeaders.put("x-ak-tokensecret", "any");
		if (!StringUtil.isEmpty(request.getBid())){
			httpHeaders.put("x-ak-bid", request.getBid());
		}
		
		if(null != request.getAccessKeyType()){
			httpHeaders.put("x-ak-type",request.getAccessKeyType().name().toLowerCase());
		}
		
		// The secret header is sent only when the request supplies one.
		if(!StringUtil.isEmpty(request.getAccessKeySecret()))
		{
			httpHeaders.put("x-ak-secret", request.getAccessKeySecret());
		}	
		
		//2. do ak request
		String action = "/accesskeys";
		// The reply is one JSON object, mapped the same way as in getAccessKeyInfo.
		String httpResponse = doAK("POST", action, httpHeaders, null);//need signature

		//3. parse response
		JSONObject jsonObject = JSON.parseObject(httpResponse);
		AccessKeyInfo result = parseAccessKeyInfo(jsonObject);
			
		return result;
	}

	/**
	 * delete the access key
	 */
	public void deleteAccessKey(long userId, String accessKeyId) throws IOException {

		//1. prepare http headers
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();		
		httpHeaders.put("x-ak-user", "" + userId);
		
		//2. do ak request
		String action = "/accesskeys/"+accessKeyId;
		// The reply body is discarded; a non-2xx reply still surfaces as AkServerException from
		// sendRequest.
		doAK("DELETE", action, httpHeaders, null);//need signature
	}
		
	/**
	 * update access key's owner's business id
	 */
	public ApiSimpleResult updateBidForUser(long userId, String bid) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// The map keeps insertion order, which is the order the parameters are posted in.
		urlParameters.put("aliuid", ""+userId);
		urlParameters.put("bid", bid);
		
		//2. invoke ak new api
		String action = "/api/accesskey/updateBidForUser";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiSimpleResult result = JSON.parseObject(httpResponse, ApiSimpleResult.class);
		
		return result;
	}

	/**
	 * set user service status
	 */
	public void updateServiceStatus(long userId, String serviceName, ServiceStatus serviceStatus) throws IOException {
		
		//1. prepare http headers
		Map<String, String> httpHeaders = new LinkedHashMap<String, String>();
		httpHeaders.put("x-ak-user", "" + userId);
		
		//2. do ak request
		String action = "/servicestatus/"+serviceName.toLowerCase();
		// As in updateAccessKeyStatus, the String body adds a Content-MD5 header that is signed.
		doAK("PUT", action, httpHeaders, "{'status':'"+serviceStatus.toString()+"'}");//need signature

	}

	/**
	 * 从该登录ticket查询隐藏的access key/secret/security-token
	 */
	@Deprecated
	public ApiDataResult<HiddenAccessKeyInfo> queryHiddenAccessKeyAndSecurityToken(CreateAccessKeyRequest request) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();
		// The login ticket and user id are sent as form parameters and are covered by the new-api
		// signature.
		urlParameters.put("ticket", request.getLoginTicket());
		urlParameters.put("aliuid", ""+request.getUserId());
		if (!StringUtil.isEmpty(request.getBid())){
			urlParameters.put("bid", request.getBid());
		}
				
		urlParameters.put("proxy", request.getProxy());
		
		// Sent as the text "true" or "false".
		urlParameters.put("mfaPresent", Boolean.toString(request.isMfaPresent()));
		// tokenFlag is always "true", and tokenExpireTime is always sent, even when zero or
		// negative.
		urlParameters.put("tokenFlag", "true");
		urlParameters.put("tokenExpireTime", "" + request.getExpectedExpireTime());
		
		//2. invoke ak new api
		String action = "/api/hidden_accesskey/query";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<HiddenAccessKeyInfo> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<HiddenAccessKeyInfo>>() {});
		// The hidden flag is set on the client side, whatever the server returned for it.
		if (null != result && null != result.getData())
			result.getData().setHiddenFlag(true);
		
		return result;
	}

	/**
	 * 从该登录ticket查询短时有效的access key/secret/security-token
	 */
	public ApiDataResult<AccessKeyInfo> queryShortTermAccessKey(CreateAccessKeyRequest request) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();
		urlParameters.put("ticket", request.getLoginTicket());
		urlParameters.put("aliuid", ""+request.getUserId());
		if (!StringUtil.isEmpty(request.getBid())){
			urlParameters.put("bid", request.getBid());
		}
				
		urlParameters.put("proxy", request.getProxy());
		
		urlParameters.put("mfaPresent", Boolean.toString(request.isMfaPresent()));
		// expireTime is omitted when zero or negative, so the parameter appears only for positive
		// values.
		if(request.getExpectedExpireTime() > 0)
			urlParameters.put("expireTime", "" + request.getExpectedExpireTime());
		
		
		//2. invoke ak new api
		String action = "/api/accesskey/queryShortTermAccessKey";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<AccessKeyInfo> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<AccessKeyInfo>>() {});
		// The hidden flag is forced to true here as well, after parsing.
		if (null != result && null != result.getData())
			result.getData().setHiddenFlag(true);
		
		return result;
	}

	/**
	 * query the sts access key group by access key id
	 */
	public ApiDataResult<StsAccessKey> getStsAccessKey(String accessKeyId) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// invokeNewApi adds the signing parameters to this single-entry map.
		urlParameters.put("accessKeyId", accessKeyId);
		
		//2. invoke ak new api
		String action = "/api/sts_accesskey/query";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<StsAccessKey> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<StsAccessKey>>() {});
		
		return result;
	}
	
	/**
	 * create an sts access key group, including accesskey token and its secret
	 */
	public ApiDataResult<StsAccessKey> createStsAccessKey(String grantorId, long expireTime) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		urlParameters.put("grantorId", grantorId);
		// The expiry is sent as its decimal string, for example 3600 becomes "3600".
		urlParameters.put("expireTime", expireTime+"");
		
		//2. invoke ak new api
		String action = "/api/sts_accesskey/create";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<StsAccessKey> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<StsAccessKey>>() {});
		
		return result;
	}

	/**
	 * verify openapi signature
	 */
	public ApiDataResult<SignatureValidationResult> validateOpenApiSignature(String openApiHttpMethod, String openApiBaseUrl, Map<String, String> openApiParameters) throws IOException {
		
		//the escape MUST be url link escape way
		StringBuilder builder = new StringBuilder();
		// The URL is rebuilt here with its query string; keys go in unencoded and values are
		// encoded as UTF-8 form data, in the map's iteration order.
		builder.append(openApiBaseUrl).append("?");
		if (null != openApiParameters) {
			for (Entry<String, String> entry : openApiParameters.entrySet()) {
				// Entries with a null value are skipped entirely, key included.
				if (null == entry.getValue()) continue;
				
				builder.append(entry.getKey()).append("=");
				builder.append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
			}
		}
		
		if (builder.charAt(builder.length()-1) == '&')
			builder.setLength(builder.length()-1);//remove last '&' character
						
		return validateOpenApiSignature(openApiHttpMethod, builder.toString());
	}

	/**
	 * verify openapi signature
	 */
	public ApiDataResult<SignatureValidationResult> validateOpenApiSignature(
			String openApiHttpMethod, String openApiUrl) throws IOException {
		// Unlike the other new-api methods, this one wraps every failure, including
		// AkServerException, in IOException.
		try {
			//1. prepare url parameters
			Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
			urlParameters.put("openapi_http_method", openApiHttpMethod);
			urlParameters.put("openapi_url", openApiUrl);
			
			//2. invoke ak new api
			String action = "/api/signature/validate";
			// The URL to validate is sent as an ordinary form parameter and is signed together
			// with the others.
			String httpResponse = invokeNewApi("POST", action, urlParameters);
			
			//3. parse response result
			ApiDataResult<SignatureValidationResult> result = JSON.parseObject(httpResponse
					, new TypeReference<ApiDataResult<SignatureValidationResult>>() {});
			
			return result;
		} catch (Exception e) {
			logger.error("error when validateOpenApiSignature()", e);
			throw new IOException("error when validateOpenApiSignature()", e);
		}
	}

	/**
	 * create MFA virtual device
	 */
	public ApiDataResult<MfaVirtualDevice> createMfaVirtualDevice(
			String ownerId) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// One owner id is the only caller-supplied parameter; the signing parameters are added by
		// invokeNewApi.
		urlParameters.put("ownerId", ownerId);
		
		//2. invoke ak new api
		String action = "/api/mfa_virtual_device/create";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<MfaVirtualDevice> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<MfaVirtualDevice>>() {});
		
		return result;
	}

	/**
	 * query MFA virtual device
	 */
	public ApiDataResult<MfaVirtualDevice> queryMfaVirtualDevice(String deviceId) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// The device is identified by this id alone.
		urlParameters.put("deviceId", deviceId);
		
		//2. invoke ak new api
		String action = "/api/mfa_virtual_device/query";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiDataResult<MfaVirtualDevice> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiDataResult<MfaVirtualDevice>>() {});
		
		return result;
	}

	/**
	 * list MFA virtual device by owner
	 */
	public ApiListResult<MfaVirtualDevice> listMfaVirtualDevice(String ownerId) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// The list is returned in ApiListResult form, as with the multi-user key query.
		urlParameters.put("ownerId", ownerId);
		
		//2. invoke ak new api
		String action = "/api/mfa_virtual_device/list";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiListResult<MfaVirtualDevice> result = JSON.parseObject(httpResponse
				, new TypeReference<ApiListResult<MfaVirtualDevice>>() {});
		
		return result;
	}

	/**
	 * delete MFA virtual device
	 */
	public ApiSimpleResult deleteMfaVirtualDevice(String deviceId) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		// The server's success or failure comes back only inside the ApiSimpleResult.
		urlParameters.put("deviceId", deviceId);
		
		//2. invoke ak new api
		String action = "/api/mfa_virtual_device/delete";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiSimpleResult result = JSON.parseObject(httpResponse, ApiSimpleResult.class);
		
		return result;
	}
	
	/**
	 * check mfa virtual device code
	 */
	public ApiSimpleResult checkMfaVirtualDeviceCode(
			String deviceId, String authenticationCode) throws IOException {
		// A single code is wrapped in a one-element list, so the joined value is just that code.
		return this.checkMfaVirtualDeviceCode(deviceId, Arrays.asList(authenticationCode));
	}
	
	/**
	 * check mfa virtual device code
	 */
	public ApiSimpleResult checkMfaVirtualDeviceCode(
			String deviceId, List<String> authenticationCodes) throws IOException {
		
		//1. prepare url parameters
		Map<String, String> urlParameters = new LinkedHashMap<String, String>();		
		urlParameters.put("deviceId", deviceId);
		// Several codes are joined with commas, so ["123","456"] is sent as "123,456".
		urlParameters.put("authenticationCode", StringUtils.join(authenticationCodes, ","));
		
		//2. invoke ak new api
		String action = "/api/mfa_virtual_device/checkcode";
		String httpResponse = invokeNewApi("POST", action, urlParameters);
		
		//3. parse response result
		ApiSimpleResult result = JSON.parseObject(httpResponse, ApiSimpleResult.class);
		
		return result;
	}
	
	//===================================private methods===================================
	private String invokeNewApi(String httpMethod, String apiName, Map<String, String> urlParameters) throws IOException {
	
		//1. update url parameters
		if (null == urlParameters) 
			urlParameters = new LinkedHashMap<String, String>();
		// The caller's map is changed in place. accesskey must be added before signing because the
		// generator signs every entry in the map.
		urlParameters.put("accesskey", key);//this field MUST be in urlParameters before generate signature
		// The value is milliseconds since the epoch, so two calls produce different signatures
		// even when their other parameters match.
		urlParameters.put("timestamp", ""+System.currentTimeMillis());
		// Any old signature is removed so it is not part of the signed input.
		urlParameters.remove("signature");//avoid conflict
		
		//2. generate signature
		String signature = signatureGenerator.generateSignature(secret, SignatureType.HMAC_SHA1, urlParameters);
		// Added only after signing, so the signature never covers itself.
		urlParameters.put("signature", signature);
		
		//3. do http request invocation
		String url = baseUrl+apiName;
		if (this.debugFlag) {
			// The curl line repeats the parameters as a query string; setLength below removes the
			// last '&', and the map is never empty here because of the entries added above.
			StringBuilder builder = new StringBuilder("curl ");
			if (this.runOnLocalhost)
				builder.append("--header \"Host:umm.internal.example\" \"http://127.0.0.1"+apiName).append("?");
			else
				builder.append("\""+url).append("?");
			
			for (Entry<String, String> entry : urlParameters.entrySet()) {
				builder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf8")).append("&");
			}
			builder.setLength(builder.length()-1);
			builder.append("\"");
			System.out.println(builder.toString());
		}
		// Headers are null and parameters are given, so sendRequest posts the parameters as a form
		// body.
		String httpResponse = sendRequest(httpMethod, url, null, urlParameters, null);
		
		return httpResponse;
	}
	
	private String doAK(String httpMethod, String action, Map<String, String> httpHeaders, Object requestBody) throws IOException {
		
		//1. prepare ak headers
		Map<String, String> headers = new HashMap<String, String>();		
		// Content-Type and Date are always set, and both are lines of the signed string.
		headers.put("Content-Type", "application/json");		
		headers.put("Date", getCurrentGMT());
		
		if (null != httpHeaders) {
			for (Entry<String, String> entry : httpHeaders.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Entries with an empty key or value are neither sent nor signed.
				if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) continue;

				headers.put(key, value);
			}
		}
				
		// Only String bodies get a Content-MD5; with no body the signed string has an empty
		// Content-MD5 line.
		if (requestBody instanceof String)
			headers.put("Content-MD5", base64md5content((String)requestBody, "utf8"));
		
		//2. generate signature
		String signature = getSignature(httpMethod.toString(), action, headers, secret);
		// The header takes the form "AK " + key + ":" + signature.
		headers.put("Authorization", "AK "+this.key+":"+signature);

		//3. do http request invoke
		String url = baseUrl+"/ak"+action;
		if (this.debugFlag) {
			// Prints "--post-data ''" for POST whatever the real body is, so the printed command
			// is only an approximation of the request.
			System.out.print("wget ");
			if("post".equalsIgnoreCase(httpMethod))
				System.out.print("--post-data '' ");
			
			for (Entry<String, String> header : headers.entrySet()) {
				System.out.print("--header=\"" + header.getKey() + ":" + header.getValue() + "\" ");
			}
			if (this.runOnLocalhost) {
				System.out.print("--header=\"Host:umm.internal.example\" ");
				System.out.println("http://127.0.0.1/ak"+action);
			} else {
				System.out.println(url);
			}
		}
		// Parameters are null, so for POST and PUT the body is requestBody's text.
		String httpResponse = sendRequest(httpMethod, url, headers, null, requestBody);
		
		return httpResponse;
	}
	
	private String sendRequest(String httpMethod, String targetUrl, Map<String, String> headers, Map<String, String> parameters, 
			Object requestBody) throws IOException {
		
		URL url;
		HttpURLConnection conn;
		OutputStream outStream;
		InputStream inputStream;
		// A malformed URL is wrapped in IOException before any connection is opened.
		try {
			url = new URL(targetUrl);
			conn=null;
			outStream=null;
			inputStream=null;
		} catch (MalformedURLException e) {
			throw new IOException(e);
		}

		try {
			//1. http connection and get httpResponse
			conn = (HttpURLConnection)url.openConnection();
			// The method string is passed through unchanged; HttpURLConnection rejects names it
			// does not support by throwing ProtocolException.
			conn.setRequestMethod(httpMethod);
			conn.setConnectTimeout(this.connectTimeout);
			conn.setReadTimeout(this.readTimeout);

			//2. process headers
			if (null != headers) {
				for (Entry<String, String> header : headers.entrySet()) {
					// Null header values are skipped, so setRequestProperty never receives null.
					if (null == header.getValue()) continue;

					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}

			//3. invoke HttpURLConnection.connect(), invoked automatically
			conn.setInstanceFollowRedirects(false);
			conn.setDoInput(true);

			if("get".equalsIgnoreCase(httpMethod)) {
				//process parameters for GET method
				StringBuilder builder = new StringBuilder(targetUrl);
				if (null != parameters) {
					for (Entry<String, String> parameter : parameters.entrySet()) {
						if (null == parameter.getValue()) continue;

						if (builder.length() > 0) builder.append("&");
						
						builder.append(parameter.getKey()).append("=");
						builder.append(URLEncoder.encode(parameter.getValue(), "utf8"));
					}
				}
				targetUrl = builder.toString();
			} else if("post".equalsIgnoreCase(httpMethod)
					|| "put".equalsIgnoreCase(httpMethod)) {
				//process parameters for POST method
				conn.setDoOutput(true);
				StringBuilder builder = new StringBuilder();
				// Parameters take precedence over requestBody. For example, {a:"x y", b:"1"} is
				// written as "a=x+y&b=1"; the body text is used only when the parameters are null.
				if (null != parameters) {
					for (Entry<String, String> parameter : parameters.entrySet()) {
						if (builder.length() > 0) builder.append("&");

						builder.append(parameter.getKey()).append("=");
						builder.append(URLEncoder.encode(parameter.getValue(), "utf8"));
					}
				} else if (null != requestBody) {
					builder.append(requestBody.toString());
				}
				
				// The body is written as UTF-8. DELETE falls outside this branch, so it is sent
				// with no body.
				outStream = conn.getOutputStream();
				outStream.write(builder.toString().getBytes("utf8"));
				outStream.flush();
			}

			boolean httpSuccess=false;
			// getResponseCode sends the request if it has not been sent yet, and waits for the
			// status line.
			int httpCode = conn.getResponseCode();
			// Only 2xx counts as success; any other code is read from the error stream.
			if ((httpCode>=200) && (httpCode<300)) {				
				inputStream = conn.getInputStream();
				httpSuccess = true;//flag the http request success
			}
			else 
				inputStream = conn.getErrorStream();

			ByteArrayOutputStream byteArrayBuff = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int l = -1;
			// The body is copied in chunks of up to 1024 bytes until read returns -1.
			while ((l = inputStream.read(buff, 0, 1024)) != -1) {
				byteArrayBuff.write(buff, 0, l);
			}

			// The whole body is decoded as UTF-8 for both success and error replies.
			String httpResponse = new String(byteArrayBuff.toByteArray(), "utf8");
			if (!httpSuccess) {
				// On failure the decoded body becomes the exception message, and the status code
				// is attached to it.
				AkServerException akServerException = new AkServerException(httpResponse);
				akServerException.setHttpCode(httpCode);
				throw akServerException;
			}
			
			return httpResponse;
		} catch (AkServerException e) {
			throw e;		
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			// Close failures are ignored so that cleanup always reaches disconnect.
			if (outStream!=null) try {outStream.close(); } catch (IOException e) {}
			if (inputStream!=null) try {inputStream.close(); } catch (IOException e) {}
			if (conn!=null) conn.disconnect();
		}
	}
	
	private String getCurrentGMT() {
		// A new formatter on each call means no formatter instance is shared between threads.
		SimpleDateFormat rfc822DateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		// The zone offset is 0, so the text ends with "GMT", and that text is the Date line of the
		// signed string.
		rfc822DateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
		return rfc822DateFormat.format(new Date());
	}

	private String base64md5content(String content, String charset) throws UnsupportedEncodingException {
		// A null body gives no digest, but doAK calls this only with String bodies.
		if (content == null) return null;
		
		byte[] bytes = content.getBytes(charset);
		// The raw 16-byte MD5 digest is Base64-encoded, which gives 24 characters.
		return new String(Base64.encodeBase64(DigestUtils.md5(bytes)));
	}
	
	private String getSignature(String method, String action, Map<String, String> headers, String secret) {
		// The TreeMap sorts keys, which fixes the line order of the string to sign.
		TreeMap<String, String> headersToSign = new TreeMap<String, String>();
		if (headers != null) {
			for (Entry<String, String> header : headers.entrySet()) {
				// Null header names are skipped so that toLowerCase cannot fail.
				if (header.getKey() == null) continue;

				// Names are compared in lowercase; only content-type, content-md5, date and x-ak-*
				// headers are kept.
				String lowerKey = header.getKey().toLowerCase();
				if (lowerKey.equals("Content-Type".toLowerCase())
						|| lowerKey.equals("Content-MD5".toLowerCase())
						|| lowerKey.equals("Date".toLowerCase())
						|| lowerKey.startsWith("x-ak-")) {
					headersToSign.put(lowerKey, header.getValue());
				}
			}
		}
		
		// content-type and content-md5 are always present, as empty values when missing, so their
		// lines exist even without the headers; date gets no such default.
		if (!headersToSign.containsKey("Content-Type".toLowerCase()))
			headersToSign.put("Content-Type".toLowerCase(), "");
		if (!headersToSign.containsKey("Content-MD5".toLowerCase()))
			headersToSign.put("Content-MD5".toLowerCase(), "");

		StringBuilder builder = new StringBuilder(); 

		// The method comes first and is used exactly as the caller passed it.
		builder.append(method+"\n");
		
		// Sorted order puts content-md5, then content-type, then date, then the x-ak-* headers. A
		// GET with x-ak-user 42 signs "GET", "", "application/json", the Date, "x-ak-user:42" and
		// the action, joined by newlines.
		for(Entry<String, String> entry : headersToSign.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			
			// x-ak-* lines carry "name:value"; the standard headers contribute only their value.
			if (key.startsWith("x-ak-"))
				builder.append(key).append(":").append(value);
			else
				builder.append(value);

			builder.append("\n");
		}
		
		// The action comes last, with no trailing newline, and includes any query string.
		builder.append(action);
		String stringToSign = builder.toString();
		
		// Signs with the shared HmacSha1Signature, keyed by the secret passed in.
		String signatureStr = signature.doSignature(secret, stringToSign);
		
		// The signed text is printed so it can be compared with the server's side when debugging.
		if (debugFlag){
			System.out.println("stringToSignature is:");
			System.out.println(stringToSign);
			System.out.println("signature is:");
			System.out.println(signatureStr);
		}
		
		return signatureStr;
	}	
	
	/**
	 * parse AccessKeyInfo from json object
	 */
	private HiddenAccessKeyInfo parseAccessKeyInfo(JSONObject jsonObject) {
		// Field names are read in lowercase, except mfaPresent and trustProxySecurityInfo, which
		// are read in camel case.
		String key = jsonObject.getString("accesskeyid");
		String secret = jsonObject.getString("accesskeysecret");
		
		String status = jsonObject.getString("status");
		String type = jsonObject.getString("accesskeytype");

		// fastjson's getLongValue and getBooleanValue return 0 or false for missing fields.
		long userId = jsonObject.getLongValue("userid");
		//账户类别(可能为null)
		String accountType = jsonObject.getString("accounttype");
		
		long parentId = 0;
		// Any failure reading accountparent is swallowed, and the value stays 0.
		try {
			parentId = jsonObject.getLongValue("accountparent");
		}catch (Exception e) {
		}
		String bid = jsonObject.getString("bid");
		String proxy = jsonObject.getString("proxy");
		long createTime = jsonObject.getLongValue("createtime");
		long expireTime = jsonObject.getLongValue("expiretime");
		
		boolean hiddenFlag = jsonObject.getBooleanValue("hiddenflag");
		boolean mfaPresent = jsonObject.getBooleanValue("mfaPresent");
		boolean trustProxySecurityInfo = jsonObject.getBooleanValue("trustProxySecurityInfo");
		String tokenProxy = jsonObject.getString("tokenproxy");
		
		// SYMMETRIC is used when the type is missing or empty; otherwise the uppercased text must
		// match an enum name, or valueOf throws.
		AccessKeyType accessKeyType = AccessKeyType.SYMMETRIC;
		if(!StringUtil.isEmpty(type)){
			accessKeyType = AccessKeyType.valueOf(type.toUpperCase());
		}
		
		HiddenAccessKeyInfo result = new HiddenAccessKeyInfo();
		result.setKey(key);
		result.setSecret(secret);
		result.setType(accessKeyType);
		result.setOwner(userId);
		result.setAccountType(accountType);
		result.setAccountParent(parentId);
		result.setBid(bid);
		result.setProxy(proxy);
		result.setCreateTime(createTime);
		result.setHiddenFlag(hiddenFlag);
		result.setMfaPresent(mfaPresent);
		result.setTrustProxySecurityInfo(trustProxySecurityInfo);
		
		result.setExpireTime(expireTime);
		result.setTokenProxy(tokenProxy);
		
		// The status is left unset when absent; otherwise the uppercased text must match an
		// AccessKeyStatus name.
		if (null != status)
			result.setStatus(AccessKeyStatus.valueOf(status.toUpperCase()));
		
		return result;
	}

	
	/**
	 * Serializes an ApiDataResult holding key "abc", prints the JSON, parses it back with the same
	 * TypeReference pattern as the query methods, and sets the hidden flag on the copy.
	 */
	public static void main(String[] args) {
		ApiDataResult<HiddenAccessKeyInfo> obj = new ApiDataResult<HiddenAccessKeyInfo>();
		obj.setData(new HiddenAccessKeyInfo());
		obj.getData().setKey("abc");
		System.out.println(JSON.toJSONString(obj));
		
		ApiDataResult<HiddenAccessKeyInfo> result = JSON.parseObject(JSON.toJSONString(obj)
				, new TypeReference<ApiDataResult<HiddenAccessKeyInfo>>() {});
		if (null != result && null != result.getData())
			result.getData().setHiddenFlag(true);

	}

}
