package app.core.v100800;

import java.util.concurrent.Callable;

/** Runs a TaskQueue's callable on the pool and sets what it returns, or what it threw, as the queue's result. */
public final class CallableRunnable implements Runnable {
    public final TaskQueue queue;
    public final Callable callable;

    public CallableRunnable(TaskQueue queue, Callable callable) {
        this.queue = queue;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            queue.setResult((Result2) callable.call());
        } catch (Throwable e) {
            queue.setResult(new Result2(null, e));
        }
    }
}
