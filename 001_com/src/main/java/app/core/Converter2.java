package app.core;

/**
 * Marker type for a UnaryFunction used as a converter.
 */
public interface Converter2<P, R> extends UnaryFunction<P, R> {
}
