package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.executors.Executors;

/**
 * Runs a blocking query on the io executor and waits for it at most a given time.
 */
public class TimeoutExecutor {

    /**
     * Returns the callable's result, or defaultValue when it fails, is interrupted or does not
     * finish within timeoutMillis (the late task is then cancelled).
     */
    public static <T> T runWithTimeout(Callable<T> callable, T defaultValue, long timeoutMillis) {
        FutureTask<T> task = new FutureTask<>(callable);
        Executors.io().execute(task);
        try {
            return task.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            return defaultValue;
        }
    }
}
