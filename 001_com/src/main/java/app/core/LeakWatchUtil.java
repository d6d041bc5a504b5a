/*
 * Hands objects to a leak-watching provider, either at once or after a delay on a serial dispatch
 * queue. A delayed check holds only a weak reference, so the wait keeps nothing alive, and an
 * object already collected by then is not reported. The AppRuntimeManager enabled check applies
 * only to delayed watching; watchImmediately reports whenever the provider exists.
 */
package app.core;

import com.oplus.ocd.QueueAttr;
import com.oplus.ocd.QueueManager;
import com.oplus.ocd.SourceQueue;
import com.oplus.ocd.WorkDispatch;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.brivirel.runtime.ProviderManager;

/**
 * Watches objects for leaks.
 */
public class LeakWatchUtil {

    public static final long DEFAULT_DELAY_MS = 3 * 1000;
    /**
     * Serial queue, so delayed checks run one after another.
     */
    public static final SourceQueue watchQueue = QueueManager.queueCreate("LeakWatchUtil",
                    QueueAttr.QUEUE_SERIAL_TIME);

    /**
     * Watch immediately.
     *
     * @param leakObj the leak obj
     */
    public static void watchImmediately(Object leakObj) {
        reportLeak(leakObj);
    }

    /**
     * 3 second delay
     *
     * @param leakObj the leak obj
     */
    public static void watchDelayed(Object leakObj) {
        watchAfter(leakObj, DEFAULT_DELAY_MS);
    }

    /**
     * With delay.
     *
     * @param leakObj the leak obj
     * @param delayMs the delay ms
     */
    public static void watchAfter(Object leakObj, long delayMs) {
        if (!AppRuntimeManager.getInstance().isEnabled()) {
            return;
        }
        // watchDelayed lands here with 3000 ms.
        WorkDispatch.dispatchAfter(watchQueue, new LeakCheckTask(leakObj), delayMs);
    }

    public static final void reportLeak(Object leakObj) {
        SkyEyeProvider skyEyeProvider =
                        ProviderManager.getDefault().getProvider("SkyEyeProvider");
        // With no provider registered or a null object, nothing is reported.
        if (skyEyeProvider != null) {
            if (null != leakObj) {
                new StringBuilder().append("Leak watch ").append(leakObj);
                skyEyeProvider.watch(leakObj);
            }
        }
    }

    public static class LeakCheckTask implements Runnable {

        public WeakReference<Object> targetRef;

        public LeakCheckTask(Object originObj) {
            targetRef = new WeakReference<Object>(originObj);
        }

        @Override
        public void run() {
            if (null != targetRef) {
                Object obj = targetRef.get();
                if (null != obj) {
                    watchImmediately(obj);
                    // Clearing the reference and nulling the field make a second run of this task
                    // do nothing.
                    targetRef.clear();
                    targetRef = null;
                }
            }
        }
    }
}
