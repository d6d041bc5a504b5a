package app.core.v100800;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs the card engine's view work on the main thread: callers off the main thread hand their
 * tasks to executor, or post them to handler later.
 */
public final class ThreadPool {

    public static final Handler handler = MainHandler2.get();

    public static final Executor executor = handler::post;

    private ThreadPool() {
    }
}
