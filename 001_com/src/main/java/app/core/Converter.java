package app.core;

/**
 * Converts a value of one type into another (StringToTypeConverter: JSON text into its type).
 */
public interface Converter<F, T> {
    T convert(F value);
}
