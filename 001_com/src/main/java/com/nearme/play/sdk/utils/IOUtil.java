package com.nearme.play.sdk.utils;

import com.nearme.play.log.QGLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs disk and provider work on the IO threads, either waiting for its result or not.
 */
public class IOUtil {

    private static final String TAG = "IOUtil";

    private static final ExecutorService sIOExecutor = Executors.newCachedThreadPool(
            r -> new Thread(r, "qg_io_thread"));

    /**
     * Runs the task on an IO thread and waits for it; a task that throws gives null.
     */
    public static <T> T runBlockingOnIO(Callable<T> task) {
        try {
            return sIOExecutor.submit(task).get();
        } catch (Exception e) {
            QGLog.e(TAG, "runBlockingOnIO error: " + e);
            return null;
        }
    }

    public static void runUnBlockingOnIO(Runnable task) {
        sIOExecutor.execute(task);
    }
}
