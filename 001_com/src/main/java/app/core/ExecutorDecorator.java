package app.core;

/**
 * Wraps each task before ExecutorSerializer hands it to its executor.
 */
public interface ExecutorDecorator {
    Runnable decorate(Runnable task);
}
