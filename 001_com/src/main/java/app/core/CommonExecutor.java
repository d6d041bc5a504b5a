/*
 * Lazily creates one process-wide pool holder and forwards Runnables to it; every pool thread
 * comes from newThread and is named CommonExecutor.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import org.brivirel.common.executors.CompatExecutors;

public class CommonExecutor {
    public volatile static CommonExecutor instance;//单例
    public ExecutorService executor;

    private CommonExecutor() {
        executor= CompatExecutors.Companion.newCachedThreadPool(runnable -> newThread(runnable));
    }

    /**
     * 单例模式
     */
    public static CommonExecutor getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check stops racing threads from building two pools.
        if (instance == null) {
            synchronized (CommonExecutor.class) {
                if (instance == null) {
                    instance = new CommonExecutor();
                }
            }
        }
        return instance;
    }

    public static Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setName("CommonExecutor");
        return t;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
