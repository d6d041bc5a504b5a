/*
 * Stream copy helpers that move bytes or chars through a fixed buffer until read returns EOF,
 * counting what was written. The buffer is 4096 unless copyWithBuffer sets another size. Every
 * copy path funnels into copyBytes or copyChars. The byte-to-text paths wrap the input in an
 * InputStreamReader for the given charset, and toText collects the result in a
 * StringBuilderWriter. No method here closes or flushes the streams it is given.
 */
package app.core;

import com.qihoo360.replugin.utils.StringBuilderWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils2 {
    public static final int EOF = -1;
    public static final int BUFFER_SIZE = 4096;

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLong(input, output);
        // The int result cannot hold counts past Integer.MAX_VALUE: a 3,000,000,000-byte copy
        // still completes but returns -1.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyCharsLong(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBuffer(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyBytes(input, output, buffer);
    }

    public static void copy(InputStream input, Writer output, Charset charset) throws IOException {
        // The reader made here is not closed, so the caller's input stream stays open.
        copy(new InputStreamReader(input, CharsetUtils.toCharset(charset)), output);
    }

    public static long copyLong(InputStream input, OutputStream output) throws IOException {
        return copyWithBuffer(input, output, BUFFER_SIZE);
    }

    public static long copyBytes(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // read may return fewer bytes than the buffer holds, so only the first n are written and
        // counted.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static long copyCharsLong(Reader input, Writer output) throws IOException {
        char[] buffer = new char[BUFFER_SIZE];
        return copyChars(input, output, buffer);
    }

    public static long copyChars(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static String toText(InputStream input, Charset charset) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw, charset);
        return sw.toString();
    }

    public static void write(String data, OutputStream output, Charset charset) throws IOException {
        // A null string writes nothing rather than throwing.
        if (data != null) {
            output.write(data.getBytes(CharsetUtils.toCharset(charset)));
        }
    }
}
