package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.common.AESUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * The format of the encrypted diagnostic message, BASE64 encoded:
 * +-------+-----+------+------------+-----------+------+
 * |VERSION|TYPE |KEY_ID|token_length|E(IV + TM) | E(D) |
 * |1byte  |1byte|1byte |4bytes      |32bytes    |      |
 * In which:
 * VERSION is 0x01 and TYPE is 0x02.
 * token_length is the length of E(IV + TM), little endian.
 * IV is the 16 bytes CBC iv of the cipher.
 * TM is the timestamp in 8 bytes, little endian.
 * E(IV + TM) is IV + TM encrypted with AES in ECB mode.
 * E(D) is the message encrypted with AES in CBC mode.
 */
public class DiagnosticEncryptionUtil {

    private final static byte VERSION = 0x01;

    private final static byte TYPE = 0x02;

    private final static int ECB_BLOCK_BYTES = 16;

    /**
     * 16(IV) + 8(timestamp)
     */
    private final static int ECB_IV_TIMESTAMP_PLAIN_LENGTH = 24;

    /**
     * The ECB encrypted IV and timestamp has 32bytes.
     */
    private final static int ECB_ENCRYPTED_LENGTH = 32;

    /**
     * Returns one Base64 line: a 39-byte header (1+1+1+4+32) followed by E(D). Throws RamException
     * on a null message, an invalid key or ciphers that were never initialized.
     */
    public static String EncryptDiagnosticMessage(
            byte[] detailBytes, long timestamp, DiagnosticEncryptionKey key) throws RamException {
        if (detailBytes == null || key == null || !key.isValid()) {
            throw new RamException("Empty message or invalid key.");
        }

        Cipher ecbCipher = key.getEncryptionEcbCipher();
        Cipher cbcCipher = key.getEncryptionCbcCipher();

        // The ECB and CBC cipher should be not null.
        if (ecbCipher == null || cbcCipher == null) {
            throw new RamException("The encryption cipher is not init.");
        }

        Long keyId = key.getKeyId();
        // The IV is read from the CBC cipher so the token carries exactly the IV E(D) uses. It
        // must be one 16-byte AES block.
        byte[] rawIv = cbcCipher.getIV();
        if (rawIv == null || rawIv.length != 16) {
            throw new RamException("The length of encryption key is invalid.");
        }

        // Always 32, written little endian as {0x20, 0, 0, 0}.
        byte[] ecbLength = intToBytes(ECB_ENCRYPTED_LENGTH);
        ByteBuffer ivTimestamp = ByteBuffer.allocate(ECB_IV_TIMESTAMP_PLAIN_LENGTH);
        byte[] timestampBytes = longToBytes(timestamp);
        ivTimestamp.put(rawIv);
        ivTimestamp.put(timestampBytes);

        // The 24 plain bytes must come out as two 16-byte blocks, 32 bytes, to match token_length.
        byte[] encryptedIvTimestamp = AESUtils.encryptInEcb(ivTimestamp.array(), ecbCipher);
        if (encryptedIvTimestamp == null || encryptedIvTimestamp.length != ECB_ENCRYPTED_LENGTH) {
            throw new RamException("Cannot encrypt iv and timestamp in ecb mode.");
        }

        byte[] encryptedDetail = AESUtils.encryptInCbc(detailBytes, cbcCipher);

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        result.write(VERSION);
        result.write(TYPE);
        // write(int) keeps only the low 8 bits. isValid's 1..127 range makes the id fit.
        result.write(keyId.intValue());

        String based64Result = "";
        try {
            result.write(ecbLength);
            result.write(encryptedIvTimestamp);
            result.write(encryptedDetail);
            // false disables chunking, so the output has no line breaks.
            byte[] resultBytes = Base64.encodeBase64(result.toByteArray(), false);
            based64Result = new String(resultBytes);
        } catch (Exception ex) {
            throw new RamException("Cannot write encrypted data to result.", ex);
        }

        return based64Result;
    }

    /**
     * Calculates the total character count of the keys and values of auth request.
     *
     * @param authRequest the given auth request.
     * @return the size of given auth request, or -1 if it is null.
     */
    public static int calculateAuthRequestSize(Map<String, String> authRequest) {
        // -1 lets callers tell a null map from an empty one, which gives 0.
        if (authRequest == null) {
            return -1;
        }
        int totalSize = 0;
        for (Map.Entry<String, String> entry : authRequest.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                // Counts UTF-16 chars, not encoded bytes. Null keys and values add nothing.
                totalSize += key.length();
            }
            if (value != null) {
                totalSize += value.length();
            }
        }
        return totalSize;
    }

    public static byte[] intToBytes(int a) {

        byte[] ret = new byte[4];
        // Little endian. For example, 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        ret[0] = (byte) (a & 0xFF);
        ret[1] = (byte) ((a >> 8) & 0xFF);
        ret[2] = (byte) ((a >> 16) & 0xFF);
        ret[3] = (byte) ((a >> 24) & 0xFF);
        return ret;
    }

    public static byte[] longToBytes(long l) {
        long tmp = l;
        byte[] result = new byte[8];
        // Each byte is masked, so negatives yield their two's-complement bytes, little endian. For
        // example, 1 gives {1, 0, 0, 0, 0, 0, 0, 0}.
        for (int i = 0; i <= 7; i++) {
            result[i] = (byte) (tmp & 0xFF);
            tmp >>= 8;
        }
        return result;
    }
}
