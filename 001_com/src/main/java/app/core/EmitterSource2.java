package app.core;

/**
 * A source that pushes its values to the given emitter.
 */
public interface EmitterSource2<T> {
    /**
     * May throw a checked exception; the caller decides how it is reported.
     */
    void subscribe(Emitter<T> downstream) throws Exception;
}
