/*
 * Detects pages that stay reachable after removal and reports them as leak suspects. A listener
 * registered through the page context counts every page change. On each removal it queues a
 * DestroyedPageInfo holding a random key and the current change count, then wakes the scan task.
 * The scan task runs on the detect executor: it blocks until the queue is non-empty, requests a GC
 * that a weak sentinel checks, and then walks the queue. Entries still alive after enough scans
 * and enough later page changes are heap-dumped and handed to the dump handler, or, with no heap
 * dumper, reported by name as an Issue. start() registers the listener and schedules the task, and
 * both start() and stop() first clear the queue and counter.
 */
package com.nearme.skyeye.resource.watcher;

import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.HandlerThread;

import com.nearme.skyeye.report.FilePublisher;
import com.nearme.skyeye.report.Issue;
import com.nearme.skyeye.resource.CanaryWorkerService;
import com.nearme.skyeye.resource.ResourcePlugin;
import com.nearme.skyeye.resource.analyzer.model.DestroyedPageInfo;
import com.nearme.skyeye.resource.analyzer.model.HeapDump;
import com.nearme.skyeye.resource.analyzer.model.IPage;
import com.nearme.skyeye.resource.config.ResourceConfig;
import com.nearme.skyeye.util.MatrixHandlerThread;
import com.nearme.skyeye.util.OCDUtils;
import com.nearme.skyeye.util.SkyEyeLog;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link PageRefWatcher} will watch Page instances after they were removed
 * and trigger gc to check whether they can be recycled.
 * <p>
 * There are mainly two steps to determine whether there is a memory leak.
 * <p>
 * 1、Perform gc and make sure that the system did not ignore it, after which the removed page
 * should be recycled.
 * <p>
 * 2、After step 1 has been passed, if we find that the given page instance is still alive,
 * we can then make sure that there is a memory leak.
 * <p>
 * The result of this detection is necessary but not sufficient,
 * there is a certain probability of false positives. Here we try our best to reduce the probability
 */
public class PageRefWatcher extends FilePublisher implements Watcher {

    private static final String TAG = "SkyEye.PageRefWatcher";

    /**
     * Prefix of every queued entry's key; the page name, an underscore and the hex of a random
     * UUID follow it.
     */
    private static final String PAGE_REFKEY_PREFIX = "MATRIX_RESCANARY_REFKEY_";

    /**
     * 24*60*60*1000 = 86,400,000 ms, one day, passed as the expiry argument of the FilePublisher
     * constructor.
     */
    private static final long FILE_CONFIG_EXPIRED_TIME = 24 * 60 * 60 * 1000;

    /**
     * Pages created since a removal must reach this count before the removed page can be reported,
     * unless debugger detection is enabled; a page removed at count 5 with the count now at 6
     * gives 1, so it waits.
     */
    private static final int CREATED_PAGE_COUNT_THRESHOLD = 2;

    /**
     * Number of scans in which an entry must be found alive before it may be reported.
     */
    private final int mMaxRedetectTimes;
    private final ResourcePlugin mResourcePlugin;

    private final RetryableTaskExecutor mDetectExecutor; // 资源检测任务
    private final DumpStorageManager mDumpStorageManager; // HPROF文件管理类
    private final AndroidHeapDumper mHeapDumper; // hprof工具
    private final AndroidHeapDumper.HeapDumpHandler mHeapDumpHandler; // hrpof处理类
    /**
     * Shared between the callback thread that adds entries and the scan task that removes them;
     * its monitor also carries the wait/notify hand-off between the two.
     */
    private final ConcurrentLinkedQueue<DestroyedPageInfo> mDestroyedPageInfos; // 待检测页面实体队列
    /**
     * Incremented on every page change; each entry snapshots it so the scan can tell how many
     * pages appeared since the removal.
     */
    private final AtomicLong mCurrentCreatedPageCount; // 生成页面数量

    /**
     * Set only by the public constructor; stopDetect() nulls it, so start() and stop() save and
     * restore it.
     */
    IPageContext mPageContext = null; // 页面上下文，用于注册页面生命周期回调

