package app.core;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * ObjectInput that reads its bytes from a ByteInput and reads objects through the
 * SerializationContext.
 */
public class ObjectInputAdapter extends AbstractInputAdapter implements ObjectInput {
    public final SerializationContext serializer;

    public ObjectInputAdapter(SerializationContext serializer, ByteInput input) {
        super(input);
        this.serializer = serializer;
    }

    /**
     * Always reports 0, whatever the underlying input still holds.
     */
    @Override
    public int available() throws IOException {
        return 0;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public int read() throws IOException {
        return input.read();
    }

    @Override
    public Object readObject() throws ClassNotFoundException, IOException {
        return serializer.readObject(input);
    }

    @Override
    public long skip(long n)
    throws IOException {
        return input.skip(n);
    }

    @Override
    public int read(byte[] b)
    throws IOException {
        return input.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len)
    throws IOException {
        return input.read(b, off, len);
    }
}
