/*
 * RSA helpers that parse raw key bytes into key objects and run one OAEP cipher operation, using
 * SHA-256 for both the digest and MGF1. encryptByPrivateKey decodes a PKCS#8 private key and
 * encrypts with it; decryptByPublicKey decodes an X.509 public key and decrypts with it. Each call
 * builds a fresh Cipher, so no cipher state is shared between calls.
 */
package com.ixtavio.cmn.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSAUtils {
    /**
     * NONE as the mode means no chaining: each call handles exactly one RSA block.
     */
    private static final String TRANSFORMATION = "RSA/NONE/OAEPWithSHA256AndMGF1Padding";

    public static final byte[] encryptByPrivateKey(byte[] privateKey, byte[] data) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, InvalidAlgorithmParameterException {
        PrivateKey pk = getPrivateKey(privateKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The parameters are given explicitly so that MGF1 also uses SHA-256 and the label is
        // empty; the other side must use the same settings.
        final OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        cipher.init(Cipher.ENCRYPT_MODE, pk, oaepParams);
        // There is a single doFinal, so data must fit in one block. With a 2048-bit key that is
        // 256 - 2*32 - 2 = 190 bytes, and longer input makes doFinal throw.
        return cipher.doFinal(data);
    }


    public static byte[] decryptByPublicKey(byte[] publicKey, byte[] data) throws Exception {
        PublicKey pk = getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        final OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        cipher.init(Cipher.DECRYPT_MODE, pk, oaepParams);
        // The input must be one whole cipher block, 256 bytes for a 2048-bit key; a mismatched key
        // or altered data fails the padding check and throws.
        return cipher.doFinal(data);
    }

    /**
     * The key must be DER-encoded PKCS#8 bytes, not PEM text; malformed bytes throw
     * InvalidKeySpecException.
     */
    private static PrivateKey getPrivateKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * Expects DER-encoded X.509 SubjectPublicKeyInfo bytes; malformed bytes throw
     * InvalidKeySpecException.
     */
    private static PublicKey getPublicKey(byte[] key) throws NoSuchAlgorithmException, InvalidKeySpecException {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
    }
}
