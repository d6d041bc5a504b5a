package app.core;

/**
 * A value a task's converter produced, kept with the task it belongs to.
 */
public final class TaskValue<T> {
    public final TaskRef<T> task;
    public final Object value;

    public TaskValue(TaskRef<T> task, Object value) {
        this.task = task;
        this.value = value;
    }
}
