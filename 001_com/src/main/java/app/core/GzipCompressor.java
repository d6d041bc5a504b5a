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
        FileOutputStream fos = new FileOutputStream(tarPath);
        GZIPOutputStream zipOps = new GZIPOutputStream(fos);
        byte[] buffer = new byte[1024 * 5];
        int len;
        while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
            zipOps.write(buffer, 0, len);
        }
        zipOps.close();
        fis.close();
        fos.flush();
        fos.close();
        if (isDel) {
            srcFile.delete();
        }
        return tarPath;
    }
}
