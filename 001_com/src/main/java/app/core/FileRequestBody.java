/*
 * Wraps a file as a network request body: the constructor rejects a null file, the length is the
 * file's size on disk, the type is the stored content type, and content bytes are produced only
 * for text/plain types by reading the whole file into memory.
 */
package app.core;

import com.nearme.network.internal.NetRequestBody;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileRequestBody implements NetRequestBody {
    public String contentType;
    public File file;

    public FileRequestBody(String contentType, File file) {
        if (file == null) {
            throw new NullPointerException("content == null");
        }
        this.contentType = contentType;
        this.file = file;
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks; returns null on any IOException, and
     * the stream is closed whether or not reading succeeds.
     */
    public static byte[] readFileBytes(File file) {
        byte[] result = null;
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int length;
            while ((length = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, length);
            }
            result = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public File getFile() {
        return file;
    }

    @Override
    public byte[] getContent() {
        byte[] result = null;
        // Matching is by substring, so a type such as "text/plain; charset=utf-8" still reads the
        // file; any other type returns null content while getLength still reports the file size.
        if (contentType.contains("text/plain")) {
            result = readFileBytes(file);
        }

        return result;
    }

    @Override
    public long getLength() throws IOException {
        // File.length gives 0 when the file does not exist rather than throwing.
        return this.file.length();
    }

    @Override
    public String getType() {
        return contentType;
    }
}
