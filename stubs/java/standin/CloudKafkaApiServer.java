// Stand-in for the cloud Kafka OpenAPI server: a loopback HTTP server that keeps instances, topics, groups and heartbeats in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.DefaultAcsClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the cloud Kafka OpenAPI actions the migration commands call (GetTopicList, GetConsumerList,
 * CreateTopic, CreateConsumerGroup, GetTopicStatus, CheckInstanceQuota, SendMigrationHeartbeat) from
 * its state, seeded from a JSON file:
 * <pre>
 * {"accessKeys": {"ak": "sk"},                       (optional: when given, requests must be signed with one)
 *  "instances": [{"regionId": "cn-test", "instanceId": "alikafka_pre-1",
 *                 "topicQuota": 50, "partitionQuota": 500, "groupQuota": 100,
 *                 "topics": [{"topic": "orders", "partitionNum": 4, "compactTopic": false, "remark": ""}],
 *                 "groups": [{"consumerId": "group-a", "remark": ""}]}]}
 * </pre>
 * GET /state answers the whole state, heartbeats included. Start: {@code java -cp <jar> standin.CloudKafkaApiServer <port> <seed.json>}.
 */
public class CloudKafkaApiServer {

    private static final String NAME = "[a-zA-Z0-9_-]{3,64}";

    private final HttpServer server;
    private final JSONObject accessKeys;
    private final Map<String, JSONObject> instances = new LinkedHashMap<>();

    private CloudKafkaApiServer(int port, JSONObject seed) throws IOException {
        this.accessKeys = seed.getJSONObject("accessKeys");
        for (Object value : seed.getJSONArray("instances")) {
            JSONObject instance = (JSONObject) value;
            JSONObject topics = new JSONObject();
            JSONObject groups = new JSONObject();
            listOf(instance, "topics").forEach(t -> topics.put(((JSONObject) t).getString("topic"), t));
            listOf(instance, "groups").forEach(g -> groups.put(((JSONObject) g).getString("consumerId"), g));
            instance.put("topics", topics);
            instance.put("groups", groups);
            instance.put("heartbeats", new JSONArray());
            instances.put(instance.getString("instanceId"), instance);
        }
        // This stub listens only on the loopback address and speaks plain HTTP, unlike the cloud
        // Kafka OpenAPI, which is reached at public HTTPS endpoints.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CloudKafkaApiServer start(int port, String seedJson) throws IOException {
        return new CloudKafkaApiServer(port, JSON.parseObject(seedJson));
    }

