// Stand-in for the in-house framework's MD5 helper (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UtilMd5 {

    /** The lower-case hex MD5 of the UTF-8 bytes of {@code text}. */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
