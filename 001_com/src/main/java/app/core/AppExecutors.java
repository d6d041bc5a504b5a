/*
 * Holds one process-wide set of executors, built once when the class loads: a cached thread pool,
 * a single-thread scheduled pool and an executor that runs tasks on the calling thread. The inline
 * executor counts how deeply execute calls nest on each thread. Past a limit it hands the task to
 * the cached pool, so tasks that keep submitting further tasks cannot grow one stack without
 * bound.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 提供一个普通的线程池、一个定时线程池，以及一个在当前线程执行并限制嵌套深度的执行器
 */
public final class AppExecutors {
    public static final AppExecutors INSTANCE = new AppExecutors();
    public final Executor mainExecutor;
    public final ExecutorService cachedPool;
    public final ScheduledExecutorService scheduledPool;

    private AppExecutors() {
        // On Android the pool comes from AndroidExecutors, elsewhere from the JDK factory; the
        // choice is made once, here.
        cachedPool = isAndroid() ? AndroidExecutors.newCachedThreadPool() : Executors.newCachedThreadPool();
        mainExecutor = new DepthLimitedExecutor();
        scheduledPool = Executors.newSingleThreadScheduledExecutor();
    }

    public static boolean isAndroid() {
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        }
        // Lower-casing with Locale.US keeps the check independent of the device locale, so a value
        // such as "Android Runtime" matches.
        runtime = runtime.toLowerCase(Locale.US);
        return runtime.contains("android");
    }

    /**
     * 提供了一个普通的线程池
     */
    public static ExecutorService getCachedPool() {
        return INSTANCE.cachedPool;
    }

    /**
     * 在当前线程直接执行任务的执行器，嵌套过深时交给普通的线程池
     */
    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    public static ScheduledExecutorService getScheduledPool() {
        return INSTANCE.scheduledPool;
    }

    /**
     * 同一线程上嵌套执行的深度不超过15，超过时交给普通的线程池执行
     */
    public static class DepthLimitedExecutor implements Executor {
        public static final int MAX_DEPTH = 15;
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        private DepthLimitedExecutor() {
        }

        public final int incrementDepth() {
            Integer integer = depth.get();
            if (integer == null) {
                integer = 0;
            }
            integer += 1;
            depth.set(integer);
            return integer;
        }

        public final int decrementDepth() {
            Integer integer = depth.get();
            if (integer == null) {
                integer = 0;
            }
            integer -= 1;
            if (integer == 0) {
                // Removing the entry at zero, instead of storing 0, leaves no value behind on a
                // pooled thread.
                depth.remove();
            } else {
                depth.set(integer);
            }
            return integer;
        }

        @Override
        public void execute(Runnable runnable) {
            int depth = incrementDepth();
            try {
                // Example: a task that resubmits itself runs inline at depths 1 to 15; the
                // sixteenth nested call goes to the cached pool, which runs it on a fresh stack.
                if (depth <= MAX_DEPTH) {
                    runnable.run();
                } else {
                    getCachedPool().execute(runnable);
                }
            } finally {
                // Runs in finally so a task that throws still lowers the count; a handed-off task
                // is counted only while it is being submitted.
                decrementDepth();
            }
        }
    }
}
