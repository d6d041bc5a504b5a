/*
 * Declares the ways to obtain Kryo Input and Output buffers: new ones sized by capacity with an
 * optional limit, ones over an InputStream or OutputStream, ones wrapping an existing byte array
 * or range, and default ones, plus setOptions taking a Kryo instance.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public interface StreamBufferFactory {

    void setOptions(Kryo globalFlags);

    Input allocate(int readBufferSize);
    Output allocateOutput(int initialBufferSize);
    Output allocateOutputRange(int initialBufferSize, int limit);
    Input readStream(InputStream inputStream);
    Input readStreamLimit(InputStream inputStream, int limit);
    Output outputStreamOf(OutputStream outputStream);
    Output outputStreamLimit(OutputStream outputStream, int limit);
    Input wrap(byte[] bytes);
    Output wrapOutput(byte[] bytes);
    Input wrapRange(byte[] buffer, int offset, int length);
    Output wrapOutputRange(byte[] buffer, int offset);
    Input newBuffer();
    Output getOutput();
}
