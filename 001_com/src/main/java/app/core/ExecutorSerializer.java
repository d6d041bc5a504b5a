package app.core;

import java.util.concurrent.ExecutorService;

/**
 * Hands serialized data on through an executor, each task wrapped by the decorator first.
 */
public class ExecutorSerializer {
    public final ExecutorService executor;
    public final ExecutorDecorator decorator;

    public ExecutorSerializer(ExecutorService executor, ExecutorDecorator decorator) {
        this.executor = executor;
        this.decorator = decorator;
    }

    public SerializationTask serialize(final SerializedData data) {
        SerializationTask task = new SerializationTask(() -> data.value);
        executor.execute(decorator.decorate(task));
        return task;
    }
}
