/*
 * Runs a single background loop that waits for collected references on a shared queue and passes
 * each one to its holder's recycle callback. startMonitor submits the loop to a dedicated
 * executor, using the lock and the started flag so only one loop is submitted at a time. If the
 * loop ends with an exception, the flag is cleared so a later call can start it again.
 */
package app.core;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ExecutorService;

public class WeakRefMonitor {

    public static boolean monitorStarted = false;
    public static final Object lock = new Object();
    public static final ExecutorService monitorExecutor;
    public static final ReferenceQueue<Object> referenceQueue;

    static {
        monitorExecutor = ThreadUtils3.createExecutor("external-client-weak-monitor", true);
        referenceQueue = new ReferenceQueue<>();
    }

    /**
     * 开启一个线程单独监视弱引用是否被回收
     */
    public static void startMonitor() {
        if (monitorStarted) {
            return;
        }
        synchronized (lock) {
            // Checked again under the lock so that two callers who both passed the first check
            // submit only one loop.
            if (!monitorStarted) {
                monitorStarted = true;
                monitorExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (true) {
                                // remove() blocks until the collector enqueues a reference; the
                                // cast requires every reference registered on this queue to be a
                                // ReferenceHolder.
                                ReferenceHolder<?> holder = (ReferenceHolder<?>) referenceQueue.remove();
                                if (holder == null) {
                                    break;
                                }
                                ReferenceHolder.RecycleCallback callback = holder.getCallback();
                                AppLog.log("weak", "recycle: " + holder + ", callback: " + callback);
                                callback.recycle(holder);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            synchronized (getLock()) {
                                setMonitorStarted(false);
                            }
                        }
                    }
                });
            }
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static boolean setMonitorStarted(boolean monitorStarted) {
        WeakRefMonitor.monitorStarted = monitorStarted;
        return monitorStarted;
    }
}