    private final PageChangedListener mRemovedPageMonitor = new PageChangedListener() {
        @Override
        public void onPageChanged(IPage currentPage, IPage previousPage) {
            // Counts page transitions only; neither page argument is read.
            mCurrentCreatedPageCount.incrementAndGet();
        }

        @Override
        public void onPageRemoved(IPage removedPage) {
            if (null == removedPage) {
                return;
            }
            pushDestroyedPageInfo(removedPage);
            // Notifying under the same monitor the scan task waits on wakes it; the notify happens
            // even when the push was skipped for an already published name, and the task's loop
            // then simply waits again on an empty queue.
            synchronized (mDestroyedPageInfos) {
                mDestroyedPageInfos.notifyAll(); // 唤醒在这个锁等待状态下的所有线程
            }
        }
    };

    /**
     * Uses a factory whose heap-dump parts return null when hprof dumping is off in the config,
     * which makes the scan report leaks by name only.
     */
    public PageRefWatcher(Application app, final ResourcePlugin plugin, IPageContext iPageContext) {
        this(app, plugin, new ComponentFactory() {

            @Override
            public DumpStorageManager createDumpStorageManager(Context context) {
                if (plugin.getConfig().getDumpHprof()) {
                    return super.createDumpStorageManager(context);
                } else {
                    return null;
                }
            }

            @Override
            public AndroidHeapDumper.HeapDumpHandler createHeapDumpHandler(Context context, ResourceConfig config) {
                if (config.getDumpHprof()) {
                    return super.createHeapDumpHandler(context, config);
                } else {
                    return null;
                }
            }

            @Override
            public AndroidHeapDumper createHeapDumper(Context context, DumpStorageManager dumpStorageManager) {
                if (plugin.getConfig().getDumpHprof()) {
                    return super.createHeapDumper(context, dumpStorageManager);
                } else {
                    return null;
                }
            }
        });

        mPageContext = iPageContext;
    }

    /**
     * Builds all collaborators from the factory; the storage manager is created before the heap
     * dumper because the dumper receives it.
     */
    private PageRefWatcher(final Application app, final ResourcePlugin plugin, final ComponentFactory factory) {
        super(app, FILE_CONFIG_EXPIRED_TIME, plugin.getTag(), plugin);
        mResourcePlugin = plugin;
        final ResourceConfig config = plugin.getConfig();
        SkyEyeLog.i(TAG, "new PageRefWatcher");
        // With OCD support the executor is built without its own thread; otherwise a dedicated
        // handler thread named for this watcher is passed in.
        if (OCDUtils.Companion.isSupportOCD()) {
            mDetectExecutor = factory.createOCDDetectExecutor(config);
        } else {
            mDetectExecutor = factory.createDetectExecutor(config,
                    MatrixHandlerThread.getNewHandlerThread("skyEye_page_ref_watcher_thread"));
        }
        mMaxRedetectTimes = config.getMaxRedetectTimes();

        mDumpStorageManager = factory.createDumpStorageManager(app);
        mHeapDumper = factory.createHeapDumper(app, mDumpStorageManager);
        mHeapDumpHandler = factory.createHeapDumpHandler(app, config);

        mDestroyedPageInfos = new ConcurrentLinkedQueue<>();
        mCurrentCreatedPageCount = new AtomicLong(0L);
    }

    /**
     * Names already published are dropped here, so a page is not tracked again once reported.
     */
    private void pushDestroyedPageInfo(IPage page) {
        final String pageName = page.getPageName();
        if (isPublished(pageName)) {
            SkyEyeLog.d(TAG, "page leak with name %s had published, just ignore", pageName);
            return;
        }

        // The random suffix keeps keys distinct when the same page name is removed more than once;
        // toHexString drops leading zeros, so the suffix length can vary.
        final UUID uuid = UUID.randomUUID();
        final String key = PAGE_REFKEY_PREFIX + pageName + '_' + Long.toHexString(uuid.getMostSignificantBits())
                + Long.toHexString(uuid.getLeastSignificantBits());
        // The snapshot of the change count marks when this page was removed.
        final DestroyedPageInfo destroyedPageInfo = new DestroyedPageInfo(key, page, pageName, mCurrentCreatedPageCount.get());
        mDestroyedPageInfos.add(destroyedPageInfo);
    }

    private void scheduleDetectProcedure() {
        // The only place the scan task is handed to the executor.
        mDetectExecutor.executeInBackground(mScanDestroyedActivitiesTask);
    }

