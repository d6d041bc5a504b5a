package app.core;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every method returns a new ByteInput or ByteOutput, so no instance is shared between calls. The
 * method names track the matching constructor overloads one to one.
 */
public class BufferFactoryImpl implements StreamBufferFactory {

    @Override
    public ByteInput wrap(byte[] buf) {
        return new ByteInput(buf);
    }

    @Override
    public ByteInput wrapRange(byte[] buf, int offset, int len) {
        return new ByteInput(buf, offset, len);
    }

    @Override
    public ByteInput readStream(InputStream stream) {
        return new ByteInput(stream);
    }

    @Override
    public ByteInput readStreamLimit(InputStream stream, int maxReadBytes) {
        return new ByteInput(stream, maxReadBytes);
    }

    @Override
    public ByteInput newBuffer() {
        return new ByteInput();
    }

    @Override
    public ByteInput allocate(int minSize) {
        return new ByteInput(minSize);
    }

    @Override
    public ByteOutput wrapOutput(byte[] buf) {
        return new ByteOutput(buf);
    }

    @Override
    public ByteOutput wrapOutputRange(byte[] buf, int len) {
        return new ByteOutput(buf, len);
    }

    @Override
    public ByteOutput outputStreamOf(OutputStream stream) {
        return new ByteOutput(stream);
    }

    @Override
    public ByteOutput outputStreamLimit(OutputStream stream, int maxWriteBytes) {
        return new ByteOutput(stream, maxWriteBytes);
    }

    @Override
    public ByteOutput allocateOutput(int size) {
        return new ByteOutput(size);
    }

    @Override
    public ByteOutput allocateOutputRange(int size, int maxWriteBytes) {
        return new ByteOutput(size, maxWriteBytes);
    }

    @Override
    public ByteOutput getOutput() {
        return new ByteOutput();
    }

    /**
     * Intentionally ignores the context, so options have no effect on created buffers.
     */
    @Override
    public void setOptions(SerializationContext action) {

    }
}
