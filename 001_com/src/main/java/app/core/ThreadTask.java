/*
 * Runnable base whose final run wraps execute with start and end callbacks to an optional
 * listener, checking for interruption before and after execute.
 */
package app.core;

public abstract class ThreadTask implements Runnable {
    public TaskListener listener;

    public interface TaskListener {
        void onTaskStart(ThreadTask task);
        void onTaskEnd(ThreadTask task);
    }
    
    @Override
    public final void run() {
        try {
            if (listener != null) {
                listener.onTaskStart(this);
            }

            // Thread.interrupted() also clears the flag, and an interrupt skips onTaskEnd.
            if (Thread.interrupted()) {
                return;
            }
            execute();
            if (Thread.interrupted()) {
                return;
            }

            if (listener != null) {
                listener.onTaskEnd(this);
            }
        } catch (Throwable e) {
            // Any Throwable, from execute or a listener, is reported and printed but not rethrown,
            // and onTaskEnd is then skipped.
            ErrorReporter2.report(e, "ThreadTask", "run");
            e.printStackTrace();
        }
    }

    public abstract void execute();
}
