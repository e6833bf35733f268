/*
 * Creates AES ciphers with PKCS5 padding in ECB or CBC mode, always set up for encryption, then
 * encrypts byte arrays with them and makes random IVs for CBC. For CBC, callers first get an IV
 * from createIV, pass it with the key to getCbcCipher, then hand that cipher to encryptInCbc. The
 * two factories rethrow JCE checked exceptions unchecked through SneakyThrows, while the encrypt
 * and IV methods wrap every failure in RamException.
 */
package com.aliyun.ram.common;

import com.aliyun.ram.RamException;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

public class AESUtils {
    public static final String ALGORITHM = "AES";
    /**
     * These transformation strings serve both Cipher.getInstance and the equality checks in the
     * encrypt methods, so a cipher passes a check only if it was made with exactly the same
     * string.
     */
    public static final String ECB_MODEL = ALGORITHM + "/ECB/PKCS5Padding";
    public static final String CBC_MODEL = ALGORITHM + "/CBC/PKCS5Padding";

    @SneakyThrows
    public static Cipher getEcbCipher(byte[] key) {
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ECB_MODEL);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher;
    }

    @SneakyThrows
    public static Cipher getCbcCipher(byte[] key, byte[] iv) {
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(CBC_MODEL);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        return cipher;
    }

    public static byte[] encryptInCbc(byte[] src, Cipher cipher) throws RamException {
        // Cipher.getAlgorithm returns the transformation given to getInstance, so an ECB cipher or
        // any other cipher is rejected here before any encryption.
        if(cipher == null || !StringUtils.equals(cipher.getAlgorithm(), CBC_MODEL)) {
            throw new RamException("Encrypt cipher is invalid for cbc mode.");
        }

        try {
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw new RamException("Encrypt in cbc failed.", e);
        }
    }

    public static byte[] encryptInEcb(byte[] src, Cipher cipher) throws RamException {
        if(cipher == null || !StringUtils.equals(cipher.getAlgorithm(), ECB_MODEL)) {
            throw new RamException("Encrypt cipher is invalid for ecb mode.");
        }

        try {
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw new RamException("Encrypt in ecb failed.", e);
        }
    }

    public static byte[] createIV() throws RamException {
        byte[] iv = null;

        try {
            Cipher cipher = Cipher.getInstance(CBC_MODEL);
            // The IV length comes from the cipher's block size, which is 16 bytes for AES.
            iv = new byte[cipher.getBlockSize()];

            Random rand = new SecureRandom();
            rand.nextBytes(iv);
        } catch (Exception e) {
            throw new RamException("Create iv failed.", e);
        }
        return iv;
    }
}
