package app.core;

/**
 * What PayloadSerializer read from a payload.
 */
public final class SerializedData {
    public final Object value;

    public SerializedData(Object value) {
        this.value = value;
    }
}
