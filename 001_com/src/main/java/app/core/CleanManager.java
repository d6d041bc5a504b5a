/*
 * Frees memory held by the hybrid runtime's pages and image cache. register keeps a weak reference
 * to the latest activity and starts a serial executor that runs cleanTask after five seconds and
 * then every sixty seconds. The first register call also hooks the application's trim-memory
 * callbacks. Both cleanTask and the running-low or critical trim levels check whether used heap is
 * above 80% of the max heap. If it is, cached pages are destroyed on the UI thread and the Fresco
 * cache is cleared. cleanMemory does a full clean for an activity and stops the monitor loop by
 * dropping the executor.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import app.core.v100800.PageManager;

import com.nearme.instant.common.utils.LogUtility;

import java.lang.ref.WeakReference;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.executors.OCDSerialExecutor;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.render.vdom.VDocument;
import org.brivirel.runtime.R;

public class CleanManager {
    public static final int KB = 1024;
    public static final int MB = 1024 * KB;

    /**
     * Period between monitor runs once the loop has started.
     */
    public static final int CLEAN_DELAY_MS = 60000;
    /**
     * Delay before the first monitor run and before the deferred cache flush in cleanMemory.
     */
    public static final int SHORT_DELAY_MS = 5000;

    /**
     * register sets this, and clearMemoryCaches reads it, so register must run before either clean
     * path.
     */
    public WeakReference<Activity> activityRef;
    public Handler handler;
    public OCDSerialExecutor executor;
    /**
     * Keeps repeated register calls from adding a second set of component callbacks.
     */
    public boolean registered;
    public HandlerThread handlerThread;


    public static final String TAG = "CleanManager";
    public final Runnable cleanTask = new Runnable() {
        @Override
        public void run() {
            // Skips the check while the runtime is disabled but keeps rescheduling, so the loop
            // goes on once it is enabled again.
            if (AppRuntimeManager.getInstance().isEnabled()) {
                checkMemoryPressure();
                flushCache();
            }
            // Takes the same lock that cleanMemory holds while it nulls executor, so a run that
            // finishes after cleanMemory does not schedule itself again.
            synchronized (CleanManager.this) {
                if (executor != null) {
                    executor.postDelayed(cleanTask, CLEAN_DELAY_MS);
                }
            }
        }
    };

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final CleanManager INSTANCE = new CleanManager();

        private InstanceHolder() {
        }

        public static CleanManager getInstance() {
            return INSTANCE;
        }
    }

    public static CleanManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The cached document is read before clearCache so it can still be destroyed afterwards; state
     * 1 is set between the two steps.
     */
    public void clearPage(Page page) {
        if (page != null) {
            VDocument document = page.getCacheDoc();
            page.clearCache();
            page.setState(1);
            destroyDocument(document);
        }
    }

    /**
     * Cleans the activity, clears page and Fresco caches, schedules a cache flush five seconds
     * later, then cancels pending monitor work and drops the executor so the next startMonitor
     * builds a new one. Any exception is logged and not thrown, so the steps after a failure are
     * skipped.
     */
    public void cleanMemory(Activity activity) {
        try {
            ActivityMemoryCleaner.clean(activity);
            clearMemoryCaches();
            Executors.computation().executeWithDelay(new Runnable() {
                @Override
                public void run() {
                    flushCache();
                }
            }, SHORT_DELAY_MS);

            synchronized (this) {
                if (executor != null) {
                    executor.removeAllWorks(false);
                    executor = null;
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "clean memory error", e);
        }
    }

    private void clearFrescoCache() {
        FrescoUtils.clear();
    }

    private void destroyDocument(VDocument document) {
        if (document == null) {
            return;
        }
        document.destroy();
    }

    private void checkMemoryPressure() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Double.compare returns 1 only when used memory is strictly above 80% of max; for
        // example, with a 512 MB max the threshold is about 409.6 MB.
        if (Double.compare(usedMemory, maxMemory * 0.8) == 1) {
            LogUtility.w(TAG, "clearMemoryCaches when memory limit");
            clearMemoryCaches();
        }
    }

    private void clearMemoryCaches() {
        LogUtility.w(TAG, "clearMemoryCaches");
        // If the activity has been collected, the Fresco cache is not cleared either.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Page teardown uses the activity's views, so it is posted to the UI executor; the Fresco
        // clear below runs on the caller's thread and does not wait for it.
        Executors.ui().execute(new Runnable() {
            @Override
            public void run() {
                cleanActivityPages(activity);
            }
        });
        clearFrescoCache();
    }

    private void cleanActivityPages(Activity activity) {
        // Only an activity whose hybrid_view is a RootView with a page manager is cleaned;
        // anything else is left alone.
        View rootView = activity.findViewById(R.id.hybrid_view);
        if (!(rootView instanceof RootView)) {
            return;
        }
        RootView hybridView = (RootView) rootView;
        PageManager pageManager = hybridView.getPageManager();
        if (pageManager == null) {
            return;
        }
        pageManager.clearCachePage();
        // Walks only the pages below the current index, so the page at getCurrIndex and any above
        // it stay; for example, with current index 2, pages 0 and 1 are destroyed on the JS thread
        // and cleared.
        int index = 0;
        for (; index < pageManager.getCurrIndex(); index++) {
            Page page = pageManager.pages.get(index);
            if (page != null) {
                LogUtility.w(TAG, "cleanPage:page=" + page);
                hybridView.getJsThread().postDestroyPage(page);
                clearPage(page);
            }
        }
    }

    /**
     * Does nothing while an executor exists; after cleanMemory nulls it, the next call starts a
     * fresh loop.
     */
    public void startMonitor() {
        if (executor == null) {
            executor = new OCDSerialExecutor("thread_monitor_low_memory");
            executor.postDelayed(cleanTask, SHORT_DELAY_MS);
        }
    }

    /**
     * Only these two levels trigger a check, and the check clears caches only above the 80% heap
     * threshold.
     */
    public void onTrimMemory2(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            checkMemoryPressure();
        }
    }

    public void register(Activity activity) {
        // The reference is replaced on every call, so the latest activity is the one cleaned,
        // while the callbacks are registered only once.
        activityRef = new WeakReference<>(activity);
        startMonitor();
        if (!registered) {
            activity.getApplication().registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    onTrimMemory2(level);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                }
            });
            registered = true;
        }
    }

    private void flushCache() {
        CacheManager.getInstance().flush();
    }
}
