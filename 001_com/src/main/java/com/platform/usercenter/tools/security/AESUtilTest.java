package com.platform.usercenter.tools.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption of a text under a key derived (SHA-256) from a pass key; the result is Base64.
 */
public class AESUtilTest {
    private AESUtilTest() {
    }

    public static String aesEncryptWithPassKey(String content, String passKey, byte[] iv) {
        if (content == null || passKey == null || iv == null) {
            return "";
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(passKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
