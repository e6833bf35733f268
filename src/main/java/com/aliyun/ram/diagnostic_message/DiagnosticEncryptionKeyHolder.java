package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.heartbeat.FeedbackResponseConsumer;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.heartbeat.RemoteErrorLogger;
import com.aliyun.ram.heartbeat.RemoteErrorLoggerFactory;
import com.aliyun.ram.ramslave.HeartbeatResponse;
import com.aliyun.ram.ramslave.RamSlaveClient;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the diagnostic encryption key.
 * The implementation starts a timer to load the key from server periodically
 * and another one to refresh the IV of the cipher.
 * The key is BASE64 encoded, and the real encryption key should be BASE64 decoded first.
 * Loading runs on a background thread.
 */
public class DiagnosticEncryptionKeyHolder implements FeedbackResponseConsumer {

    private final static int MAX_THREADS = 1;
    private final static int DEFAULT_IV_REFRESH_SECONDS = 60;

    private final RamSlaveClient ramSlaveClient;
    private final AtomicReference<DiagnosticEncryptionKey> diagnosticEncryptionKey
            = new AtomicReference<DiagnosticEncryptionKey>();
    /**
     * A single thread means initial loads, forced loads and IV refreshes never run concurrently.
     * DiscardPolicy drops tasks submitted after shutdown instead of throwing.
     */
    private final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(
            MAX_THREADS, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * True while a forced load is queued or running. The loader resets it in its finally block.
     */
    private final AtomicBoolean alreadySubmitted = new AtomicBoolean(false);
    private final RemoteErrorLogger errorLogger = RemoteErrorLoggerFactory.create(DiagnosticEncryptionKeyHolder.class);
    private long refreshWaitTimeSeconds;
    private long ivRefreshWaitTimeSeconds;
    private volatile boolean isRunning = true;

    public DiagnosticEncryptionKeyHolder(RamSlaveClient ramSlaveClient, long refreshWaitTimeSeconds) {
        this(ramSlaveClient, refreshWaitTimeSeconds, DEFAULT_IV_REFRESH_SECONDS);
    }

    public DiagnosticEncryptionKeyHolder(RamSlaveClient ramSlaveClient, long refreshWaitTimeSeconds,
                                         long ivRefreshWaitTimeSeconds) {
        this.ramSlaveClient = ramSlaveClient;
        this.refreshWaitTimeSeconds = refreshWaitTimeSeconds;
        this.ivRefreshWaitTimeSeconds = ivRefreshWaitTimeSeconds;
        // The first load runs synchronously here, so construction waits for the server call. Both
        // intervals must be positive, or scheduleAtFixedRate throws IllegalArgumentException and
        // construction fails.
        init();
    }

    /**
     * Submit a task to load the diagnostic encryption key, unless one is already pending.
     */
    public void forceUpdate() {
        // compareAndSet collapses bursts of mismatching heartbeats into a single queued load.
        if (isRunning && alreadySubmitted.compareAndSet(false, true)) {
            scheduledExecutor.submit(
                    new DiagnosticEncryptionKeyLoader(
                            ramSlaveClient,
                            diagnosticEncryptionKey,
                            errorLogger,
                            alreadySubmitted));
        }
    }

    public void shutDown() {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        // Periodic loads and IV refreshes stop. A forced load that is already queued may still
        // run.
        scheduledExecutor.shutdown();
    }

    public int getScheduledExecutorWorkingQueueSize() {
        return scheduledExecutor.getQueue().size();
    }

    public DiagnosticEncryptionKey getDiagnosticEncryptionKey() {
        return diagnosticEncryptionKey.get();
    }

    public void setDiagnosticEncryptionKey(DiagnosticEncryptionKey key) {
        this.diagnosticEncryptionKey.set(key);
    }

    /**
     * Load diagnostic encryption key with a fixed time interval.
     */
    private void init() {
        // This loader has no flag, so the initial and periodic loads never clear a pending
        // forceUpdate flag.
        DiagnosticEncryptionKeyLoader keyLoader = new DiagnosticEncryptionKeyLoader(ramSlaveClient,
                diagnosticEncryptionKey, errorLogger);
        // Load key with one time.
        keyLoader.load();

        // Refresh key from ram slave service periodically.
        scheduledExecutor.scheduleAtFixedRate(
                keyLoader, refreshWaitTimeSeconds, refreshWaitTimeSeconds, TimeUnit.SECONDS);

        // Frequently refresh the IV of the cipher.
        scheduledExecutor.scheduleAtFixedRate(
                new DiagnosticEncryptionKeyIVRefresher(diagnosticEncryptionKey, errorLogger),
                ivRefreshWaitTimeSeconds, ivRefreshWaitTimeSeconds, TimeUnit.SECONDS);
    }

    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        if (registry == null) {
            return;
        }
        // Errors from key loading are reported through the heartbeat.
        registry.addErrorLogProvider(errorLogger);
        // Handle the heart beat result.
        registry.addFeedbackResponseConsumer(this);
    }

    @Override
    public void accept(HeartbeatResponse response) {
        if (response == null) {
            return;
        }
        // When there is a heartbeat response that does not match the active key,
        // this means that the key is out of date.
        Long keyId = response.getDiagnosticEncryptionActiveKeyId();
        // isValid never accepts ids of 0 or below, so such responses are ignored.
        if (keyId == null || keyId <= 0) {
            return;
        }
        DiagnosticEncryptionKey key = getDiagnosticEncryptionKey();
        // A missing key, with nothing loaded yet, also triggers a load.
        if (key == null || !keyId.equals(key.getKeyId())) {
            forceUpdate();
        }
    }
}
