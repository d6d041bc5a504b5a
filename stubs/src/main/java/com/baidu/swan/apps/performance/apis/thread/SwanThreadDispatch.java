// Stand-in for com.baidu.swan.apps.performance.apis.thread.SwanThreadDispatch of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Runs each dispatched task on a thread of
// its own, named after the task.
package com.baidu.swan.apps.performance.apis.thread;

public final class SwanThreadDispatch {
    private static final SwanThreadDispatch INSTANCE = new SwanThreadDispatch();

    private SwanThreadDispatch() {
    }

    public static SwanThreadDispatch get() {
        return INSTANCE;
    }

    /** Starts the task on a new thread called name (the option flag changes nothing here). */
    public void dispatchThread(Runnable task, String name, boolean option) {
        new Thread(task, name).start();
    }
}
