/*
 * Hashes a byte array with MD5 and returns 32 lower-case hex characters. Both a null array and a
 * missing MD5 provider are reported as IOException.
 */
package com.android.billingclient.api;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksum of stored record data: lower-case hex MD5.
 */
public final class r0_2 {
    public static String a(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no data");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble is written before the low one. Masking after the shift keeps a
                // negative byte such as 0xAB (-85) as "a" then "b".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
