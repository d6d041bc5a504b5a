/*
 * Gzips a file into the same path plus ".gz", so "data/log.txt" becomes "data/log.txt.gz". It
 * streams the file in 5 KB chunks and can delete the source afterward.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
    public static String compressFile(String path, boolean isDel) throws IOException {
        File srcFile = new File(path);
        String tarPath = srcFile.getPath() + ".gz";

        FileInputStream fis = new FileInputStream(srcFile);
        try {
            FileOutputStream fos = new FileOutputStream(tarPath);
            boolean done = false;
            try {
                GZIPOutputStream zipOps = new GZIPOutputStream(fos);
                byte[] buffer = new byte[1024 * 5];
                int len;
                while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                    zipOps.write(buffer, 0, len);
                }
                zipOps.close();
                fos.flush();
                done = true;
            } finally {
                fos.close();
                // If any write step throws, the partial archive is deleted, so a failed run leaves
                // no .gz file behind.
                if (!done) {
                    new File(tarPath).delete();
                }
            }
        } finally {
            fis.close();
        }
        // The source is deleted only after compression completed, because an exception leaves the
        // method before this point.
        if (isDel) {
            srcFile.delete();
        }
        return tarPath;
    }
}
