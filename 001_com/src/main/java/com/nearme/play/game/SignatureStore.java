/*
 * Reads, writes and compares the raw certificate bytes that GamePkgVerifier pins for each package,
 * stored one file per package.
 */
package com.nearme.play.game;

import com.nearme.play.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SignatureStore {
    private static final String TAG = "SignatureStore";

    public static boolean exist(File store) {
        // A zero-length file counts as no stored certificate, so an empty leftover file is
        // replaced rather than compared against.
        return store.exists() && store.length() > 0;
    }

    public static byte[] load(File store) throws IOException {
        return FileUtils.readFileAsBytes(store);
    }

    public static boolean match(byte[] stored, byte[] signature) {
        return Arrays.equals(stored, signature);
    }

    public static boolean save(byte[] signature, File store) {
        return FileUtils.saveToFile(signature, store);
    }

    public static byte[] load(InputStream stream) throws IOException {
        return FileUtils.readStreamAsBytes(stream, 0, true);
    }
}
