/*
 * Declares a buffered byte sink that is also a WritableByteChannel, with writers for byte strings,
 * byte arrays or ranges, UTF-8 text, integers in default and little-endian order, and decimal or
 * hexadecimal longs; most writers return the sink so calls can be chained.
 */
package app.core.v100800;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

/**
 * A sink that writes through an internal buffer.
 */
public interface BufferSink extends StreamSink, WritableByteChannel {
    BufferSink writeByteString(ByteString source);

    @Override
    void flush();

    BufferSink writeUtf8(String string);

    BufferSink writeShortLe(int i);

    BufferSink writeIntLe(int i);

    BufferSink writeLongLe(long v);

    BufferSink writeShort(int i);

    Buffer2 buffer();

    BufferSink writeByteArray(byte[] source);

    BufferSink writeInt(int i);

    BufferSink writeHexadecimalLong(long v);

    Buffer2 getBuffer();

    long writeAll(ByteSource source);

    BufferSink writeByteRange(byte[] source, int offset, int byteCount);

    BufferSink writeDecimalLong(long v);

    BufferSink emitCompleteSegments();
}
