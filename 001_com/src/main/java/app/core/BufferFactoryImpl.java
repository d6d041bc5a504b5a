/*
 * Creates Kryo Input and Output buffers for StreamBufferFactory by passing each argument unchanged
 * to one Kryo constructor. The class has no fields, so no call can affect another.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * Every method returns a new Input or Output, so no instance is shared between calls. The
 * method names track the matching constructor overloads one to one.
 */
public class BufferFactoryImpl implements StreamBufferFactory {

    @Override
    public Input wrap(byte[] buf) {
        return new Input(buf);
    }

    @Override
    public Input wrapRange(byte[] buf, int offset, int len) {
        return new Input(buf, offset, len);
    }

    @Override
    public Input readStream(InputStream stream) {
        return new Input(stream);
    }

    @Override
    public Input readStreamLimit(InputStream stream, int maxReadBytes) {
        // Kryo takes this int as the size of the buffer used to read from the stream.
        return new Input(stream, maxReadBytes);
    }

    @Override
    public Input newBuffer() {
        return new Input();
    }

    @Override
    public Input allocate(int minSize) {
        return new Input(minSize);
    }

    @Override
    public Output wrapOutput(byte[] buf) {
        return new Output(buf);
    }

    /**
     * Kryo reads len as the maximum buffer size: the Output writes into buf first and may grow up
     * to len bytes, and -1 means no maximum.
     */
    @Override
    public Output wrapOutputRange(byte[] buf, int len) {
        return new Output(buf, len);
    }

    @Override
    public Output outputStreamOf(OutputStream stream) {
        return new Output(stream);
    }

    @Override
    public Output outputStreamLimit(OutputStream stream, int maxWriteBytes) {
        return new Output(stream, maxWriteBytes);
    }

    @Override
    public Output allocateOutput(int size) {
        return new Output(size);
    }

    @Override
    public Output allocateOutputRange(int size, int maxWriteBytes) {
        return new Output(size, maxWriteBytes);
    }

    /**
     * The no-argument Output has no buffer until setBuffer is called on it.
     */
    @Override
    public Output getOutput() {
        return new Output();
    }

    @Override
    public void setOptions(Kryo action) {

    }
}
