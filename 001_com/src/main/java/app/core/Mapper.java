package app.core;

/**
 * A task that turns one input into one result.
 */
public interface Mapper<T, R> extends BaseTask {
    R call(T data);
}
