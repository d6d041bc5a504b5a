/*
 * Converts between hex strings, Base64 text and bytes, and runs AES encryption and decryption with
 * keys given as hex, Base64 or raw ASCII text. Each string-level method decodes its inputs to
 * bytes, builds a SecretKeySpec, runs a Cipher and turns the result back into text. encryptWithKey
 * and decryptWithKey round-trip through bytesToHex and hexToBytes, and encryptDefault and
 * decryptDefault do the same with DEFAULT_KEY. decryptAes and decryptGcmWithIv log and return null
 * on any failure, while the other methods throw. No state is shared beyond constants.
 */
package app.core;

import android.util.Base64;

import com.nearme.instant.common.utils.LogUtility;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String TAG = "AESDecoder";

    public static final String DEFAULT_KEY = "BASE64_AES_KEY_PLACEHOLDER";

    /**
     * Reads two hex digits per byte, so an odd-length input drops its last character: "0a1" gives
     * {0x0a}. Integer.valueOf("ff", 16) is 255, and byteValue turns it into -1. A non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        int len = str.length() / 2;
        byte[] res = new byte[len];
        for (int i = 0; i < len; ++i) {
            res[i] = Integer.valueOf(str.substring(2 * i, i * 2+2), 16).byteValue();
        }
        return res;
    }

    /**
     * The key is hex, but the ciphertext is taken as the string's raw bytes in the platform
     * charset, not decoded. Any Throwable, such as a bad key length or a padding error, is logged
     * and turned into null.
     */
    public static String decryptAes(String cipherText, String key) {
        try {
            byte[] keyData = hexStringToBytes(key);
            byte[] decryptData = decryptBytes(keyData, cipherText.getBytes());
            return new String(decryptData);
        } catch (Throwable tr) {
            LogUtility.e(TAG, "AES decrypt fail");
            return null;
        }
    }


    /**
     * The ASCII bytes of secret are the AES key, so secret must be 16, 24 or 32 characters long.
     * The same bytes are also passed as the GCM IV with a 128-bit tag. The ciphertext is Base64,
     * and any failure is rethrown wrapped in a new Exception.
     */
    public static String decryptGcm(String cipherText, String secret, String algorithm)
            throws Exception {
        try {
            byte[] keyData = secret.getBytes("ASCII");
            SecretKeySpec seckey = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, seckey, new GCMParameterSpec(128, secret.getBytes()));

            byte[] plainBytes = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * The plain "AES" transformation uses the provider's default mode and padding, and failures
     * propagate to the caller.
     */
    public static byte[] decryptBytes(byte[] secret, byte[] cipher) throws Exception {
        SecretKeySpec seckey = new SecretKeySpec(secret, "AES");
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, seckey);
        return c.doFinal(cipher);
    }

    /**
     * Nothing is caught here, so an authentication failure in doFinal reaches the caller as an
     * exception.
     */
    public static byte[] decryptGcmBytes(byte[] secret, byte[] cipher, IvParameterSpec iv)
            throws Exception {
        SecretKeySpec seckey = new SecretKeySpec(secret, "AES");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, seckey, iv);
        return c.doFinal(cipher);
    }

    public static String decryptDefault(String cipherText) throws Exception {
        return decryptWithKey(DEFAULT_KEY, cipherText);
    }

    /**
     * This is the inverse of encryptWithKey: text is hex ciphertext and key is Base64 that must
     * decode to a valid AES key length.
     */
    public static String decryptWithKey(String key, String text) throws Exception {
        byte[] bytes = hexToBytes(text);
        byte[] base64Bytes = Base64.decode(key, Base64.DEFAULT);

        SecretKeySpec keySpec = new SecretKeySpec(base64Bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        byte[] plainBytes = cipher.doFinal(bytes);

        return new String(plainBytes);
    }

    /**
     * The iv argument is Base64-decoded and its first 12 bytes become the nonce; shorter decoded
     * input throws and yields null. The key is the raw characters of the same Base64 string, and
     * text is hex ciphertext.
     */
    public static String decryptGcmWithIv(String iv, String text) {
        try {
            IvParameterSpec spec = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT), 0, 12);
            final byte[] ciphertext = hexStringToBytes(text);
            byte[] plainBytes = decryptGcmBytes(iv.getBytes(), ciphertext, spec);
            return new String(plainBytes);
        } catch (Throwable tr) {
            LogUtility.e(TAG, "AES/GCM/NoPadding decrypt fail", tr);
            return null;
        }
    }

    /**
     * Lowercase hex digits, indexed by nibble value from 0 to 15.
     */
    private static final String lookup = "0123456789abcdef";

    /**
     * @param bytes 转化不区分一二字节
     * @return 返回string
     */
    public static String bytesToHex(byte[] bytes) {
        // Returns an empty string for null or empty input instead of throwing.
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Shifting a negative byte sign-extends it, so the mask keeps only the high nibble.
            // For example, byte 0x3A gives "3a" and byte -1 gives "ff".
            str.append(lookup.charAt((bytes[i] >> 4) & 0x0F));
            str.append(lookup.charAt(bytes[i] & 0x0F));
        }
        return str.toString();
    }

    /**
     * 默认密钥加密
     * @param text 待加密文本
     * @return 返回密文
     */
    public static String encryptDefault(String text) throws Exception {
        return encryptWithKey(DEFAULT_KEY, text);
    }

    /**
     * 使用密钥加密
     */
    public static String encryptWithKey(String key, String text) throws Exception {
        // The key is Base64, and the output is lowercase hex twice as long as the ciphertext
        // bytes.
        byte[] base64Bytes = Base64.decode(key, Base64.DEFAULT);

        SecretKeySpec keySpec = new SecretKeySpec(base64Bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        byte[] plainBytes = cipher.doFinal(text.getBytes());

        return bytesToHex(plainBytes);
    }

    /**
     * generate aes key
     */
    public static byte[] generateKey(byte[] seed) throws Exception {
        // A SHA1PRNG seeded with seed drives a 128-bit key generator, so the returned encoding is
        // 16 bytes.
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(seed);
        keyGen.init(128, random);
        SecretKey key = keyGen.generateKey();
        return key.getEncoded();
    }
    /**
     * 字符串十六进制转字节数组
     * @param str 16进制字符串数据
     */
    public static byte[] hexStringToBytes(String str) {
        // Same conversion as hexToBytes: an odd trailing character is ignored, and non-hex pairs
        // throw NumberFormatException.
        byte[] byteArray = new byte[str.length() / 2];

        for (int i = 0; i < byteArray.length; i++) {
            String subStr = str.substring(2 * i, 2 * i + 2);

            byteArray[i] = (Integer.valueOf(subStr, 16)).byteValue();
        }

        return byteArray;
    }
}
