/*
 * Computes the MD5 digest of a byte array and returns it as a lower-case hex string.
 */
package com.ld.sdk.report.utils;

import java.security.MessageDigest;

public class Algorithms {

    /**
     * Lower-case hex MD5 of the bytes; null when the digest fails.
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 prints as ff
                // with two digits.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
