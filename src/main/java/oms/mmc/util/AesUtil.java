/*
 * Two AES helpers: decrypt turns Base64 text back into UTF-8 plaintext, and encrypt goes the other
 * way using a transformation the caller chooses. Both build the key and the IV from the same
 * 16-character literal, which gives 16 UTF-8 bytes and so AES-128. A value therefore round-trips
 * only when encrypt is given "AES/CBC/PKCS5Padding". Any failure prints the stack trace and
 * returns null.
 */
package oms.mmc.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    public static String decrypt(String cipherText) {


        try {
            // Flag 2 is Base64.NO_WRAP, the same flag encrypt uses for its output, so the text has
            // no line breaks.
            byte[] encryptedBytes = Base64.decode(cipherText, 2);
            SecretKeySpec keySpec = new SecretKeySpec("abcdefghijklmnop".getBytes(utf8Charset), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec("abcdefghijklmnop".getBytes(utf8Charset));
            // Mode 2 is Cipher.DECRYPT_MODE; the 1 in encrypt is ENCRYPT_MODE.
            cipher.init(2, keySpec, ivSpec);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, utf8Charset);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }


    public static String encrypt(String transformation, String plainText) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec("abcdefghijklmnop".getBytes(utf8Charset), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            IvParameterSpec ivSpec = new IvParameterSpec("abcdefghijklmnop".getBytes(utf8Charset));
            cipher.init(1, keySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(utf8Charset));
            return Base64.encodeToString(encryptedBytes, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final Charset utf8Charset = StandardCharsets.UTF_8;
}
