/*
 * Verifies security tokens and turns them into DecodedStsToken objects, with an optional cache of
 * decode results in front. decodeStsToken Base64-decodes the token, parses the outer message and
 * dispatches on its version. Version 1 signs a concatenated string plus the policy bytes, while
 * version 2 decrypts the detail and signs the whole detail. Both paths check the access key id,
 * verify an MD5withRSA signature with a public key fetched by version through a refreshing cache,
 * check expiry, and then map the detail fields. decodedStsTokenWithCache stores successes and
 * checked failures per access key id and token digest, and reports hit, miss and size counts
 * through a metrics provider.
 */
package com.aliyun.ram;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary;
import com.aliyun.ram.StsTokenProto.TokenDetail;
import com.aliyun.ram.StsTokenProto.TokenMessage;
import com.aliyun.ram.evaluator.DecodedStsTokenWithPolicy;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.ramslave.RamSlaveClient;
import com.google.common.base.Objects;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verify Sts tokens and extract token information via Ram client class objects
 */
public class StsTokenVerifier {

    private static final Logger logger = LoggerFactory.getLogger(StsTokenVerifier.class);
    /**
     * Its bytes seed the RC4 instance that decrypts version 2 token details, so changing it stops
     * every existing version 2 token from decoding.
     */
    private String RC4_ENCODED_SEED = "EeFMwUycUlzS9G5eJhL1BuUZGjbRUh";
    /**
     * Minutes after a key is written before the next read of it triggers a background reload; the
     * old key is still served while the reload runs.
     */
    private int PUBLIC_KEY_REFRESH_TIME = 15;
    private int PUBLIC_KEY_CACHE_CAP = 100;
    private RamConnector ramConnector = null;
    private final boolean inhibitTokenExpirationCheck;
    /**
     * Public keys keyed by the decimal text of the verify key id; built in the main constructor
     * and read only by verifySignature.
     */
    LoadingCache<String, String> publicKeyCache = null;

    ThreadFactory threadFactory = null;
    /**
     * Single daemon thread that runs the public key reloads, so refreshes never block a verifying
     * caller and never keep the JVM alive.
     */
    ExecutorService executorService = null;

    /**
     * Lets the constructors back key loading with either a RamConnector or a RamSlaveClient while
     * sharing one cache setup.
     */
    interface PubKeyProvider {
        String getPubKey(int keyVersion) throws RamException;
    }


    /**
     * Holds the outcome of one decode: the token on success, or the checked exception it raised,
     * so a bad token is rejected from the cache without verifying it again.
     */
    @Getter
    @RequiredArgsConstructor
    public static class DecodedStsTokenCacheValue {
        private final DecodedStsToken decodedStsToken;
        private final RamException ramException;
        private final MalformedStsTokenException malformedStsTokenException;
    }

    /**
     * Keys the decode cache by access key id plus an MD5 digest of the token, so entries keep 16
     * bytes instead of the full token text.
     */
    public static class DecodedStsTokenCacheKey {
        @Getter
        private final String accessKeyId;
        private final byte[] stsTokenMD5;