    /**
     * Every path through execute() returns RETRY, so the scan never reports itself finished to the
     * executor.
     */
    private final RetryableTaskExecutor.RetryableTask mScanDestroyedActivitiesTask = new RetryableTaskExecutor.RetryableTask() {

        @Override
        public RetryableTaskExecutor.RetryableTask.Status execute() {
            SkyEyeLog.w(TAG, "watcher is execute.");
            // If destroyedPageInfos is empty, no page has been removed yet.
            // Wait until a removed page is pushed and the queue is notified.
            synchronized (mDestroyedPageInfos) {
                // The loop rechecks emptiness after every wake, so an early or spurious notify
                // cannot let the scan run on an empty queue; an interrupt is swallowed and the
                // wait resumes.
                while (mDestroyedPageInfos.isEmpty()) {
                    try {
                        mDestroyedPageInfos.wait();
                    } catch (Throwable ignored) {
                        // Ignored.
                    }
                }
            }

            // Skips the scan while a debugger is attached, unless the config allows detection
            // under a debugger.
            if (Debug.isDebuggerConnected() && !mResourcePlugin.getConfig().getDetectDebugger()) {
                SkyEyeLog.w(TAG, "debugger is connected, to avoid fake result, detection was delayed.");
                return RetryableTaskExecutor.RetryableTask.Status.RETRY;
            }

            // 申明虚弱引用，用来弃引用检测 gc 效果
            final Reference<Object> sentinelRef = new WeakReference<>(new Object()); // 申明虚弱引用实例
            // The sentinel object has no strong references, so if the weak reference still returns
            // it after the GC request, collection did not run and the queue is left untouched
            // until the next run.
            triggerGc(); // gc
            // If sentinelRef is not null, the system ignored our gc request.
            if (sentinelRef.get() != null) {
                SkyEyeLog.d(TAG, "system ignore our gc request, wait for next detection.");
                return RetryableTaskExecutor.RetryableTask.Status.RETRY;
            }

            // ConcurrentLinkedQueue iterators are weakly consistent and support remove, so the
            // callback thread may keep adding entries while this loop runs.
            final Iterator<DestroyedPageInfo> iterator = mDestroyedPageInfos.iterator();
            while (iterator.hasNext()) {
                final DestroyedPageInfo destroyedPageInfo = iterator.next();

                // An earlier entry with the same page name may have been published in this or a
                // prior scan, so such duplicates are dropped.
                if (isPublished(destroyedPageInfo.mPageName)) {
                    SkyEyeLog.v(TAG, "page with key [%s] was already published.", destroyedPageInfo.mPageName);
                    iterator.remove();
                    continue;
                }
                // A cleared reference means the page was collected, so it is not a leak.
                if (destroyedPageInfo.mPageRef.get() == null) {
                    SkyEyeLog.v(TAG, "page with key [%s] was already recycled.", destroyedPageInfo.mKey);
                    iterator.remove();
                    continue;
                }

                // Counted only for entries that survived the GC.
                destroyedPageInfo.mDetectedCount++;

                final long createdPageCountSinceDestroyed
                        = mCurrentCreatedPageCount.get() - destroyedPageInfo.mLastCreatedPageCount;

                // Waits unless both hold: the entry has survived at least mMaxRedetectTimes scans,
                // and either two or more pages were created since its removal or debugger
                // detection is on. With a maximum of 3, an entry alive in scans 1 and 2 waits; in
                // scan 3 it is reported if, say, 4 pages appeared since removal.
                if (destroyedPageInfo.mDetectedCount < mMaxRedetectTimes
                        || (createdPageCountSinceDestroyed < CREATED_PAGE_COUNT_THRESHOLD && !mResourcePlugin.getConfig().getDetectDebugger())) {
                    SkyEyeLog.i(TAG, "page with key [%s] should be recycled but actually still \n"
                                    + "exists in %s times detection with %s created activities during destroy, wait for next detection to confirm.",
                            destroyedPageInfo.mKey, destroyedPageInfo.mDetectedCount, createdPageCountSinceDestroyed);
                    continue;
                }

                SkyEyeLog.i(TAG, "page with key [%s] was suspected to be a leaked instance.", destroyedPageInfo.mKey);
                // A null dumper means hprof dumping is off in the config, so the lightweight
                // branch below reports only the name.
                if (mHeapDumper != null) {
                    // To holding the leaked Page, we should dump heap to get the hprof file.
                    final File hprofFile = mHeapDumper.dumpHeap();
                    // The name is marked published before processing so later scans and removals
                    // skip it; a failed dump removes the entry without marking, so the same page
                    // name can be queued again.
                    if (hprofFile != null) {
                        markPublished(destroyedPageInfo.mPageName);
                        final HeapDump heapDump = new HeapDump(hprofFile, destroyedPageInfo.mKey, destroyedPageInfo.mPageName);
                        mHeapDumpHandler.process(heapDump);
                        iterator.remove();
                    } else {
                        SkyEyeLog.i(TAG, "heap dump for further analyzing page with key [%s] was failed, just ignore.",
                                destroyedPageInfo.mKey);
                        iterator.remove();
                    }
                } else {
                    SkyEyeLog.i(TAG, "lightweight mode, just report leaked page name.");
                    // The entry stays in the queue here; the next scan drops it through the
                    // published-name check.
                    markPublished(destroyedPageInfo.mPageName);
                    if (mResourcePlugin != null) {
                        // The Issue carries a JSON object whose single field, name, holds the page
                        // name.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", destroyedPageInfo.mPageName);
                        } catch (JSONException e) {
                            SkyEyeLog.printErrStackTrace(TAG, e, "unexpected exception.");
                        }
                        mResourcePlugin.onDetectIssue(new Issue(jsonObject));
                    }
                }
            }

            return RetryableTaskExecutor.RetryableTask.Status.RETRY;
        }
    };

    @Override
    public void destroy() {
        // Only quits the executor; listener registration and queued entries are left as they are.
        mDetectExecutor.quit();
        SkyEyeLog.i(TAG, "watcher is destroyed.");
    }

    @Override
    public void start() {
        // stopDetect() clears the page context, so keep it for registering again
        final IPageContext pageContext = mPageContext;
        // Unregistering first keeps the listener from being registered twice and resets the queue
        // and counter.
        stopDetect();
        mPageContext = pageContext;
        // Without a page context nothing is registered and no scan is scheduled.
        if (null != mPageContext) {
            mPageContext.registerPageLifecycleCallbacks(mRemovedPageMonitor);
            scheduleDetectProcedure();
            SkyEyeLog.i(TAG, "watcher is started.");
        }
    }

    @Override
    public void stop() {
        // stopDetect() clears the page context, so keep it for a later start
        final IPageContext pageContext = mPageContext;
        stopDetect();
        mPageContext = pageContext;
        SkyEyeLog.i(TAG, "watcher is stopped.");
    }

    private void stopDetect() {
        // Does nothing when no page context is set, so a second call has no effect.
        if (null != mPageContext) {
            mPageContext.unregisterPageLifecycleCallbacks(mRemovedPageMonitor);
            unscheduleDetectProcedure();
        }
    }

    private void triggerGc() {
        SkyEyeLog.v(TAG, "triggering gc...");
        // Runtime.gc() is only a request; the sentinel check in the scan task tells whether it
        // ran, and runFinalization follows so finalizers of collected objects run before the queue
        // is checked.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        SkyEyeLog.v(TAG, "gc was triggered.");
    }

    private void unscheduleDetectProcedure() {
        // Resetting the counter along with the queue keeps old snapshots from mixing with new
        // counts; nulling the page context turns later stopDetect() calls into no-ops.
        mDetectExecutor.clearTasks();
        mDestroyedPageInfos.clear();
        mCurrentCreatedPageCount.set(0L);
        mPageContext = null;
    }

    /**
     * Creates the watcher's collaborators; the public constructor subclasses it so the heap-dump
     * parts come back null when hprof dumping is off.
     */
    public static class ComponentFactory {

        public RetryableTaskExecutor createDetectExecutor(ResourceConfig config, HandlerThread thread) {
            // Passes the config's scan interval and the given thread to the executor.
            return new RetryableTaskExecutor(config.getScanIntervalMillis(), thread);
        }

        public DumpStorageManager createDumpStorageManager(Context context) {
            return new DumpStorageManager(context);
        }

        public AndroidHeapDumper.HeapDumpHandler createHeapDumpHandler(final Context context, ResourceConfig config) {
            // Each dump goes to CanaryWorkerService.shrinkHprofAndReport with the captured
            // context; the config argument is not read here.
            return new AndroidHeapDumper.HeapDumpHandler() {
                @Override
                public void process(HeapDump result) {
                    CanaryWorkerService.shrinkHprofAndReport(context, result);
                }
            };
        }

        public AndroidHeapDumper createHeapDumper(Context context, DumpStorageManager dumpStorageManager) {
            return new AndroidHeapDumper(context, dumpStorageManager);
        }

        public RetryableTaskExecutor createOCDDetectExecutor(ResourceConfig config) {
            // Same interval as createDetectExecutor, but without a thread argument.
            return new RetryableTaskExecutor(config.getScanIntervalMillis());
        }
    }
}
