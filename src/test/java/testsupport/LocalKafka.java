/*
 * Brings the local test Kafka stack up at most once per JVM and fills it with data the tests read.
 * ensureStarted asks the script for its status, starts the stack only when that fails, and
 * registers a stop hook only in that case, then seeds and marks itself ready. Seeding creates only
 * the topics that are missing and returns straight away when all three exist, so the ten records
 * and the two groups' offsets are written only on a run that had to create at least one topic.
 * Each group then reads orders from the start and commits, so it ends up with committed offsets.
 */
package testsupport;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The local ZooKeeper and broker of scripts/local-kafka.sh, started once for the test run (and
 * stopped at its end when the run started it), seeded with three topics and two consumer groups.
 */
public final class LocalKafka {

    public static final String BOOTSTRAP = "127.0.0.1:29092";
    public static final String SASL_BOOTSTRAP = "127.0.0.1:29093";
    public static final String ZK = "127.0.0.1:22181";
    public static final List<String> TOPICS = List.of("orders", "compacted", "plain");
    public static final List<String> GROUPS = List.of("group-a", "group-b");

    /**
     * Set only after seeding succeeds; if the start or the seed throws, it stays false and the
     * next call tries again. The method is synchronized so that concurrent callers neither start
     * nor seed twice.
     */
    private static boolean ready;

    private LocalKafka() {
    }

    public static synchronized void ensureStarted() throws Exception {
        if (ready) {
            return;
        }
        // A non-zero exit from the status action is taken to mean the stack is down, and any
        // non-zero exit from start is fatal.
        if (script("status") != 0) {
            if (script("start") != 0) {
                throw new IllegalStateException("scripts/local-kafka.sh start failed");
            }
            // Registered only when this run did the starting, so a stack that was already running
            // is left up when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> script("stop")));
        }
        seed();
        ready = true;
    }

    /**
     * The script path is relative, so this works only when the tests run from the project root,
     * and inheritIO sends its output to the test console. Checked exceptions are wrapped because
     * the shutdown hook's lambda cannot throw them.
     */
    private static int script(String action) {
        try {
            return new ProcessBuilder("bash", "scripts/local-kafka.sh", action).inheritIO().start().waitFor();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** orders: 4 partitions, retention and max message size set; compacted: 2, compact; plain: 1. */
    private static void seed() throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", BOOTSTRAP);
        try (Admin admin = Admin.create(props)) {
            Set<String> existing = admin.listTopics().names().get();
            List<NewTopic> topics = List.of(
                    new NewTopic("orders", 4, (short) 1).configs(Map.of("retention.ms", "7200000", "max.message.bytes", "2097152")),
                    new NewTopic("compacted", 2, (short) 1).configs(Map.of("cleanup.policy", "compact")),
                    new NewTopic("plain", 1, (short) 1));
            // For example, if only plain is missing, just plain is created, yet the code below
            // still sends ten more records to orders.
            List<NewTopic> missing = topics.stream().filter(t -> !existing.contains(t.name())).toList();
            if (missing.isEmpty()) {
                return;
            }
            admin.createTopics(missing).all().get();
        }
        props.put("key.serializer", StringSerializer.class.getName());
        props.put("value.serializer", StringSerializer.class.getName());
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
            for (int i = 0; i < 10; i++) {
                // Waiting on each send's future makes sure every record is acknowledged before the
                // consumers start polling.
                producer.send(new ProducerRecord<>("orders", "k" + i, "v" + i)).get();
            }
        }
        for (String group : GROUPS) {
            Properties c = new Properties();
            c.put("bootstrap.servers", BOOTSTRAP);
            c.put("group.id", group);
            c.put("auto.offset.reset", "earliest");
            c.put("key.deserializer", StringDeserializer.class.getName());
            c.put("value.deserializer", StringDeserializer.class.getName());
            try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(c)) {
                consumer.subscribe(List.of("orders"));
                int read = 0;
                // A 30-second deadline with 500 ms polls; the loop stops at ten records or at the
                // deadline, and ending with fewer raises no error. auto.offset.reset applies only
                // to a group that has no committed offset yet.
                long end = System.currentTimeMillis() + 30000;
                while (read < 10 && System.currentTimeMillis() < end) {
                    read += consumer.poll(Duration.ofMillis(500)).count();
                }
                // Commits the positions reached by the polls, which is what makes each group show
                // committed offsets on orders.
                consumer.commitSync();
            }
        }
    }
}
