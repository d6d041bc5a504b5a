package com.nearme.instant.game.util;

import org.brivirel.common.utils.FileUtils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Contains some function which is about signature file.
 */
public class SignatureStore {

    /**
     * Load full content of signature file.
     *
     * @param file input file
     * @return full content of signature file
     * @throws IOException if get IOException when load full content
     */
    public static byte[] load(File file) throws IOException {
        // Reads the whole file into memory, so the file size bounds the returned array.
        return FileUtils.readFileAsBytes(file.getAbsolutePath());
    }

    /**
     * Load full content of signature from an input stream.
     *
     * @param in the input stream
     * @return full content of signature file
     * @throws IOException if get IOException when load full content
     */
    public static byte[] load(InputStream in) throws IOException {
        // Arguments 0 and true are passed to readStreamAsBytes as given; the stream is not closed
        // here.
        return FileUtils.readStreamAsBytes(in, 0, true);
    }

    /**
     * Check whether the input file is existed and has content now.
     *
     * @param file the input file
     * @return true if the input file is existed and has content
     */
    public static boolean exist(File file) {
        // An empty file counts as absent, the same as a missing one.
        return file.exists() && file.length() > 0;
    }

    /**
     * Compare the two bytes array and check whether match or not.
     *
     * @param a first bytes array
     * @param b second bytes array
     * @return true if two bytes array match
     */
    public static boolean match(byte[] a, byte[] b) {
        // Two null arrays match; one null and one non-null do not.
        return Arrays.equals(a, b);
    }

    /**
     * Save bytes array to a specify file.
     *
     * @param src bytes array
     * @param to  output file
     * @return save success or fail
     */
    public static boolean save(byte[] src, File to) {
        return FileUtils.saveToFile(src, to);
    }
}
