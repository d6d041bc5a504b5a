package app.core;

/**
 * A reference to a task, as ValueConverter reads it: get() gives the task.
 */
public interface TaskRef<T> {
    T get();
}
