/*
 * Gives the shared diagnostic encryption key a new CBC IV on each run by copying its id and key
 * text into a new object and calling initCipher on the copy, then storing that copy in the
 * AtomicReference it shares with the holder and loader.
 */
package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.heartbeat.RemoteErrorLogger;

import java.util.concurrent.atomic.AtomicReference;

public class DiagnosticEncryptionKeyIVRefresher implements Runnable {

    private final RemoteErrorLogger errorLogger;
    private final AtomicReference<DiagnosticEncryptionKey> diagnosticEncryptionKey;

    DiagnosticEncryptionKeyIVRefresher(AtomicReference<DiagnosticEncryptionKey> key,
                                       RemoteErrorLogger errorLogger) {
        this.diagnosticEncryptionKey = key;
        this.errorLogger = errorLogger;
    }

    @Override
    public void run() {
        if (diagnosticEncryptionKey.get() == null || !diagnosticEncryptionKey.get().isValid()) {
            return;
        }
        DiagnosticEncryptionKey currentKey = diagnosticEncryptionKey.get();
        // A new object is swapped in instead of re-initialising the shared one, so a caller that
        // already read the old key keeps its ECB and CBC ciphers together.
        DiagnosticEncryptionKey localKey = new DiagnosticEncryptionKey();
        localKey.setKeyId(currentKey.getKeyId());
        localKey.setKey(currentKey.getKey());
        try {
            localKey.initCipher();
            diagnosticEncryptionKey.set(localKey);
        } catch (RamException ex) {
            if (errorLogger != null) {
                errorLogger.logError("Regenerate diagnostic encryption key iv failed.",
                        "EncryptDiagnosticKeyUpdate", ex);
            }
        }

    }
}
