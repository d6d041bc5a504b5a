/*
 * Kryo serializer that falls back to Java serialization. read and write each keep one
 * ObjectInputStream or ObjectOutputStream in Kryo's graph context, keyed by this serializer, so
 * all objects of one graph share a stream. Any failure is wrapped in KryoException.
 */
package app.core;

import com.esotericsoftware.kryo.KryoException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.ObjectMap;

public class JavaSerializer extends ObjectSerializer2 {


    @Override
    public Object read(Kryo serializationContext, Input in, Class type) {
        try {
            ObjectMap context = serializationContext.getGraphContext();

            ObjectInputStream ois = (ObjectInputStream)context.get(this);
            if (ois == null) {
                // Created on the first object of a graph, where it reads the stream header that
                // the matching write produced.
                ois = new ObjectInputStream(in);
		context.put(this, ois);
            }

            return ois.readObject();
        } catch (Exception ex) {
            throw new KryoException("Error during Java deserialization.", ex);
        }
    }

    @Override
    public void write(Kryo serializationContext, Output out, Object object) {
        try {
            ObjectMap context = serializationContext.getGraphContext();

            ObjectOutputStream oos = (ObjectOutputStream)context.get(this);
            if (oos == null) {
                // Writes the stream header once per graph; later objects reuse this stream, so
                // reading must follow the same order.
                oos = new ObjectOutputStream(out);
		context.put(this, oos);
            }

            oos.writeObject(object);
            // flush so the buffered object data reaches the output
            oos.flush();
        } catch (Exception ex) {
            throw new KryoException("Error during Java serialization.", ex);
        }
    }
}
