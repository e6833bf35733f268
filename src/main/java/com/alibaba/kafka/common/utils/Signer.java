/*
 * Produces and checks HMAC signatures. sign runs a JCA Mac keyed with the secret, and
 * signAndBase64Encode wraps the raw MAC in standard Base64, turning any failure into an
 * AgentException. verifySignature recomputes that string and compares it with the one supplied.
 * Dates are formatted as ISO 8601 in GMT.
 */
package com.alibaba.kafka.common.utils;

import com.alibaba.kafka.common.AgentException;
import com.alibaba.kafka.common.AgentStatus;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.time.FastDateFormat;

public class Signer {

    private final static Charset UTF8 = Charset.forName("UTF-8");
    private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final TimeZone timeZone = TimeZone.getTimeZone("GMT");
    /**
     * FastDateFormat is thread-safe, so one static instance serves every caller.
     */
    private static final FastDateFormat df = FastDateFormat.getInstance(ISO8601_DATE_FORMAT, timeZone);

    /**
     * A null algorithm falls back to HmacSHA1, and a null signature simply compares unequal.
     * AgentException propagates here without a throws clause, so it is unchecked.
     */
    public static boolean verifySignature(String signature, String accessKey, String secretKey, String data, SigningAlgorithm algorithm) {
        if (algorithm == null) {
            //default
            algorithm = SigningAlgorithm.HmacSHA1;
        }

        String sign = signAndBase64Encode(data, secretKey, algorithm);
        return sign.equals(signature);
    }

    public static String signAndBase64Encode(String data, String secretKey, SigningAlgorithm algorithm)
        throws AgentException {

        try {
            // Data bytes are UTF-8, but key bytes use the JVM default charset. A non-ASCII key
            // therefore signs the same only on hosts whose default charsets encode it alike.
            byte[] signature = sign(data.getBytes(UTF8), secretKey.getBytes(Charset.defaultCharset()), algorithm);
            return new String(java.util.Base64.getEncoder().encode(signature));
        } catch (Exception e) {
            throw new AgentException(AgentStatus.SignException, "signAndBase64Encode falseResponse " + e.getMessage(), e);
        }
    }

    /**
     * Computes an RFC 2104-compliant HMAC signature for an array of bytes.
     */
    private static byte[] sign(byte[] data, byte[] secretKey, SigningAlgorithm algorithm)
        throws AgentException {
        try {
            // Enum constant names equal the JCA algorithm names, so toString() selects the Mac
            // directly.
            Mac mac = Mac.getInstance(algorithm.toString());
            mac.init(new SecretKeySpec(secretKey, algorithm.toString()));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new AgentException(AgentStatus.SignException, "sign falseResponse " + e.getMessage(), e);
        }
    }

    public static String formatIso8601Date(Date date) {
        return df.format(date);
    }

    public enum SigningAlgorithm {

        HmacSHA1, HmacSHA256, HmacMD5

    }
}