    public static void main(String[] args) throws IOException {
        CloudKafkaApiServer server = start(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])));
        System.out.println("Cloud Kafka OpenAPI stand-in on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The instances with their topics, groups and heartbeats, as /state answers them. */
    public synchronized JSONObject state() {
        return JSON.parseObject(JSON.toJSONString(instances));
    }

    private static JSONArray listOf(JSONObject object, String key) {
        JSONArray list = object.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString().toUpperCase();
        JSONObject answer;
        int status = 200;
        try {
            if ("/state".equals(exchange.getRequestURI().getPath())) {
                answer = state();
            } else {
                answer = act(query(exchange.getRequestURI().getRawQuery()));
                answer.putIfAbsent("Code", 200);
                answer.putIfAbsent("Success", true);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = new JSONObject();
            answer.put("Code", e.code);
            answer.put("Message", e.getMessage());
        }
        if (!"/state".equals(exchange.getRequestURI().getPath())) {
            answer.put("RequestId", requestId);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JSONObject act(Map<String, String> params) {
        // When the seed gives no accessKeys, this stub answers unsigned requests, unlike the cloud
        // OpenAPI, which rejects any request without a valid AccessKeyId and signature.
        if (accessKeys != null) {
            String secret = accessKeys.getString(String.valueOf(params.get("AccessKeyId")));
            if (secret == null) {
                throw new ApiError(404, "InvalidAccessKeyId.NotFound", "Specified access key is not found.");
            }
            // This stub compares only the Signature parameter and does not check the Timestamp or
            // refuse a reused SignatureNonce, as the cloud OpenAPI does.
            if (!DefaultAcsClient.signature("GET", params, secret).equals(params.get("Signature"))) {
                throw new ApiError(400, "SignatureDoesNotMatch", "Specified signature is not matched with our calculation.");
            }
        }
        JSONObject instance = instances.get(params.get("InstanceId"));
        if (instance == null || !instance.getString("regionId").equals(params.get("RegionId"))) {
            throw new ApiError(404, "BIZ_INSTANCE_NOT_FOUND", "instance " + params.get("InstanceId") + " not found in region " + params.get("RegionId"));
        }
        JSONObject topics = instance.getJSONObject("topics");
        JSONObject groups = instance.getJSONObject("groups");
        JSONObject answer = new JSONObject();
        String action = String.valueOf(params.get("Action"));
        switch (action) {
            case "GetTopicList":
                answer.put("TopicList", wrap("TopicVO", topics.values().stream()
                        .filter(t -> params.get("Topic") == null || params.get("Topic").equals(((JSONObject) t).getString("topic")))
                        .map(t -> topicVO((JSONObject) t)).toList()));
                break;
            case "GetConsumerList":
                answer.put("ConsumerList", wrap("ConsumerVO", groups.values().stream().map(g -> {
                    JSONObject vo = new JSONObject();
                    vo.put("ConsumerId", ((JSONObject) g).getString("consumerId"));
                    vo.put("Remark", ((JSONObject) g).getString("remark"));
                    return vo;
                }).toList()));
                break;
            case "CreateTopic":
                JSONObject topic = new JSONObject();
                topic.put("topic", name(params, "Topic", topics));
                topic.put("partitionNum", Integer.parseInt(required(params, "PartitionNum")));
                topic.put("compactTopic", Boolean.parseBoolean(params.get("CompactTopic")));
                topic.put("remark", params.get("Remark"));
                topics.put(topic.getString("topic"), topic);
                break;
            case "CreateConsumerGroup":
                JSONObject group = new JSONObject();
                group.put("consumerId", name(params, "ConsumerId", groups));
                group.put("remark", params.get("Remark"));
                groups.put(group.getString("consumerId"), group);
                break;
            case "GetTopicStatus":
                JSONObject found = topics.getJSONObject(required(params, "Topic"));
                if (found == null) {
                    throw new ApiError(404, "BIZ_TOPIC_NOT_FOUND", "topic " + params.get("Topic") + " not found");
                }
                List<JSONObject> offsets = new ArrayList<>();
                for (int partition = 0; partition < found.getIntValue("partitionNum"); partition++) {
                    JSONObject offset = new JSONObject();
                    offset.put("Topic", found.getString("topic"));
                    offset.put("Partition", partition);
                    // Every partition gets offsets fixed at 0, and TotalCount below is fixed at 0,
                    // in this stub, unlike the cloud service, which reports the topic's actual
                    // offsets and message count.
                    offset.put("MinOffset", 0);
                    offset.put("MaxOffset", 0);
                    offsets.add(offset);
                }
                JSONObject topicStatus = new JSONObject();
                topicStatus.put("TotalCount", 0);
                topicStatus.put("OffsetTable", wrap("OffsetTable", offsets));
                answer.put("TopicStatus", topicStatus);
                break;
            case "CheckInstanceQuota":
                int partitions = topics.values().stream().mapToInt(t -> ((JSONObject) t).getIntValue("partitionNum")
                        * (((JSONObject) t).getBooleanValue("compactTopic") ? 3 : 1)).sum();
                String refusal = over("topics", topics.size(), params.get("TopicNum"), instance.getIntValue("topicQuota"));
                refusal = refusal != null ? refusal : over("partitions", partitions, params.get("TopicPartitionNum"), instance.getIntValue("partitionQuota"));
                refusal = refusal != null ? refusal : over("groups", groups.size(), params.get("ConsumerGroupNum"), instance.getIntValue("groupQuota"));
                answer.put("Code", refusal == null ? 200 : 400);
                answer.put("Success", refusal == null);
                answer.put("Message", refusal == null ? "operation success." : refusal);
                break;
            case "SendMigrationHeartbeat":
                JSONObject heartbeat = new JSONObject();
                heartbeat.put("type", params.get("Type"));
                heartbeat.put("subType", params.get("SubType"));
                heartbeat.put("detail", JSON.parse(params.get("Detail")));
                instance.getJSONArray("heartbeats").add(heartbeat);
                break;
            default:
                throw new ApiError(400, "InvalidAction.NotFound", "Specified api is not found: " + action);
        }
        return answer;
    }

    private static JSONObject topicVO(JSONObject topic) {
        JSONObject vo = new JSONObject();
        vo.put("Topic", topic.getString("topic"));
        vo.put("PartitionNum", topic.getInteger("partitionNum"));
        vo.put("CompactTopic", topic.getBooleanValue("compactTopic"));
        vo.put("LocalTopic", topic.getBooleanValue("compactTopic"));
        vo.put("Remark", topic.getString("remark"));
        return vo;
    }

    private static JSONObject wrap(String key, List<JSONObject> items) {
        JSONObject wrapper = new JSONObject();
        wrapper.put(key, new JSONArray(new ArrayList<>(items)));
        return wrapper;
    }

    private static String required(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "MissingParameter", key + " is mandatory for this action.");
        }
        return value;
    }

    /** A new topic or group name: 3 to 64 letters, digits, "_" or "-", not taken yet. */
    private static String name(Map<String, String> params, String key, JSONObject existing) {
        String name = required(params, key);
        if (!name.matches(NAME)) {
            throw new ApiError(400, "BIZ_" + key.toUpperCase() + "_INVALID", key + " " + name + " must be 3 to 64 letters, digits, _ or -");
        }
        if (existing.containsKey(name)) {
            throw new ApiError(400, "BIZ_" + key.toUpperCase() + "_EXISTED", key + " " + name + " already exists");
        }
        return name;
    }

    private static String over(String what, int used, String asked, int quota) {
        int wanted = asked == null ? 0 : Integer.parseInt(asked);
        return used + wanted > quota ? "The quota of " + what + " is exceeded: " + used + " used, " + wanted + " asked, " + quota + " allowed." : null;
    }

    private static class ApiError extends RuntimeException {
        private final int status;
        private final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
