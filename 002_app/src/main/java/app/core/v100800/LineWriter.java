package app.core.v100800;

import java.io.BufferedOutputStream;

/**
 * A lightweight buffered line writer.
 * 轻量级缓冲写入器。
 */
public final class LineWriter {

    /**
     * Line-ending bytes used when writing lines (\r\n).
     * 写入行时使用的换行字节（\r\n）。
     */
    public static final byte[] CRLF = "\r\n".getBytes();

    /**
     * The buffered output stream used for writing text.
     * 用于写入文本的缓冲输出流。
     */
    public final BufferedOutputStream stream;

    public LineWriter(BufferedOutputStream stream) {
        this.stream = stream;
    }
}
