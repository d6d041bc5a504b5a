package app.core;

/**
 * Serializer built on a SerializableCodec; the boolean is passed straight to SerializerBase.
 */
public class SerializableSerializer extends SerializerBase {


    public SerializableSerializer(){
        super(new SerializableCodec());
    }

    public SerializableSerializer(boolean z){
        super(new SerializableCodec(),z);
    }


}
