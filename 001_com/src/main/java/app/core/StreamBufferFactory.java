package app.core;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates byte inputs and outputs over buffers, arrays and streams, with optional size limits.
 */
public interface StreamBufferFactory {

    void setOptions(SerializationContext globalFlags);

    ByteInput allocate(int readBufferSize);
    ByteOutput allocateOutput(int initialBufferSize);
    ByteOutput allocateOutputRange(int initialBufferSize, int limit);
    ByteInput readStream(InputStream inputStream);
    ByteInput readStreamLimit(InputStream inputStream, int limit);
    ByteOutput outputStreamOf(OutputStream outputStream);
    ByteOutput outputStreamLimit(OutputStream outputStream, int limit);
    ByteInput wrap(byte[] bytes);
    ByteOutput wrapOutput(byte[] bytes);
    ByteInput wrapRange(byte[] buffer, int offset, int length);
    ByteOutput wrapOutputRange(byte[] buffer, int offset);
    ByteInput newBuffer();
    ByteOutput getOutput();
}
