/*
 * Singleton dispatcher that hands every work item to the shared default scheduler tagged with
 * IoDispatcherTag.TAG, ignoring the task context.
 */
package app.core.v100800;

public final class BackgroundDispatcher extends DispatcherBase {

    public static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();

    private BackgroundDispatcher() {
    }

    @Override
    public void dispatch(TaskContext taskContext, Runnable workItem) {
        CoroutineDispatchers.defaultScheduler.scheduler.dispatch(workItem, IoDispatcherTag.TAG, false);
    }

    @Override
    public void dispatchYield(TaskContext taskContext, Runnable workItem) {
        // Same hand-off, with the final flag true instead of false.
        CoroutineDispatchers.defaultScheduler.scheduler.dispatch(workItem, IoDispatcherTag.TAG, true);
    }
}
