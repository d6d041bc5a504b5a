/*
 * Adapts ResultInfo's task-aware onProgress to the older onProgressUpdate, dropping the task;
 * subclasses may override either callback.
 */
package app.core;

/**
 * 进度监听的抽象实现，把带任务的回调转给只含进度的回调。
 */
public abstract class AbstractProgressListener<T extends ProgressTask> implements
        ResultInfo<T> {


    /**
     * 使用{@link #onProgress(ProgressTask, long, long)}
     */
    @Deprecated
    public void onProgressUpdate(long progress, long total) {
    }

    @Override
    public void onProgress(T task, long progress, long total) {
        onProgressUpdate(progress, total);
    }
}
