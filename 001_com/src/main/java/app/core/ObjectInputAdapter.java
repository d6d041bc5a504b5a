/*
 * Adapts Kryo's Input to java.io.ObjectInput. Primitive reads come from KryoDataInput; byte reads,
 * skip and close go to the wrapped input; readObject uses the shared Kryo.
 */
package app.core;

import java.io.IOException;
import java.io.ObjectInput;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.KryoDataInput;

/**
 * ObjectInput that reads its bytes from a Input and reads objects through the
 * Kryo.
 */
public class ObjectInputAdapter extends KryoDataInput implements ObjectInput {
    public final Kryo serializer;

    public ObjectInputAdapter(Kryo serializer, Input input) {
        super(input);
        this.serializer = serializer;
    }

    @Override
    public int available() throws IOException {
        // Always reports 0, so callers must not use available() to size their reads.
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
        // Expects data written with writeClassAndObject, since the class is read before the
        // object.
        return serializer.readClassAndObject(input);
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
