package app.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a cache key into a name safe for the disk cache: the SHA-256 digest of the key in hex.
 */
public final class KeyDigests {
    public static String toSafeKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new String(DigestUtil.toHex(digest, DigestUtil.HEX_DIGITS));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
