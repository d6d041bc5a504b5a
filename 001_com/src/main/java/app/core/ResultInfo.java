package app.core;

/**
 * Hears a task's progress (AbstractProgressListener).
 */
public interface ResultInfo<T> {
    void onProgress(T task, long progress, long total);
}
