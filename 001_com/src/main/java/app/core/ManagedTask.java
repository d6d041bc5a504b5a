package app.core;

/**
 * A named task of the analyzer that can be turned off, started and stopped (BaseTask2 is its base).
 */
public interface ManagedTask {
    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isRunning();

    void start();

    void stop();

    /**
     * The callback a task hands its results of type T to. No member of it is called.
     */
    interface TaskRunnable<T> {
    }
}
