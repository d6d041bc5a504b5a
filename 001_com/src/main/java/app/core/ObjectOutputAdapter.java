package app.core;

import java.io.IOException;
import java.io.ObjectOutput;

public class ObjectOutputAdapter extends ByteWriterAdapter implements ObjectOutput {
    public final SerializationContext serializer;

    public ObjectOutputAdapter(SerializationContext serializer, ByteOutput out) {
        super(out);
        this.serializer = serializer;
    }

    @Override
    public void writeObject(Object obj) throws IOException {
        serializer.writeObject(this.buffer, obj);
    }

    @Override
    public void flush() throws IOException {
        this.buffer.flush();
    }

    @Override
    public void close() throws IOException {
        this.buffer.close();
    }

}
