package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upgrade SDK's threads: split files download on a shared pool; download events reach the
 * listeners on the main thread.
 */
public class ThreadPools {
    /** Chosen here: three split files download at once. */
    public static final int DOWNLOAD_THREADS = 3;

    public static volatile ExecutorService downloadExecutor;
    public static final Executor callbackExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static synchronized ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            downloadExecutor = Executors.newFixedThreadPool(DOWNLOAD_THREADS);
        }
        return downloadExecutor;
    }

    public static Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
