/*
 * Fetches the diagnostic encryption key from the ram slave client's auth SDK config and publishes
 * it into the shared AtomicReference only when the key is valid and its ciphers initialise. The
 * holder runs one instance at a fixed rate and submits one-off instances from forceUpdate. The
 * one-off instances carry the holder's alreadySubmitted flag, which load clears when it ends so
 * another forced update can be queued.
 */
package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.heartbeat.RemoteErrorLogger;
import com.aliyun.ram.ramslave.GetAuthSdkConfigResponse;
import com.aliyun.ram.ramslave.RamSlaveClient;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiagnosticEncryptionKeyLoader implements Runnable {

    private final static Logger logger = LoggerFactory.getLogger(DiagnosticEncryptionKeyLoader.class);

    private final RemoteErrorLogger errorLogger;
    private final RamSlaveClient ramSlaveClient;
    private final AtomicReference<DiagnosticEncryptionKey> diagnosticEncryptionKey;
    /**
     * Null for the periodic instance; for forced loads it is the holder's pending flag.
     */
    private final AtomicBoolean alreadySubmitted;

    DiagnosticEncryptionKeyLoader(RamSlaveClient ramSlaveClient,
                                  AtomicReference<DiagnosticEncryptionKey> key,
                                  RemoteErrorLogger errorLogger) {
        this(ramSlaveClient, key, errorLogger, null);
    }

    DiagnosticEncryptionKeyLoader(RamSlaveClient ramSlaveClient,
                                  AtomicReference<DiagnosticEncryptionKey> key,
                                  RemoteErrorLogger errorLogger,
                                  AtomicBoolean alreadySubmitted) {
        this.ramSlaveClient = ramSlaveClient;
        this.diagnosticEncryptionKey = key;
        this.alreadySubmitted = alreadySubmitted;
        this.errorLogger = errorLogger;
    }

    /**
     * Load key from server and keep it if its cipher could be initialized.
     */
    public void load() {
        if (ramSlaveClient == null) {
            return;
        }
        DiagnosticEncryptionKey keyFromServer = null;
        boolean initSuccess = false;
        // Any failure, including a missing config in the response, is caught here, so the
        // scheduled task never throws and keeps its fixed-rate schedule.
        try {
            GetAuthSdkConfigResponse response = ramSlaveClient.getAuthSdkConfig();
            keyFromServer = response.getConfig().getDiagnosticEncryptionKey();
            // Returning here still runs the finally block, and the old key is kept because
            // initSuccess stays false.
            if (keyFromServer == null || !keyFromServer.isValid()) {
                return;
            }
            keyFromServer.initCipher();
            initSuccess = true;
        } catch (Exception ex) {
            initSuccess = false;
            logger.warn("The background ground thread get diagnostic encryption key failed.", ex);
            if (errorLogger != null) {
                errorLogger.logError("Get diagnostic encryption key from server failed.",
                        "EncryptDiagnosticKeyUpdate", ex);
            }
        } finally {
            // Cleared on success, failure and early return alike.
            if (alreadySubmitted != null) {
                alreadySubmitted.set(false);
            }
        }

        if (initSuccess) {
            diagnosticEncryptionKey.set(keyFromServer);
        }
    }

    @Override
    public void run() {
        if (ramSlaveClient == null) {
            return;
        }
        load();
    }
}
