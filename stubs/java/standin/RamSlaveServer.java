// Stand-in for the RAM slave server: a loopback HTTP server that keeps versioned sync messages, heartbeats and STS public keys in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.ram.sync_message.SyncMessageTypeNames;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the RAM slave actions the auth SDK posts to {@code /api/<Action>} (GetSyncMessageLatestVersionV2,
 * GetSyncMessagesByKeysV2, GetSyncMessagesByKeysLEV2, GetSyncMessagesRangeV2, AuthSDKHeartbeat, GetAuthSDKConfig,
 * GetPubKey) from its state, seeded from a JSON file:
 * <pre>
 * {"syncMessages": [{"key": "UserPolicies:1001->2001", "type": "UserPolicies", "version": 1,
 *                    "value": {"Policies": [{"PolicyType": "Custom", "PolicyName": "ReadOss", "PolicyVersion": "1", "PolicyOwnerId": "1001"}]}}],
 *  "pubKeys": {"1": "public key text"},                  (optional: GetPubKey answers these)
 *  "authSdkConfig": {"DiagnosticEncryptionKey": {...}}}   (optional: the Config that GetAuthSDKConfig answers)
 * </pre>
 * A value may be given as JSON or as its text; "status" defaults to Valid. Keys match without regard to case, as
 * the SDK asks in lower case. Every {@link #put} or {@link #delete} writes the message at the next global version,
 * so the range poll sees it. Start: {@code java -cp <jar> standin.RamSlaveServer <port> <seed.json>}.
 */
public class RamSlaveServer {

    private final HttpServer server;
    /** Lower-case key to the packet header and value, as the slave sends them. */
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();
    private final JSONObject pubKeys;
    private final JSONObject authSdkConfig;
    private final List<JSONObject> heartbeats = new ArrayList<>();
    private long latestVersion;

    private RamSlaveServer(int port, JSONObject seed) throws IOException {
        JSONArray seeded = seed.getJSONArray("syncMessages");
        for (Object value : seeded == null ? new JSONArray() : seeded) {
            JSONObject message = (JSONObject) value;
            String status = message.getString("status");
            store(message.getString("key"), message.getString("type"), message.getLongValue("version"),
                    status == null ? "Valid" : status, message.getString("value"));
        }
        this.pubKeys = seed.getJSONObject("pubKeys") == null ? new JSONObject() : seed.getJSONObject("pubKeys");
        this.authSdkConfig = seed.getJSONObject("authSdkConfig") == null ? new JSONObject() : seed.getJSONObject("authSdkConfig");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static RamSlaveServer start(int port, String seedJson) throws IOException {
        return new RamSlaveServer(port, JSON.parseObject(seedJson));
    }

    public static void main(String[] args) throws IOException {
        RamSlaveServer server = start(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])));
        System.out.println("RAM slave stand-in on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes a message (value as JSON text) at the next version and answers that version. */
    public synchronized long put(String key, String type, String value) {
        store(key, type, latestVersion + 1, "Valid", value);
        return latestVersion;
    }

    /** Marks a message deleted at the next version and answers that version. */
    public synchronized long delete(String key) {
        JSONObject old = messages.get(key.toLowerCase());
        String type = old == null ? typeOf(key) : old.getJSONObject("Header").getString("Type");
        store(key, type, latestVersion + 1, "Deleted", null);
        return latestVersion;
    }

    /** The heartbeats received so far, each with its Feedback and Errors as sent. */
    public synchronized List<JSONObject> heartbeats() {
        return new ArrayList<>(heartbeats);
    }

    private void store(String key, String type, long version, String status, String value) {
        JSONObject header = new JSONObject();
        header.put("Key", key);
        header.put("Type", type);
        header.put("Version", version);
        header.put("Status", status);
        JSONObject packet = new JSONObject();
        packet.put("Header", header);
        packet.put("Value", value);
        messages.put(key.toLowerCase(), packet);
        latestVersion = Math.max(latestVersion, version);
    }

    /** The type named by the key's prefix, spelled as the SDK's type names are (keys come in lower case). */
    private static String typeOf(String key) {
        String prefix = key.indexOf(':') < 0 ? "" : key.substring(0, key.indexOf(':'));
        for (Field field : SyncMessageTypeNames.class.getFields()) {
            if (field.getName().equalsIgnoreCase(prefix)) {
                return field.getName();
            }
        }
        return prefix;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/api/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            answer = "GetPubKey".equals(action) ? pubKey(exchange.getRequestURI().getRawQuery()) : act(action, body).toJSONString();
        } catch (RuntimeException e) {
            status = e instanceof IllegalArgumentException ? 404 : 400;
            JSONObject error = new JSONObject();
            error.put("Code", status == 404 ? "NotFound" : "BadRequest");
            error.put("Message", String.valueOf(e.getMessage()));
            answer = error.toJSONString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "GetPubKey".equals(action) && status == 200 ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String pubKey(String rawQuery) {
        String version = rawQuery == null || !rawQuery.startsWith("version=") ? null : rawQuery.substring("version=".length());
        String key = version == null ? null : pubKeys.getString(version);
        if (key == null) {
            throw new IllegalArgumentException("no public key of version " + version);
        }
        return key;
    }

    private JSONObject act(String action, String body) {
        JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        JSONObject answer = new JSONObject();
        switch (action) {
            case "GetSyncMessageLatestVersionV2":
                answer.put("LatestVersion", latestVersion);
                break;
            case "GetSyncMessagesByKeysV2":
            case "GetSyncMessagesByKeysLEV2":
                JSONArray keys = request.getJSONArray("Keys");
                if (keys == null) {
                    throw new IllegalStateException("Keys is mandatory for this action.");
                }
                JSONArray found = new JSONArray();
                for (Object key : keys) {
                    JSONObject packet = messages.get(String.valueOf(key).toLowerCase());
                    if (packet == null) {
                        JSONObject header = new JSONObject();
                        header.put("Key", key);
                        header.put("Type", typeOf(String.valueOf(key)));
                        header.put("Version", 0);
                        header.put("Status", "Nonexistent");
                        packet = new JSONObject();
                        packet.put("Header", header);
                    }
                    found.add(packet);
                }
                answer.put("SyncMessages", found);
                break;
            case "GetSyncMessagesRangeV2":
                long from = request.getLongValue("Version");
                int count = request.getIntValue("Count");
                answer.put("SyncMessages", new JSONArray(new ArrayList<>(messages.values().stream()
                        .filter(p -> p.getJSONObject("Header").getLongValue("Version") >= from)
                        .sorted(Comparator.comparingLong(p -> p.getJSONObject("Header").getLongValue("Version")))
                        .limit(Math.max(count, 0)).toList())));
                break;
            case "AuthSDKHeartbeat":
                JSONObject heartbeat = new JSONObject();
                heartbeat.put("Feedback", JSON.parse(request.getString("Feedback")));
                heartbeat.put("Errors", JSON.parse(request.getString("Errors")));
                heartbeats.add(heartbeat);
                JSONObject key = authSdkConfig.getJSONObject("DiagnosticEncryptionKey");
                if (key != null) {
                    answer.put("DiagnosticEncryptionActiveKeyId", key.getLong("KeyId"));
                }
                break;
            case "GetAuthSDKConfig":
                answer.put("Config", authSdkConfig);
                break;
            default:
                throw new IllegalArgumentException("Specified api is not found: " + action);
        }
        return answer;
    }
}
