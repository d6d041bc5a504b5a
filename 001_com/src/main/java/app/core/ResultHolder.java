package app.core;

/**
 * Holds one result of type T (WrapperItem holds a LaunchRequest).
 */
public class ResultHolder<T> {
    public final T value;

    public ResultHolder(T value) {
        this.value = value;
    }
}
