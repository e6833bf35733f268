/*
 * Signs calls to the aliyun_id services with OAuth 1.0 HMAC-SHA1 and posts them over HTTP,
 * returning the raw response body as a string. The three service wrappers each build a one-item
 * parameter list and hand it to callApi. callApi adds the consumer key, signature method, version,
 * timestamp and nonce, has OAuthSignature sign the message with the app secret and an optional
 * token secret, then passes it to sendRequest. The app key, secret and timeout are instance state
 * read on every call. decodeForm turns a form-encoded reply into a map.
 */
package com.alibaba.aliyunid.client;

import com.alibaba.aliyunid.client.exception.OAuthException;
import com.alibaba.aliyunid.client.model.OAuthMessage;
import com.alibaba.aliyunid.client.model.OAuthPair;
import com.alibaba.aliyunid.client.signature.OAuthSignature;
import com.alibaba.aliyunid.client.util.OAuthUtil;
import com.alibaba.aliyunid.client.util.SSLHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Client that makes OAuth signed calls to aliyun_id services.
 */
public class AliyunidClient {
	
	private String											appKey;
	private String											appSecret;
	/**
	 * Used as both the connect timeout and the read timeout in sendRequest; a value set through
	 * the setter applies to requests sent after it.
	 */
	private int 											timeoutInMilliSeconds = 2000;
	public static final String								HTTP_METHOD	                                   = "POST";
	
	// constructor
	public AliyunidClient(String appKey, String appSecret) throws OAuthException {            
        // Trimming before the length check means a key made only of spaces is rejected like an
        // empty one.
        if (appKey == null || appKey.trim().length() == 0) {
            throw new OAuthException("appKey should not be empty or null");
        }

        if (appSecret == null || appSecret.trim().length() == 0) {
            throw new OAuthException("appSecret should not be empty or null");
        }

		this.appKey = appKey;
		this.appSecret = appSecret;
		
		// Runs SSLHandler's HTTPS certificate handling during construction, so it has happened
		// before this client sends any request.
		SSLHandler.handleHttpsCertification();		
	}
	
	/**
	 * call remote openapi without a token secret
	 * @param 		api
	 * @param 		params
	 * @return		response body
	 * @throws OAuthException
	 */
	public String callApi(String api, List<OAuthPair> params) throws OAuthException {		
		// A null token secret is passed through to the signer, for services called with only the
		// consumer credentials.
		return callApi(api, params, null);
	}

	/**
	 * call remote openapi
	 * @param 		api
	 * @param 		params
	 * @param 		tokenSec		
	 * @return		response body
	 * @throws OAuthException
	 */
	public String callApi(String api, List<OAuthPair> params, String tokenSec)
			throws OAuthException {
		
		// The caller's parameters go in first; the OAuth protocol parameters below are appended to
		// the same message.
		OAuthMessage message = new OAuthMessage(HTTP_METHOD, api, params);
	    message.addParameter(new OAuthPair("oauth_consumer_key", appKey));
	    message.addParameter(new OAuthPair("oauth_signature_method", "HMAC-SHA1"));
	    message.addParameter(new OAuthPair("oauth_version", "1.0"));
	    // Seconds since the epoch, truncated: 1700000000999 ms / 1000 gives 1700000000.
	    message.addParameter(new OAuthPair("oauth_timestamp", String.valueOf(System.currentTimeMillis()/1000L)));
	    // A random UUID with its four dashes removed leaves 32 hex characters, so each call
	    // carries a fresh nonce.
	    message.addParameter(new OAuthPair("oauth_nonce", UUID.randomUUID().toString().replaceAll("-", "")));

	    OAuthSignature signer = new OAuthSignature();
	    signer.setConsumerSecret(appSecret);
	    signer.setTokenSecret(tokenSec);
	    // Signing runs only after every parameter has been added, so the signer sees the complete
	    // parameter set.
	    signer.sign(message);
	    
		return sendRequest(message);
	}

