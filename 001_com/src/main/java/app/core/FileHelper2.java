/*
 * Static wrappers over FileUtils and Arrays that read a file or a stream into bytes, compare two
 * byte arrays, and save bytes to a file.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.brivirel.common.utils.FileUtils;

public class FileHelper2 {
    public static boolean isNonEmptyFile(File f) {
        // Both checks are needed: a missing file and a zero-length file each return false.
        return f.exists() && f.length() > 0;
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return FileUtils.readFileAsBytes(file.getAbsolutePath());
    }

    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        return FileUtils.readStreamAsBytes(inputStream, 0, true);
    }

    public static boolean bytesEqual(byte[] cache, byte[] server) {
        // Arrays.equals treats two nulls as equal, and a null compared with an array as unequal.
        return Arrays.equals(cache, server);
    }

    public static boolean writeBytesToFile(byte[] serverData, File file) {
        return FileUtils.saveToFile(serverData, file);
    }
}
