/*
 * Looks up the application secret for an access key through a remote account service and keeps the
 * results in a size- and time-bounded LRU cache. getAppSecret checks the cache first; on a miss
 * the inner getter signs a JSON request with the local credential, posts it, and decrypts the
 * returned secret with a DESede decoder keyed by the local secret key. When the cache refreshes,
 * it passes batches of cached keys to the validate endpoint and keeps only the keys the server
 * still lists. Lookup failures are logged and yield null, while validation failures keep the whole
 * batch.
 */
package com.taobao.spas.sdk.svcbase.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.cache.BatchRefresher;
import com.taobao.spas.sdk.common.cache.ConcurrentLRUCache;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.identity.SpasCredential;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.sec.DESedeUtils;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.common.sign.SpasSigner;
import com.taobao.spas.sdk.common.utils.SpasHttpClient;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;
import com.taobao.spas.sdk.svcbase.sec.SpasLicenceGetter;

import javax.crypto.Cipher;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemoteKeyStore {
    /**
     * Application name, used both to read signing configuration and to tag every log entry.
     */
    private String serverName;

    /**
     * Maps access key to its secret; entries are added only after a successful remote lookup and
     * are pruned through the batch refresher.
     */
    private ConcurrentLRUCache<String, DefaultAccountStore.AppSecret> keyCache;

    private RemoteKeyGetter keyGetter;

    /**
     * Non-static inner class so it can read serverName from the enclosing store for configuration
     * and logging.
     */
    class RemoteKeyGetter {
        private static final String API_GET_KEY_INFO = "/api/account/v1/getKeyInfo";
        private static final String API_VALIDATE_KEYS = "/api/account/v1/validateKeys";
        private static final String ENCODING = "UTF-8";

        private static final String API_VERSION_1_0 = "1.0";

        private static final String HD_ACCESSKEY = "X-Spas-Access-Key";
        private static final String HD_SIGNATURE = "X-Spas-Sign";
        private static final String RQ_VERSION = "spasVersion";
        private static final String RQ_ALGORITHM = "spasAlgorithm";
        private static final String RQ_TIMESTAMP = "spasTimestamp";
        private static final String RQ_SDKVERSION = "sdkVersion";
        private static final String RQ_ACCESSKEY = "accessKey";
        private static final String RQ_KEYS = "keys";

        private static final String RS_STATUS = "status";
        private static final String RS_CODE = "code";
        private static final String RS_CONTENT = "content";
        private static final String RS_NAME = "name";
        private static final String RS_SECRETKEY = "secretKey";
        private static final String RS_KEYS = "keys";

        String serverHost;
        SpasLicenceGetter licenceGetter;

        SigningAlgorithm algorithm;

        /**
         * decoder and serverAk are read outside the lock and replaced under it, so volatile makes
         * a new pair visible to other threads; serverAk records which local access key the decoder
         * was built for.
         */
        volatile DESedeUtils decoder;
        volatile String serverAk;

        RemoteKeyGetter(String server, SpasLicenceGetter getter) {
            this.serverHost = server;
            this.licenceGetter = getter;

            // When the property is absent or blank, algorithm stays null; requests then carry no
            // spasAlgorithm field and use the default signing overload.
            String algoName = SpasConfigLoader.getAppProperty(serverName, "spas.sign.algorithm");
            if (algoName != null && !algoName.trim().isEmpty()) {
                for (SigningAlgorithm algo: SigningAlgorithm.values()) {
                    // Matching ignores case, so a property value that differs from an enum
                    // constant's name only in letter case still selects it.
                    if (algo.name().equalsIgnoreCase(algoName)) {
                        this.algorithm = algo;
                        break;
                    }
                    }
                // A name that matches no constant makes construction fail instead of falling back
                // to the default signer.
                if (this.algorithm == null) {
                    throw new SpasException("Unsupported algorithm " + algoName);
                }
            }
            }

        DefaultAccountStore.AppSecret getRemoteKeyInfo(String accessKey) {
            final SpasCredential credential = licenceGetter.getCredential();
            if (credential == null || credential.getAccessKey() == null || credential.getSecretKey() == null) {
                // The local credential is not ready, no needs to send the remote calling.
                return null;
            }
            // Double-checked: the unlocked test skips the lock on the common path, and the locked
            // retest keeps two threads from both rebuilding the decoder when the local
            // credential's access key changes.
            if (!credential.getAccessKey().equals(serverAk)) {
                synchronized (this) {
                    // Check again
                    if (!credential.getAccessKey().equals(serverAk)) {
                        serverAk = credential.getAccessKey();
                        decoder = new DESedeUtils();
                        if (!decoder.init(Cipher.DECRYPT_MODE, credential.getSecretKey())) {
                            SpasRollingLogger.error(SpasLogCode.SPAS0090, serverName,
                                    "Failed to initialize key decoder");
                            return null;
                        }
                    }
                }
            }

            // The timestamp and the queried access key go inside the signed body, so each
            // request's signature covers exactly these values.
            JSONObject body = new JSONObject();
            body.put(RQ_VERSION, API_VERSION_1_0);
            body.put(RQ_TIMESTAMP, System.currentTimeMillis());
            body.put(RQ_SDKVERSION, SpasSdkServiceBase.getVersion());
            body.put(RQ_ACCESSKEY, accessKey);
            if (algorithm != null) {
                body.put(RQ_ALGORITHM, algorithm.name());
            }

            // The signature is computed over this exact serialized string, which is also the
            // string posted, so the body must not be changed or re-serialized after this point.
            String content = body.toJSONString();
            String signature = algorithm != null ?
                    SpasSigner.sign(content, credential.getSecretKey(), algorithm)
                    : SpasSigner.sign(content, credential.getSecretKey());
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(HD_ACCESSKEY, credential.getAccessKey());
            properties.put(HD_SIGNATURE, signature);

            String url = (serverHost.startsWith("http") ? "" : "http://")
                    + serverHost + API_GET_KEY_INFO;
            SpasHttpClient.HttpResult res;
            try {
                res = SpasHttpClient.httpPostJson(url, properties, content,
                        ENCODING);
            } catch (Exception e) {
                SpasRollingLogger.error(SpasLogCode.SPAS0130, serverName,
                        "Failed to send get key info request", e);
                return null;
            }
            // Only HTTP 200 is parsed; success also requires both status and code to equal the
            // string "0", and every other outcome is logged and ends in null.
            if (res.code == 200) {
                JSONObject obj = JSON.parseObject(res.content);
                String status = obj.getString(RS_STATUS);
                String code = obj.getString(RS_CODE);
                if ("0".equals(status) && "0".equals(code)) {
                    JSONObject cont = obj.getJSONObject(RS_CONTENT);
                    if (cont != null) {
                        String name = cont.getString(RS_NAME);

                        String secretKey = null;
                        String encKey = cont.getString(RS_SECRETKEY);
                        // A missing or empty secretKey still produces an AppSecret, whose secret
                        // is then null.
                        if (encKey != null && !encKey.isEmpty()) {
                            secretKey = decoder.decrypt(encKey);
                        }

                        return new DefaultAccountStore.AppSecret(name, secretKey);
                    } else {
                        SpasRollingLogger.error(SpasLogCode.SPAS0131, serverName,
                                    "Get key info response content null");
                    }
                } else {
                    SpasRollingLogger.error(SpasLogCode.SPAS0132, serverName,
                                "Get key info failed with status " + status
                                        + " code " + code);
                }
            } else {
                SpasRollingLogger.error(SpasLogCode.SPAS0133, serverName,
                            "Get key info request return " + res.code);
            }
            return null;
        }

        /**
         * Returns the input set unchanged whenever validation cannot be done, so the refresher
         * then keeps every key it passed in; a null or empty input is returned as is.
         */
        Set<String> validateRemoteKeys(Set<String> accessKeys) {
            if (accessKeys == null || accessKeys.isEmpty()) {
                return accessKeys;
            }
            final SpasCredential credential = licenceGetter.getCredential();
            if (credential == null || credential.getAccessKey() == null || credential.getSecretKey() == null) {
                // The local credential is not ready, no needs to send the remote calling.
                return accessKeys;
            }

            JSONObject body = new JSONObject();
            body.put(RQ_VERSION, API_VERSION_1_0);
            body.put(RQ_TIMESTAMP, System.currentTimeMillis());
            body.put(RQ_SDKVERSION, SpasSdkServiceBase.getVersion());
            // The key set is serialized as a JSON array in the signed body.
            body.put(RQ_KEYS, accessKeys);
            if (algorithm != null) {
                body.put(RQ_ALGORITHM, algorithm.name());
            }

            String content = body.toJSONString();
            String signature = algorithm != null ?
                    SpasSigner.sign(content, credential.getSecretKey(), algorithm)
                    : SpasSigner.sign(content, credential.getSecretKey());
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(HD_ACCESSKEY, credential.getAccessKey());
            properties.put(HD_SIGNATURE, signature);

            String url = (serverHost.startsWith("http") ? "" : "http://")
                    + serverHost + API_VALIDATE_KEYS;
            SpasHttpClient.HttpResult res;
            try {
                res = SpasHttpClient.httpPostJson(url, properties, content,
                        ENCODING);
            } catch (Exception e) {
                SpasRollingLogger.error(SpasLogCode.SPAS0134, serverName,
                        "Failed to send validate keys request", e);
                return accessKeys;
            }
            if (res.code == 200) {
                JSONObject obj = JSON.parseObject(res.content);
                String status = obj.getString(RS_STATUS);
                String code = obj.getString(RS_CODE);
                if ("0".equals(status) && "0".equals(code)) {
                    JSONObject cont = obj.getJSONObject(RS_CONTENT);
                    if (cont != null) {
                        JSONArray keys = cont.getJSONArray(RS_KEYS);
                        // The result holds only non-empty names the server returned, so a missing
                        // or empty array yields an empty set and the refresher drops the whole
                        // batch.
                        Set<String> availableKeys = new HashSet<String>();
                        if (keys != null) {
                            for (int i = 0; i < keys.size(); ++i) {
                                String key = keys.getString(i);
                                if (key != null && !key.isEmpty()) {
                                    availableKeys.add(key);
                                }
                            }
                        }
                        return availableKeys;
                    } else {
                        SpasRollingLogger.error(SpasLogCode.SPAS0135, serverName,
                                    "Validate keys response content null");
                    }
                } else {
                    SpasRollingLogger.error(SpasLogCode.SPAS0136, serverName,
                                "Validate keys failed with status " + status
                                        + " code " + code);
                }
            } else {
                SpasRollingLogger.error(SpasLogCode.SPAS0137, serverName,
                            "Validate keys request return " + res.code);
            }
            // Any error path falls through to here and keeps all of the requested keys.
            return accessKeys;
        }
    }

    public RemoteKeyStore(String appName, int size, long expire, final String serverHost, SpasLicenceGetter getter) {
        this.serverName = appName;
        // This must follow the serverName assignment because the RemoteKeyGetter constructor reads
        // serverName to look up the signing algorithm.
        this.keyGetter = new RemoteKeyGetter(serverHost, getter);
        // size bounds the entry count and expire is passed as the entry lifetime; the refresher
        // decides which entries survive a refresh.
        this.keyCache = new ConcurrentLRUCache<String, DefaultAccountStore.AppSecret>(size, 10, expire,
                new BatchRefresher<String, DefaultAccountStore.AppSecret>() {
                    @Override
                    public Map<String, DefaultAccountStore.AppSecret> batchRefresh(Map<String, DefaultAccountStore.AppSecret> batch) {
                        // The batch is copied so entries can be removed without touching the
                        // cache's own map; retainAll on the key view removes entries from result.
                        // For example, batch {a, b, c} with server reply [a, c] gives {a, c}.
                        Map<String, DefaultAccountStore.AppSecret> result = new HashMap<String, DefaultAccountStore.AppSecret>(batch);
                        Set<String> retainKeys = keyGetter.validateRemoteKeys(batch.keySet());
                        result.keySet().retainAll(retainKeys);
                        return result;
                    }

                    @Override
                    public int getBatchLimit() {
                        // Declares that at most 100 keys are handed to batchRefresh per call,
                        // which also bounds the size of each validate request.
                        return 100;
                    }
                });
    }

    /**
     * Null results are not cached, so every call for a key the server cannot resolve repeats the
     * remote request.
     */
    public DefaultAccountStore.AppSecret getAppSecret(String accessKey) {
        DefaultAccountStore.AppSecret appSecret = this.keyCache.get(accessKey);
        if (appSecret == null) {
            appSecret = this.keyGetter.getRemoteKeyInfo(accessKey);
            if (appSecret != null) {
                this.keyCache.put(accessKey, appSecret);
            }
        }
        return appSecret;
    }
}
