/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text through XGameBase64. The one-argument forms use the shared static key; each call
 * derives both the cipher key and the IV from the same key string, so encrypting and decrypting
 * with one key round-trips. Any failure is logged and comes back as null instead of an exception.
 */
package com.nearme.play.sdk.common;

import com.nearme.play.log.QGLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static String algorithm = "AES";
    private static String transformation = "AES/CBC/PKCS5Padding";
    private static String charset = "utf-8";
    /**
     * The IV is the first 16 bytes of the key string; a key shorter than 16 bytes makes the IV
     * constructor throw, which ends in a null result.
     */
    private static int offset = 16;
    public static String key = "REPLACE_WITH_32_BYTE_AES_KEY____";

    public static String decrypt(String str) {
        return decrypt(str, key);
    }

    public static String encrypt(String str) {
        return encrypt(str, key);
    }

    public static String decrypt(String str, String key) {
        try {
            if (str != null) {
                SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), algorithm);
                IvParameterSpec iVParameterSpec = new IvParameterSpec(key.getBytes(), 0, offset);
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.DECRYPT_MODE, key2, iVParameterSpec);
                byte[] doFinal = cipher.doFinal(XGameBase64.decode(str));
                return new String(doFinal);
            }
        } catch (Exception e) {
            QGLog.e("AESUtil", e.getMessage());
        }
        return null;
    }

    public static String encrypt(String str, String key) {
        try {
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), algorithm);
            IvParameterSpec iVParameterSpec = new IvParameterSpec(key.getBytes(), 0, offset);
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] byteArray = str.getBytes(charset);
            cipher.init(Cipher.ENCRYPT_MODE, key2, iVParameterSpec);
            return XGameBase64.encodeToString(cipher.doFinal(byteArray));
        } catch (Exception e) {
            QGLog.e("AESUtil", e.getMessage());
        }
        return null;
    }
}
