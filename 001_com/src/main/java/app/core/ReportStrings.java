/*
 * Hex and Base64 helpers around AES from javax.crypto. Strings are turned into key and data bytes
 * (hex pairs, Base64, ASCII or the platform default charset), passed to a Cipher, and the output
 * is returned as hex or as a String. Variants use plain "AES" or AES/GCM, with an IV taken either
 * from the first 12 decoded bytes or from the key string. decryptAesHexKey and decryptGcm log
 * through QGLog and return null on failure; the other methods throw.
 */
package app.core;

import android.util.Base64;

import com.nearme.play.log.QGLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ReportStrings {

    public static final String TAG = "AESDecoder";

    // 默认加密需要用到的一个秘钥
    public static final String DEFAULT_KEY = "REPLACE_WITH_BASE64_AES_KEY";


    /**
     * Two hex digits per byte, either case: "0aFF" gives {0x0a, -1}, since 255 narrows to byte -1.
     * An odd trailing digit is dropped, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] parseHex(String key) {
        byte[] KeyToByte = new byte[key.length() / 2];
        for (int i = 0; i < KeyToByte.length; i++) {
            KeyToByte[i] = Integer.valueOf(key.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return KeyToByte;
    }

    /**
     * 解密AES密文
     *
     * @param sSrc 其字节用作AES秘钥
     * @param sKey 密文(16进制的字符串)
     */
    public static String decryptAesHexKey(String sSrc, String sKey) {
        try {
            // Any failure, from bad hex to a wrong key length or bad padding, is logged without
            // detail and gives null.
            byte[] KeyToByte = parseHexKey(sKey);
            byte[] rawByte = sSrc.getBytes();
            byte[] result = decryptAesBytes(rawByte, KeyToByte);
            return new String(result);
        } catch (Throwable e) {
            QGLog.e(TAG, "AES decrypt fail");
        }
        return null;
    }

    public static String decryptGcmBase64(String cipherContent, String strKey, String transformation) throws Exception {
        try {
            // The ASCII bytes of strKey are the AES key, so it needs 16, 24 or 32 characters. Its
            // default-charset bytes also serve as the GCM IV, with a 128-bit tag, and
            // cipherContent is Base64-decoded first. Any failure is rethrown wrapped in a plain
            // Exception.
            final byte[] keyBytes = strKey.getBytes("ASCII");
            final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            final Cipher cipher = Cipher.getInstance(transformation);
            final GCMParameterSpec spec = new GCMParameterSpec(128, strKey.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            final byte[] decipherContent = cipher.doFinal(Base64.decode(cipherContent, Base64.DEFAULT));
            return new String(decipherContent, "UTF-8");
        } catch (final Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * AES解密
     */
    public static byte[] decryptAesBytes(byte[] key, byte[] rawByte) throws Exception {
        // Uses "AES" with no mode, so the provider's default mode and padding apply.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(rawByte);
    }

    /**
     * AES解密
     */
    public static byte[] decryptAesGcmBytes(byte[] key, byte[] rawByte, IvParameterSpec ivParameterSpec) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // The IV comes from the caller; GCM also checks the tag at the end of rawByte, so altered
        // data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(rawByte);
    }


    /**
     * 数据解密
     */
    public static String decryptWithDefaultKey(String strIn) throws Exception {
        return decryptAesWithKey(DEFAULT_KEY, strIn);
    }


    /**
     * 指定key解密数据
     */
    public static String decryptAesWithKey(String strKey, String strIn) throws Exception {
        // strIn is hex ciphertext and strKey a Base64 key, matching what encryptAes produces; the
        // plaintext is decoded with the platform default charset.
        byte[] rawByte = parseHex(strIn);
        byte[] keyBytes = Base64.decode(strKey, Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] result = cipher.doFinal(rawByte);
        return new String(result);
    }

    public static String decryptGcm(String sSrc, String sKey) {
        try {
            // sSrc经Base64解码后的前12字节作为IV
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(sSrc, Base64.DEFAULT), 0, 12);
            // 16进制字符串转换为byte[]
            byte[] KeyToByte = parseHexKey(sKey);
            // decryptAesGcmBytes takes the key first, so sSrc's default-charset bytes act as the
            // key and the hex-decoded sKey as the data.
            byte[] rawByte = sSrc.getBytes();
            byte[] result = decryptAesGcmBytes(rawByte, KeyToByte, iv);
            return new String(result);
        } catch (Throwable e) {
            QGLog.e(TAG, "AES/GCM/NoPadding decrypt fail", e);
        }
        return null;
    }


    /**
     * 将二进制转换成16进制
     */
    public static String bytesToHex(byte buf[]) {
        if (buf == null || buf.length == 0) {
            return "";
        }
        String HEX = "0123456789abcdef";
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Shifting and then masking drops sign extension: byte -1 gives (-1>>4)&0x0f = 15 and
            // -1&0x0f = 15, so the output is "ff".
            result.append(HEX.charAt((buf[i] >> 4) & 0x0f));
            result.append(HEX.charAt(buf[i] & 0x0f));
        }
        return result.toString();
    }

    /**
     * 数据加密
     */
    public static String encryptWithDefaultKey(String strData) throws Exception {
        return encryptAes(DEFAULT_KEY, strData);
    }


    /**
     * 加密
     */
    public static String encryptAes(String strKey, String strData) throws Exception {
        // Base64 key, default-charset plaintext, hex ciphertext, so decryptAesWithKey with the
        // same key reverses it.
        byte[] keyBytes = Base64.decode(strKey, Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(strData.getBytes());
        return bytesToHex(encrypted);
    }

    /**
     * 根据输入密钥生成秘钥
     */
    public static byte[] generateKeyFromSeed(byte[] keyData) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        // The seed is set before the generator produces any output, and a 128-bit key is then
        // drawn, so 16 bytes are returned.
        secureRandom.setSeed(keyData);
        keyGen.init(128, secureRandom);
        // 生成秘钥
        SecretKey secretKey = keyGen.generateKey();
        return secretKey.getEncoded();
    }


    /**
     * 16进制字符串转换为byte[]
     */
    public static byte[] parseHexKey(String key) {
        // Same conversion as parseHex.
        byte[] KeyToByte = new byte[key.length() / 2];
        for (int i = 0; i < KeyToByte.length; i++) {
            KeyToByte[i] = Integer.valueOf(key.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return KeyToByte;
    }


}
