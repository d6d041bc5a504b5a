/*
 * Describes a task executor: submitting tasks, waiting for completion, querying pool and queue
 * sizes, and checking shutdown. The nested interface adds core and maximum pool size controls.
 */
package app.core;

public interface TaskQueue {

    void waitForCompletion() throws InterruptedException;

    boolean submit(Runnable task);

    int getPoolSize();

    int getQueueSize();

    boolean isShutdown();

    interface TaskQueueControl extends TaskQueue {

        void setCorePoolSize(int size);

        int getCorePoolSize();

        void setMaxPoolSize(int maxSize);

        int getMaxPoolSize();
    }
}
