/*
 * Calls a remote permission service by posting one JSON body per operation and turning the JSON
 * reply into a DauthResult. Each public method picks an ApiEnum entry and hands its arguments to a
 * private apiImplement helper. The helper rejects missing required arguments locally with
 * DauthResult.localParamError, builds a fresh body map, encrypts key material and user info with
 * encoder, and calls callServer. callServer runs sendRequest, which adds the spas system fields,
 * signs the body for signed API types and posts it, then runs handleResponse, which copies status,
 * code, message and content and decrypts key material for the APIs that return it. serverHost,
 * accessKey, secretKey, useHttps, algorithm and the cipher pair are shared by every call and must
 * be set before the first request.
 */
package com.alibaba.sharing.platform.dauth.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharing.platform.dauth.client.api.ApiEnum;
import com.alibaba.sharing.platform.dauth.client.param.AccessListTypeEnum;
import com.alibaba.sharing.platform.dauth.client.param.AccountTypeEnum;
import com.alibaba.sharing.platform.dauth.client.param.ActionPolicy;
import com.alibaba.sharing.platform.dauth.client.param.AuthOptionEnum;
import com.alibaba.sharing.platform.dauth.client.param.GroupMember;
import com.alibaba.sharing.platform.dauth.client.param.IPTypeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.alibaba.sharing.platform.dauth.client.param.UserInfo;
import com.alibaba.sharing.platform.dauth.client.utils.DESedeUtils;
import com.alibaba.sharing.platform.dauth.client.utils.DauthHttpClient;
import com.alibaba.sharing.platform.dauth.client.utils.SpasSigner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 动用权限中心DauthClient
 */
public class DauthClient {

    /**
     * Missing parameters, signing failures, IOExceptions from the POST and unparseable replies are
     * logged here, and the caller gets a DauthResult describing the failure instead of an
     * exception.
     */
    private static final Logger logger = LoggerFactory.getLogger(DauthClient.class);

    // 服务端地址
    private String serverHost;

    // AccessKey值
    private String accessKey;

    // SecretKey值
    private String secretKey;

    // 使用https标识
    private boolean useHttps;

    /**
     * The encoder and decoder are built together from secretKey, in init or in setSecretKey.
     * encoder encrypts outgoing keys and user info, and decoder decrypts keys and user info in
     * replies. With the no-argument constructor both stay null until setSecretKey is called, so
     * any call that encrypts or decrypts needs that setter first.
     */
    private DESedeUtils encoder;
    private DESedeUtils decoder;

    // 签名算法
    private SpasSigner.SigningAlgorithm algorithm;

    /**
     * 初始化DauthClient空实例. 使用DauthClient之前需要通过setter设置服务端地址和密钥
     */
    public DauthClient() {

    }

    /**
     * 构造一个DauthClient对象, 使用缺省的非https协议
     * 
     * @param serverHost
     *            服务端地址
     * @param accessKey
     *            AccessKey值
     * @param secretKey
     *            SecretKey值
     */
    public DauthClient(String serverHost, String accessKey, String secretKey) {
        init(serverHost, accessKey, secretKey, false);
    }

    /**
     * 构造一个DauthClient对象, 可指定使用https协议
     * 
     * @param serverHost
     *            服务端地址
     * @param accessKey
     *            AccessKey值
     * @param secretKey
     *            SecretKey值
     * @param useHttps
     *            使用https标识
     */
    public DauthClient(String serverHost, String accessKey, String secretKey, boolean useHttps) {
        init(serverHost, accessKey, secretKey, useHttps);
    }

    /**
     * Used by both value constructors. It stores the connection settings and derives the cipher
     * pair from secretKey. The no-argument constructor skips this, leaving every field at its
     * default until the setters run.
     */
    private void init(String serverHost, String accessKey, String secretKey, boolean useHttps) {
        this.serverHost = serverHost;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.useHttps = useHttps;

        // checkInitHttps runs only when https is requested. setUseHttps makes the same call, so
        // both routes prepare the HTTP helper before an https URL can be built.
        if (useHttps) {
            DauthHttpClient.checkInitHttps();
        }

        // Two instances are needed because each is initialised in a single cipher mode. The same
        // secretKey also signs requests in sendRequest, so changing the key has to rebuild both,
        // as setSecretKey does.
        encoder = new DESedeUtils();
        decoder = new DESedeUtils();

        encoder.init(Cipher.ENCRYPT_MODE, secretKey);
        decoder.init(Cipher.DECRYPT_MODE, secretKey);
    }

    /**
     * 设置服务端地址
     * 
     * @param serverHost
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * 设置AccessKey值
     * 
     * @param accessKey
     */
    public void setAccessKey(String accessKey) {
        // Sent as the X-Spas-Access-Key header on signed APIs. Unlike the secret key it is not
        // used as cipher key material, so no cipher pair has to be rebuilt.
        this.accessKey = accessKey;
    }

    /**
     * 设置SecretKey值
     * 
     * @param secretKey
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        // Both ciphers are rebuilt so that encryption, decryption and signing stay on the same
        // secret. This setter is also how a client made with the no-argument constructor gets its
        // encoder and decoder.
        encoder = new DESedeUtils();
        decoder = new DESedeUtils();
        encoder.init(Cipher.ENCRYPT_MODE, secretKey);
        decoder.init(Cipher.DECRYPT_MODE, secretKey);
    }

    /**
     * 设置签名算法
     * 
     * @param name
     *            签名算法
     */
    public void setAlgorithm(String name) {
        // The name is matched case-insensitively against the SigningAlgorithm constants, and the
        // loop stops at the first match. A lowercase spelling of a constant's name selects that
        // constant.
        for (SpasSigner.SigningAlgorithm algo : SpasSigner.SigningAlgorithm.values()) {
            if (algo.name().equalsIgnoreCase(name)) {
                algorithm = algo;
                break;
            }
        }

        // 不在算法列表中, 非法参数
        if (algorithm == null) {
            // An unsupported name is thrown as IllegalArgumentException, whereas the API calls
            // report bad arguments through a DauthResult.
            throw new IllegalArgumentException("Unsupported algorithm " + name);
        }
    }

