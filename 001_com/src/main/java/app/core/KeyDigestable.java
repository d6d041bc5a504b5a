package app.core;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An object that can write an identifying representation of itself into a
 * message digest.
 */
public interface KeyDigestable {
    /**
     * Charset.forName runs when the interface is initialized; UTF-8 is always present on Java
     * platforms.
     */
    String UTF8_NAME = "UTF-8";
    /**
     * Constant for the UTF-8 character set.
     */
    Charset UTF8 = Charset.forName(UTF8_NAME);
    /**
     * Update the given digest with this object.
     *
     * @param dig
     *            the digest object.
     */
    void updateDigest(@NonNull MessageDigest dig);

    /**
     * Declared again so implementors are reminded that equality and hashing should match what
     * updateDigest writes.
     */
    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
