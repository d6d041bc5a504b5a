package app.core.reactive;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler that runs work on the main thread.
 */
public final class MainThreadScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Scheduler SCHEDULER = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    private MainThreadScheduler() {
    }

    public static Scheduler get() {
        return SCHEDULER;
    }
}
