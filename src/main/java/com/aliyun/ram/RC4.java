package com.aliyun.ram;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;

/**
 * The RC4 stream cipher (the JDK's ARCFOUR), used for the encrypted detail of version-2 STS tokens.
 * Encrypting and decrypting are the same operation; each call starts the key stream afresh.
 */
public class RC4 {

    private final SecretKeySpec key;

    public RC4(byte[] key) {
        this.key = new SecretKeySpec(key, "ARCFOUR");
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("ARCFOUR");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
