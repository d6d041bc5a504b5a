package app.core;

import org.objenesis.ObjenesisBase;
import org.objenesis.strategy.SerializingInstantiatorStrategy;

/**
 * Serializer built on a SerializingInstantiatorStrategy; the boolean is passed straight to ObjenesisBase.
 */
public class SerializableSerializer extends ObjenesisBase {


    public SerializableSerializer(){
        super(new SerializingInstantiatorStrategy());
    }

    public SerializableSerializer(boolean z){
        super(new SerializingInstantiatorStrategy(),z);
    }


}
