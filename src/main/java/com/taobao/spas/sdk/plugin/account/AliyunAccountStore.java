/*
 * Resolves access keys to accounts and checks request signatures against secrets read through
 * SdkUtil's access key and STS access key readers. init reads per-server settings (test mode,
 * cache size, refresh, expiry, credentials) and sets up both readers, plus a background watcher
 * when a cache is configured; it must run before any lookup. Every lookup goes through
 * getAccessKeyInternal, which normally asks a reader and stores the result in the LRU cache, but
 * serves cached entries once a network error has marked the network unavailable. The watcher
 * retries the key that first failed every 10 seconds and clears that mark when the call no longer
 * fails with a network error. Disabled keys are turned into null after lookup.
 */
package com.taobao.spas.sdk.plugin.account;

import com.aliyun.ak.sdk.core.IAccessKeyReader;
import com.aliyun.ak.sdk.core.IStsAccessKeyReader;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.ak.sdk.core.model.AccessKeyStatus;
import com.aliyun.ak.sdk.core.model.StsAccessKey;
import com.aliyun.ak.sdk.util.SdkUtil;
import com.taobao.spas.sdk.common.SpasException;
import com.taobao.spas.sdk.common.cache.ConcurrentLRUCache;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.common.log.SpasRollingLogger;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AccountStore;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.common.sign.SpasSigner;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpRetryException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * For Aliyun accessKey based auth
 *
 */
public class AliyunAccountStore implements AccountStore {

    private String                               serverName;
    /**
     * Set last in init and volatile, so a thread that reads true also sees the readers and cache
     * assigned before it.
     */
    private volatile boolean                     inited          = false;

    private SdkUtil                              util            = new SdkUtil();
    private IAccessKeyReader                     accessKeyReader = null;
    private IStsAccessKeyReader                  stsAccessKeyReader = null;
    /**
     * Stays null unless spas.umm.cache is set; while null, a network error gets no cache fallback
     * and no watcher is created.
     */
    private ConcurrentLRUCache<String, Object>   akInfoCache     = null;

    /**
     * Set by the first network error in a lookup and cleared by the watcher; while true, lookups
     * try the cache before the reader.
     */
    private volatile boolean                     netUnavailable  = false;
    /**
     * Key whose lookup first hit the network error, reused by the watcher as its probe; pingSts
     * records which reader to probe with.
     */
    private volatile String                      pingAccessKey   = null;
    private volatile boolean                     pingSts         = false;

    /**
     * Held only as a reference; the task schedules itself on its own Timer when it is constructed.
     */
    private TimerTask                            netWatcher      = null;

