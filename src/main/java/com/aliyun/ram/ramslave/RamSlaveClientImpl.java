/*
 * Sends RAM sync, heartbeat, configuration and public-key requests as HTTP POSTs to one base URL,
 * through a single pooled Apache HttpClient built in the constructor. Each JSON call goes through
 * doRequest, which serializes the request, times the round trip and deserializes the reply.
 * doRequestRaw adds identity headers, applies an optional per-call timeout, and turns transport,
 * status and body failures into RamException. Both methods record per-action latency and error
 * counts in the shared RamApiMetrics, which a heartbeat registry reads once
 * registerHeartbeatInfoProviders is called. Identity headers are sent only after
 * setBasicClientInfo, and shutdown closes the client that every request uses.
 */
package com.aliyun.ram.ramslave;

import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.RamException;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.common.JsonBuilder;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.heartbeat.LatencyStatistics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.selbevo.operation.tracing.compatibility.sdk.SDKInstrumenters;
import com.selbevo.operation.tracing.compatibility.spi.HttpClientBuilderProviderSpi;
import com.selbevo.operation.tracing.compatibility.spi.SpiLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RamSlaveClientImpl implements RamSlaveClient {

    private static Logger logger = LoggerFactory.getLogger(RamSlaveClientImpl.class);

    /**
     * Default wait in milliseconds to lease a pooled connection; the one-argument constructor also
     * passes it as the sync timeout.
     */
    private static final int CONNECTION_REQUEST_TIMEOUT_MILLIS = 1000;

    /**
     * Built once in the constructor, shared by every request, and closed only by shutdown.
     */
    private CloseableHttpClient httpClient;
    private String ramUrl;

    /**
     * Null until setBasicClientInfo is called; while it is null, doRequestRaw sends no identity
     * headers.
     */
    private BasicClientInfo basicClientInfo;

    /**
     * Fed by doRequest and doRequestRaw; only three sync actions have entries in it, so metrics
     * for any other action are dropped.
     */
    private final RamApiMetrics ramApiMetrics = new RamApiMetrics();

    /**
     * Kept so that per-call configs in doRequestRaw can reuse the pool lease timeout, because a
     * request-level RequestConfig replaces the client default as a whole.
     */
    private int defaultConnectionTimeoutMs = CONNECTION_REQUEST_TIMEOUT_MILLIS;
    /**
     * Holds the same value as the connect and socket timeouts in the client's default
     * RequestConfig.
     */
    private int defaultTimeoutMs;

    /**
     * Connect and socket timeout applied only to key lookups that ask the server to sync missing
     * keys.
     */
    private int trySyncTimeoutMs;

    /**
     * Defaults are a 1000 ms connect and socket timeout, a 1000 ms sync timeout, a 1000 ms lease
     * timeout, 100 pooled connections and no tracing.
     */
    public RamSlaveClientImpl(String ramUrl) {
        this(ramUrl, 1000, CONNECTION_REQUEST_TIMEOUT_MILLIS, 100);
    }

    /**
     * The sync timeout falls back to the regular timeout, so timeOutMs 500 gives 500 ms for both.
     */
    public RamSlaveClientImpl(String ramUrl, int timeOutMs, int maxConnections) {
        this(ramUrl, timeOutMs, timeOutMs, maxConnections);
    }

    public RamSlaveClientImpl(String ramUrl, int timeOutMs, int trySyncTimeoutMs, int maxConnections) {
        this(ramUrl, timeOutMs,  trySyncTimeoutMs, CONNECTION_REQUEST_TIMEOUT_MILLIS, maxConnections, false);
    }

    public RamSlaveClientImpl(String ramUrl, boolean openTracing) {
        this(ramUrl, 1000, 1000, 1000, 100, openTracing);
    }

    public RamSlaveClientImpl(String ramUrl, int timeOutMs, int maxConnections, boolean openTracing) {
        this(ramUrl, timeOutMs, timeOutMs, CONNECTION_REQUEST_TIMEOUT_MILLIS, maxConnections, openTracing);
    }

    /**
     * All other constructors delegate here, and only this one builds the client.
     */
    public RamSlaveClientImpl(String ramUrl, int timeOutMs, int trySyncTimeoutMs,int connectRequestTimeOut , int maxConnections, boolean openTracing) {
        this.ramUrl = ramUrl;
        this.defaultTimeoutMs = timeOutMs;
        this.trySyncTimeoutMs = trySyncTimeoutMs;
        this.defaultConnectionTimeoutMs = connectRequestTimeOut;
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
        // Every request goes to the one base URL and so shares one route. Setting the per-route
        // limit equal to the total lets that route use the whole pool. With maxConnections 100, up
        // to 100 requests run at once before callers wait up to connectRequestTimeOut for a lease.
        cm.setMaxTotal(maxConnections);
        cm.setDefaultMaxPerRoute(maxConnections);
        RequestConfig config = RequestConfig.custom()
                .setConnectionRequestTimeout(connectRequestTimeOut)
                .setConnectTimeout(timeOutMs)
                .setSocketTimeout(timeOutMs)
                .build();
        HttpClientBuilder builder;
        // With tracing on, the highest-priority builder the SPI loader finds for this instrumenter
        // is used, and a plain builder is the fallback when none is found.
        if (openTracing) {
            HttpClientBuilderProviderSpi spi = SpiLoader.getTopPrioritySpi(HttpClientBuilderProviderSpi.class, SDKInstrumenters.RAM_AUTH_CLIENT.getInstrumenter());
            if (spi == null) {
                builder = HttpClients.custom();
            } else {
                builder = spi.getBuilder();
            }
        } else {
            builder = HttpClients.custom();
        }
        // The pool and default timeouts are set after the builder is chosen, so they apply whether
        // or not it came from the SPI.
        this.httpClient = builder
                .setConnectionManager(cm)
                .setDefaultRequestConfig(config)
                .build();
    }

    @Override
    public void shutdown() {
        try {
            // An IOException from closing is logged rather than thrown.
            this.httpClient.close();
        } catch (IOException e) {
            logger.warn("RamSlaveClient close http client failed", e);
        }
    }

    @Override
    public GetSyncMessageLatestVersionV2Response getSyncMessageLatestVersionV2() throws RamException {
        // Sends an empty JSON object and passes no timeout, so the client defaults apply.
        return doRequest(
                "GetSyncMessageLatestVersionV2",
                JsonBuilder
                        .dict()
                        .buildJsonNode(),
                GetSyncMessageLatestVersionV2Response.class,null);
    }

    @Override
    public GetSyncMessagesByKeysV2Response getSyncMessagesByKeysV2(List<String> keys) throws RamException {
        // Keys go out as a JSON array under "Keys", with the client's default timeouts.
        JsonNode requestNode =
                JsonBuilder
                    .dict()
                    .put("Keys", JsonBuilder
                            .list()
                            .addAll(keys))
                    .buildJsonNode();
        return doRequest(
                "GetSyncMessagesByKeysV2",
                requestNode,
                GetSyncMessagesByKeysV2Response.class,null);

    }

    @Override
    public GetSyncMessagesByKeysV2Response getSyncMessagesByKeysV2(List<String> keys, boolean trySyncIfNotPresent) throws RamException {
        // The flag goes out as the string "true" or "false" built by String.valueOf, not as a JSON
        // boolean.
        JsonNode requestNode =
                JsonBuilder
                        .dict()
                        .put("Keys", JsonBuilder
                                .list()
                                .addAll(keys))
                        .put("TrySyncIfNotPresent", String.valueOf(trySyncIfNotPresent))
                        .buildJsonNode();
        // Only a sync request gets trySyncTimeoutMs; null leaves the client default in place.
        Integer timeoutMs =null;
        if (trySyncIfNotPresent) {
            timeoutMs = this.trySyncTimeoutMs;
        }
        return doRequest(
                "GetSyncMessagesByKeysV2",
                requestNode,
                GetSyncMessagesByKeysV2Response.class,timeoutMs);
    }

    @Override
    public GetSyncMessagesByKeysV2Response getSyncMessagesByKeysLEV2(List<String> keys) throws RamException {
        JsonNode requestNode =
                JsonBuilder
                        .dict()
                        .put("Keys", JsonBuilder
                                .list()
                                .addAll(keys))
                        .buildJsonNode();
        // Uses the V2 response type but posts to the LE action, which has its own latency and
        // error entries.
        return doRequest(
                "GetSyncMessagesByKeysLEV2",
                requestNode,
                GetSyncMessagesByKeysV2Response.class,null);
    }

    @Override
    public GetSyncMessagesRangeV2Response getSyncMessagesRangeV2(long startVersion, int maxCount) throws RamException {
        JsonNode requestNode =
                JsonBuilder
                        .dict()
                        .put("Version", startVersion)
                        .put("Count", maxCount)
                        .buildJsonNode();
        // Latency and error counts for this call are recorded under GetSyncMessagesRangeV2.
        return doRequest(
                "GetSyncMessagesRangeV2",
                requestNode,
                GetSyncMessagesRangeV2Response.class,null);
    }

    @Override
    public HeartbeatResponse heartbeat(String feedbackInfoJson, String errorsInfoJson) throws RamException {
        JsonNode requestNode =
                JsonBuilder
                        .dict()
                        .put("Feedback", feedbackInfoJson)
                        .put("Errors", errorsInfoJson)
                        .buildJsonNode();
        // AuthSDKHeartbeat has no metrics entry, so its latency and failures are not counted.
        return doRequest("AuthSDKHeartbeat",
                requestNode,
                HeartbeatResponse.class,
                null );
    }

    @Override
    public GetAuthSdkConfigResponse getAuthSdkConfig() throws RamException {
        // Has no metrics entry either; the reply is parsed into GetAuthSdkConfigResponse.
        return doRequest(
                "GetAuthSDKConfig",
                JsonBuilder
                        .dict()
                        .buildJsonNode(),
                GetAuthSdkConfigResponse.class,
                null);
    }

    @Override
    public String getPubKey(int keyVersion) throws RamException {
        // Here the version travels in the query string and the body is empty. For keyVersion 3 the
        // POST goes to the trimmed base URL plus "/api/GetPubKey?version=3". The raw text body is
        // returned without parsing.
        String url = (this.ramUrl.trim() + "/api/GetPubKey?version=" + Integer.toString(keyVersion));
        return doRequestRaw(url, "", "plain/text", "GetPubKey", null);
    }

    /**
     * The timed span covers only doRequestRaw, so serialization and parsing are excluded, and a
     * failed HTTP call throws before update and records no sample.
     */
    private <T> T doRequest(String action, JsonNode requestNode, Class<T> responseClass, Integer timeout) throws RamException {
        // Returns null for actions other than the three tracked sync calls, which is why the
        // update below is guarded.
        LatencyStatistics latencyStatistics = getRamApiMetrics().getLatencyByName(action);

        String requestJson;
        try {
            // A serialization failure is wrapped in RamException without touching the error
            // counter.
            requestJson = JacksonObjectMapperFactory.create().writeValueAsString(requestNode);
        } catch (JsonProcessingException e) {
            // impossible
            throw new RamException("exception occur when serialize request", e);
        }

        long startMs = System.currentTimeMillis();

        // The base URL is trimmed so surrounding whitespace in it does not end up in the request
        // path.
        String url = (this.ramUrl.trim() + "/api/" + action);
        String responseBody = doRequestRaw(url, requestJson, "application/json", action, timeout);

        long latency = System.currentTimeMillis() - startMs;
        if (latencyStatistics != null) {
            latencyStatistics.update(latency);
        }

        try {
            // A body that does not map to responseClass counts as an error for the action even
            // though the HTTP call succeeded.
            return JacksonObjectMapperFactory.create().readValue(responseBody, responseClass);
        } catch (JsonMappingException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("exception occur when deserialize response", e);
        } catch (JsonProcessingException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("exception occur when deserialize response", e);
        } catch (IOException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("exception occur when deserialize response", e);
        }
    }

    /**
     * Callers pass the full URL, and action is used only to key error metrics. A non-null timeout
     * replaces the connect and socket timeouts for this one request.
     */
    private String doRequestRaw(String url, String requestJson, String contentType, String action, Integer timeout) throws RamException {
        HttpPost httpPost = new HttpPost(url);
        // The SDK release string goes in both User-Agent and RAM-SDK-Version.
        if (this.basicClientInfo != null) {
            httpPost.addHeader("User-Agent", basicClientInfo.getSdkRelease());
            httpPost.addHeader("RAM-SDK-Version", basicClientInfo.getSdkRelease());
            httpPost.addHeader("RAM-SDK-HostName", basicClientInfo.getHostName());
            httpPost.addHeader("RAM-SDK-HostIp", basicClientInfo.getHostIp());
            httpPost.addHeader("RAM-SDK-InstanceId", basicClientInfo.getInstanceId());
            // Caller and owner ids are optional, and their headers are left out when null.
            if (basicClientInfo.getServiceCallerId() != null) {
                httpPost.addHeader("RAM-SDK-ServiceCallerId", basicClientInfo.getServiceCallerId());
            }
            if (basicClientInfo.getServiceOwnerId() != null) {
                httpPost.addHeader("RAM-SDK-ServiceOwnerId", basicClientInfo.getServiceOwnerId());
            }
        }
        // The body is encoded as UTF-8 under the given MIME type.
        final StringEntity requestEntity = new StringEntity(requestJson, ContentType.create(contentType, Consts.UTF_8));
        httpPost.setEntity(requestEntity);
        // The lease timeout is copied in explicitly, since this config replaces the client default
        // rather than merging with it.
        if(timeout!=null){
            RequestConfig config = RequestConfig.custom()
                    .setConnectionRequestTimeout(this.defaultConnectionTimeoutMs)
                    .setConnectTimeout(timeout)
                    .setSocketTimeout(timeout)
                    .build();
            httpPost.setConfig(config);
        }

        final CloseableHttpResponse response;
        try {
            // Connection and read failures, timeouts among them, surface here and count as errors
            // before being wrapped.
            response = this.httpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("RamSlaveClient execute request failed: " + e.getMessage(), e);
        } catch (IOException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("RamSlaveClient execute request failed: " + e.getMessage(), e);
        }

        try {
            HttpEntity responseEntity = response.getEntity();
            // The body is read before the status check so that the error message for a non-2xx
            // status can include it.
            String responseBody = EntityUtils.toString(responseEntity, Consts.UTF_8);
            int statusCode = response.getStatusLine().getStatusCode();
            // Integer division groups statuses by class: 204 / 100 = 2 passes, while 302 or 500
            // fail.
            if (statusCode / 100 != 2) {
                getRamApiMetrics().incErrorCountByName(action);
                throw new RamException("RamSlaveClient got http status code: " + statusCode + ", response body: " + responseBody);
            }
            return responseBody;
        } catch (ParseException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("RamSlaveClient parse response failed: " + e.getMessage(), e);
        } catch (IOException e) {
            getRamApiMetrics().incErrorCountByName(action);
            throw new RamException("RamSlaveClient parse response failed: " + e.getMessage(), e);
        } finally {
            // The response is closed on every path, including after an error status; a close
            // failure also counts as an error and is thrown as RamException.
            try {
                response.close();
            } catch (IOException e) {
                getRamApiMetrics().incErrorCountByName(action);
                throw new RamException("RamSlaveClient execute request failed: " + e.getClass().getName() + ", " + e.getMessage(), e);
            }
        }
    }

    @Override
    public BasicClientInfo getBasicClientInfo() {
        return basicClientInfo;
    }

    @Override
    public void setBasicClientInfo(BasicClientInfo basicClientInfo) {
        this.basicClientInfo = basicClientInfo;
    }

    @Override
    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        registry.addFeedbackInfoProvider(getRamApiMetrics());
    }

    public RamApiMetrics getRamApiMetrics() {
        return ramApiMetrics;
    }

    /**
     * Tracks latency and error counts for the three sync actions only; lookups for other actions
     * return null. Both maps are filled in the constructor and only read afterwards.
     */
    static class RamApiMetrics implements FeedbackInfoProvider {
        private final Map<String, LatencyStatistics> clientApiStatistics = new HashMap<String, LatencyStatistics>();
        private final Map<String, Counter> clientApiErrorCount = new HashMap<String, Counter>();

        /**
         * All six metrics are reported under this one feedback section.
         */
        private static final String SECTION_NAME = "Counter";
        private static final String GET_SYNC_MESSAGES_BY_KEYS_V2_LATENCY = "GetSyncMessagesByKeysV2Latency";
        private static final String GET_SYNC_MESSAGES_BY_KEYS_LE_V2_LATENCY = "GetSyncMessagesByKeysLEV2Latency";
        private static final String GET_SYNC_MESSAGES_BY_RANGE_V2_LATENCY = "GetSyncMessagesRangeV2Latency";
        private static final String GET_SYNC_MESSAGES_BY_KEYS_V2_ERRORS = "GetSyncMessagesByKeysV2Errors";
        private static final String GET_SYNC_MESSAGES_BY_KEYS_LE_V2_ERRORS = "GetSyncMessagesByKeysLEV2Errors";
        private static final String GET_SYNC_MESSAGES_BY_RANGE_V2_ERRORS = "GetSyncMessagesRangeV2Errors";

        RamApiMetrics() {
            clientApiStatistics.put("GetSyncMessagesByKeysV2", new LatencyStatistics("ms"));
            clientApiStatistics.put("GetSyncMessagesByKeysLEV2", new LatencyStatistics("ms"));
            clientApiStatistics.put("GetSyncMessagesRangeV2", new LatencyStatistics("ms"));

            clientApiErrorCount.put("GetSyncMessagesByKeysV2", new Counter());
            clientApiErrorCount.put("GetSyncMessagesByKeysLEV2", new Counter());
            clientApiErrorCount.put("GetSyncMessagesRangeV2", new Counter());
        }

        public LatencyStatistics getLatencyByName(String action) {
            return clientApiStatistics.get(action);
        }

        public Counter getErrorCounterByName(String action) {
            return clientApiErrorCount.get(action);
        }

        /**
         * Does nothing for untracked actions such as GetPubKey or AuthSDKHeartbeat.
         */
        public void incErrorCountByName(String action) {
            Counter counter = clientApiErrorCount.get(action);
            if (counter != null) {
                counter.inc(1);
            }
        }

        @Override
        public FeedbackInfo getFeedbackInfo() {
            FeedbackInfo fb = new FeedbackInfo();

            fb.put(SECTION_NAME, GET_SYNC_MESSAGES_BY_KEYS_V2_LATENCY,
                    this.getLatencyByName("GetSyncMessagesByKeysV2").buildJsonNode());
            fb.put(SECTION_NAME, GET_SYNC_MESSAGES_BY_KEYS_LE_V2_LATENCY,
                    this.getLatencyByName("GetSyncMessagesByKeysLEV2").buildJsonNode());
            fb.put(SECTION_NAME, GET_SYNC_MESSAGES_BY_RANGE_V2_LATENCY,
                    this.getLatencyByName("GetSyncMessagesRangeV2").buildJsonNode());

            fb.putLong(SECTION_NAME, GET_SYNC_MESSAGES_BY_KEYS_V2_ERRORS,
                    this.getErrorCounterByName("GetSyncMessagesByKeysV2").sumThenReset());
            fb.putLong(SECTION_NAME, GET_SYNC_MESSAGES_BY_KEYS_LE_V2_ERRORS,
                    this.getErrorCounterByName("GetSyncMessagesByKeysLEV2").sumThenReset());
            fb.putLong(SECTION_NAME, GET_SYNC_MESSAGES_BY_RANGE_V2_ERRORS,
                    this.getErrorCounterByName("GetSyncMessagesRangeV2").sumThenReset());

            return fb;
        }
    }
}
