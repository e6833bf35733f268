/*
 * Resolves app keys to accounts by asking a TaobaoClient for app info and caching each key's ISV
 * id, and checks signatures through a SignatureCheckClient built on the same client. init reads
 * the server's URL, key, secret, cache size and expiry, and must run before getAccount or
 * verifySignature. getAccount tries the cache first, calls the remote API only on a miss, and
 * stores the id it receives.
 */
package com.taobao.spas.sdk.plugin.account;

import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;
import com.taobao.api.domain.AppBaseInfo;
import com.taobao.api.internal.sign.SignatureCheckClient;
import com.taobao.api.request.TopAppinfoGetRequest;
import com.taobao.api.response.TopAppinfoGetResponse;
import com.taobao.spas.sdk.common.cache.ConcurrentLRUCache;
import com.taobao.spas.sdk.common.cache.Refresher;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AccountStore;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;

public class TOPAccountStore implements AccountStore {

    private String                   serverName;
    /**
     * Makes init run its setup once; set only after the client, signer and cache are built.
     */
    private boolean                  inited = false;

    private TaobaoClient             client;
    private SignatureCheckClient     signClient;
    private ConcurrentLRUCache<String, Long> akCache;

    public TOPAccountStore(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public void init() throws Exception {
        if (inited) {
            return;
        }

        String topKey = SpasConfigLoader.getAppProperty(serverName, "spas.top.key");
        String topSecret = SpasConfigLoader.getAppProperty(serverName, "spas.top.secret");
        String topUrl = SpasConfigLoader.getAppProperty(serverName, "spas.top.url");
        this.client = new DefaultTaobaoClient(topUrl, topKey, topSecret);
        this.signClient = new SignatureCheckClient(client);

        String cacheConfig = SpasConfigLoader.getAppProperty(serverName, "spas.top.cache");
        // A missing size means Integer.MAX_VALUE entries and a missing expiry means 600; a
        // non-numeric value throws out of init before inited is set.
        int cacheSize = (cacheConfig != null) ? Integer.valueOf(cacheConfig) : Integer.MAX_VALUE;
        String expireConfig = SpasConfigLoader.getAppProperty(serverName, "spas.top.expire");
        long expire = (expireConfig != null) ? Long.valueOf(expireConfig) : 600;
        // The refresher returns null for every key and value, so it supplies no replacement value
        // of its own.
        this.akCache = new ConcurrentLRUCache<String, Long>(cacheSize, 10, expire, new Refresher<String, Long>() {
            @Override
            public Long refresh(String key, Long value) {
                return null;
            }
        });

        inited = true;
    }

    @Override
    public void free() {
    }

    @Override
    public AuthAccount getAccount(String accessKey) {
        if (accessKey == null) {
            return null;
        }
        // A cache hit skips the remote call entirely; only the ISV id is cached, not the whole app
        // info.
        Long isvId = akCache.get(accessKey);
        if (isvId == null) {
            AppBaseInfo appInfo = null;
            TopAppinfoGetRequest req = new TopAppinfoGetRequest();
            req.setAppkey(accessKey);
            try {
                // A failure, whether an unsuccessful response or an ApiException, is logged with
                // its codes and leaves appInfo null.
                TopAppinfoGetResponse response = client.execute(req, null);
                if (response.isSuccess()) {
                    appInfo = response.getAppInfo();
                } else {
                    SpasRollingLogger
                        .error(SpasLogCode.SPAS0108,
                            "Failed to get info for accessKey " + accessKey + ", errorCode: " + response.getErrorCode()
                                + ", msg: " + response.getMsg() + ", subCode: " + response.getSubCode() + ", subMsg: "
                                + response.getSubMsg());
                }
            } catch (ApiException e) {
                SpasRollingLogger.error(SpasLogCode.SPAS0108,
                    "Failed to get info for accessKey " + accessKey + ", error: " + e.getErrMsg());
            }
            // No app info means no account and nothing cached, so the next call for this key asks
            // the API again.
            if (appInfo == null) {
                return null;
            }
            isvId = appInfo.getIsvId();
            akCache.put(accessKey, isvId);
        }

        AuthAccount account = new AuthAccount();
        account.setSource(AccountSourceEnum.TOP);
        account.setAccessKey(accessKey);
        // The key itself doubles as app name, and uid is the ISV id as text, e.g. isvId 42 gives
        // uid "42".
        account.setAppName(accessKey);
        account.setUid(String.valueOf(isvId)); // here uid uses a long value

        return account;
    }

    @Override
    public boolean verifySignature(String signature, String accessKey, byte[] data, SigningAlgorithm algorithm) {
        // Checking and caching are left to SignatureCheckClient; the algorithm is passed by its
        // toString name, with UTF-8 as the charset.
        return signClient.checkApiRequestSignWithCache(accessKey, data, signature, algorithm.toString(),
            "UTF-8");
    }

}
