/*
 * Connects the AliyunService operations to the Aliyun AK SDK. When the configured channel is
 * ALIYUN or MIX, the constructor sets up the SDK readers, signature tools and an AccountClient.
 * Access-key lookups and service-status checks are passed straight to those readers.
 * signatureValidate first checks the request signature, then looks up the key's owner and writes
 * the owner, and the parent for sub-accounts, onto the AccessResource. Every failure in that path
 * throws an AuthenticationException: a signature failure and a user lookup failure carry different
 * status codes.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.aliyunid.client.exception.OAuthException;
import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.ak.sdk.core.IAccessKeyReader;
import com.aliyun.ak.sdk.core.ISignatureGenerator;
import com.aliyun.ak.sdk.core.ISignatureValidator;
import com.aliyun.ak.sdk.core.IUserServiceStatusReader;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.ak.sdk.core.model.SignatureValidationResult;
import com.aliyun.ak.sdk.core.model.UserServiceStatusInfo;
import com.aliyun.ak.sdk.proxy.AkClient;
import com.aliyun.ak.sdk.signature.SignatureType;
import com.aliyun.ak.sdk.util.SdkUtil;
import com.aliyun.openapi.sdk.IOpenApiSignatureGenerator;
import com.aliyun.openapi.sdk.IOpenApiSignatureValidator;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class AliyunServiceImpl implements AliyunService {
	
	/**
	 * Compared with the key's account type, ignoring case, to decide whether a parent account is
	 * recorded.
	 */
	private static final String ACCOUNT_TYPE_SUB = "sub";
	private static final Logger log = OnsLoggerUtil.ONS_REST_LOGGER;
	private static final Logger authLog = OnsLoggerUtil.ONS_AUTH_LOGGER;
	private static final String SERVICE_NAME = "ons";
	private static final String ALIYUN_TOKEN_API = "/innerapi/oauth/access_token_by_ticket";
	private static final String ALIYUN_USER_API = "/openapi/id/load";
	private static final String ALIYUN_ERROR = "errorCode";
	private static final String ALIYUN_TOKEN = "oauth_token";
	private static final String ALIYUN_TICKET = "oauth_ticket";
	private static final String ALIYUN_TOKEN_SECRET = "oauth_token_secret";
	private static final String ALIYUN_UID = "aliyunID";
	/**
	 * Matches "=" and the value up to the next "&". For example, "oauth_token" plus this pattern
	 * finds "oauth_token=abc" inside "oauth_token=abc&x=1".
	 */
	private static final String BASE_REGX = "=[^&]*";
	private static Pattern tokenPattern = Pattern.compile("oauth_token" + BASE_REGX);
	private static Pattern tokenSecretPattern = Pattern.compile("oauth_token_secret"+ BASE_REGX);
	private static Pattern tokenUidPattern = Pattern.compile("aliyunID"+ BASE_REGX);
	private ValidatorConfig config;
	private IAccessKeyReader accessKeyReader;
	private IUserServiceStatusReader userServiceStatusReader;
	private AccountClient accountClient;
	private ISignatureGenerator signatureGenerator;
    private ISignatureValidator signatureValidator;
	
	private IOpenApiSignatureGenerator openApiSignatureGenerator;
	private IOpenApiSignatureValidator openApiSignatureValidator;
	private AkClient akClient;
	
	public AliyunServiceImpl(ValidatorConfig config) {
		this.config = config;
		// SDK fields and accountClient are assigned only for the ALIYUN or MIX channel; for any
		// other channel they keep their default null.
		if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.ALIYUN) || config.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)) {
			try {
				SdkUtil util = new SdkUtil();
				// Test mode uses the SDK's test setup; otherwise the configured UMM access key,
				// secret key and service URL are used.
				if(config.isAliyunUmmServiceTestMode()) {
					util.initForTest();
				} else {
					util.initForOnline(
							config.getAliyunUmmServiceAccesskey(),
							config.getAliyunUmmServiceSecretkey(),
							config.getAliyunUmmServiceUrl()); 
				}
				this.accessKeyReader = util.getAccessKeyReader();
				this.userServiceStatusReader = util.getUserServiceStatusReader();
				this.signatureGenerator = util.getInnerApiSignatureGenerator();
				this.signatureValidator = util.getInnerApiSignatureValidator();
				this.openApiSignatureGenerator = util.getOpenApiSignatureGenerator();
				this.openApiSignatureValidator = util.getOpenApiSignatureValidator();
				this.akClient = util.getAkClient();
				
				// The setters must run before init(), because init() builds the client from the
				// key, secret and timeout current at that moment.
				this.accountClient = new AccountClient();
				this.accountClient.setBaseUrl(config.getAliyunAccountUrl());
				this.accountClient.setKey(config.getAliyunAccountAccesskey());
				this.accountClient.setSecret(config.getAliyunAccountSecretkey());
				this.accountClient.init();
			} catch (OAuthException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String accredit() throws OAuthException {
		return null;
	}

	@Override
	public AccessKeyInfo getAvailableAccessKeyInfo(long userId, String bid)
			throws Exception {
		AccessKeyInfo ackInfo = this.accessKeyReader
				.getAvailableAccessKeyInfo(userId, bid);
		return ackInfo;
	}

	@Override
	public boolean isEnableService(long userId) {
		UserServiceStatusInfo statusInfo = null;
		try {
			// The service name checked comes from configuration, not from the SERVICE_NAME
			// constant.
			statusInfo = this.userServiceStatusReader.getUserServiceStatus(
					userId, this.config.getAliyunUmmServiceName());
		} catch (Exception e) {
			// A failed status lookup counts as not enabled and returns false instead of throwing.
			log.error("check aliyun ons service failed . userId={}", userId, e);
			return false;
		}
		return statusInfo.isEnabled();
	}

	@Override
	public AccessKeyInfo getAccessKeyInfo(String accessKey) throws Exception {
		AccessKeyInfo ackInfo = accessKeyReader
				.getAccessKeyInfo(accessKey);
		return ackInfo;
	}

	@SuppressWarnings("unused")
	private String decodeToken(String encodeRsp, Pattern p) {
		String decodeRsp = null;
		try {
			decodeRsp = URLDecoder.decode(encodeRsp, "utf-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e.getMessage(), e);
		}
		Matcher matcher = p.matcher(decodeRsp);
		String oauthToken = null;
		if (matcher.find()) {
			String group = matcher.group();
			String rspBody[] = group.split("=");
			oauthToken = rspBody[1];
		}
		return oauthToken;
	}

	@Override
	public boolean signatureValidate(AccessResource ar) {
		// Uses HMAC_SHA1 when no signature type is given.
		return signatureValidate(ar, SignatureType.HMAC_SHA1);
	}

	@Override
	public boolean signatureValidate(AccessResource ar,
			SignatureType signatureType) {
		// Checks the signature over the resource content, using the inner-API validator and the
		// request's access key.
		SignatureValidationResult signatureValidationResult = signatureValidator
				.validateBaseContent(ar.getAccessKey(), ar.getContent(),
						ar.getSignature(), signatureType);

		if (signatureValidationResult.isValidated()) {
			try {
				AccessKeyInfo accessKeyInfo = getAccessKeyInfo(ar
						.getAccessKey());
				// The exception thrown here is caught by the catch below and rethrown as a new
				// exception with the same user-check code. Both a missing key and a lookup error
				// therefore reach the caller as AUTH_USER_CHECK_ERROR.
				if (accessKeyInfo == null) {
					authLog.error(
							"get user info by accesskey from aliyun failed. remoteAddr={}, accesskey={}",
							ar.getRemoteAddr(), ar.getAccessKey());			

					throw new AuthenticationException(
							OnsStatusEnum.AUTH_USER_CHECK_ERROR.name(),
							OnsStatusEnum.AUTH_USER_CHECK_ERROR.getCode(),
							"get user info by accesskey from aliyun failed.");
				} else {
					ar.setOwner(String.valueOf(accessKeyInfo.getOwner()));

					// A parent is set only for a "sub" account with a nonzero parent id. For
					// example, type "SUB" with parent 123 sets "123", while parent 0 leaves the
					// parent unset.
					if (ACCOUNT_TYPE_SUB
							.equalsIgnoreCase(accessKeyInfo.getAccountType())
							&& accessKeyInfo.getAccountParent() != 0) {
						ar.setParent(String.valueOf(accessKeyInfo
								.getAccountParent()));
					}
					
					// This is the only return in the method; every failure throws instead, so
					// callers never see false.
					return true;
				}
			} catch (Exception e) {
				authLog.error(
						"get user info by accesskey from aliyun failed. remoteAddr={}, accesskey={}",
						ar.getRemoteAddr(), ar.getAccessKey(), e);

				throw new AuthenticationException(
						OnsStatusEnum.AUTH_USER_CHECK_ERROR.name(),
						OnsStatusEnum.AUTH_USER_CHECK_ERROR.getCode(),
						"get user info by accesskey from aliyun failed.");
			}
		} else {
			authLog.error(
					"signature validate by aliyun failed. accesskey={}, remoteAddr={}, errorCode={}, errorMsg={}",
					ar.getAccessKey(), ar.getRemoteAddr(),
					signatureValidationResult.getErrorCode(),
					signatureValidationResult.getErrorMsg());

			// Uses a separate status code from the user lookup failures, so callers can tell a bad
			// signature from an unknown key.
			throw new AuthenticationException(
					OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.name(),
					OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.getCode(),
					"signature validate by aliyun failed.");
		}
	}
}
