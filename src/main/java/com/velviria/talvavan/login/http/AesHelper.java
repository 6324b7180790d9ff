/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding through AesUtil; any exception is
 * printed and gives an empty string, so callers cannot tell a failure from a result.
 */
package com.velviria.talvavan.login.http;

public final class AesHelper {
    public static String encryptAes(final String content) {
        try {
            return oms.mmc.util.AesUtil.encrypt("AES/CBC/PKCS5Padding", content);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
