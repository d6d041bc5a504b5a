package app.core;

/**
 * Reads a payload's content into its type with the converter it is built from.
 */
public class PayloadSerializer<T> {
    public final Converter<String, T> converter;

    public PayloadSerializer(Converter<String, T> converter) {
        this.converter = converter;
    }

    public SerializedData serialize(Payload<T> payload) {
        return new SerializedData(converter.convert(payload.getContent()));
    }
}
