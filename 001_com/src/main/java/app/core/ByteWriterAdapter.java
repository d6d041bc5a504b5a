/*
 * Implements java.io.DataOutput by forwarding each write to the Kryo Output in the public field
 * bo. Code written against DataOutput can therefore fill a Kryo buffer.
 */
package app.core;

import java.io.DataOutput;
import java.io.IOException;
import com.esotericsoftware.kryo.io.Output;

/**
 * Adapts DataOutput calls onto an Output; the buffer can be swapped through setBuffer so one
 * adapter can be reused.
 */
public class ByteWriterAdapter implements DataOutput {
    public Output bo;

    public ByteWriterAdapter(Output bo) {
        setBuffer(bo);
    }

    public void setBuffer(Output bo) {
        this.bo = bo;
    }

    @Override
    public void write(int v) throws IOException {
        bo.write(v);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        bo.writeBoolean(v);
    }

    @Override
    public void writeByte(int v) throws IOException {
        bo.writeByte(v);
    }

    @Override
    public void writeBytes(String s) throws IOException {
        int len = s.length();
        for (int i = 0 ; i < len ; i++) {
            bo.write((byte)s.charAt(i));
        }
    }

    @Override
    public void writeChar(int v) throws IOException {
        bo.writeChar((char) v);
    }

    @Override
    public void writeChars(String s) throws IOException {
        int len = s.length();
        for (int i = 0 ; i < len ; i++) {
            char e = s.charAt(i);
            // Each char is written high byte first, two bytes per char: 'A' (0x0041) becomes 0x00
            // then 0x41.
            bo.write(((e >>> 8) & 0xFF));
            bo.write((e & 0xFF));
        }
    }

    @Override
    public void writeDouble(double v) throws IOException {
        bo.writeDouble(v);
    }

    @Override
    public void writeFloat(float v) throws IOException {
        bo.writeFloat(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        bo.writeInt(v);
    }

    @Override
    public void writeLong(long v) throws IOException {
        bo.writeLong(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        bo.writeShort(v);
    }

    @Override
    public void writeUTF(String s) throws IOException {
        // This uses Kryo's writeString, so the bytes follow Kryo's string encoding, not the
        // two-byte-length modified UTF-8 of DataOutput. Readers must decode them with Kryo's
        // matching readString.
        bo.writeString(s);
    }

    @Override
    public void write(byte[] src) throws IOException {
        bo.write(src);
    }

    @Override
    public void write(byte[] src, int off, int len) throws IOException {
        bo.write(src, off, len);
    }
}
