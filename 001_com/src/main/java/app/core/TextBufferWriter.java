/*
 * Writer that gathers every character written to it in a TextBuffer built from a BufferRecycler,
 * then hands the text back as one string through takeResult. Every write and append overload
 * forwards to the buffer's append with an offset and a length. close and flush do nothing, because
 * nothing is written anywhere but the buffer.
 */
package app.core;

import com.fasterxml.jackson.core.util.BufferRecycler;

import java.io.Writer;

public final class TextBufferWriter extends Writer {
    public final TextBuffer _buffer;

    public TextBufferWriter(BufferRecycler bufferRecycler) {
        this._buffer = new TextBuffer(bufferRecycler);
    }

    /**
     * The contents are read before releaseBuffers runs, so the string is taken while the buffer
     * still holds the written text.
     */
    public String takeResult() {
        String string = this._buffer.contentsAsString();
        this._buffer.releaseBuffers();
        return string;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(char[] c) {
        this._buffer.append(c, 0, c.length);
    }

    @Override
    public void write(char[] c, int i, int i2) {
        this._buffer.append(c, i, i2);
    }

    @Override
    public void write(int i) {
        // The cast keeps only the low 16 bits of the int, as Writer.write(int) specifies.
        this._buffer.append((char) i);
    }

    @Override
    public Writer append(char c) {
        write(c);
        return this;
    }

    @Override
    public void write(String str) {
        this._buffer.append(str, 0, str.length());
    }

    @Override
    public Writer append(CharSequence csq) {
        String str = csq.toString();
        this._buffer.append(str, 0, str.length());
        return this;
    }

    @Override
    public void write(String str, int i, int i2) {
        this._buffer.append(str, i, i2);
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) {
        // The requested range is cut out first, so the whole resulting string is appended from
        // offset 0.
        String str = csq.subSequence(start, end).toString();
        this._buffer.append(str, 0, str.length());
        return this;
    }
}
