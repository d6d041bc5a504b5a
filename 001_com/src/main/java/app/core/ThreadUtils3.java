/*
 * Provides shared threading helpers: a lazily created cached thread pool for background work, the
 * main-thread Looper and Handler, and a factory for single-thread executors. runOnMainThread runs
 * a task inline when called on the main thread and posts it to the main Handler otherwise.
 * execute5 sends non-null tasks to the shared pool.
 */
package app.core;

import com.ixtavio.cmn.biz.web.cache.engine.thread.NamedThreadFactory;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils3 {

    public static final Object lock = new Object();
    /**
     * Volatile so that double-checked locking in getExecutor publishes a fully built pool to other
     * threads.
     */
    public static volatile ExecutorService executor;
    public static Handler mainHandler;
    public static Looper mainLooper;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (lock){
                if (executor == null) {
                    // A cached pool creates threads on demand and reuses idle ones, with threads
                    // named through NamedThreadFactory.
                    executor = Executors.newCachedThreadPool(new NamedThreadFactory("external-client"));
                }
            }
        }
        return executor;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }

    public static Looper getMainLooper() {
        if (mainLooper == null) {
            mainLooper = Looper.getMainLooper();
        }
        return mainLooper;
    }

    /**
     * 创建单一线程池
     * 拒绝策略当前为默认（程序崩溃）
     */
    public static ThreadPoolExecutor createExecutor(String threadName, boolean coreThreadTimeout) {
        // With one core thread, one maximum thread and an unbounded queue, tasks run one at a time
        // in submission order and are never rejected for lack of space. The 30-second keep-alive
        // ends the idle thread only when coreThreadTimeout is true.
        ThreadPoolExecutor poolExecutor =
                new ThreadPoolExecutor(1, 1,
                        30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new NamedThreadFactory(threadName));
        poolExecutor.allowCoreThreadTimeOut(coreThreadTimeout);

        return poolExecutor;
    }


    public static void execute5(Runnable runnable) {
        // A null runnable is ignored rather than passed to the pool.
        if (runnable != null) {

    getExecutor().execute(runnable);

        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Looper.myLooper() is null on threads without a looper, so those calls always post.
        if (getMainLooper() == Looper.myLooper()) {
        runnable.run();
    } else {
        getMainHandler().post(runnable);
    }
    }
}