    public AliyunAccountStore(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public void init() throws Exception {
        // Later calls return at once and keep the readers and cache from the first successful
        // call.
        if (inited) {
            return;
        }

        boolean isTest = false;
        Integer ummExpire = null;
        Integer cacheSize = null;
        Long refresh = null;
        String testOption = SpasConfigLoader.getAppProperty(serverName, "spas.test");
        // Only "Y", in any case, turns on test mode; any other or missing value means online
        // setup.
        if (testOption != null && testOption.equalsIgnoreCase("Y")) {
            isTest = true;
        }
        String expireConfig = SpasConfigLoader.getAppProperty(serverName, "spas.umm.expire");
        if (expireConfig != null) {
            // These settings must be numeric; a non-numeric string throws NumberFormatException
            // out of init and leaves inited false.
            ummExpire = Integer.valueOf(expireConfig);
        }
        String cacheSizeConfig = SpasConfigLoader.getAppProperty(serverName, "spas.umm.cache");
        if (cacheSizeConfig != null) {
            cacheSize = Integer.valueOf(cacheSizeConfig);
        }
        String refreshConfig = SpasConfigLoader.getAppProperty(serverName, "spas.umm.refresh");
        if (refreshConfig != null) {
            refresh = Long.valueOf(refreshConfig);
        }

        // A cache exists only when a size is set; a refresh value without a size is ignored. E.g.
        // size 1000 with no refresh builds the cache through the one-argument constructor.
        if (cacheSize != null) {
            if (refresh != null) {
                akInfoCache = new ConcurrentLRUCache<String, Object>(cacheSize, refresh);
            } else {
                akInfoCache = new ConcurrentLRUCache<String, Object>(cacheSize);
            }
        }

        if (isTest) {
            initTest(ummExpire);
        } else {
            String ummKey = SpasConfigLoader.getAppProperty(serverName, "spas.umm.key");
            String ummSecret = SpasConfigLoader.getAppProperty(serverName, "spas.umm.secret");
            String ummUrl = SpasConfigLoader.getAppProperty(serverName, "spas.umm.url");
            // Key and secret must be non-blank, while the URL is passed on even when it is null.
            if (ummKey == null || ummKey.trim().isEmpty() || ummSecret == null || ummSecret.trim().isEmpty()) {
                SpasLogger.error(SpasLogCode.SPAS0109,
                    "Missing UMM config spas.umm.key or spas.umm.secret");
                throw new SpasException(
                    "Missing UMM config spas.umm.key or spas.umm.secret");
            }
            initOnline(ummKey, ummSecret, ummUrl, ummExpire);
        }

        // Without a cache there is nothing to serve during an outage, so the unavailable mark is
        // never set and no watcher is needed.
        if (akInfoCache != null) {
            netWatcher = new TimerTask() {

                @SuppressWarnings("unused")
                private Timer timer = new Timer(true);
                {
                    // The instance initializer runs while the anonymous task is built, so the task
                    // schedules itself: first run 10 s after init, then every 10 s, on a daemon
                    // thread that does not keep the JVM alive.
                    this.timer.schedule(this, 10000, 10000);
                }

                @Override
                public void run() {
                    try {
                        // Probes only while marked unavailable and a probe key is known; otherwise
                        // each run does nothing.
                        if (netUnavailable && pingAccessKey != null) {
                            boolean recovered = true;
                            try {
                                if (pingSts) {
                                    stsAccessKeyReader.getAccessKeyInfo(pingAccessKey);
                                } else {
                                    accessKeyReader.getAccessKeyInfo(pingAccessKey);
                                }
                            } catch (IOException e) {
                                // An IOException that is not a network error, such as a
                                // key-not-found reply, still counts as recovery because the server
                                // answered.
                                if (isNetError(e)) {
                                    recovered = false;
                                }
                            }
                            if (recovered) {
                                // All three fields are reset so the next network error records a
                                // fresh probe key and reader.
                                netUnavailable = false;
                                pingAccessKey = null;
                                pingSts = false;
                                SpasLogger.info("Network recovered");
                            }
                        }
                    } catch (Exception e) {
                        // Catching everything keeps one failed run from killing the Timer thread
                        // and stopping all later runs.
                        SpasLogger.error(SpasLogCode.SPAS0124, "Net watcher error", e);
                    }
                }
            };
        }

        inited = true;
    }

    @Override
    public void free() {
    }

    @Override
    public AuthAccount getAccount(String accessKey) {
        // A null key, or a lookup that fails or finds the key disabled, gives null rather than an
        // exception.
        if (accessKey == null) {
            return null;
        }
        // Goes to the plain access key reader for every key; verifySignature is where the STS.
        // prefix picks the other reader.
        AccessKeyInfo accessKeyInfo = getAccessKeyInfo(accessKey);
        if (accessKeyInfo == null) {
            return null;
        }

        AuthAccount account = new AuthAccount();
        account.setSource(AccountSourceEnum.ALIYUN);
        account.setAccessKey(accessKey);
        // The numeric owner id fills both app name and uid, e.g. owner 12345 gives appName "12345"
        // and uid "12345".
        account.setAppName(String.valueOf(accessKeyInfo.getOwner()));
        account.setUid(String.valueOf(accessKeyInfo.getOwner())); // uid uses a long value

        // Parent uid is set only for "sub" accounts whose parent is nonzero; a parent of 0 counts
        // as absent.
        if ("sub".equalsIgnoreCase(accessKeyInfo.getAccountType()) && accessKeyInfo.getAccountParent() != 0) {
            account.setParentUid(String.valueOf(accessKeyInfo.getAccountParent())); // parentUid uses a long value
        }

        account.setBid(accessKeyInfo.getBid());
        account.setMfaChecked(accessKeyInfo.isMfaPresent());
        // The secret travels with the account object, so callers holding the account can sign with
        // it.
        account.setSecretKey(accessKeyInfo.getSecret());

        return account;
    }

    @Override
    public boolean verifySignature(String signature, String accessKey, byte[] data, SigningAlgorithm algorithm) {
        String secret = null;
        // The STS. prefix selects the STS reader and its secret; any other key, null included,
        // goes through the plain reader.
        if (isStsAccessKey(accessKey)) {
            StsAccessKey stsAccessKey = getStsAccessKey(accessKey);
            if (stsAccessKey == null) {
                return false;
            }
            secret = stsAccessKey.getAccessKeySecret();
        } else {
            AccessKeyInfo accessKeyInfo = getAccessKeyInfo(accessKey);
            if (accessKeyInfo == null) {
                return false;
            }
            secret = accessKeyInfo.getSecret();
        }
        // Recomputes the signature over the raw bytes with the looked-up secret and compares it
        // with the supplied one; a failed lookup returns false before any signing.
        String sign = SpasSigner.sign(data, secret, algorithm);
        return signature.equals(sign);
    }

    /**
     * Test and online setup differ only in how SdkUtil is initialised; both then take the two
     * readers from it and apply an expiry only when one is configured.
     */
    private void initTest(Integer expireSecond) throws Exception {
        util.initForTest();
        this.accessKeyReader = util.getAccessKeyReader();
        this.stsAccessKeyReader = util.getStsAccessKeyReader();
        if (expireSecond != null) {
            util.setCacheExpireSecond(expireSecond);
        }
    }

    private void initOnline(String ummKey, String ummSecret, String baseUrl, Integer expireSecond) throws Exception {
        util.initForOnline(ummKey, ummSecret, baseUrl);
        this.accessKeyReader = util.getAccessKeyReader();
        this.stsAccessKeyReader = util.getStsAccessKeyReader();
        if (expireSecond != null) {
            util.setCacheExpireSecond(expireSecond);
        }
    }

    /**
     * Null for an unknown key, for a key unreachable during an outage with no cached copy, and for
     * a disabled key.
     */
    public AccessKeyInfo getAccessKeyInfo(String accessKey) {
        return (AccessKeyInfo) getAccessKeyInternal(accessKey, false);
    }

    public StsAccessKey getStsAccessKey(String accessKey) {
        return (StsAccessKey) getAccessKeyInternal(accessKey, true);
    }

    /**
     * Serves both key kinds: isSts picks the reader, and the result comes back as one Object that
     * the public callers cast.
     */
    private Object getAccessKeyInternal(String accessKey, boolean isSts) {
        Object akInfo = null;
        try {
            // The cache is read first only during an outage; normally each call goes to the reader
            // and only refreshes the cache.
            if (akInfoCache != null && netUnavailable) {
                akInfo = akInfoCache.get(accessKey);
            }

            if (akInfo == null) {
                if (isSts) {
                    akInfo = stsAccessKeyReader.getAccessKeyInfo(accessKey);
                } else {
                    akInfo = accessKeyReader.getAccessKeyInfo(accessKey);
                }
                // Every successful lookup refills the cache, so it holds recent data ready for the
                // next outage.
                if (akInfo != null && akInfoCache != null) {
                    akInfoCache.put(accessKey, akInfo);
                }
            }
        } catch (IOException e) {
            if (akInfoCache != null) {
                // A reply whose message starts with "not existing accessKeyId: " evicts any cached
                // copy, so an outage cannot keep serving that key.
                if (e.getMessage().startsWith("not existing accessKeyId: ")) {
                    akInfoCache.remove(accessKey); // 不存在的AccessKey从缓存删除
                } else if (isNetError(e)) {
                    akInfo = akInfoCache.get(accessKey);
                    if (!netUnavailable) {
                        netUnavailable = true;
                        pingAccessKey = accessKey;
                        pingSts = isSts;
                        SpasLogger.info("Network unavailable");
                    }
                }
            }
            // Logged only when nothing could be served; a cache hit after a network error stays
            // silent.
            if (akInfo == null) {
                SpasRollingLogger.error(SpasLogCode.SPAS0108,
                    "Failed to get info for accessKey " + accessKey + ", error: " + e.getMessage());
            }
        } catch (Exception e) {
            SpasRollingLogger.error(SpasLogCode.SPAS0108,
                "Failed to get info for accessKey " + accessKey + ", error: " + e.getMessage());
        }

        if (akInfo != null) {
            // Checked on every result, fresh or cached; a DISABLED status is logged and the result
            // becomes null.
            AccessKeyStatus status = (akInfo instanceof StsAccessKey) ? ((StsAccessKey)akInfo).getStatus() : ((AccessKeyInfo)akInfo).getStatus();
            if (status == AccessKeyStatus.DISABLED) {
                SpasRollingLogger.error(SpasLogCode.SPAS0108, "Disabled accessKey " + accessKey);
                akInfo = null;
            }
        }
        return akInfo;
    }

    /**
     * uid must parse as a long; a non-numeric uid throws inside the try and, like any reader
     * failure, is logged and yields null.
     */
    public AccessKeyInfo getAvailableAccessKeyInfo(String uid, String bid) {
        AccessKeyInfo akInfo = null;
        try {
            akInfo = accessKeyReader.getAvailableAccessKeyInfo(Long.valueOf(uid), bid);
        } catch (Exception e) {
            SpasRollingLogger.error(SpasLogCode.SPAS0108,
                "Failed to get accessKey for uid " + uid + " bid " + bid + ", error:" + e.getMessage());
        }
        return akInfo;
    }

    /**
     * Treats these connection-level exception types, and any message containing "timed out", as
     * network errors that start the cache fallback.
     */
    private boolean isNetError(IOException e) {
        return e instanceof SocketException || e instanceof SocketTimeoutException
            || e instanceof EOFException || e instanceof UnknownHostException
            || e instanceof HttpRetryException || e instanceof UnknownServiceException
            || e.getMessage().contains("timed out");
    }

    /**
     * Case-sensitive prefix test: "STS.abc" is an STS key, "sts.abc" is not.
     */
    public boolean isStsAccessKey(String accessKey) {
        return accessKey != null && accessKey.startsWith("STS.");
    }
}
