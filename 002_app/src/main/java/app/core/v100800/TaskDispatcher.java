/*
 * Abstract dispatcher whose scheduleTask passes the delay, task and context to
 * BundleUtils.scheduleDelayed and returns its Disposable.
 */
package app.core.v100800;

public abstract class TaskDispatcher extends DispatcherBase implements Scheduler2 {

    /**
     * The int argument is unused.
     */
    public TaskDispatcher(int i) {
        this();
    }

    @Override
    public Disposable scheduleTask(long delay, Runnable task, TaskContext executor) {
        return BundleUtils.scheduleDelayed(delay, task, executor);
    }

    private TaskDispatcher() {
    }
}
