// Stand-in for the maker's cloud SDK (com.aliyuncs): sends a signed RPC request over HTTP and reads the JSON answer.
package com.aliyuncs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;

public class DefaultAcsClient implements IAcsClient {

    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private final IClientProfile profile;

    public DefaultAcsClient(IClientProfile profile) {
        this.profile = profile;
    }

    @Override
    public <T extends AcsResponse> T getAcsResponse(AcsRequest<T> request) throws ClientException {
        // The endpoint comes only from a per-product system property or environment variable, not
        // from region and product as the real client resolves it; when neither is set, the call
        // fails with SDK.InvalidRegionId.
        String endpoint = DefaultProfile.endpoint(request.getProduct());
        if (endpoint == null) {
            throw new ClientException("SDK.InvalidRegionId", "No endpoint is set for product " + request.getProduct()
                    + ": set -Dopenapi.endpoint." + request.getProduct().toLowerCase() + "=http://host:port", (Throwable) null);
        }
        Map<String, String> params = new TreeMap<>(request.getQueryParameters());
        params.put("Action", request.getActionName());
        params.put("Version", request.getVersion());
        params.put("Format", request.getAcceptFormat().name());
        params.put("RegionId", request.getRegionId() != null ? request.getRegionId() : profile.getRegionId());
        params.put("AccessKeyId", profile.getAccessKeyId());
        params.put("SignatureMethod", "HMAC-SHA1");
        params.put("SignatureVersion", "1.0");
        params.put("SignatureNonce", UUID.randomUUID().toString());
        params.put("Timestamp", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        String query = canonicalQuery(params) + "&Signature=" + percentEncode(signature("GET", params, profile.getAccessKeySecret()));
        HttpResponse<String> response;
        try {
            response = HTTP.send(HttpRequest.newBuilder(URI.create(endpoint + "/?" + query)).timeout(Duration.ofSeconds(30)).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            throw new ClientException("SDK.ServerUnreachable", "Server unreachable: " + e, e);
        }
        JSONObject body;
        try {
            body = JSON.parseObject(response.body());
        } catch (RuntimeException e) {
            throw new ClientException("SDK.InvalidServerResponse", "Invalid answer: " + response.body(), e);
        }
        // Every error answer, 4xx or 5xx, becomes a ClientException in this stub, while the real
        // SDK raises ServerException for 5xx answers.
        if (response.statusCode() >= 400 || body == null) {
            throw new ClientException(body == null ? "SDK.InvalidServerResponse" : body.getString("Code"),
                    body == null ? "HTTP " + response.statusCode() : body.getString("Message"),
                    body == null ? null : body.getString("RequestId"));
        }
        return JSON.toJavaObject(unwrapLists(body), request.getResponseClass());
    }

    /** The service wraps each list in an object of one key ({"TopicList":{"TopicVO":[...]}}); the beans hold the list itself. */
    private static Object unwrapLists(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.size() == 1 && object.values().iterator().next() instanceof JSONArray) {
                return unwrapLists(object.values().iterator().next());
            }
            object.replaceAll((k, v) -> unwrapLists(v));
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).replaceAll(DefaultAcsClient::unwrapLists);
        }
        return value;
    }

    /** Signature version 1.0: HMAC-SHA1 over METHOD&%2F&encoded(sorted query), keyed with the secret and "&". */
    public static String signature(String method, Map<String, String> params, String secret) {
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("Signature");
        String stringToSign = method + "&" + percentEncode("/") + "&" + percentEncode(canonicalQuery(sorted));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String canonicalQuery(Map<String, String> sorted) {
        StringJoiner joiner = new StringJoiner("&");
        sorted.forEach((k, v) -> joiner.add(percentEncode(k) + "=" + percentEncode(v)));
        return joiner.toString();
    }

    private static String percentEncode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