	/**
	 * Splits on '&' and then '=', percent-decoding each key and value; null or blank text gives an
	 * empty map, a piece that does not split into exactly two parts (such as "flag" or "a=b=c") is
	 * skipped, and a repeated key keeps its last value.
	 */
	public static Map<String, String> decodeForm(final String text)
			throws OAuthException {
		final Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.trim().length() == 0) {
			return map;
		}
		final String[] datas = text.split("\\&");
		for (final String data : datas) {
			final String[] ele = data.split("=");
			if (ele.length == 2) {
				final String key = OAuthUtil.percentDecode(ele[0]);
				final String value = OAuthUtil.percentDecode(ele[1]);
				map.put(key, value);
			}
		}
		return map;
	}

	/**
	 * invoke accessTokenByTicket service to get accessToken and secret
	 * @param 		ticket
	 * @param 		oauthBaseUrl
	 * @return		response body
	 * @throws OAuthException 
	 */
	public String accessTokenByTicket(String ticket, String oauthBaseUrl) throws OAuthException {
		List<OAuthPair> params = new ArrayList<OAuthPair>();
		params.add(new OAuthPair("oauth_ticket", ticket));

		String resp = callApi(oauthBaseUrl + "/innerapi/oauth/access_token_by_ticket", params);

		return resp;
	}
	
    /**
     * invoke /openapi/id/load service to get user identity information
     * @param 		token
     * @param 		tokenSecret
     * @param 		oauthBaseUrl
     * @return		response body
     * @throws OAuthException 
     */
	public String openLoad(String token, String tokenSecret, String oauthBaseUrl) throws OAuthException {
		List<OAuthPair> params = new ArrayList<OAuthPair>();
		params.add(new OAuthPair("oauth_token", token));
		
		// Unlike the other wrappers, this call passes the token secret, so it is included when the
		// message is signed.
		String resp = callApi(oauthBaseUrl + "/openapi/id/load", params, tokenSecret);
		
		return resp;		
	}
	
    /**
     * invoke /innerapi/id/load_by_aliyunid service to get identity information by aliyunid
     * @param 		aliyunid
     * @param 		oauthBaseUrl
     * @return		response body
     * @throws OAuthException 
     */
	public String innerLoadByAliyunid(String aliyunid, String oauthBaseUrl) throws OAuthException {
		List<OAuthPair> params = new ArrayList<OAuthPair>();
		params.add(new OAuthPair("aliyunID", aliyunid));
		
		String resp = callApi(oauthBaseUrl + "/innerapi/id/load_by_aliyunid", params);
		
		return resp;		
	}	

	
	public static void main(String[] args) throws Exception {
		String oauth_consumer_key = "key";
		String oauth_consumer_secret = "secret";
		AliyunidClient client = new AliyunidClient(oauth_consumer_key, oauth_consumer_secret);
		
		String resp = client.accessTokenByTicket("your ticket", "https://account.aliyun.com");
		
		System.out.println(resp);	
	}

	/**
	 * Opens a connection to the message URL, writes the parameters as a key=value&key=value body
	 * and reads the whole reply as UTF-8; a malformed URL or any failure while connecting, writing
	 * or reading is wrapped in OAuthException, and the finally block closes streams and connection
	 * either way.
	 */
	String sendRequest(OAuthMessage from) throws OAuthException {
		URL url = null;
		try {
			url = new URL(from.getUrl());
		} catch (MalformedURLException e) {
			throw new OAuthException(e);
		}
		
		HttpURLConnection conn = null;
		OutputStream outStream = null;
		InputStream inputStream = null;
		
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(HTTP_METHOD);
			conn.setConnectTimeout(this.timeoutInMilliSeconds);
			conn.setReadTimeout(this.timeoutInMilliSeconds);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setInstanceFollowRedirects(false);
			
			StringBuilder buidler = new StringBuilder();
			for (OAuthPair parameter : from.getParameters()) {
				if (buidler.length() > 0) {
					buidler.append("&");
				}

				OAuthPair pair = parameter;
				// Each key and value is encoded twice, first with OAuthUtil.percentEncode and then
				// with URLEncoder in UTF-8.
				buidler.append(URLEncoder.encode(OAuthUtil.percentEncode(pair.getKey()), "UTF-8")).append("=");
				buidler.append(URLEncoder.encode(OAuthUtil.percentEncode(pair.getValue()), "UTF-8"));

			}

			outStream = conn.getOutputStream();
			outStream.write(buidler.toString().getBytes("UTF-8"));
			outStream.flush();	
			
			// For an error status HttpURLConnection throws here, so the caller gets an
			// OAuthException instead of the error body.
			inputStream = conn.getInputStream();
			
            ByteArrayOutputStream byteArrayBuff = new ByteArrayOutputStream();  
            byte[] buff = new byte[1024];  
            int l = -1;       
            while ((l = inputStream.read(buff, 0, 1024)) != -1) {  
                byteArrayBuff.write(buff, 0, l);  
            }  	            
            
            // Bytes are decoded only after the whole body is read, so a multi-byte UTF-8 character
            // split across two 1024-byte reads still decodes correctly.
            return new String(byteArrayBuff.toByteArray(), "UTF-8");
		}
		catch (Exception e) {
			throw new OAuthException(e);
		}
		finally {
			// Close failures are ignored, so they cannot replace the returned body or the
			// exception already thrown.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) { }
			}			
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) { }
			}			
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public int getTimeoutInMilliSeconds() {
		return timeoutInMilliSeconds;
	}

	/**
	 * No range check is made; the value goes straight to both timeouts in sendRequest.
	 */
	public void setTimeoutInMilliSeconds(int timeoutInMilliSeconds) {
		this.timeoutInMilliSeconds = timeoutInMilliSeconds;
	}
}