    /**
     * 设置是否使用https协议
     * 
     * @param useHttps
     */
    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
        // The flag only matters for hosts given without a scheme. sendRequest keeps any scheme
        // already present in serverHost.
        if (useHttps) {
            DauthHttpClient.checkInitHttps();
        }
    }

    /**
     * 设置连接的超时时间
     * 
     * @param timeout
     */
    public void setConnTimeout(int timeout) {
        // Passed straight to a static method of DauthHttpClient. The value is not stored on this
        // instance, and its unit is whatever DauthHttpClient expects.
        DauthHttpClient.setConnTimeout(timeout);
    }

    /**
     * 设置读取服务器响应数据的超时时间
     * 
     * @param timeout
     */
    public void setReadTimeout(int timeout) {
        // Like setConnTimeout, this goes to DauthHttpClient and is not kept on the client object.
        DauthHttpClient.setReadTimeout(timeout);
    }

    /**
     * 发送请求
     * 
     * @param api
     *            API定义
     * @param body
     *            消息体
     * @return Http响应, 失败时为null
     */
    private DauthHttpClient.HttpResult sendRequest(ApiEnum api, Map<String, Object> body) {
        // Changes the caller's body map: the spas system keys are written into it, replacing any
        // keys of the same name, before it is serialised, so the signature covers them. Returns
        // null after logging when keys are missing for a signed API, when signing throws, or when
        // the POST throws IOException. callServer turns that null into callServerFailed.
        String content;
        // 系统参数
        body.put("spasVersion", "1.0");
        // Wall-clock milliseconds taken at send time. The timestamp sits inside the signed
        // content, so two calls with identical parameters still produce different bodies and
        // signatures.
        body.put("spasTimestamp", System.currentTimeMillis());

        // 如果用户设置了签名算法, 则使用用户算法
        if (algorithm != null) {
            // spasAlgorithm is added only when setAlgorithm has chosen an algorithm. Otherwise the
            // key is left out and the null field is passed to SpasSigner.sign as it stands.
            body.put("spasAlgorithm", algorithm.name());
        }

        // The body is serialised once, and the same string is both signed and posted, so the
        // signature matches the bytes that are sent. The body map must not change after this
        // point.
        content = JSONObject.toJSONString(body);

        Map<String, String> properties = new HashMap<String, String>();

        // APIs whose type is 0 are posted without X-Spas headers and need neither accessKey nor
        // secretKey. Every other type is signed.
        if (api.getType() != 0) {
            String signature;
            // Checked per request rather than at construction, because the no-argument constructor
            // and the setters let the keys arrive late. A missing key ends the call before any
            // network traffic.
            if (accessKey == null || secretKey == null) {
                logger.error("AccessKey/SecretKey not set");
                return null;
            }

            try {
                // The signature covers the full JSON content and uses secretKey. Any exception
                // from SpasSigner is logged and turned into a null result.
                signature = SpasSigner.sign(content, secretKey, algorithm);
            } catch (Exception e) {
                logger.error("Signature failed", e);
                return null;
            }

            // The access key is sent as given. secretKey itself never leaves the client in this
            // method; only the signature derived from it is sent.
            properties.put("X-Spas-Access-Key", accessKey);
            properties.put("X-Spas-Sign", signature);
        }

        String apiUrl;
        if (serverHost.startsWith("http://") || serverHost.startsWith("https://")) {
            apiUrl = serverHost;
        } else {
            apiUrl = useHttps ? "https://" : "http://";
            apiUrl += serverHost;
        }
        // Path and name from the ApiEnum entry are appended with no separator added here. Any
        // slashes must already be part of those values or of serverHost.
        apiUrl += api.getPath();
        apiUrl += api.getName();

        try {
            // The HttpResult is returned whatever its HTTP code. handleResponse reads only the
            // body and uses the code just in its log message.
            DauthHttpClient.HttpResult resp = DauthHttpClient.httpPostJson(apiUrl, properties, content);
            return resp;
        } catch (IOException e) {
            logger.error("Send request failed: url=" + apiUrl, e);
        }

        // Reached only after an IOException has been logged.
        return null;
    }

    /**
     * 处理响应
     * 
     * @param api
     *            API定义
     * @param resp
     *            Http响应
     * @return {@link DauthResult}对象实例
     */
    private DauthResult handleResponse(ApiEnum api, DauthHttpClient.HttpResult resp) {
        // Builds a DauthResult from the reply. status, code and message come from the top-level
        // JSON, and content is copied after the key material in it has been decrypted for the APIs
        // that return keys or user info. Returns null when the body is not a JSON object, which
        // callServer maps to callServerFailed.
        JSONObject obj = null;

        try {
            // Parse errors are swallowed so that, for example, an HTML error page or an empty body
            // falls through to the null check below instead of throwing.
            obj = JSONObject.parseObject(resp.content);
        } catch (Exception e) {
        }

        if (obj == null) {
            // The HTTP code and the raw body are logged together, because neither reaches the
            // caller in this case.
            logger.error("Invalid response: code=" + resp.code + " content=" + resp.content);
            return null;
        }

        DauthResult result = new DauthResult();
        // getIntValue gives 0 for a missing field, so a reply without status or code still yields
        // a result, with those values at 0.
        result.setStatus(obj.getIntValue("status"));
        result.setCode(obj.getIntValue("code"));
        result.setMessage(obj.getString("message"));

        // content is optional. When it is absent the result carries no content and no decryption
        // is attempted.
        JSONObject content = obj.getJSONObject("content");
        if (content != null) {
            // Decryption is chosen by API, not by which fields are present. Only the cases below
            // modify content; every other API passes it through unchanged.
            switch (api) {
            case CREATE_USER:
            case CREATE_GROUP:
            case CREATE_SUB_ACCOUNT:
            case ADD_KEY: {
                // Creation APIs and ADD_KEY return the key pair encrypted, and decoder, built from
                // this client's secretKey, reverses it. Each field is decrypted only when present,
                // and both are written back even when null, so a missing key reads as null
                // afterwards.
                String encAK = content.getString("accessKey");
                String encSK = content.getString("secretKey");
                String AK = null;
                String SK = null;
                if (encAK != null) {
                    AK = decoder.decrypt(encAK);
                }
                if (encSK != null) {
                    SK = decoder.decrypt(encSK);
                }
                content.put("accessKey", AK);
                content.put("secretKey", SK);

                break;
            }

            case GET_KEY: {
                // Each element of keys is an object with its own accessKey and secretKey. They are
                // decrypted one by one, so the caller sees plain keys in the order the server sent
                // them.
                JSONArray keys = content.getJSONArray("keys");
                for (int i = 0; i < keys.size(); ++i) {
                    JSONObject key = keys.getJSONObject(i);

                    String encAK = key.getString("accessKey");
                    String encSK = key.getString("secretKey");
                    String AK = null;
                    String SK = null;
                    if (encAK != null) {
                        AK = decoder.decrypt(encAK);
                    }
                    if (encSK != null) {
                        SK = decoder.decrypt(encSK);
                    }
                    key.put("accessKey", AK);
                    key.put("secretKey", SK);
                    // Puts the changed object back at the same index; the array is then stored
                    // under keys again below.
                    keys.set(i, key);
                }
                content.put("keys", keys);

                break;
            }

            case GET_USER_INFO: {
                // userInfo arrives as one encrypted string. After decryption it is parsed as JSON
                // and the string is replaced by a JSON object. A null or empty value is left as it
                // is, so callers may find an empty string or a JSON object under this key.
                String userInfo = content.getString("userInfo");
                if (userInfo != null && !userInfo.isEmpty()) {
                    userInfo = decoder.decrypt(userInfo);
                    JSONObject info = JSON.parseObject(userInfo);
                    content.put("userInfo", info);
                }
                break;
            }

            case GET_KEY_INFO: {
                // Only secretKey is decrypted for this API; any accessKey in the content is passed
                // through unchanged.
                String encSK = content.getString("secretKey");
                String SK = null;
                if (encSK != null) {
                    SK = decoder.decrypt(encSK);
                }
                content.put("secretKey", SK);
                break;
            }

            default:
                break;
            }

            // The same content object, now holding decrypted values, is stored, so the caller
            // never sees the encrypted forms for the APIs handled above.
            result.setContent(content);
        }

        return result;
    }

    /**
     * 发送并处理请求
     * 
     * @param api
     * @param params
     * @return 结果DauthResult对象实例
     */
    private DauthResult callServer(ApiEnum api, Map<String, Object> params) {
        // Every helper sends through here. callServer never returns null: a transport or parse
        // failure becomes callServerFailed, while an error reported by the server keeps the
        // status, code and message it sent.
        DauthResult result = null;

        DauthHttpClient.HttpResult httpResult = sendRequest(api, params);
        if (httpResult != null) {
            result = handleResponse(api, httpResult);
        }

        // Covers both a null HttpResult from sendRequest and an unparseable body rejected by
        // handleResponse.
        if (result == null) {
            result = DauthResult.callServerFailed();
        }

        return result;
    }

    /**
     * The body holds only name. It is shared by getKey, checkVacantName, deleteUser, deleteGroup
     * and getUserInfo, so the key and user-info replies are decrypted by API type in
     * handleResponse. A null or empty name is rejected with no request sent.
     */
    private DauthResult apiImplementAN(ApiEnum api, String name) {
        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);
        return callServer(api, body);
    }

    /**
     * Both keys are optional and sent only when non-null. Unlike the account-creation helpers they
     * are not passed through encoder, so they appear in the JSON body as given. There is no local
     * check, so a body with only the spas fields can be sent.
     */
    private DauthResult apiImplementATNIAS(ApiEnum api, String accessKey, String secretKey) {
        Map<String, Object> body = new HashMap<String, Object>();
        if (accessKey != null) {
            body.put("accessKey", accessKey);
        }
        if (secretKey != null) {
            body.put("secretKey", secretKey);
        }
        return callServer(api, body);
    }

    /**
     * The body holds only serverName. The server-level reads, syncData and resetSecret all use it
     * and differ only in their ApiEnum entry.
     */
    private DauthResult apiImplementAS(ApiEnum api, String serverName) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        return callServer(api, body);
    }

    /**
     * The body holds only ownerName. getOwnResource(String) and getRoles reach the server through
     * it.
     */
    private DauthResult apiImplementAO(ApiEnum api, String ownerName) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        return callServer(api, body);
    }

    /**
     * apiName and clientName are required. params is optional and sent only when non-empty, so
     * null and an empty list give the same body. Granting and cancelling share this helper, and
     * only the ApiEnum entry tells them apart.
     */
    private DauthResult apiImplementAACP(ApiEnum api, String apiName, String clientName, List<String> params) {
        if (apiName == null || apiName.isEmpty()) {
            logger.error("Missing required parameter apiName");
            return DauthResult.localParamError();
        }

        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("apiName", apiName);
        body.put("clientName", clientName);
        if (params != null && !params.isEmpty()) {
            body.put("params", params);
        }

        return callServer(api, body);
    }

    /**
     * Used by addKey. genKey is always sent. accessKey and secretKey are optional, and each one
     * given is encrypted with encoder before it enters the body, so the plain values are never in
     * the JSON. The ADD_KEY reply is decrypted again in handleResponse.
     */
    private DauthResult apiImplementANGAS(ApiEnum api, String name, boolean genKey, String accessKey, String secretKey) {
        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);
        body.put("genKey", genKey);

        if (accessKey != null) {
            String encAK = encoder.encrypt(accessKey);
            body.put("accessKey", encAK);
        }

        if (secretKey != null) {
            String encSK = encoder.encrypt(secretKey);
            body.put("secretKey", encSK);
        }

        return callServer(api, body);
    }

    /**
     * Builds the same body as the addKey helper plus an optional source and user info. The
     * UserInfo object is serialised to JSON and that whole string is encrypted, which is the form
     * the GET_USER_INFO case of handleResponse decrypts and parses again.
     */
    private DauthResult apiImplementANGASSI(ApiEnum api, String name, boolean genKey, String accessKey,
            String secretKey, Integer source, UserInfo info) {
        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);
        body.put("genKey", genKey);

        if (accessKey != null) {
            String encAK = encoder.encrypt(accessKey);
            body.put("accessKey", encAK);
        }

        if (secretKey != null) {
            String encSK = encoder.encrypt(secretKey);
            body.put("secretKey", encSK);
        }

        if (source != null) {
            body.put("source", source);
        }

        if (info != null) {
            // Serialising before encryption means the server receives one opaque string under
            // userInfo, not the separate UserInfo fields.
            String userInfo = JSON.toJSONString(info);
            String encUserInfo = encoder.encrypt(userInfo);
            body.put("userInfo", encUserInfo);
        }

        return callServer(api, body);
    }

    /**
     * Sends name plus, when info is non-null, its encrypted JSON. With a null info only name is
     * sent.
     */
    private DauthResult apiImplementANI(ApiEnum api, String name, UserInfo info) {
        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);

        if (info != null) {
            String userInfo = JSON.toJSONString(info);
            String encUserInfo = encoder.encrypt(userInfo);
            body.put("userInfo", encUserInfo);
        }

        return callServer(api, body);
    }

    /**
     * Group variant of the account body. groupName is required. adminName is optional and, when
     * non-null, sent as given without encryption. The key, source and user-info fields follow the
     * same rules as for users.
     */
    private DauthResult apiImplementAGAGASSI(ApiEnum api, String groupName, String adminName, boolean genKey,
            String accessKey, String secretKey, Integer source, UserInfo info) {
        if (groupName == null || groupName.isEmpty()) {
            logger.error("Missing required parameter groupName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupName", groupName);
        if (adminName != null) {
            body.put("adminName", adminName);
        }
        body.put("genKey", genKey);

        if (accessKey != null) {
            String encAK = encoder.encrypt(accessKey);
            body.put("accessKey", encAK);
        }

        if (secretKey != null) {
            String encSK = encoder.encrypt(secretKey);
            body.put("secretKey", encSK);
        }

        if (source != null) {
            body.put("source", source);
        }

        if (info != null) {
            String userInfo = JSON.toJSONString(info);
            String encUserInfo = encoder.encrypt(userInfo);
            body.put("userInfo", encUserInfo);
        }

        return callServer(api, body);
    }

    /**
     * mainName and subName are both required and checked in that order, so a call missing both
     * logs only mainName. Keys, source and user info are handled as in the user and group helpers.
     */
    private DauthResult apiImplementAMSGASSI(ApiEnum api, String mainName, String subName, boolean genKey,
            String accessKey, String secretKey, Integer source, UserInfo info) {
        if (mainName == null || mainName.isEmpty()) {
            logger.error("Missing required parameter mainName");
            return DauthResult.localParamError();
        }

        if (subName == null || subName.isEmpty()) {
            logger.error("Missing required parameter subName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mainName", mainName);
        body.put("subName", subName);
        body.put("genKey", genKey);

        if (accessKey != null) {
            String encAK = encoder.encrypt(accessKey);
            body.put("accessKey", encAK);
        }

        if (secretKey != null) {
            String encSK = encoder.encrypt(secretKey);
            body.put("secretKey", encSK);
        }

        if (source != null) {
            body.put("source", source);
        }

        if (info != null) {
            String userInfo = JSON.toJSONString(info);
            String encUserInfo = encoder.encrypt(userInfo);
            body.put("userInfo", encUserInfo);
        }

        return callServer(api, body);
    }

    /**
     * The body holds mainName and subName, both required; nothing is encrypted.
     */
    private DauthResult apiImplementAMS(ApiEnum api, String mainName, String subName) {
        if (mainName == null || mainName.isEmpty()) {
            logger.error("Missing required parameter mainName");
            return DauthResult.localParamError();
        }

        if (subName == null || subName.isEmpty()) {
            logger.error("Missing required parameter subName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mainName", mainName);
        body.put("subName", subName);

        return callServer(api, body);
    }

    /**
     * id is a primitive long and is always sent, including 0. type is required and sent as
     * type.getName(), not as the enum constant. Supplied keys are encrypted as in the creation
     * helpers.
     */
    private DauthResult apiImplementAITNGAS(ApiEnum api, long id, AccountTypeEnum type, String name, boolean genKey,
            String accessKey, String secretKey) {
        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("id", id);
        body.put("type", type.getName());
        body.put("name", name);
        body.put("genKey", genKey);

        if (accessKey != null) {
            String encAK = encoder.encrypt(accessKey);
            body.put("accessKey", encAK);
        }

        if (secretKey != null) {
            String encSK = encoder.encrypt(secretKey);
            body.put("secretKey", encSK);
        }

        return callServer(api, body);
    }

    /**
     * The GroupMember list is serialised as given by fastjson. An empty list is rejected locally,
     * like null.
     */
    private DauthResult apiImplementAGM(ApiEnum api, String groupName, List<GroupMember> members) {
        if (groupName == null || groupName.isEmpty()) {
            logger.error("Missing required parameter groupName");
            return DauthResult.localParamError();
        }

        if (members == null || members.isEmpty()) {
            logger.error("Missing required parameter members");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupName", groupName);
        body.put("members", members);

        return callServer(api, body);
    }

    /**
     * Builds the members array from bare user names, each as an object holding only userName. For
     * example, users [a, b] give members [{userName: a}, {userName: b}]. addGroupUsers and
     * removeGroupUsers use the same ApiEnum entries as the GroupMember variants.
     */
    private DauthResult apiImplementAGU(ApiEnum api, String groupName, List<String> users) {
        if (groupName == null || groupName.isEmpty()) {
            logger.error("Missing required parameter groupName");
            return DauthResult.localParamError();
        }

        if (users == null || users.isEmpty()) {
            logger.error("Missing required parameter members");
            return DauthResult.localParamError();
        }

        List<Map<String, String>> members = new ArrayList<Map<String, String>>();
        for (String user : users) {
            Map<String, String> member = new HashMap<String, String>();
            member.put("userName", user);
            members.add(member);
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupName", groupName);
        body.put("members", members);

        return callServer(api, body);
    }

    /**
     * The body holds only groupName, which must be non-empty.
     */
    private DauthResult apiImplementAG(ApiEnum api, String groupName) {
        if (groupName == null || groupName.isEmpty()) {
            logger.error("Missing required parameter groupName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupName", groupName);

        return callServer(api, body);
    }

    /**
     * The body holds only mainName, which must be non-empty.
     */
    private DauthResult apiImplementAM(ApiEnum api, String mainName) {
        if (mainName == null || mainName.isEmpty()) {
            logger.error("Missing required parameter mainName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mainName", mainName);

        return callServer(api, body);
    }

    /**
     * The body holds only subName, which must be non-empty.
     */
    private DauthResult apiImplementAS2(ApiEnum api, String subName) {
        if (subName == null || subName.isEmpty()) {
            logger.error("Missing required parameter subName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("subName", subName);

        return callServer(api, body);
    }

    /**
     * Both fields are required. The access key is encrypted before sending, whereas apiImplementAA
     * sends an access key as given.
     */
    private DauthResult apiImplementANA(ApiEnum api, String name, String accessKey) {
        if (name == null || name.isEmpty()) {
            logger.error("Missing required parameter name");
            return DauthResult.localParamError();
        }

        if (accessKey == null || accessKey.isEmpty()) {
            logger.error("Missing required parameter accessKey");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("name", name);

        String encAK = encoder.encrypt(accessKey);
        body.put("accessKey", encAK);

        return callServer(api, body);
    }

    /**
     * Every option key is checked with AuthOptionEnum.validateOption before anything is sent, and
     * the first unknown key stops the call. Valid options are merged into the top level of the
     * body beside serverName, not nested under a key of their own. For example, options {k: v}
     * give the body {serverName, k: v} plus the spas fields.
     */
    private DauthResult apiImplementASO(ApiEnum api, String serverName, Map<String, Object> options) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (options == null || options.isEmpty()) {
            logger.error("Missing required parameter options");
            return DauthResult.localParamError();
        }

        for (Map.Entry<String, Object> entry : options.entrySet()) {
            if (!AuthOptionEnum.validateOption(entry.getKey())) {
                logger.error("Invalid option " + entry.getKey());
                return DauthResult.localParamError();
            }
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.putAll(options);

        return callServer(api, body);
    }

    /**
     * resource and serverName are required. type is sent when non-null; tag and misc only when
     * non-null and non-empty; ownerName whenever it is non-null, even if empty. registerResource
     * and deregisterResource both use this helper, the latter with every optional argument null.
     */
    private DauthResult apiImplementARSOTTM(ApiEnum api, String resource, String serverName, String ownerName,
            Integer type, String tag, String misc) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);

        if (type != null) {
            body.put("type", type);
        }
        if (tag != null && !tag.isEmpty()) {
            body.put("tag", tag);
        }
        if (misc != null && !misc.isEmpty()) {
            body.put("misc", misc);
        }

        if (ownerName != null) {
            body.put("ownerName", ownerName);
        }

        return callServer(api, body);
    }

    /**
     * id is always sent, as for imported accounts. ownerName is optional and sent only when
     * non-null.
     */
    private DauthResult apiImplementAIRSO(ApiEnum api, long id, String resource, String serverName, String ownerName) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("id", id);
        body.put("resource", resource);
        body.put("serverName", serverName);

        if (ownerName != null) {
            body.put("ownerName", ownerName);
        }

        return callServer(api, body);
    }

    /**
     * The four required fields are checked in the order resource, actions, serverName, clientName,
     * and the first missing one is logged. matchPrivilege and precedePrivilege may both be null,
     * in which case neither is sent, but setting both is rejected locally.
     */
    private DauthResult apiImplementARASCOMPT(ApiEnum api, String resource, List<String> actions, String serverName,
            String clientName, String ownerName, Integer matchPrivilege, Integer precedePrivilege, Long timeout) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (actions == null || actions.isEmpty()) {
            logger.error("Missing required parameter actions");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        // matchPrivilege和precedePrivilege字段是相互替代关系, 二者取其一
        if (matchPrivilege != null && precedePrivilege != null) {
            logger.error("matchPrivilege and precedePrivilege are alternative");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("actions", actions);
        body.put("serverName", serverName);
        body.put("clientName", clientName);

        if (ownerName != null) {
            body.put("ownerName", ownerName);
        }
        if (matchPrivilege != null) {
            body.put("matchPrivilege", matchPrivilege);
        }
        if (precedePrivilege != null) {
            body.put("precedePrivilege", precedePrivilege);
        }
        if (timeout != null) {
            body.put("timeout", timeout);
        }

        return callServer(api, body);
    }

    /**
     * clientNames must be non-empty. actions is sent when non-null, even if empty, and ownerName
     * and timeout when non-null. The four batchGrantAccessPermission overloads differ only in
     * which of actions and timeout they pass.
     */
    private DauthResult apiImplementARSOCAT(ApiEnum api, String resource, String serverName, String ownerName,
            List<String> clientNames, List<String> actions, Long timeout) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (clientNames == null || clientNames.isEmpty()) {
            logger.error("Missing required parameter clientNames");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("clientNames", clientNames);

        if (actions != null) {
            body.put("actions", actions);
        }
        if (ownerName != null) {
            body.put("ownerName", ownerName);
        }
        if (timeout != null) {
            body.put("timeout", timeout);
        }

        return callServer(api, body);
    }

    /**
     * The body holds resource and serverName, both required. It is shared by the resource-level
     * reads and by cancelAllAccessPermission.
     */
    private DauthResult apiImplementARS(ApiEnum api, String resource, String serverName) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);

        return callServer(api, body);
    }

    /**
     * The body holds only clientName, which must be non-empty.
     */
    private DauthResult apiImplementAC(ApiEnum api, String clientName) {
        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("clientName", clientName);

        return callServer(api, body);
    }

    /**
     * level is sent under the key authLevel. It is a primitive and always present, so 0 is sent as
     * a real value, not left out.
     */
    private DauthResult apiImplementARSL(ApiEnum api, String resource, String serverName, int level) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("authLevel", level);

        return callServer(api, body);
    }

    /**
     * actions is not checked and is sent under the key whiteActions. setResourceAuthLevel uses the
     * same SET_RESOURCE_OPTIONS entry, so the two calls differ only in which option key the body
     * carries.
     */
    private DauthResult apiImplementARSA(ApiEnum api, String resource, String serverName, List<String> actions) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("whiteActions", actions);

        return callServer(api, body);
    }

    /**
     * The body holds ownerName and serverName, both required.
     */
    private DauthResult apiImplementAOS(ApiEnum api, String ownerName, String serverName) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        body.put("serverName", serverName);

        return callServer(api, body);
    }

    /**
     * recursive is always sent. pageIndex takes precedence over offset: when both are given only
     * pageIndex is sent, so pageIndex 2 with offset 40 puts pageIndex 2 alone in the body.
     * pattern, type and pageSize are each sent only when non-null.
     */
    private DauthResult apiImplementAOSRPTPOP(ApiEnum api, String ownerName, String serverName, boolean recursive,
            String pattern, Integer type, Integer pageIndex, Integer offset, Integer pageSize) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        body.put("serverName", serverName);
        body.put("recursive", recursive);
        if (pattern != null) {
            body.put("pattern", pattern);
        }
        if (type != null) {
            body.put("type", type);
        }

        if (pageIndex != null) {
            body.put("pageIndex", pageIndex);
        } else if (offset != null) {
            body.put("offset", offset);
        }
        if (pageSize != null) {
            body.put("pageSize", pageSize);
        }

        return callServer(api, body);
    }

    /**
     * Uses the same paging rule as the owner listing, without ownerName and recursive. The public
     * overloads pass either pageIndex or offset, never both.
     */
    private DauthResult apiImplementASPTPOP(ApiEnum api, String serverName, String pattern, Integer type,
            Integer pageIndex, Integer offset, Integer pageSize) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        if (pattern != null) {
            body.put("pattern", pattern);
        }
        if (type != null) {
            body.put("type", type);
        }

        if (pageIndex != null) {
            body.put("pageIndex", pageIndex);
        } else if (offset != null) {
            body.put("offset", offset);
        }
        if (pageSize != null) {
            body.put("pageSize", pageSize);
        }

        return callServer(api, body);
    }

    /**
     * authLevel is a primitive and always sent, alongside the required ownerName and serverName.
     */
    private DauthResult apiImplementAOSA(ApiEnum api, String ownerName, String serverName, int authLevel) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        body.put("serverName", serverName);
        body.put("authLevel", authLevel);

        return callServer(api, body);
    }

    /**
     * The ActionPolicy list is serialised as given. An empty list is rejected like null.
     */
    private DauthResult apiImplementASP(ApiEnum api, String serverName, List<ActionPolicy> policies) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (policies == null || policies.isEmpty()) {
            logger.error("Missing required parameter policies");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("policies", policies);

        return callServer(api, body);
    }

    /**
     * All three arguments are required and checked in the order owner, type, clientNames. type is
     * sent as type.getName().
     */
    private DauthResult apiImplementAOTC(ApiEnum api, String ownerName, AccessListTypeEnum type,
            List<String> clientNames) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        if (clientNames == null || clientNames.isEmpty()) {
            logger.error("Missing required parameter clientNames");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        body.put("type", type.getName());
        body.put("clientNames", clientNames);

        return callServer(api, body);
    }

    /**
     * Same as the add and remove helper without clientNames. type is sent as its getName() value.
     */
    private DauthResult apiImplementAOT(ApiEnum api, String ownerName, AccessListTypeEnum type) {
        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("ownerName", ownerName);
        body.put("type", type.getName());

        return callServer(api, body);
    }

    /**
     * restrictNames must be non-empty and is sent as given, beside serverName.
     */
    private DauthResult apiImplementASR(ApiEnum api, String serverName, List<String> restrictNames) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (restrictNames == null || restrictNames.isEmpty()) {
            logger.error("Missing required parameter restrictNames");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("restrictNames", restrictNames);

        return callServer(api, body);
    }

    /**
     * dataId, group and content are all required and non-empty, so setConfig cannot send an empty
     * content string.
     */
    private DauthResult apiImplementADGC(ApiEnum api, String dataId, String group, String content) {
        if (dataId == null || dataId.isEmpty()) {
            logger.error("Missing required parameter dataId");
            return DauthResult.localParamError();
        }

        if (group == null || group.isEmpty()) {
            logger.error("Missing required parameter group");
            return DauthResult.localParamError();
        }

        if (content == null || content.isEmpty()) {
            logger.error("Missing required parameter content");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("dataId", dataId);
        body.put("group", group);
        body.put("content", content);

        return callServer(api, body);
    }

    /**
     * The body holds dataId and group, both required. getConfig and removeConfig share it.
     */
    private DauthResult apiImplementADG(ApiEnum api, String dataId, String group) {
        if (dataId == null || dataId.isEmpty()) {
            logger.error("Missing required parameter dataId");
            return DauthResult.localParamError();
        }

        if (group == null || group.isEmpty()) {
            logger.error("Missing required parameter group");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("dataId", dataId);
        body.put("group", group);

        return callServer(api, body);
    }

    /**
     * The domain list must be non-empty and is sent as given. Adding and removing differ only by
     * ApiEnum entry.
     */
    private DauthResult apiImplementAD(ApiEnum api, List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            logger.error("Missing required parameter domains");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("domains", domains);

        return callServer(api, body);
    }

    /**
     * force is a Boolean and sent only when non-null. createRole, getRole and getRoleClients all
     * pass null, so only deleteRole can set it.
     */
    private DauthResult apiImplementAROF(ApiEnum api, String roleName, String ownerName, Boolean force) {
        if (roleName == null || roleName.isEmpty()) {
            logger.error("Missing required parameter roleName");
            return DauthResult.localParamError();
        }

        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("roleName", roleName);
        body.put("ownerName", ownerName);

        if (force != null) {
            body.put("force", force);
        }

        return callServer(api, body);
    }

    /**
     * The body holds roleName, ownerName and serverName, all required and checked in that order.
     */
    private DauthResult apiImplementAROS(ApiEnum api, String roleName, String ownerName, String serverName) {
        if (roleName == null || roleName.isEmpty()) {
            logger.error("Missing required parameter roleName");
            return DauthResult.localParamError();
        }

        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("roleName", roleName);
        body.put("ownerName", ownerName);
        body.put("serverName", serverName);

        return callServer(api, body);
    }

    /**
     * permissions must be non-empty. The three names are checked first, in the order role, owner,
     * server.
     */
    private DauthResult apiImplementAROSP(ApiEnum api, String roleName, String ownerName, String serverName,
            List<Permission> permissions) {
        if (roleName == null || roleName.isEmpty()) {
            logger.error("Missing required parameter roleName");
            return DauthResult.localParamError();
        }

        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (permissions == null || permissions.isEmpty()) {
            logger.error("Missing required parameter permissions");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("roleName", roleName);
        body.put("ownerName", ownerName);
        body.put("serverName", serverName);
        body.put("permissions", permissions);

        return callServer(api, body);
    }

    /**
     * timeout is sent only when non-null. unbindRoleClient passes null, so only binding can carry
     * it.
     */
    private DauthResult apiImplementAROCT(ApiEnum api, String roleName, String ownerName, String clientName,
            Long timeout) {
        if (roleName == null || roleName.isEmpty()) {
            logger.error("Missing required parameter roleName");
            return DauthResult.localParamError();
        }

        if (ownerName == null || ownerName.isEmpty()) {
            logger.error("Missing required parameter ownerName");
            return DauthResult.localParamError();
        }

        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("roleName", roleName);
        body.put("ownerName", ownerName);
        body.put("clientName", clientName);
        if (timeout != null) {
            body.put("timeout", timeout);
        }

        return callServer(api, body);
    }

    /**
     * The body holds serverName and clientName, both required.
     */
    private DauthResult apiImplementASC2(ApiEnum api, String serverName, String clientName) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("clientName", clientName);

        return callServer(api, body);
    }

    /**
     * subs must be non-null but may be empty, in which case an empty list is sent. source is a
     * primitive and always sent.
     */
    private DauthResult apiImplementAMSS(ApiEnum api, String mainName, List<SubAccount> subs, int source) {
        if (mainName == null || mainName.isEmpty()) {
            logger.error("Missing required parameter mainName");
            return DauthResult.localParamError();
        }

        if (subs == null) {
            logger.error("Missing required parameter subs");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("mainName", mainName);
        body.put("subs", subs);
        body.put("source", source);

        return callServer(api, body);
    }

    /**
     * Requires the same four fields as the grant helper, in the same order, but takes no owner,
     * privilege or timeout options.
     */
    private DauthResult apiImplementARASC(ApiEnum api, String resource, List<String> actions, String serverName,
            String clientName) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (actions == null || actions.isEmpty()) {
            logger.error("Missing required parameter actions");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (clientName == null || clientName.isEmpty()) {
            logger.error("Missing required parameter clientName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("actions", actions);
        body.put("serverName", serverName);
        body.put("clientName", clientName);

        return callServer(api, body);
    }

    /**
     * ips must be non-null but may be empty, and an empty list is sent as such. type is sent as
     * its getName() value.
     */
    private DauthResult apiImplementASRTI(ApiEnum api, String serverName, String resource, IPTypeEnum type,
            List<String> ips) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        if (ips == null) {
            logger.error("Missing required parameter ips");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("resource", resource);
        body.put("type", type.getName());
        body.put("ips", ips);

        return callServer(api, body);
    }

    /**
     * Same as the update helper without ips. serverName, resource and type are all required.
     */
    private DauthResult apiImplementASRT(ApiEnum api, String serverName, String resource, IPTypeEnum type) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("resource", resource);
        body.put("type", type.getName());

        return callServer(api, body);
    }

    /**
     * expireTime is a primitive long and always sent, including 0. serverName and token must be
     * non-empty.
     */
    private DauthResult apiImplementASTE(ApiEnum api, String serverName, String token, long expireTime) {
        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (token == null || token.isEmpty()) {
            logger.error("Missing required parameter token");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serverName", serverName);
        body.put("token", token);
        body.put("expireTime", expireTime);

        return callServer(api, body);
    }

    /**
     * A null tag becomes an empty string, so the body always carries tag, and null and empty give
     * the same request. apiImplementARSOTTM, by contrast, leaves an empty tag out.
     */
    private DauthResult apiImplementARST(ApiEnum api, String resource, String serverName, String tag) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (tag == null) {
            // 允许为空
            tag = "";
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("tag", tag);

        return callServer(api, body);
    }

    /**
     * type is a primitive and always sent, with resource and serverName required.
     */
    private DauthResult apiImplementARST2(ApiEnum api, String resource, String serverName, int type) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("type", type);

        return callServer(api, body);
    }

    /**
     * As for the tag helper, a null misc becomes an empty string, so the misc key is always
     * present.
     */
    private DauthResult apiImplementARSM(ApiEnum api, String resource, String serverName, String misc) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (misc == null) {
            // 允许为空, 不需要判空
            misc = "";
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("misc", misc);

        return callServer(api, body);
    }

    /**
     * A null ownerName becomes an empty string, so the ownerName key is always present in the
     * body.
     */
    private DauthResult apiImplementARSO(ApiEnum api, String resource, String serverName, String ownerName) {
        if (resource == null || resource.isEmpty()) {
            logger.error("Missing required parameter resource");
            return DauthResult.localParamError();
        }

        if (serverName == null || serverName.isEmpty()) {
            logger.error("Missing required parameter serverName");
            return DauthResult.localParamError();
        }

        if (ownerName == null) {
            // 允许为空, 不需要判空
            ownerName = "";
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("resource", resource);
        body.put("serverName", serverName);
        body.put("ownerName", ownerName);

        return callServer(api, body);
    }

    /**
     * Both server names are required. The synchronous and asynchronous clone calls share this
     * body.
     */
    private DauthResult apiImplementAST(ApiEnum api, String sourceServer, String targetServer) {
        if (sourceServer == null || sourceServer.isEmpty()) {
            logger.error("Missing required parameter sourceServer");
            return DauthResult.localParamError();
        }

        if (targetServer == null || targetServer.isEmpty()) {
            logger.error("Missing required parameter targetServer");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("sourceServer", sourceServer);
        body.put("targetServer", targetServer);

        return callServer(api, body);
    }

    /**
     * The body holds only taskId, which must be non-empty.
     */
    private DauthResult apiImplementAT(ApiEnum api, String taskId) {
        if (taskId == null || taskId.isEmpty()) {
            logger.error("Missing required parameter taskId");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("taskId", taskId);

        return callServer(api, body);
    }

    /**
     * privilege is a primitive and always sent beside the required userName.
     */
    private DauthResult apiImplementAUP(ApiEnum api, String userName, int privilege) {
        if (userName == null || userName.isEmpty()) {
            logger.error("Missing required parameter userName");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userName", userName);
        body.put("privilege", privilege);

        return callServer(api, body);
    }

    /**
     * type is required and sent by getName(). pageSize is a primitive and always sent. pageIndex
     * takes precedence over offset as in the resource listings. pattern is sent when non-null, and
     * exclusions only when non-empty.
     */
    private DauthResult apiImplementATPEPOP(ApiEnum api, AccountTypeEnum type, String pattern,
            List<String> exclusions, Integer pageIndex, Integer offset, int pageSize) {
        if (type == null) {
            logger.error("Missing required parameter type");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("type", type.getName());
        if (pageIndex != null) {
            body.put("pageIndex", pageIndex);
        } else if (offset != null) {
            body.put("offset", offset);
        }
        body.put("pageSize", pageSize);
        if (pattern != null) {
            body.put("pattern", pattern);
        }
        if (exclusions != null && !exclusions.isEmpty()) {
            body.put("exclusions", exclusions);
        }

        return callServer(api, body);
    }

    /**
     * The access key is sent as given, whereas removeKey encrypts it. For GET_KEY_INFO the reply's
     * secretKey is then decrypted in handleResponse.
     */
    private DauthResult apiImplementAA(ApiEnum api, String accessKey) {
        if (accessKey == null || accessKey.isEmpty()) {
            logger.error("Missing required parameter accessKey");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("accessKey", accessKey);

        return callServer(api, body);
    }

    /**
     * The key list must be non-empty and is sent as given, without encryption.
     */
    private DauthResult apiImplementAK(ApiEnum api, List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            logger.error("Missing required parameter keys");
            return DauthResult.localParamError();
        }

        Map<String, Object> body = new HashMap<String, Object>();
        body.put("keys", keys);

        return callServer(api, body);
    }

    /**
     * 初始化管理员
     * 
     * @param accessKey
     * @param secretKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult initAdmin(String accessKey, String secretKey) {
        // No local validation. Either key may be null and is then left out of the body.
        return apiImplementATNIAS(ApiEnum.INIT_ADMIN, accessKey, secretKey);
    }

    /**
     * 获取指定name的AK/SK键值对
     * 
     * @param name
     * @return 结果DauthResult对象实例
     */
    public DauthResult getKey(String name) {
        // The returned keys are decrypted in handleResponse, so the caller's content holds plain
        // values.
        return apiImplementAN(ApiEnum.GET_KEY, name);
    }

    /**
     * 检查是否可以使用提供的name, 用于注册
     * 
     * @param name
     * @return 结果DauthResult对象实例
     */
    public DauthResult checkVacantName(String name) {
        // Sends only name, under the CHECK_VACANT_NAME entry.
        return apiImplementAN(ApiEnum.CHECK_VACANT_NAME, name);
    }

    /**
     * 删除指定name的主账号
     * 
     * @param name
     * @return 结果DauthResult对象实例
     */
    public DauthResult deleteUser(String name) {
        // Sends only name. A null or empty name fails locally.
        return apiImplementAN(ApiEnum.DELETE_USER, name);
    }

    /**
     * 删除指定name的组账号
     * 
     * @param name
     * @return 结果DauthResult对象实例
     */
    public DauthResult deleteGroup(String name) {
        // Same body as deleteUser, under the DELETE_GROUP entry.
        return apiImplementAN(ApiEnum.DELETE_GROUP, name);
    }

    /**
     * 获取用户附加信息
     * 
     * @param name
     * @return 结果DauthResult对象实例
     */
    public DauthResult getUserInfo(String name) {
        // When the reply has a non-empty userInfo, it is decrypted and parsed into a JSON object
        // before the caller sees it.
        return apiImplementAN(ApiEnum.GET_USER_INFO, name);
    }

    /**
     * 同步资源数据
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult syncData(String serverName) {
        // Sends only serverName, under the SYNC_DATA entry.
        return apiImplementAS(ApiEnum.SYNC_DATA, serverName);
    }

    /**
     * 获取资源鉴权设置
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthOptions(String serverName) {
        // Sends only serverName. The options come back in the result's content unchanged.
        return apiImplementAS(ApiEnum.GET_AUTH_OPTIONS, serverName);
    }

    /**
     * 获取资源注册信息
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthResource(String serverName) {
        // Sends serverName alone, so no pattern, type or paging fields are present.
        return apiImplementAS(ApiEnum.GET_AUTH_RESOURCE, serverName);
    }

    /**
     * 获取资源注册信息
     * 
     * @param serverName
     * @param pattern
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthResource(String serverName, String pattern, int pageIndex, int pageSize) {
        // Pages by index with no type; offset is passed as null.
        return apiImplementASPTPOP(ApiEnum.GET_AUTH_RESOURCE, serverName, pattern, null, pageIndex, null, pageSize);
    }

    /**
     * 获取资源注册信息
     * 
     * @param serverName
     * @param pattern
     * @param type
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthResource(String serverName, String pattern, int type, int pageIndex, int pageSize) {
        // type is boxed here and therefore sent, unlike the overload without it.
        return apiImplementASPTPOP(ApiEnum.GET_AUTH_RESOURCE, serverName, pattern, type, pageIndex, null, pageSize);
    }

    /**
     * 获取资源注册信息
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthResourceByOffset(String serverName, String pattern, int offset, int pageSize) {
        // Pages by offset, since pageIndex is passed as null; no type is sent.
        return apiImplementASPTPOP(ApiEnum.GET_AUTH_RESOURCE, serverName, pattern, null, null, offset, pageSize);
    }

    /**
     * 获取资源注册信息
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAuthResourceByOffset(String serverName, String pattern, int type, int offset, int pageSize) {
        // Pages by offset and sends type.
        return apiImplementASPTPOP(ApiEnum.GET_AUTH_RESOURCE, serverName, pattern, type, null, offset, pageSize);
    }

    /**
     * 获取动作策略配置信息
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getActionPolicies(String serverName) {
        // Sends only serverName, under the GET_ACTION_POLICIES entry.
        return apiImplementAS(ApiEnum.GET_ACTION_POLICIES, serverName);
    }

    /**
     * 获取权限限制列表
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getRestrictList(String serverName) {
        // Sends only serverName, under the GET_RESTRICT_LIST entry.
        return apiImplementAS(ApiEnum.GET_RESTRICT_LIST, serverName);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResource(String ownerName) {
        // Sends only ownerName, with no serverName or recursive flag.
        return apiImplementAO(ApiEnum.GET_OWN_RESOURCE, ownerName);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @param serverName
     * @param recursive
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResource(String ownerName, String serverName, boolean recursive) {
        // No pattern, type or paging is sent; only recursive is added beside the two names.
        return apiImplementAOSRPTPOP(ApiEnum.GET_OWN_RESOURCE, ownerName, serverName, recursive, null, null, null,
                null, null);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @param serverName
     * @param recursive
     * @param pattern
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResource(String ownerName, String serverName, boolean recursive, String pattern,
            int pageIndex, int pageSize) {
        // Pages by index without a type filter.
        return apiImplementAOSRPTPOP(ApiEnum.GET_OWN_RESOURCE, ownerName, serverName, recursive, pattern, null,
                pageIndex, null, pageSize);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @param serverName
     * @param recursive
     * @param pattern
     * @param type
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResource(String ownerName, String serverName, boolean recursive, String pattern, int type,
            int pageIndex, int pageSize) {
        // Pages by index and filters by type.
        return apiImplementAOSRPTPOP(ApiEnum.GET_OWN_RESOURCE, ownerName, serverName, recursive, pattern, type,
                pageIndex, null, pageSize);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @param serverName
     * @param recursive
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResourceByOffset(String ownerName, String serverName, boolean recursive, String pattern,
            int offset, int pageSize) {
        // Pages by offset without a type filter.
        return apiImplementAOSRPTPOP(ApiEnum.GET_OWN_RESOURCE, ownerName, serverName, recursive, pattern, null, null,
                offset, pageSize);
    }

    /**
     * 获取所有者资源信息
     * 
     * @param ownerName
     * @param serverName
     * @param recursive
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnResourceByOffset(String ownerName, String serverName, boolean recursive, String pattern,
            int type, int offset, int pageSize) {
        // Pages by offset and filters by type.
        return apiImplementAOSRPTPOP(ApiEnum.GET_OWN_RESOURCE, ownerName, serverName, recursive, pattern, type, null,
                offset, pageSize);
    }

    /**
     * 添加API权限
     * 
     * @param apiName
     * @param clientName
     * @param params
     * @return 结果DauthResult对象实例
     * @see ApiEnum
     */
    public DauthResult grantAPIPermission(String apiName, String clientName, List<String> params) {
        // params is optional and left out when null or empty.
        return apiImplementAACP(ApiEnum.GRANT_API_PERMISSION, apiName, clientName, params);
    }

    /**
     * 删除API权限
     * 
     * @param apiName
     * @param clientName
     * @param params
     * @return 结果DauthResult对象实例
     * @see ApiEnum
     */
    public DauthResult cancelAPIPermission(String apiName, String clientName, List<String> params) {
        // Uses the same body as granting, under CANCEL_API_PERMISSION.
        return apiImplementAACP(ApiEnum.CANCEL_API_PERMISSION, apiName, clientName, params);
    }

    /**
     * 创建用户账号
     * 
     * 使用此函数注册账号时, 请谨慎设定user name
     * 
     * @param name
     * @param genKey
     * @param accessKey
     * @param secretKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult createUser(String name, boolean genKey, String accessKey, String secretKey) {
        // Delegates with source and info null, so neither field is sent.
        return createUser(name, genKey, accessKey, secretKey, null, null);
    }

    /**
     * Keys given here are encrypted before sending and the keys in the reply are decrypted, so the
     * caller handles plain values both ways.
     */
    public DauthResult createUser(String name, boolean genKey, String accessKey, String secretKey, Integer source,
            UserInfo info) {
        return apiImplementANGASSI(ApiEnum.CREATE_USER, name, genKey, accessKey, secretKey, source, info);
    }

    /**
     * 更新用户附加信息
     * 
     * @param name
     * @param info
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateUserInfo(String name, UserInfo info) {
        // With a null info only name is sent.
        return apiImplementANI(ApiEnum.UPDATE_USER_INFO, name, info);
    }

    /**
     * 创建指定name的AK/SK键值对
     * 
     * @param name
     *            key的名称
     * @param genKey
     *            是否系统生成键值对
     * @param accessKey
     *            AccessKey
     * @param secretKey
     *            SecretKey
     * @return 请求结果结构{@link DauthResult}
     */
    public DauthResult addKey(String name, boolean genKey, String accessKey, String secretKey) {
        // Supplied keys are encrypted on the way out, and the keys in the ADD_KEY reply are
        // decrypted on the way back.
        return apiImplementANGAS(ApiEnum.ADD_KEY, name, genKey, accessKey, secretKey);
    }

    /**
     * 创建组账号
     * 
     * 创建组账号时adminName用于设置组管理员
     * 
     * @param groupName
     * @param adminName
     * @param genKey
     * @param accessKey
     * @param secretKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult createGroup(String groupName, String adminName, boolean genKey, String accessKey,
            String secretKey) {
        // Delegates with source and info null.
        return createGroup(groupName, adminName, genKey, accessKey, secretKey, null, null);
    }

    public DauthResult createGroup(String groupName, String adminName, boolean genKey, String accessKey,
            String secretKey, Integer source) {
        // Delegates with info null, so no userInfo field is sent.
        return createGroup(groupName, adminName, genKey, accessKey, secretKey, source, null);
    }

    public DauthResult createGroup(String groupName, String adminName, boolean genKey, String accessKey,
            String secretKey, Integer source, UserInfo info) {
        // adminName is optional and sent as given. The new group's keys in the reply are
        // decrypted.
        return apiImplementAGAGASSI(ApiEnum.CREATE_GROUP, groupName, adminName, genKey, accessKey, secretKey, source,
                info);
    }

    /**
     * 创建子账号
     * 
     * @param mainName
     * @param subName
     * @param genKey
     * @param accessKey
     * @param secretKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult createSubAccount(String mainName, String subName, boolean genKey, String accessKey,
            String secretKey, Integer source, UserInfo info) {
        // Both names are required. Keys in the CREATE_SUB_ACCOUNT reply are decrypted like those
        // of a new user.
        return apiImplementAMSGASSI(ApiEnum.CREATE_SUB_ACCOUNT, mainName, subName, genKey, accessKey, secretKey, source,
                info);
    }

    /**
     * 删除子账号
     * 
     * @param mainName
     * @param subName
     * @return 结果DauthResult对象实例
     */
    public DauthResult deleteSubAccount(String mainName, String subName) {
        // Both names are required; nothing is encrypted.
        return apiImplementAMS(ApiEnum.DELETE_SUB_ACCOUNT, mainName, subName);
    }

    /**
     * 获取子账号信息
     * 
     * @param mainName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getSubAccounts(String mainName) {
        // Sends only mainName.
        return apiImplementAM(ApiEnum.GET_SUB_ACCOUNTS, mainName);
    }

    /**
     * 获取主账号信息
     * 
     * @param subName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getMainAccount(String subName) {
        // Sends only subName.
        return apiImplementAS2(ApiEnum.GET_MAIN_ACCOUNT, subName);
    }

    /**
     * 加入组账号成员
     * 
     * @param groupName
     * @param members
     * @return 结果DauthResult对象实例
     */
    public DauthResult addGroupMembers(String groupName, List<GroupMember> members) {
        // Sends the GroupMember objects as fastjson serialises them.
        return apiImplementAGM(ApiEnum.ADD_GROUP_MEMBERS, groupName, members);
    }

    /**
     * 加入组账号成员
     * 
     * @param groupName
     * @param users
     * @return 结果DauthResult对象实例
     */
    public DauthResult addGroupUsers(String groupName, List<String> users) {
        // Uses the same ApiEnum entry as addGroupMembers, but the body is built from names only,
        // each wrapped as userName.
        return apiImplementAGU(ApiEnum.ADD_GROUP_MEMBERS, groupName, users);
    }

    /**
     * 删除组账号成员
     * 
     * @param groupName
     * @param members
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeGroupMembers(String groupName, List<GroupMember> members) {
        // Uses the same body shape as addGroupMembers, under REMOVE_GROUP_MEMBERS.
        return apiImplementAGM(ApiEnum.REMOVE_GROUP_MEMBERS, groupName, members);
    }

    /**
     * 删除组账号成员
     * 
     * @param groupName
     * @param users
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeGroupUsers(String groupName, List<String> users) {
        // Wraps names the same way as addGroupUsers.
        return apiImplementAGU(ApiEnum.REMOVE_GROUP_MEMBERS, groupName, users);
    }

    /**
     * 获取组账号成员
     * 
     * @param groupName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getGroupMembers(String groupName) {
        // Sends only groupName.
        return apiImplementAG(ApiEnum.GET_GROUP_MEMBERS, groupName);
    }

    /**
     * 删除指定AK值的键值对
     * 
     * @param name
     * @param accessKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeKey(String name, String accessKey) {
        // Both arguments are required, and the access key is encrypted on the way out.
        return apiImplementANA(ApiEnum.REMOVE_KEY, name, accessKey);
    }

    /**
     * 通过API接口, 设置资源鉴权设置
     * 
     * @param serverName
     *            资源所在服务的服务名
     * @param options
     *            鉴权设置的参数, 格式为Map<String, Object>
     * @return 请求结果结构{@link DauthResult}
     */
    public DauthResult setAuthOptions(String serverName, Map<String, Object> options) {
        // Unknown option keys are rejected locally before any request is made.
        return apiImplementASO(ApiEnum.SET_AUTH_OPTIONS, serverName, options);
    }

    /**
     * 注册资源
     * 
     * @param resource
     *            资源
     * @param serverName
     *            服务名称
     * @param ownerName
     *            所有者名称
     */
    public DauthResult registerResource(String resource, String serverName, String ownerName) {
        // type, tag and misc are left out of the body.
        return apiImplementARSOTTM(ApiEnum.REGISTER_RESOURCE, resource, serverName, ownerName, null, null, null);
    }

    public DauthResult registerResource(String resource, String serverName, String ownerName, Integer type, String tag,
            String misc) {
        // tag and misc are dropped when empty, while an empty ownerName is still sent.
        return apiImplementARSOTTM(ApiEnum.REGISTER_RESOURCE, resource, serverName, ownerName, type, tag, misc);
    }

    /**
     * 取消注册资源
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult deregisterResource(String resource, String serverName) {
        // ownerName, type, tag and misc are all null, so the body holds only resource and
        // serverName.
        return apiImplementARSOTTM(ApiEnum.DEREGISTER_RESOURCE, resource, serverName, null, null, null, null);
    }

    /**
     * 授予资源动作
     * 
     * @param resource
     * @param actions
     * @param serverName
     * @param clientName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult grantAccessPermission(String resource, List<String> actions, String serverName,
            String clientName, String ownerName) {
        // Leaves matchPrivilege, precedePrivilege and timeout null, so none of them is sent.
        return grantAccessPermission(resource, actions, serverName, clientName, ownerName, null, null, null);
    }

    /**
     * 授予资源动作
     * 
     * @param resource
     * @param actions
     * @param serverName
     * @param clientName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult grantAccessPermission(String resource, List<String> actions, String serverName,
            String clientName, String ownerName, Integer matchPrivilege, Integer precedePrivilege) {
        // Passing both privileges non-null is rejected locally. timeout stays null.
        return grantAccessPermission(resource, actions, serverName, clientName, ownerName, matchPrivilege,
                precedePrivilege, null);
    }

    /**
     * 授予资源动作
     * 
     * @param resource
     * @param actions
     * @param serverName
     * @param clientName
     * @param ownerName
     * @param matchPrivilege
     * @param precedePrivilege
     * @return 结果DauthResult对象实例
     */
    public DauthResult grantAccessPermission(String resource, List<String> actions, String serverName,
            String clientName, String ownerName, Integer matchPrivilege, Integer precedePrivilege, Long timeout) {
        // All grant overloads end here. The four required fields are checked before the privilege
        // exclusivity rule.
        return apiImplementARASCOMPT(ApiEnum.GRANT_ACCESS_PERMISSION, resource, actions, serverName, clientName,
                ownerName, matchPrivilege, precedePrivilege, timeout);
    }

    /**
     * 收回资源动作
     * 
     * @param resource
     * @param actions
     * @param serverName
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult cancelAccessPermission(String resource, List<String> actions, String serverName,
            String clientName) {
        // Delegates with both privileges null.
        return cancelAccessPermission(resource, actions, serverName, clientName, null, null);
    }

    public DauthResult cancelAccessPermission(String resource, List<String> actions, String serverName,
            String clientName, Integer matchPrivilege, Integer precedePrivilege) {
        // ownerName and timeout are always null for cancellation.
        return apiImplementARASCOMPT(ApiEnum.CANCEL_ACCESS_PERMISSION, resource, actions, serverName, clientName, null,
                matchPrivilege, precedePrivilege, null);
    }

    /**
     * 批量授予资源授权
     * 
     * @param resource
     * @param serverName
     * @param ownerName
     * @param clientNames
     * @return 结果DauthResult对象实例
     */
    public DauthResult batchGrantAccessPermission(String resource, String serverName, String ownerName,
            List<String> clientNames) {
        // Neither actions nor timeout is sent.
        return apiImplementARSOCAT(ApiEnum.BATCH_GRANT_ACCESS_PERMISSION, resource, serverName, ownerName, clientNames,
                null, null);
    }

    /**
     * 批量授予资源授权
     * 
     * @param resource
     * @param serverName
     * @param ownerName
     * @param clientNames
     * @param actions
     * @return 结果DauthResult对象实例
     */
    public DauthResult batchGrantAccessPermission(String resource, String serverName, String ownerName,
            List<String> clientNames, List<String> actions) {
        // actions is sent when non-null, even if empty.
        return apiImplementARSOCAT(ApiEnum.BATCH_GRANT_ACCESS_PERMISSION, resource, serverName, ownerName, clientNames,
                actions, null);
    }

    /**
     * 批量授予资源授权
     * 
     * @param resource
     * @param serverName
     * @param ownerName
     * @param clientNames
     * @param timeout
     * @return 结果DauthResult对象实例
     */
    public DauthResult batchGrantAccessPermission(String resource, String serverName, String ownerName,
            List<String> clientNames, Long timeout) {
        // Only timeout is added beyond the required fields and owner.
        return apiImplementARSOCAT(ApiEnum.BATCH_GRANT_ACCESS_PERMISSION, resource, serverName, ownerName, clientNames,
                null, timeout);
    }

    /**
     * 批量授予资源授权
     * 
     * @param resource
     * @param serverName
     * @param ownerName
     * @param clientNames
     * @param actions
     * @param timeout
     * @return 结果DauthResult对象实例
     */
    public DauthResult batchGrantAccessPermission(String resource, String serverName, String ownerName,
            List<String> clientNames, List<String> actions, Long timeout) {
        // Passes every optional field. Each is still left out when null.
        return apiImplementARSOCAT(ApiEnum.BATCH_GRANT_ACCESS_PERMISSION, resource, serverName, ownerName, clientNames,
                actions, timeout);
    }

    /**
     * 撤销所有资源授权
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult cancelAllAccessPermission(String resource, String serverName) {
        // Sends resource and serverName only.
        return apiImplementARS(ApiEnum.CANCEL_ALL_ACCESS_PERMISSION, resource, serverName);
    }

    /**
     * 获取资源控制的具体设置项值
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getResourceOptions(String resource, String serverName) {
        // Same body as cancelAllAccessPermission, under GET_RESOURCE_OPTIONS.
        return apiImplementARS(ApiEnum.GET_RESOURCE_OPTIONS, resource, serverName);
    }

    /**
     * 设置资源控制的具体设置项值
     * 
     * @param resource
     * @param serverName
     * @param authLevel
     * @return 结果DauthResult对象实例
     */
    public DauthResult setResourceOptions(String resource, String serverName, int authLevel) {
        // Alias for setResourceAuthLevel; both send authLevel under SET_RESOURCE_OPTIONS.
        return setResourceAuthLevel(resource, serverName, authLevel);
    }

    /**
     * 设置指定资源的权限级别
     * 
     * @param resource
     * @param serverName
     * @param authLevel
     * @return 结果DauthResult对象实例
     */
    public DauthResult setResourceAuthLevel(String resource, String serverName, int authLevel) {
        // authLevel is always sent, including 0.
        return apiImplementARSL(ApiEnum.SET_RESOURCE_OPTIONS, resource, serverName, authLevel);
    }

    /**
     * 设置指定资源的免除权限的动作名单
     * 
     * @param resource
     * @param serverName
     * @param actions
     * @return 结果DauthResult对象实例
     */
    public DauthResult setResourceWhiteActions(String resource, String serverName, List<String> actions) {
        // The actions list is sent under whiteActions and is not checked locally.
        return apiImplementARSA(ApiEnum.SET_RESOURCE_OPTIONS, resource, serverName, actions);
    }

    /**
     * 获取该所有者控制的具体设置项值
     * 
     * @param ownerName
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getOwnerOptions(String ownerName, String serverName) {
        // Both names are required.
        return apiImplementAOS(ApiEnum.GET_OWNER_OPTIONS, ownerName, serverName);
    }

    /**
     * 设置所有者控制的具体设置项值
     * 
     * @param ownerName
     * @param serverName
     * @param authLevel
     * @return 结果DauthResult对象实例
     */
    public DauthResult setOwnerOptions(String ownerName, String serverName, int authLevel) {
        // authLevel is a primitive and always sent.
        return apiImplementAOSA(ApiEnum.SET_OWNER_OPTIONS, ownerName, serverName, authLevel);
    }

    /**
     * 更新动作策略列表
     * 
     * @param serverName
     * @param policies
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateActionPolicies(String serverName, List<ActionPolicy> policies) {
        // policies must be non-empty.
        return apiImplementASP(ApiEnum.UPDATE_ACTION_POLICIES, serverName, policies);
    }

    /**
     * 将客户端添加到白/黑名单
     * 
     * @param ownerName
     * @param type
     * @param clientNames
     * @return 结果DauthResult对象实例
     */
    public DauthResult addToAccessList(String ownerName, AccessListTypeEnum type, List<String> clientNames) {
        // type is sent by its getName() value, and clientNames must be non-empty.
        return apiImplementAOTC(ApiEnum.ADD_TO_ACCESS_LIST, ownerName, type, clientNames);
    }

    /**
     * 将客户端从白/黑名单移除
     * 
     * @param ownerName
     * @param type
     * @param clientNames
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeFromAccessList(String ownerName, AccessListTypeEnum type, List<String> clientNames) {
        // Same body as addToAccessList, under REMOVE_FROM_ACCESS_LIST.
        return apiImplementAOTC(ApiEnum.REMOVE_FROM_ACCESS_LIST, ownerName, type, clientNames);
    }

    /**
     * 获取白/黑名单列表
     * 
     * @param ownerName
     * @param type
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAccessList(String ownerName, AccessListTypeEnum type) {
        // Sends ownerName and the type's getName() value.
        return apiImplementAOT(ApiEnum.GET_ACCESS_LIST, ownerName, type);
    }

    /**
     * 将资源和客户端添加到权限限制列表
     * 
     * @param serverName
     * @param restrictNames
     * @return 结果DauthResult对象实例
     */
    public DauthResult addToRestrictList(String serverName, List<String> restrictNames) {
        // restrictNames must be non-empty.
        return apiImplementASR(ApiEnum.ADD_TO_RESTRICT_LIST, serverName, restrictNames);
    }

    /**
     * 将资源和客户端从权限限制列表移除
     * 
     * @param serverName
     * @param restrictNames
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeFromRestrictList(String serverName, List<String> restrictNames) {
        // Same body as addToRestrictList, under REMOVE_FROM_RESTRICT_LIST.
        return apiImplementASR(ApiEnum.REMOVE_FROM_RESTRICT_LIST, serverName, restrictNames);
    }

    /**
     * 导入账号信息, 指定id属性
     * 
     * @param id
     * @param type
     * @param name
     * @param genKey
     * @param accessKey
     * @param secretKey
     * @return 请求结果结构{@link DauthResult}
     */
    public DauthResult importAccount(long id, AccountTypeEnum type, String name, boolean genKey, String accessKey,
            String secretKey) {
        // id is sent as given, and any supplied keys are encrypted.
        return apiImplementAITNGAS(ApiEnum.IMPORT_ACCOUNT, id, type, name, genKey, accessKey, secretKey);
    }

    /**
     * 导入资源信息, 指定id属性
     * 
     * @param id
     * @param resource
     * @param serverName
     * @param ownerName
     * @return 请求结果结构{@link DauthResult}
     */
    public DauthResult importResource(long id, String resource, String serverName, String ownerName) {
        // id is always sent; ownerName only when non-null.
        return apiImplementAIRSO(ApiEnum.IMPORT_RESOURCE, id, resource, serverName, ownerName);
    }

    /**
     * 获取配置信息
     * 
     * @param dataId
     * @param group
     * @return 结果DauthResult对象实例
     */
    public DauthResult getConfig(String dataId, String group) {
        // Sends dataId and group; the configuration comes back in content unchanged.
        return apiImplementADG(ApiEnum.GET_CONFIG, dataId, group);
    }

    /**
     * 设置配置信息
     * 
     * @param dataId
     * @param group
     * @param content
     * @return 结果DauthResult对象实例
     */
    public DauthResult setConfig(String dataId, String group, String content) {
        // content must be non-empty.
        return apiImplementADGC(ApiEnum.SET_CONFIG, dataId, group, content);
    }

    /**
     * 删除配置信息
     * 
     * @param dataId
     * @param group
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeConfig(String dataId, String group) {
        // Same body as getConfig, under REMOVE_CONFIG.
        return apiImplementADG(ApiEnum.REMOVE_CONFIG, dataId, group);
    }

    /**
     * 重置资源服务的密钥
     * 
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult resetSecret(String serverName) {
        // Sends only serverName, under RESET_SECRET; the reply content is not decrypted.
        return apiImplementAS(ApiEnum.RESET_SECRET, serverName);
    }

    /**
     * 添加SSO认证信息
     * 
     * @param domains
     * @return 结果DauthResult对象实例
     */
    public DauthResult addSSODomain(List<String> domains) {
        // The domain list must be non-empty.
        return apiImplementAD(ApiEnum.ADD_SSO_DOMAIN, domains);
    }

    /**
     * 删除SSO认证信息
     * 
     * @param domains
     * @return 结果DauthResult对象实例
     */
    public DauthResult removeSSODomain(List<String> domains) {
        // Same body as addSSODomain, under REMOVE_SSO_DOMAIN.
        return apiImplementAD(ApiEnum.REMOVE_SSO_DOMAIN, domains);
    }

    /**
     * 创建角色
     * 
     * @param roleName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult createRole(String roleName, String ownerName) {
        // force is passed as null and left out.
        return apiImplementAROF(ApiEnum.CREATE_ROLE, roleName, ownerName, null);
    }

    /**
     * 删除角色
     * 
     * @param roleName
     * @param ownerName
     * @param force
     * @return 结果DauthResult对象实例
     */
    public DauthResult deleteRole(String roleName, String ownerName, Boolean force) {
        // A null force leaves the flag out; any non-null value is sent.
        return apiImplementAROF(ApiEnum.DELETE_ROLE, roleName, ownerName, force);
    }

    /**
     * 获取角色信息
     * 
     * @param roleName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getRole(String roleName, String ownerName) {
        // Sends roleName and ownerName under GET_ROLES, the same entry getRoles uses with
        // ownerName alone.
        return apiImplementAROF(ApiEnum.GET_ROLES, roleName, ownerName, null);
    }

    /**
     * 获取所有者的角色
     * 
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getRoles(String ownerName) {
        // Sends only ownerName.
        return apiImplementAO(ApiEnum.GET_ROLES, ownerName);
    }

    /**
     * 设置/增加角色权限
     * 
     * @param roleName
     * @param ownerName
     * @param serverName
     * @param permissions
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateRolePermission(String roleName, String ownerName, String serverName,
            List<Permission> permissions) {
        // permissions must be non-empty.
        return apiImplementAROSP(ApiEnum.UPDATE_ROLE_PERMISSION, roleName, ownerName, serverName, permissions);
    }

    /**
     * 删除角色权限
     * 
     * @param roleName
     * @param ownerName
     * @param serverName
     * @param permissions
     * @return 结果DauthResult对象实例
     */
    public DauthResult deleteRolePermission(String roleName, String ownerName, String serverName,
            List<Permission> permissions) {
        // Same body as updateRolePermission, under DELETE_ROLE_PERMISSION.
        return apiImplementAROSP(ApiEnum.DELETE_ROLE_PERMISSION, roleName, ownerName, serverName, permissions);
    }

    /**
     * 获取角色权限
     * 
     * @param roleName
     * @param ownerName
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getRolePermission(String roleName, String ownerName, String serverName) {
        // All three names are required.
        return apiImplementAROS(ApiEnum.GET_ROLE_PERMISSION, roleName, ownerName, serverName);
    }

    /**
     * 通过资源实例获取角色权限
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getResourceRoles(String resource, String serverName) {
        // Sends resource and serverName only.
        return apiImplementARS(ApiEnum.GET_RESOURCE_ROLES, resource, serverName);
    }

    /**
     * 绑定角色和客户端
     * 
     * @param roleName
     * @param ownerName
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult bindRoleClient(String roleName, String ownerName, String clientName, Long timeout) {
        // timeout is sent only when non-null.
        return apiImplementAROCT(ApiEnum.BIND_ROLE_CLIENT, roleName, ownerName, clientName, timeout);
    }

    /**
     * 解除角色和客户端的绑定
     * 
     * @param roleName
     * @param ownerName
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult unbindRoleClient(String roleName, String ownerName, String clientName) {
        // timeout is null, so it is never sent when unbinding.
        return apiImplementAROCT(ApiEnum.UNBIND_ROLE_CLIENT, roleName, ownerName, clientName, null);
    }

    /**
     * 获取角色身份的所有客户端
     * 
     * @param roleName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getRoleClients(String roleName, String ownerName) {
        // Reuses the role and owner helper with force null.
        return apiImplementAROF(ApiEnum.GET_ROLE_CLIENTS, roleName, ownerName, null);
    }

    /**
     * 获取客户端绑定的所有角色
     * 
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getClientRoles(String clientName) {
        // Sends only clientName.
        return apiImplementAC(ApiEnum.GET_CLIENT_ROLES, clientName);
    }

    /**
     * 查找资源授予的角色和客户端
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getResourcePermission(String resource, String serverName) {
        // Sends resource and serverName only.
        return apiImplementARS(ApiEnum.GET_RESOURCE_PERMISSION, resource, serverName);
    }

    /**
     * 获取赋予客户端权限的所有实例资源
     * 
     * @param serverName
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getClientResource(String serverName, String clientName) {
        // Both names are required.
        return apiImplementASC2(ApiEnum.GET_CLIENT_RESOURCE, serverName, clientName);
    }

    /**
     * 注册/同步子账号信息
     * 
     * @param mainName
     * @param subs
     * @param source
     * @return 结果DauthResult对象实例
     */
    public DauthResult syncSubAccounts(String mainName, List<SubAccount> subs, int source) {
        // An empty subs list is sent as such; null is rejected.
        return apiImplementAMSS(ApiEnum.SYNC_SUB_ACCOUNTS, mainName, subs, source);
    }

    /**
     * 鉴权校验资源客户端实例
     * 
     * @param resource
     * @param actions
     * @param serverName
     * @param clientName
     * @return 结果DauthResult对象实例
     */
    public DauthResult checkAccessPermission(String resource, List<String> actions, String serverName,
            String clientName) {
        // The four fields are required; the answer is whatever status and content the server
        // returns.
        return apiImplementARASC(ApiEnum.CHECK_ACCESS_PERMISSION, resource, actions, serverName, clientName);
    }

    /**
     * 更新IP黑白名单列表
     * 
     * @param serverName
     * @param resource
     * @param type
     * @param ips
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateIPList(String serverName, String resource, IPTypeEnum type, List<String> ips) {
        // An empty ips list is sent as such; null is rejected.
        return apiImplementASRTI(ApiEnum.UPDATE_IP_LIST, serverName, resource, type, ips);
    }

    /**
     * 查询IP黑白名单列表
     * 
     * @param serverName
     * @param resource
     * @param type
     * @return 结果DauthResult对象实例
     */
    public DauthResult getIPList(String serverName, String resource, IPTypeEnum type) {
        // type is required and sent by its getName() value.
        return apiImplementASRT(ApiEnum.GET_IP_LIST, serverName, resource, type);
    }

    /**
     * 禁用token
     * 
     * @param serverName
     * @param token
     * @param expireTime
     * @return 结果DauthResult对象实例
     */
    public DauthResult disableToken(String serverName, String token, long expireTime) {
        // expireTime is always sent.
        return apiImplementASTE(ApiEnum.DISABLE_TOKEN, serverName, token, expireTime);
    }

    /**
     * 更新资源的类型
     * 
     * @param resource
     * @param serverName
     * @param type
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateResourceType(String resource, String serverName, int type) {
        // All four updateResource methods share UPDATE_RESOURCE_INFO. The body always has resource
        // and serverName plus exactly one of type, tag, misc or ownerName.
        return apiImplementARST2(ApiEnum.UPDATE_RESOURCE_INFO, resource, serverName, type);
    }

    /**
     * 更新资源的标签
     * 
     * @param resource
     * @param serverName
     * @param tag
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateResourceTag(String resource, String serverName, String tag) {
        // A null tag is sent as an empty string.
        return apiImplementARST(ApiEnum.UPDATE_RESOURCE_INFO, resource, serverName, tag);
    }

    /**
     * 更新资源的自定义数据
     * 
     * @param resource
     * @param serverName
     * @param misc
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateResourceMisc(String resource, String serverName, String misc) {
        // A null misc is sent as an empty string.
        return apiImplementARSM(ApiEnum.UPDATE_RESOURCE_INFO, resource, serverName, misc);
    }

    /**
     * 更新资源的所有者
     * 
     * @param resource
     * @param serverName
     * @param ownerName
     * @return 结果DauthResult对象实例
     */
    public DauthResult updateResourceOwner(String resource, String serverName, String ownerName) {
        // A null ownerName is sent as an empty string.
        return apiImplementARSO(ApiEnum.UPDATE_RESOURCE_INFO, resource, serverName, ownerName);
    }

    /**
     * 查询资源信息
     * 
     * @param resource
     * @param serverName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getResourceInfo(String resource, String serverName) {
        // Sends resource and serverName only.
        return apiImplementARS(ApiEnum.GET_RESOURCE_INFO, resource, serverName);
    }

    /**
     * 复制资源服务, 同步执行
     * 
     * @param sourceServer
     * @param targetServer
     * @return 结果DauthResult对象实例
     */
    public DauthResult cloneServer(String sourceServer, String targetServer) {
        // Same body as cloneServerAsync; only the ApiEnum entry differs.
        return apiImplementAST(ApiEnum.CLONE_SERVER, sourceServer, targetServer);
    }

    /**
     * 复制资源服务, 异步执行
     * 
     * @param sourceServer
     * @param targetServer
     * @return 结果DauthResult对象实例
     */
    public DauthResult cloneServerAsync(String sourceServer, String targetServer) {
        // Both server names are required.
        return apiImplementAST(ApiEnum.CLONE_SERVER_ASYNC, sourceServer, targetServer);
    }

    /**
     * 查看异步任务的状态
     * 
     * @param taskId
     * @return 结果DauthResult对象实例
     */
    public DauthResult getTaskStatus(String taskId) {
        // Sends only taskId.
        return apiImplementAT(ApiEnum.GET_TASK_STATUS, taskId);
    }

    /**
     * 获取账号所属组
     * 
     * @param userName
     * @return 结果DauthResult对象实例
     */
    public DauthResult getGroupsByMember(String userName, int privilege) {
        // privilege is always sent beside userName.
        return apiImplementAUP(ApiEnum.GET_GROUPS_BY_MEMBER, userName, privilege);
    }

    /**
     * 查询所有账号(分页)
     * 
     * @param type
     * @param pattern
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult queryAccounts(AccountTypeEnum type, String pattern, int pageIndex, int pageSize) {
        // Pages by index with no exclusions.
        return apiImplementATPEPOP(ApiEnum.QUERY_ACCOUNTS, type, pattern, null, pageIndex, null, pageSize);
    }

    /**
     * 查询所有账号(分页-偏移量)
     * 
     * @param type
     * @param pattern
     * @param offset
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult queryAccountsByOffset(AccountTypeEnum type, String pattern, int offset, int pageSize) {
        // Pages by offset with no exclusions.
        return apiImplementATPEPOP(ApiEnum.QUERY_ACCOUNTS, type, pattern, null, null, offset, pageSize);
    }

    /**
     * 查询所有账号(分页)
     * 
     * @param type
     * @param pattern
     * @param exclusions
     * @param pageIndex
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult queryAccounts(AccountTypeEnum type, String pattern, List<String> exclusions, int pageIndex,
            int pageSize) {
        // exclusions is sent only when non-empty.
        return apiImplementATPEPOP(ApiEnum.QUERY_ACCOUNTS, type, pattern, exclusions, pageIndex, null, pageSize);
    }

    /**
     * 查询所有账号(分页-偏移量)
     * 
     * @param type
     * @param pattern
     * @param exclusions
     * @param offset
     * @param pageSize
     * @return 结果DauthResult对象实例
     */
    public DauthResult queryAccountsByOffset(AccountTypeEnum type, String pattern, List<String> exclusions, int offset,
            int pageSize) {
        // Pages by offset; exclusions is sent only when non-empty.
        return apiImplementATPEPOP(ApiEnum.QUERY_ACCOUNTS, type, pattern, exclusions, null, offset, pageSize);
    }

    /**
     * 根据AccessKey查询账号信息
     * 
     * @param accessKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult getAccountByKey(String accessKey) {
        // The access key is sent as given.
        return apiImplementAA(ApiEnum.GET_ACCOUNT_BY_KEY, accessKey);
    }

    /**
     * 根据AccessKey查询秘钥信息
     * 
     * @param accessKey
     * @return 结果DauthResult对象实例
     */
    public DauthResult getKeyInfo(String accessKey) {
        // The secretKey in the reply is decrypted before the caller sees it.
        return apiImplementAA(ApiEnum.GET_KEY_INFO, accessKey);
    }

    /**
     * 校验密钥列表
     * 
     * @param keys
     * @return 结果DauthResult对象实例
     */
    public DauthResult validateKeys(List<String> keys) {
        // The key list must be non-empty.
        return apiImplementAK(ApiEnum.VALIDATE_KEYS, keys);
    }

}
