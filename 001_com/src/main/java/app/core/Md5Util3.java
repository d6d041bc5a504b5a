/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex. For null input
 * it logs a message and returns null.
 */
package app.core;

import okio.ByteString;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util3 {

    public static final String TAG = "MD5Util";

    public static String md5Hex(String s) {
        if (s == null) {
            CloudLogger.log(TAG, "md5Hex s is null");
            return null;
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] digest = messagedigest.digest(s.getBytes("UTF-8"));
            if (digest != null && digest.length > 0) {
                // hex() writes two lowercase characters per byte, so the 16-byte MD5 digest
                // becomes 32 characters.
                return ByteString.of(digest).hex();
            }
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            // Every Java platform must support MD5 and UTF-8, so these failures are treated as
            // impossible and rethrown as AssertionError.
            throw new AssertionError(nosuchalgorithmexception);
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            throw new AssertionError(unsupportedencodingexception);
        }
        return null;
    }

}
