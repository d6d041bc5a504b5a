package app.core;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file to another path (Dex2OatUtil's odex copy); a missing source or an unwritable
 * target throws.
 */
public class FileCopyUtil {
    public static void copy(String sourceFilePath, String targetFilePath) throws IOException {
        try (InputStream in = new FileInputStream(sourceFilePath);
             OutputStream out = new FileOutputStream(targetFilePath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
