package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.common.AESUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

/**
 * Encryption key definition.
 * It has one id to identify the key and a BASE64 encoded key string.
 */
public class DiagnosticEncryptionKey {

    /**
     * The id of key.
     */
    @JsonProperty(value = "KeyId")
    private Long keyId;

    /**
     * The BASE64 encoded key, the origin key is 256bits(32 bytes), and BASE64 encoded is 44bytes string.
     */
    @JsonProperty(value = "Key")
    private String key;

    /**
     * Ciphers are never serialized. They are rebuilt from the key by initCipher after the object
     * is loaded.
     */
    @JsonIgnore
    private Cipher encryptionEcbCipher;

    @JsonIgnore
    private Cipher encryptionCbcCipher;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public Cipher getEncryptionEcbCipher() {
        return encryptionEcbCipher;
    }

    public Cipher getEncryptionCbcCipher() {
        return encryptionCbcCipher;
    }

    /**
     * Init ciphers if the key is valid and decodes to 32 bytes.
     * A new random IV is created for the CBC cipher.
     *
     * @throws RamException if the ciphers cannot be created.
     */
    public void initCipher() throws RamException {
        if (!isValid()) {
            return;
        }
        try {
            byte[] rawKey = Base64.decodeBase64(key.getBytes());
            // A key that does not decode to 32 bytes leaves both ciphers untouched and throws
            // nothing. They stay null on a fresh object, so EncryptDiagnosticMessage later rejects
            // it.
            if (rawKey.length == 32) {
                encryptionEcbCipher = AESUtils.getEcbCipher(rawKey);
                byte[] rawIv = AESUtils.createIV();
                encryptionCbcCipher = AESUtils.getCbcCipher(rawKey, rawIv);
            }
        } catch (Exception ex) {
            // Clear both so a half-built pair, with ECB set and CBC failed, is never used.
            encryptionEcbCipher = null;
            encryptionCbcCipher = null;
            throw new RamException("Cannot init cipher for key.", ex);
        }
    }

    /**
     * Check whether the key is valid.
     *
     * @return true if it is valid.
     */
    public boolean isValid() {
        if (keyId == null || key == null) {
            return false;
        }

        // The 1..127 range lets the id fit the one-byte KEY_ID field that DiagnosticEncryptionUtil
        // writes.
        return keyId > 0 && keyId <= 0x7f && StringUtils.isNotEmpty(key);
    }

}
