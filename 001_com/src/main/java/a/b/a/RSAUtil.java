/*
 * Encrypts text with an RSA public key and decrypts with a private key, using
 * RSA/ECB/PKCS1Padding, and passes both keys and ciphertext as Base64. Each call decodes the key,
 * builds it through KeyFactory and runs a single doFinal, so the data must fit in one RSA block.
 * Empty or null arguments, and any failure, return "".
 */
package a.b.a;

import android.text.TextUtils;
import android.util.Log;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 非对称加密工具类
 */
public class RSAUtil {
    private static final int MAX_DECRYPT_BLOCK = 128;// RSA最大解密密文大小

    public static String priKey = "YOUR_RSA_PRIVATE_KEY";
    public static String pubKey = "YOUR_RSA_PUBLIC_KEY";

    /**
     *
     * 解密
     *
     * */
    public static String privateDecrypt(String encryptedData, String privateKey) {
        if (TextUtils.isEmpty(encryptedData)
                || TextUtils.isEmpty(privateKey)
        ) {
            return "";
        }

        try {
            final String RSA = "RSA";
            final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

            // The private key must be PKCS#8 DER. The ciphertext must be exactly one block, for
            // example 128 bytes for a 1024-bit key, because doFinal runs once.
            byte[] encryptedByte = java.util.Base64.getDecoder().decode(encryptedData.getBytes("UTF-8"));
            byte[] pri = java.util.Base64.getDecoder().decode(privateKey);

            KeyFactory kf = KeyFactory.getInstance(RSA);
            RSAPrivateKey privateKeyEnc = (RSAPrivateKey) kf
                    .generatePrivate(new PKCS8EncodedKeySpec(pri));
            Cipher decrypt = Cipher.getInstance(ECB_PKCS1_PADDING);
            decrypt.init(Cipher.DECRYPT_MODE, privateKeyEnc);

            // The plaintext bytes are read with the platform default charset, while publicEncrypt
            // encodes its input as UTF-8.
            return new String(decrypt.doFinal(encryptedByte));
        }catch(Exception e) {
            e.printStackTrace();
            Log.d("WSEncrypt", e.getMessage());
            return "";
        }
    }

    /**
     * 公钥加密
     **/
    public static String publicEncrypt(String data, String publicKey) {
        if (TextUtils.isEmpty(data)
                || TextUtils.isEmpty(publicKey)
        ) {
            return "";
        }

        try {
            // 公钥加密
            final String RSA = "RSA";
            final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

            // The public key must be X.509 SubjectPublicKeyInfo DER.
            byte[] keyBytes = java.util.Base64.getDecoder().decode(publicKey);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            RSAPublicKey rsaKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

            // 对数据加密
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, rsaKey);

            // PKCS#1 v1.5 padding allows at most the modulus size minus 11 bytes, for example 117
            // bytes for a 1024-bit key. Longer UTF-8 input fails in doFinal and returns "".
            byte[] data_bytes = data.getBytes("UTF-8");
            byte[] result = cipher.doFinal(data_bytes);
            return java.util.Base64.getEncoder().encodeToString(result);
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.d("WSEncrypt", e.getMessage());
        }
        return "";
    }
}
