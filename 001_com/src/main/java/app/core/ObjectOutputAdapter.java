/*
 * Exposes a Kryo Output as a java.io.ObjectOutput: objects are written by the given Kryo instance
 * into the Output held as bo, and flush and close pass straight to that Output.
 */
package app.core;

import java.io.IOException;
import java.io.ObjectOutput;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

public class ObjectOutputAdapter extends ByteWriterAdapter implements ObjectOutput {
    public final Kryo serializer;

    public ObjectOutputAdapter(Kryo serializer, Output out) {
        super(out);
        this.serializer = serializer;
    }

    @Override
    public void writeObject(Object obj) throws IOException {
        serializer.writeObject(this.bo, obj);
    }

    @Override
    public void flush() throws IOException {
        this.bo.flush();
    }

    @Override
    public void close() throws IOException {
        this.bo.close();
    }

}
