/*
 * Encrypts and decrypts UTF-8 text with AES, and ciphertext goes in and out as Base64. A key comes
 * either from a Base64 string through parseSecretKeyString or from a KeyGenerator whose
 * SecureRandom is seeded with a password. The String-key overloads parse the key and then delegate
 * to the SecretKeySpec overloads. A failure inside the cipher steps is printed and becomes an
 * empty string.
 */
package a.b.a;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES";// 默认的加密算法
    private static final int KEY_SIZE = 128;
    public static String key = "YOUR_AES_KEY";

    /**
     * Decodes the Base64 input, decrypts it with the provider's default transformation for "AES",
     * and reads the bytes as UTF-8. Null or malformed input, a wrong key or bad padding all end in
     * the catch and yield "".
     */
    public static String decrypt(String data, SecretKeySpec key) {
        String content = null;
        try{
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] byteDecode = Base64.getDecoder().decode(data);
            byte[] byteContent = cipher.doFinal(byteDecode);
            content = new String(byteContent, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
            content = "";
        }

        return content;
    }

    /**
     * The plaintext is encoded as UTF-8 and the result is Base64. A null content or a key of the
     * wrong length fails inside the try and returns "".
     */
    public static String encrypt(String content, SecretKeySpec secretKey) {
        String str = null;
        try{
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] byteContent = content.getBytes("utf-8");
            byte[] byteResult = cipher.doFinal(byteContent);
            return Base64.getEncoder().encodeToString(byteResult);
        }catch(Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The password bytes use the platform default charset, and a null password throws out of this
     * method. The key length is keySize bits, so 128 gives a 16-byte key.
     */
    public static SecretKeySpec getSecretKey(int keySize, String password) throws Exception {
        // 返回生成指定算法密钥生成器的 KeyGenerator 对象
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 指定密钥的长度
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(password.getBytes());
        kg.init(keySize, random);
        // 生成一个密钥
        SecretKey secretKey = kg.generateKey();
        byte[] secretKeyEncode = secretKey.getEncoded();
        return new SecretKeySpec(secretKeyEncode, KEY_ALGORITHM);
    }

    /**
     * A 16-byte AES-128 key is 24 Base64 characters. Malformed Base64 throws
     * IllegalArgumentException here, outside the cipher methods' catch, so the String-key encrypt
     * and decrypt throw instead of returning "".
     */
    public static SecretKeySpec parseSecretKeyString(String keyStr){
        byte[] byteContent = Base64.getDecoder().decode(keyStr);
        return new SecretKeySpec(byteContent, KEY_ALGORITHM);
    }

    public static SecretKeySpec getSecretKey(String password) throws Exception {
        return getSecretKey(KEY_SIZE, password);
    }

    public static String decrypt(String content, String key) throws Exception {
        SecretKeySpec secretKey = parseSecretKeyString(key);
        return decrypt(content, secretKey);
    }

    public static String encrypt(String content, String key) {
        SecretKeySpec secretKey = parseSecretKeyString(key);
        return encrypt(content, secretKey);
    }
}