        public DecodedStsTokenCacheKey(final String accessKeyId, final String decodedStsToken) {
            this.accessKeyId = accessKeyId;
            final MessageDigest md5Digest;
            try {
                md5Digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("System Error, can not get md5 encryptor.", e);
            }
            // getBytes uses the platform default charset; the same token text always yields the
            // same digest on one JVM.
            this.stsTokenMD5 = md5Digest.digest(decodedStsToken.getBytes());
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof DecodedStsTokenCacheKey)) return false;
            final DecodedStsTokenCacheKey that = (DecodedStsTokenCacheKey) o;
            // The digests are compared by content with Arrays.equals, because array equals
            // compares identity and would make every lookup miss.
            return Objects.equal(this.accessKeyId, that.accessKeyId) &&
                    Arrays.equals(this.stsTokenMD5, that.stsTokenMD5);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(accessKeyId) + Arrays.hashCode(stsTokenMD5);
        }
    }

    /**
     * Constructs an sts token verifier that loads verification public keys
     * through the given connector.
     */
    public StsTokenVerifier(final RamConnector ramConnector) {
        // Expiration checks stay on, and the defaults of 5000 cached decodes kept for 30 seconds
        // apply.
        this(ramConnector, false);
    }

    public StsTokenVerifier(final RamConnector ramConnector, final boolean inhibitTokenExpirationCheck) {
        this(new PubKeyProvider() {
            @Override
            public String getPubKey(int keyVersion) throws RamException {
                return ramConnector.getPubKey(keyVersion);
            }
        }, inhibitTokenExpirationCheck, 5000, 30, TimeUnit.SECONDS);
    }

    public StsTokenVerifier(final RamSlaveClient ramSlaveClient, final boolean inhibitTokenExpirationCheck) {
        this(new PubKeyProvider() {
            @Override
            public String getPubKey(int keyVersion) throws RamException {
                return ramSlaveClient.getPubKey(keyVersion);
            }
        }, inhibitTokenExpirationCheck, 5000, 30, TimeUnit.SECONDS);
    }


    /**
     * Same as the two-argument slave client constructor, but the caller sets the decode cache size
     * and time to live.
     */
    public StsTokenVerifier(final RamSlaveClient ramSlaveClient, final boolean inhibitTokenExpirationCheck,
                            final int decodeTokenCacheSize, final long decodeTokenExpireTime, final TimeUnit decodeTokenExpireTimeUnit) {
        this(new PubKeyProvider() {
            @Override
            public String getPubKey(int keyVersion) throws RamException {
                return ramSlaveClient.getPubKey(keyVersion);
            }
        }, inhibitTokenExpirationCheck, decodeTokenCacheSize, decodeTokenExpireTime, decodeTokenExpireTimeUnit);
    }

    private Cache<DecodedStsTokenCacheKey, DecodedStsTokenCacheValue> decodedStsTokenCache;
    /**
     * Starts enabled; when false, decodedStsTokenWithCache decodes on every call and neither reads
     * nor writes the cache.
     */
    private boolean enableDecodeStsTokenCache = true;
    private final Counter decodedStsTokenCacheHitCnt = new Counter();
    private final Counter decodedStsTokenCacheMissCnt = new Counter();

    /**
     * Exports cache metrics; sumThenReset makes each hit and miss figure cover only the span since
     * the previous call, while the count is the current cache size.
     */
    private final FeedbackInfoProvider stsTokenCacheMetrics = new FeedbackInfoProvider() {
        private final String SECTION_NAME = "Counter";

        @Override
        public FeedbackInfo getFeedbackInfo() {
            FeedbackInfo fb = new FeedbackInfo();

            fb.putLong(SECTION_NAME, "DecodedStsTokenCacheHitCount", decodedStsTokenCacheHitCnt.sumThenReset());
            fb.putLong(SECTION_NAME, "DecodedStsTokenCacheMissCount", decodedStsTokenCacheMissCnt.sumThenReset());
            fb.putLong(SECTION_NAME, "DecodedStsTokenCacheCount", decodedStsTokenCache.size());
            return fb;
        }
    };

    /**
     * Builds both caches and the refresher thread; every other constructor ends here.
     */
    public StsTokenVerifier(PubKeyProvider pubKeyProvider, boolean inhibitTokenExpirationCheck, int decodeTokenCacheSize
            , long decodeTokenExpireTime, TimeUnit decodeTokenExpireTimeUnit) {
        // The concurrency level matches the CPU count, and expireAfterWrite bounds how long a
        // cached decode result, success or failure, is reused.
        decodedStsTokenCache = CacheBuilder.newBuilder()
                .concurrencyLevel(Runtime.getRuntime().availableProcessors())
                .maximumSize(decodeTokenCacheSize)
                .expireAfterWrite(decodeTokenExpireTime, decodeTokenExpireTimeUnit)
                .build();
        this.inhibitTokenExpirationCheck = inhibitTokenExpirationCheck;
        threadFactory = new ThreadFactoryBuilder()
                .setNameFormat("RamCacheRefresher-pool-%d")
                .setDaemon(true)
                .build();
        executorService = Executors.newFixedThreadPool(1, threadFactory);
        // The first get for a key version loads it on the caller's thread; later refreshes go
        // through reload below.
        publicKeyCache = CacheBuilder.newBuilder()
                .refreshAfterWrite(PUBLIC_KEY_REFRESH_TIME, TimeUnit.MINUTES)
                .initialCapacity(10)
                .maximumSize(PUBLIC_KEY_CACHE_CAP)
                .build(new CacheLoader<String, String>() {
                    @Override
                    public String load(String key) throws RamException {
                        // Keys always come from String.valueOf on an int in verifySignature, so
                        // parseInt gets back the same key version.
                        String publicKey = pubKeyProvider.getPubKey(Integer.parseInt(key));
                        return publicKey;
                    }

                    // Refresh keys asynchronously on the background refresher thread
                    @Override
                    public ListenableFuture<String> reload(final String key, String oldValue) {
                        // The task runs on the single refresher thread, and the returned future
                        // lets the cache swap the new key in when it finishes.
                        final ListenableFutureTask<String> task = ListenableFutureTask.create(
                                new Callable<String>() {
                                    public String call() throws Exception {
                                        return load(key);
                                    }
                                });
                        executorService.execute(task);
                        return task;
                    }
                });
        logger.debug("StsTokenVerifier initialized.\n");
    }

    /**
     * @return Decoded sts token info.
     * @throws RamException
     * @throws MalformedStsTokenException
     */
    public DecodedStsToken decodeStsToken(String accessKeyId, String secrutiyToken) throws MalformedStsTokenException,
            RamException {
        try {

            byte[] b64Decoded = Base64.decodeBase64(secrutiyToken.getBytes());
            TokenMessage tokenMessage = TokenMessage.parseFrom(b64Decoded);

            int tokenVersion = tokenMessage.getVersion();
            if (tokenVersion == 1) {
                return decodeV1(accessKeyId, tokenMessage);
            } else if (tokenVersion == 2) {
                return decodeV2(accessKeyId, tokenMessage);

            } else {
                throw new MalformedStsTokenException("Invalid token version");
            }

        } catch (InvalidProtocolBufferException e) {
            throw new MalformedStsTokenException("Invalid token format");
        }
    }

    /**
     * On a hit, the stored result is replayed; on a miss, the token is decoded and the result or
     * checked exception is stored. For example, the same bad token sent twice within the time to
     * live is verified once and then rethrown from the cache.
     */
    public DecodedStsToken decodedStsTokenWithCache(String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
        if (!enableDecodeStsTokenCache) {
            return decodeStsToken(accessKeyId, securityToken);
        }

        final DecodedStsTokenCacheKey tokenCacheKey = new DecodedStsTokenCacheKey(accessKeyId, securityToken);

        final DecodedStsTokenCacheValue decodedStsTokenFromCache = decodedStsTokenCache.getIfPresent(tokenCacheKey);
        if (decodedStsTokenFromCache != null) {
            decodedStsTokenCacheHitCnt.inc(1);
            return checkTokenCacheExceptionAndReturn(decodedStsTokenFromCache);
        }

        decodedStsTokenCacheMissCnt.inc(1);
        DecodedStsTokenCacheValue decodedStsTokenValue = null;
        try {
            DecodedStsToken decodedStsToken = decodeStsToken(accessKeyId, securityToken);
            // A non-empty policy is prepared once here, so the cached token carries the prepared
            // PreparedPolicyDocument and later hits don't parse the JSON again.
            if (StringUtils.isNotEmpty(decodedStsToken.getPolicy())) {

                PreparedPolicyDocument policyDocument = PreparedPolicyDocument.prepare(decodedStsToken.getPolicy());
                final DecodedStsTokenWithPolicy withPolicy = new DecodedStsTokenWithPolicy(policyDocument);
                withPolicy.copyValue(decodedStsToken);
                decodedStsToken = withPolicy;
            }

            decodedStsTokenValue = new DecodedStsTokenCacheValue(decodedStsToken, null, null);
            return decodedStsToken;
        } catch (MalformedStsTokenException e) {
            decodedStsTokenValue = new DecodedStsTokenCacheValue(null, null, e);
            throw e;
        } catch (RamException e) {
            decodedStsTokenValue = new DecodedStsTokenCacheValue(null, e, null);
            throw e;
        } finally {
            // Runs on both the success and failure paths, so the outcome is stored whichever way
            // the decode ended.
            decodedStsTokenCache.put(tokenCacheKey, decodedStsTokenValue);
        }
    }

    /**
     * Rethrows the stored exception instances. A cached token is checked for expiry again because
     * it may have expired while in the cache: one decoded ten seconds before its expiry and read
     * again five seconds after it is rejected here.
     */
    private DecodedStsToken checkTokenCacheExceptionAndReturn(DecodedStsTokenCacheValue decodedStsTokenFromCache) throws RamException,
            MalformedStsTokenException {
        if (decodedStsTokenFromCache.getRamException() != null) {
            throw decodedStsTokenFromCache.getRamException();
        }

        if (decodedStsTokenFromCache.getMalformedStsTokenException() != null) {
            throw decodedStsTokenFromCache.getMalformedStsTokenException();
        }

        if (decodedStsTokenFromCache.getDecodedStsToken() != null) {
            final long expireDate = decodedStsTokenFromCache.getDecodedStsToken().getExpireDate();
            if (!inhibitTokenExpirationCheck && System.currentTimeMillis() > expireDate) {
                throw new ExpiredStsTokenException("Token expired, expired time :" + expireDate);
            }
        }

        return decodedStsTokenFromCache.getDecodedStsToken();
    }

    /**
     * The signed message is decimal key id, access key id, grantor, grantee, decimal expiry and
     * algorithm id, joined with no separator and followed by the raw policy bytes. For example,
     * key 3, "ak", "g1", "g2", 1000 and "RsaMD5" give "3akg1g21000RsaMD5" plus the policy bytes.
     */
    private DecodedStsToken decodeV1(String accessKeyId, TokenMessage tokenMessage)
            throws MalformedStsTokenException, RamException {

        try {
            logger.debug("decode sts token v1");
            TokenDetail tokenDetail = TokenDetail.parseFrom(tokenMessage.getTokenDetailString());

            int verifyKeyId = tokenDetail.getVerifyKeyId();
            byte[] signature = tokenDetail.getSignature().toByteArray();

            String akId = tokenDetail.getTempAccessKeyId();
            // Checked before the signature, so a token presented with another access key id is
            // refused without a public key lookup.
            if (!StringUtils.equals(akId, accessKeyId)) {
                throw new AccessKeyIdNotMatchException("access key id does not matach the token");
            }

            String grantor = tokenDetail.getGrantor();
            String grantee = tokenDetail.getGrantee();
            long expires = tokenDetail.getExpires();
            String algorithmId = tokenDetail.getAlgorithmId();
            ByteString policy = tokenDetail.getPolicyBinary();

            // Uses the caller's accessKeyId, which equals the token's own after the check above,
            // so the signed string matches the issuer's.
            String strToSign = String.valueOf(verifyKeyId) + accessKeyId + grantor + grantee +
                    String.valueOf(expires) + algorithmId;
            byte[] msgToSign = ArrayUtils.addAll(strToSign.getBytes(), policy.toByteArray());
            verifySignature(signature, msgToSign, verifyKeyId, algorithmId);

            // Expiry is checked only after the signature passes, so the expiry value can be
            // trusted; at exactly the expiry millisecond a version 1 token already counts as
            // expired.
            if (!inhibitTokenExpirationCheck && System.currentTimeMillis() >= expires) {
                throw new ExpiredStsTokenException("Token expired, expired time :" + Long.toString(expires));
            }
            logger.debug("current:{} expires:{}", String.valueOf(System.currentTimeMillis()), String.valueOf(expires));
            return decodeTokenDetail(tokenDetail);

        } catch (InvalidProtocolBufferException e) {
            throw new MalformedStsTokenException("Invalid token format");
        }
    }

    /**
     * Maps detail fields onto a DecodedStsToken. Numeric ids are parsed with Long.parseLong, so
     * non-numeric text throws NumberFormatException out of this method. A bad policy binary throws
     * InvalidProtocolBufferException, which both callers turn into MalformedStsTokenException.
     */
    private DecodedStsToken decodeTokenDetail(TokenDetail tokenDetail) throws InvalidProtocolBufferException {
        DecodedStsToken decodedStsToken = new DecodedStsToken();
        decodedStsToken.setAccountBid(Long.parseLong(tokenDetail.getAccountBid()));
        decodedStsToken.setAccountUid(Long.parseLong(tokenDetail.getAccountUid()));
        decodedStsToken.setGrantorId(Long.parseLong(tokenDetail.getGrantor()));
        decodedStsToken.setGrantee(tokenDetail.getGrantee());
        decodedStsToken.setVertifyKeyId(tokenDetail.getVerifyKeyId());
        decodedStsToken.setExpireDate(tokenDetail.getExpires());
        decodedStsToken.setMfaAuthenticated(tokenDetail.getMultiFactorAuthenticated());
        decodedStsToken.setPlayerUid(tokenDetail.getPlayerUid());
        decodedStsToken.setRoleName(tokenDetail.getRoleName());

        PolicyBinary policyBinary = PolicyBinary.parseFrom(tokenDetail.getPolicyBinary());
        PolicyDocument pd = PolicyDocument.fromBinary(policyBinary);
        decodedStsToken.setPolicy(pd.toJson());

        // For role tokens, role id "123" and grantee "sess" give principal id "123:sess" and
        // principal name of role name, slash, "sess".
        if (StringUtils.equals(tokenDetail.getTokenType(), "AssumedRoleUser")) {
            decodedStsToken.setTokenType(DecodedStsToken.TokenType.AssumedRoleUser);
            decodedStsToken.setRoleId(Long.parseLong(tokenDetail.getRoleId()));
            decodedStsToken.setTokenPrincipalId(tokenDetail.getRoleId() + ":" + tokenDetail.getGrantee());
            decodedStsToken.setTokenPrincipalName(tokenDetail.getRoleName() + "/" + tokenDetail.getGrantee());

        } else if (StringUtils.equals(tokenDetail.getTokenType(), "ImpersonatedUser")) {
            decodedStsToken.setTokenType(DecodedStsToken.TokenType.ImpersonatedUser);
            // For this type, the role id field of the detail holds the user id.
            decodedStsToken.setUserId(Long.parseLong(tokenDetail.getRoleId()));
            decodedStsToken.setTokenPrincipalId(tokenDetail.getRoleId() + ":" + tokenDetail.getGrantee());
            decodedStsToken.setTokenPrincipalName(tokenDetail.getRoleName() + "/" + tokenDetail.getGrantee());

        } else if (StringUtils.equals(tokenDetail.getTokenType(), "FederatedUser")) {
            decodedStsToken.setTokenType(DecodedStsToken.TokenType.FederatedUser);
            // Federated principals use the account uid instead of a role id, and the name is just
            // the grantee.
            decodedStsToken.setTokenPrincipalId(tokenDetail.getAccountUid() + ":" + tokenDetail.getGrantee());
            decodedStsToken.setTokenPrincipalName(tokenDetail.getGrantee());

        } else {
            // Unrecognised token types still decode, but with a null type and "Unknown" principal
            // fields.
            decodedStsToken.setTokenPrincipalId("Unknown");
            decodedStsToken.setTokenPrincipalName("Unknown");
            decodedStsToken.setTokenType(null);
        }

        return decodedStsToken;
    }

    /**
     * Only algorithm id "RsaMD5" is accepted, and it is checked with MD5withRSA. Key problems and
     * key loading failures become RamException, while a signature that doesn't match becomes
     * MalformedStsTokenException.
     */
    private void verifySignature(byte[] signatureBytes, byte[] messageBytes, int verifyKeyId,
                                 String algorithmId) throws MalformedStsTokenException, RamException {
        if (!StringUtils.equals(algorithmId, "RsaMD5")) {
            throw new MalformedStsTokenException("Invalid signature algorithmId");
        }

        try {
            Signature signature = Signature.getInstance("MD5withRSA");
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // A RamException thrown by the provider while loading arrives wrapped in
            // ExecutionException and is rethrown below as RamException.
            String publicKeyStr = publicKeyCache.get(String.valueOf(verifyKeyId));
            // Strips the PEM header, footer and newlines, leaving the Base64 X.509 key body that
            // X509EncodedKeySpec expects.
            String rawPublicKeyStr = publicKeyStr
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
                    .replace("\n", "");
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decodeBase64(rawPublicKeyStr.getBytes()));
            PublicKey publicKey = kf.generatePublic(publicKeySpec);
            signature.initVerify(publicKey);
            signature.update(messageBytes);
            boolean verifyStatus = signature.verify(signatureBytes);
            if (!verifyStatus) {
                throw new MalformedStsTokenException("Invalid signature message");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new MalformedStsTokenException("Invalid signature algorithmId");
        } catch (InvalidKeySpecException e) {
            throw new RamException("Invalid public key in sts", e);
        } catch (InvalidKeyException e) {
            throw new RamException("Invalid public key in sts", e);
        } catch (SignatureException e) {
            throw new MalformedStsTokenException("signature exception occoured");
        } catch (ExecutionException e) {
            throw new RamException("Failed to load public key from sts", e);
        }

    }

    /**
     * In version 2 the detail is encrypted, and the outer message's signature covers the decrypted
     * detail bytes exactly as they are parsed.
     */
    private DecodedStsToken decodeV2(String accessKeyId, TokenMessage tokenMessage) throws RamException, MalformedStsTokenException {
        byte[] decodedTokenDetailBytes = null;
        try {
            RC4 rc4 = new RC4(RC4_ENCODED_SEED.getBytes());
            // Any failure while decrypting, checked or unchecked, becomes RamException rather than
            // a malformed token error.
            decodedTokenDetailBytes = rc4.decrypt(tokenMessage.getTokenDetailString().toByteArray());
        } catch (Exception e) {
            throw new RamException("RC4 decoded failed", e);
        }

        if (!tokenMessage.hasSignature()) {
            throw new MalformedStsTokenException("Invalid signature message");
        }

        byte[] signatureBytes = tokenMessage.getSignature().toByteArray();
        try {
            TokenDetail tokenDetail = TokenDetail.parseFrom(decodedTokenDetailBytes);

            String algorithmId = tokenDetail.getAlgorithmId();
            int verifyKeyId = tokenDetail.getVerifyKeyId();

            String akid = tokenDetail.getTempAccessKeyId();
            if (!StringUtils.equals(akid, accessKeyId)) {
                throw new AccessKeyIdNotMatchException("access key id does not matach the token");
            }

            // Verifies over the whole serialized detail, so altering any field, including the
            // policy, makes the signature fail.
            verifySignature(signatureBytes, decodedTokenDetailBytes, verifyKeyId, algorithmId);
            // The comparison is strict, so a version 2 token is still accepted at exactly its
            // expiry millisecond.
            if (!inhibitTokenExpirationCheck && System.currentTimeMillis() > tokenDetail.getExpires()) {
                throw new ExpiredStsTokenException("Token expired, expired time :"
                        + Long.toString(tokenDetail.getExpires()));
            }
            return decodeTokenDetail(tokenDetail);

        } catch (InvalidProtocolBufferException e) {
            throw new MalformedStsTokenException("Invalid token message");
        }
    }

    /**
     * Returns the live cache itself, so entries can be inspected or invalidated from outside.
     */
    public Cache<DecodedStsTokenCacheKey, DecodedStsTokenCacheValue> getDecodedStsTokenCache() {
        return decodedStsTokenCache;
    }

    public Counter getDecodedStsTokenCacheHitCnt() {
        return decodedStsTokenCacheHitCnt;
    }

    public Counter getDecodedStsTokenCacheMissCnt() {
        return decodedStsTokenCacheMissCnt;
    }

    public FeedbackInfoProvider getStsTokenCacheMetrics() {
        return stsTokenCacheMetrics;
    }

    public boolean isEnableDecodeStsTokenCache() {
        return enableDecodeStsTokenCache;
    }

    /**
     * Entries stored while the cache was enabled remain, and after re-enabling they are served
     * again until they expire.
     */
    public void setEnableDecodeStsTokenCache(boolean enableDecodeStsTokenCache) {
        this.enableDecodeStsTokenCache = enableDecodeStsTokenCache;
    }
}
