/*
 * Starts a local server for the cloud Kafka OpenAPI, runs the migration or assessment program in a
 * child JVM pointed at it, and exposes the server's recorded state per instance for assertions. A
 * test builds one with a seed, calls run, then reads topics, groups or heartbeats. Closing it
 * stops the server, and as an AutoCloseable it fits try-with-resources.
 */
package testsupport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.CloudKafkaApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cloud Kafka OpenAPI stand-in on a free port, and the migration programs run against it.
 */
public final class CloudKafka implements AutoCloseable {

    /**
     * Main class names passed as the main argument of run.
     */
    public static final String MIGRATION = "com.alibaba.migration.Main";
    public static final String ASSESSMENT = "com.alibaba.assessment.Main";

    private final CloudKafkaApiServer server;

    public CloudKafka(String seed) throws Exception {
        // Port 0 lets the server choose a free port; run reads it back through port() to build the
        // endpoint.
        server = CloudKafkaApiServer.start(0, seed);
    }

    /** Runs a command against the stand-in, with the destination options for the given instance. */
    public ChildJvm run(String main, String command, String destInstanceId, String... args) throws Exception {
        // The command comes first, then fixed destination credentials, region and instance, then
        // the caller's args.
        List<String> all = new ArrayList<>(List.of(command, "--destAk", "dest-ak", "--destSk", "dest-sk",
                "--destRegionId", "cn-test", "--destInstanceId", destInstanceId));
        all.addAll(List.of(args));
        // The endpoint system property directs the child program's OpenAPI calls to this server;
        // ChildJvm reuses the test class path.
        return ChildJvm.run(Map.of(), List.of("-Dopenapi.endpoint.alikafka=http://127.0.0.1:" + server.port()),
                main, all.toArray(new String[0]));
    }

    public JSONObject instance(String instanceId) {
        // Reads the server's current state. fastjson's getJSONObject returns null for an instance
        // the server never recorded.
        return server.state().getJSONObject(instanceId);
    }

    public Set<String> topics(String instanceId) {
        // Topic names are the keys of the instance's topics object. An unknown instance makes
        // instance return null, so this throws NullPointerException.
        return instance(instanceId).getJSONObject("topics").keySet();
    }

    public Set<String> groups(String instanceId) {
        return instance(instanceId).getJSONObject("groups").keySet();
    }

    public JSONArray heartbeats(String instanceId) {
        return instance(instanceId).getJSONArray("heartbeats");
    }

    @Override
    public void close() {
        // Stops the server started in the constructor.
        server.stop();
    }
}
