package app.core;

/**
 * Serializer that uses a SerializationHandler.
 */
public class ObjectSerializer extends AbstractSerializer {

    public ObjectSerializer() {
        super(new SerializationHandler());
    }

    public ObjectSerializer(boolean enableReplace) {
        super(new SerializationHandler(), enableReplace);
    }
}
