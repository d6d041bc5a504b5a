package app.core;

import com.esotericsoftware.kryo.KryoException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JavaSerializer extends ObjectSerializer2 {


    @Override
    public Object read(SerializationContext serializationContext, ByteInput in, Class type) {
        try {
            ContextStore context = serializationContext.getGraphContext();

            ObjectInputStream ois = (ObjectInputStream)context.get(this);
            if (ois == null) {
                ois = new ObjectInputStream(in);
		context.put(this, ois);
            }

            return ois.readObject();
        } catch (Exception ex) {
            throw new KryoException("Error during Java deserialization.", ex);
        }
    }

    @Override
    public void serialize(SerializationContext serializationContext, ByteOutput out, Object object) {
        try {
            ContextStore context = serializationContext.getGraphContext();

            ObjectOutputStream oos = (ObjectOutputStream)context.get(this);
            if (oos == null) {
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
