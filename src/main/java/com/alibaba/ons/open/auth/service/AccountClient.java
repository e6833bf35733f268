/*
 * Holds Aliyun account credentials and HTTP settings, builds an AliyunidClient from them, and
 * parses OAuth token responses into AccessToken objects. Callers set the key, secret and timeout
 * through the setters and then call init(), which reads those values once. AccessToken and
 * AliyunUser are plain holders for parsed token and user fields.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.aliyunid.client.AliyunidClient;
import com.alibaba.aliyunid.client.util.OAuthUtil;

public class AccountClient {
	/**
	 * The ampersand separates key=value pairs in a token response, and the slash is the one
	 * trailing character setBaseUrl removes.
	 */
	private static final String TOKEN_SPLITOR = "&", URL_SPLITOR = "/";
	private String key = null;
	private String secret = null;
	private AliyunidClient aliyunidClient = null;
	private String baseUrl = "https://account.aliyun.com";
	/**
	 * Passed to the client as milliseconds, so the default is five seconds.
	 */
	private int httpTimeout = 5000;

	public void setKey(String key) {
		this.key = key;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		if (this.baseUrl != null && this.baseUrl.endsWith(URL_SPLITOR)) {
			this.baseUrl = this.baseUrl.substring(0, this.baseUrl.length() - 1);
		}
	}

	public void setHttpTimeout(int httpTimeout) {
		this.httpTimeout = httpTimeout;
	}

	private AccessToken parseAccessToken(String oAuthTokenContent)
			throws Exception {
		AccessToken accessToken = new AccessToken();
		// Each pair must split into exactly two parts to be used, so "a=b=c" is skipped, and so is
		// "a=", because split drops the trailing empty part.
		String[] pairs = oAuthTokenContent.split(TOKEN_SPLITOR);
		for (String pair : pairs) {
			String[] kv = pair.split("=");
			if (kv.length == 2) {
				// Keys and values are percent-decoded before being compared and stored.
				String key = OAuthUtil.percentDecode(kv[0]);
				String value = OAuthUtil.percentDecode(kv[1]);
				if ("oauth_token".equals(key)) {
					accessToken.setOauthToken(value);
				} else if ("oauth_token_secret".equals(key)) {
					accessToken.setOauthTokenSecret(value);
				} else if ("aliyunID".equals(key)) {
					accessToken.setAliyunID(value);
				} else if ("nickName".equals(key)) {
					accessToken.setNickName(value);
				} else if ("oauth_ticket_from".equals(key)) {
					accessToken.setOauthTicketFrom(value);
				} else if ("kp".equals(key)) {
					accessToken.setOauthTicketFrom(value);
				}
			}
		}
		// A token is returned only when both oauth_token and oauth_token_secret were found. For
		// example, "oauth_token=t&oauth_token_secret=s" gives token "t" with secret "s", but
		// "oauth_token=t" alone gives null.
		if (accessToken.getOauthToken() != null
				&& accessToken.getOauthTokenSecret() != null) {
			return accessToken;
		} else {
			return null;
		}
	}

	/**
	 * The client copies key, secret and timeout when it is built, so setter calls made after
	 * init() do not reach it.
	 */
	public void init() throws Exception {
		this.aliyunidClient = new AliyunidClient(this.key, this.secret);
		this.aliyunidClient.setTimeoutInMilliSeconds(this.httpTimeout);
	}

	public static class AccessToken {
		private String oauthToken;
		private String oauthTokenSecret;
		private String aliyunID;
		private String nickName;
		private String oauthTicketFrom;

		public String getOauthToken() {
			return oauthToken;
		}

		public void setOauthToken(String oauthToken) {
			this.oauthToken = oauthToken;
		}

		public String getOauthTokenSecret() {
			return oauthTokenSecret;
		}

		public void setOauthTokenSecret(String oauthTokenSecret) {
			this.oauthTokenSecret = oauthTokenSecret;
		}

		public String getAliyunID() {
			return aliyunID;
		}

		public void setAliyunID(String aliyunID) {
			this.aliyunID = aliyunID;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getOauthTicketFrom() {
			return oauthTicketFrom;
		}

		public void setOauthTicketFrom(String oauthTicketFrom) {
			this.oauthTicketFrom = oauthTicketFrom;
		}
	}

	public static class AliyunUser {
		private long kp;
		private String mobile;
		private String securityMobile;

		public long getKp() {
			return this.kp;
		}

		public void setKp(long kp) {
			this.kp = kp;
		}

		public String getMobile() {
			return this.mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getSecurityMobile() {
			return this.securityMobile;
		}

		public void setSecurityMobile(String securityMobile) {
			this.securityMobile = securityMobile;
		}
	}
}
