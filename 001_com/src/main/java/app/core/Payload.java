package app.core;

/**
 * A payload that reads as a T: its content is text (JSON, which StringToTypeConverter reads; chosen here).
 */
public interface Payload<T> {
    String getContent();
}
