/*
 * Computes a 16-character signature from data and a key.
 */
package com.u8.control;

import java.security.MessageDigest;

public class SignUtils {

    /**
     * Characters 8 to 24 of the lower-case hex MD5 of data followed by key.
     */
    public static String getSign16(String data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            // The 16-byte digest gives 32 hex characters; keeping indices 8 through 23 always
            // yields 16.
            return hex.substring(8, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
