/*
 * Encrypts strings with a symmetric cipher whose algorithm names come from CryptoAlgorithms, and
 * renders bytes as uppercase hex. It can also tell whether a package's integer metadata value
 * meets a minimum. encryptToHex is the entry point: it turns key and text into bytes with the
 * platform default charset, calls encrypt and then toHex, and returns null if anything throws.
 */
package app.core;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    public static final String HEX_DIGITS = "0123456789ABCDEF";

    public static String encryptToHex(boolean gcmMode, String key, String planText) {
        try {
            return toHex(encrypt(gcmMode,key.getBytes(),planText.getBytes()));
        } catch (Throwable e) {
            OapsLogger.logError(e);
        }
        return null;
    }

    /**
     * Each byte becomes two digits, high nibble first; masking with 0x0f after the shift handles
     * negative bytes, so -81 (0xAF) gives "AF". A null array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
          return "";
        }
        StringBuffer result = new StringBuffer(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
          result.append((HEX_DIGITS.charAt((bytes[i] >> 4) & 0x0f)))
              .append((HEX_DIGITS.charAt(bytes[i] & 0x0f)));
        }

        return result.toString();
    }

    public static boolean isVersionSupported(Context context, String pkgName) {
        int versionCode = AppInstallChecker.getMetaDataInt(context, "oaps_version_code", pkgName);
        // A package counts as supported only when its oaps_version_code metadata is at least 313.
        if (versionCode >= 313) {
            return true;
        }
        return false;
    }

    public static byte[] encrypt(boolean tls13, byte[] key, byte[] cleartext) throws Exception
    {
        String algorithm = CryptoAlgorithms.getKeyAlgorithm();
        String gcmAlgorithm = CryptoAlgorithms.getIvTransformation();
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
        Cipher cipher;
        // With tls13 true, the IV transformation is used and its 16-byte IV is the first 16 bytes
        // of the key, so the key must be at least 16 bytes long or IvParameterSpec throws.
        // Otherwise the bare key algorithm is used with no IV.
        if (tls13) {
            cipher = Cipher.getInstance(gcmAlgorithm);
            IvParameterSpec iv = new javax.crypto.spec.IvParameterSpec(secretKeySpec.getEncoded(), 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        } else {
            cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        }
        return cipher.doFinal(cleartext);
    }
}
