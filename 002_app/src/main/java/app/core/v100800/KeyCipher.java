/*
 * Encrypts bytes with the given key, using algorithm and transformation names that are stored
 * Base64-encoded and decoded on every call. useIv chooses between the transformation with an IV
 * and the plain algorithm name.
 */
package app.core.v100800;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyCipher {
    public static byte[] encrypt(boolean useIv, byte[] key, byte[] originInfo) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String algorithm = new String(Base64.decode("QUVT".getBytes(), 0));
        String transformation = new String(Base64.decode("QUVTL0dDTS9Ob1BhZGRpbmc=".getBytes(), 0));
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
        if (useIv) {
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV is the first 16 bytes of the key's encoding,
            // so a key shorter than 16 bytes makes the IvParameterSpec constructor throw.
            cipher.init(1, secretKeySpec, new IvParameterSpec(secretKeySpec.getEncoded(), 0, 16));
            return cipher.doFinal(originInfo);
        }
        Cipher cipher2 = Cipher.getInstance(algorithm);
        cipher2.init(1, secretKeySpec);
        return cipher2.doFinal(originInfo);
    }
}
