/*
 * Runs one of many small jobs on target, chosen by taskType, so a single Runnable class can be
 * posted to handlers, threads and executors. run casts target to the type each case expects, so a
 * mismatched taskType and target ends in a ClassCastException. Most cases are a single call on the
 * target. The longer jobs live in helpers: a cleanup loop that sleeps between passes, removals
 * from shared registries under a lock, and a consumer loop that drains queued canvas commands
 * until released. Any taskType outside 0 to 24 takes the default branch, which notifies task queue
 * listeners.
 */
package app.core.v100800;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.heytap.nearx.tangramconfig.receiver.NetStateChangeReceiver;
import com.heytap.nearx.tangramconfig.retry.CustomRetryPolicy;
import com.nearme.spine.SkeletonDrawable;
import com.nearme.spine.SpineListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;


import org.brivirel.bridge.Response;
import org.brivirel.cache.CachePermissionUsed;
import org.brivirel.features.Network;
import org.brivirel.features.nearby.NearByScannerServiceImpl;
import org.brivirel.features.nearby.ScannerDeviceType;
import org.brivirel.render.lite.JsonCardFrontend;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run; values 0 to 24 have explicit cases and every other value takes
     * the default branch.
     */
    public final int taskType;
    /**
     * Receiver of the chosen action; its required runtime type depends on taskType.
     */
    public final Object target;

    public DispatchRunnable2(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    // Repeats cleanup until it reports -1, sleeping for the returned number of nanoseconds in between.
    private final void waitLoop() {
        CleanupPool cleanupPool = (CleanupPool) this.target;
        while (true) {
            // cleanup receives the current time: -1 stops the loop, 0 runs another pass at once,
            // and a positive value is a wait in nanoseconds.
            long waitNanos = cleanupPool.cleanup(System.nanoTime());
            if (waitNanos != -1) {
                if (waitNanos > 0) {
                    // Object.wait takes milliseconds plus a leftover nanosecond part; e.g.
                    // 2,500,000 ns splits into 2 ms and 500,000 ns.
                    long waitMillis = waitNanos / 1000000;
                    waitNanos -= 1000000 * waitMillis;
                    // wait requires holding the pool's monitor, and a notify on the pool ends the
                    // sleep early.
                    synchronized (cleanupPool) {
                        try {
                            // An interrupt only ends this wait, and the loop calls cleanup again.
                            cleanupPool.wait(waitMillis, (int) waitNanos);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    private final void removeQuery() {
        QueryTask queryTask = (QueryTask) this.target;
        // The queries map is locked itself, so other code synchronizing on the same map never sees
        // a half-done removal.
        synchronized (((QueryRegistry) queryTask.registry).queries) {
            ((QueryRegistry) queryTask.registry).queries.remove((String) queryTask.queryId);
            Log.d("CalendarImpl", "remove query " + ((String) queryTask.queryId));
        }
    }

    private final void drainCanvasCommands() {
        DefaultNetworkProvider appInfoInsertTask = (DefaultNetworkProvider) this.target;
        // The consumer loop runs until released is set; each command's exceptions are caught
        // below, so one failing command does not stop the loop.
        while (!appInfoInsertTask.released) {
            try {
                // With nothing pending, the loop blocks on target's monitor until something
                // notifies it; if poll then returns null, the loop simply starts over.
                if (((ConcurrentLinkedQueue) appInfoInsertTask.pending).isEmpty()) {
                    synchronized (appInfoInsertTask.target) {
                        try {
                            appInfoInsertTask.target.wait();
                        } catch (Exception ignored) {
                        }
                    }
                }
                CanvasCommand command = (CanvasCommand) ((ConcurrentLinkedQueue) appInfoInsertTask.pending).poll();
                if (command != null) {
                    command.run();
                    // After running, the first equal command is removed from its per-target queue;
                    // when that queue becomes empty, the owning dispatcher is told the target has
                    // drained.
                    ConcurrentLinkedQueue pendingQueue = (ConcurrentLinkedQueue) ((Map) appInfoInsertTask.queues).get(command.targetKey);
                    if (pendingQueue != null) {
                        Iterator it = pendingQueue.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (Objects.equals((CanvasCommand) it.next(), command)) {
                                it.remove();
                                break;
                            }
                        }
                        if (pendingQueue.isEmpty()) {
                            CanvasCommandDispatcher.onCommandsDrained((CanvasCommandDispatcher) appInfoInsertTask.owner, command.targetKey);
                        }
                    }
                } else {
                    continue;
                }
            } catch (Exception e) {
                Log.e("CanvasActionHandler", "canvas command run error : " + e.getMessage());
            }
        }
    }

    private final void removeIconTask() {
        AppIconTask iconTask = (AppIconTask) this.target;
        ConcurrentHashMap tasks = IconTaskRegistry.TASKS;
        synchronized (tasks) {
            // The key is derived from the request, and removal happens while the TASKS monitor is
            // held.
            String key = IconKeys.keyOf(iconTask.request);
            tasks.remove(key);
            AppLog.d("AppIconLoader", "remove task for " + key);
        }
    }

    @Override
    public final void run() {
        int type = this.taskType;
        Object subject = this.target;
        // taskType selects the action applied to target.
        switch (type) {
            case 0:
                TangramConfigCtrl.initOnMainThread((TangramConfigCtrl) subject);
                return;
            case 1:
                Scheduler.MainWorker.runTask((Runnable) subject);
                return;
            case 2:
                NetStateChangeReceiver.notifyChange((NetStateChangeReceiver) subject);
                return;
            case 3:
                CustomRetryPolicy.runRetry((CustomRetryPolicy) subject);
                return;
            case 4:
                ColoristAnimator coloristAnimator = (ColoristAnimator) subject;
                Intrinsics.checkNotNullParameter(coloristAnimator, "this$0");
                // Only a running animator is logged and ended; an idle one is left alone.
                if (coloristAnimator.isRunning()) {
                    String message = "stopAnimation -> identifier : " + coloristAnimator.identifier;
                    Log.w(ColoristAnimator.TAG, message);
                    coloristAnimator.end();
                    return;
                }
                return;
            case 5:
                ((CardStore) subject).handler.post(new DispatchTask(20142, "1255", "YOUR_APP_SECRET", null));
                return;
            case 6:
                SkeletonDrawable skeletonDrawable = (SkeletonDrawable) subject;
                Intrinsics.checkNotNullParameter(skeletonDrawable, "this$0");
                // Invalidates only while running is true, so nothing is redrawn once running is
                // cleared.
                if (skeletonDrawable.running.get()) {
                    skeletonDrawable.invalidateSelf();
                    return;
                }
                return;
            case 7:
                waitLoop();
                return;
            case 8:
                CachePermissionUsed.applyChanges((CachePermissionUsed) subject);
                return;
            case 9:
                LocationClient locationClient = (LocationClient) subject;
                // Unregisters the client's listener from its location manager.
                locationClient.locationManager.removeUpdates(locationClient.listener);
                return;
            case 10:
                AnimatorHolder animatorHolder = (AnimatorHolder) subject;
                AnimatorSet animatorSet = animatorHolder.animatorSet;
                if (animatorSet != null) {
                    // end runs before removeAllListeners so listeners still get their end
                    // callbacks; a null set is skipped.
                    animatorSet.end();
                    animatorSet.removeAllListeners();
                    return;
                }
                return;
            case 11:
                removeQuery();
                return;
            case 12:
                ((Network) ((NetworkCallbackHolder) subject).network).runCallbackContext("subscribe", 0, null);
                return;
            case 13:
                DeferredUpdater deferredUpdater = (DeferredUpdater) subject;
                // applyUpdate runs before notifyUpdated, so the notified code sees the applied
                // state.
                deferredUpdater.applyUpdate();
                deferredUpdater.notifyUpdated();
                return;
            case 14:
                ChannelManager workerHost = (ChannelManager) subject;
                Intrinsics.checkNotNullParameter(workerHost, "this$0");
                // The manager is released before its handler thread quits; a null thread is
                // skipped.
                workerHost.release();
                HandlerThread handlerThread = workerHost.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quit();
                    return;
                }
                return;
            case 15:
                WifiScanRunner wifiScanRunner = (WifiScanRunner) subject;
                Intrinsics.checkNotNullParameter(wifiScanRunner, "this$0");
                // Looks up the scanner service by name and hands its WiFi scan results, selected
                // by the enum ordinal, to the runner's callback.
                NearbyScannerService scannerService = (NearbyScannerService) ServiceRegistry.INSTANCE.getService("NearbyDeviceScanner");
                int ordinal = ScannerDeviceType.WIFI.ordinal();
                Response response = ((NearByScannerServiceImpl) scannerService).getScanResults(ordinal);
                wifiScanRunner.callback.onResponse(response);
                return;
            case 16:
                InspectorInfoReporter reporter = (InspectorInfoReporter) subject;
                try {
                    // sendPost failures are only printed, never rethrown on the running thread.
                    Log.d("ReportInspectorInfo", "send post result=" + reporter.sendPost());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 17:
                JsonCardFrontend jsonCardFrontend = (JsonCardFrontend) subject;
                Intrinsics.checkNotNullParameter(jsonCardFrontend, "this$0");
                CardProxy taskTracker = jsonCardFrontend.providerProxy;
                String sessionKey = jsonCardFrontend.rootView.getCardSession();
                // An empty card session falls back to the frontend's hash code; e.g. an empty
                // session with hash 12345 gives "12345&" followed by the package name.
                if (sessionKey.length() == 0) {
                    sessionKey = String.valueOf(jsonCardFrontend.hashCode());
                }
                String packageName = AppContext.get().getPackageName();
                String instanceId = sessionKey + "&" + packageName;
                Intrinsics.checkNotNullParameter(instanceId, "instanceId");
                taskTracker.futures.size();
                Objects.toString(taskTracker.rootView);
                // destroyed is set and the futures are cancelled and cleared under one lock, so no task
                // can be added between the cancel and the clear.
                ReentrantLock reentrantLock = taskTracker.lock;
                reentrantLock.lock();
                try {
                    taskTracker.destroyed = true;
                    for (Object task : taskTracker.futures) {
                        ((ScheduledFuture<?>) task).cancel(false);
                    }
                    taskTracker.futures.clear();
                } finally {
                    reentrantLock.unlock();
                }
                // A failing release is caught, so flush below still runs.
                try {
                    taskTracker.onCardDestroy(instanceId);
                } catch (Throwable th) {
                }
                jsonCardFrontend.dispatcher.flush();
                return;
            case 18:
                drainCanvasCommands();
                return;
            case 19:
                CanvasView2D canvasView = (CanvasView2D) subject;
                // Only when both dimensions are zero does the view request a layout, and it logs
                // an error when a component is attached; the view is invalidated in every case.
                if (canvasView.getMeasuredWidth() == 0 && canvasView.getMeasuredHeight() == 0) {
                    canvasView.requestLayout();
                    if (canvasView.component != null) {
                        Log.e("CanvasView2D", canvasView.component.describe() + " width and height is defined, but width and height is zero, request layout");
                    }
                }
                canvasView.invalidate();
                return;
            case 20:
                ((ValueAnimator) subject).cancel();
                return;
            case 21:
                CardComponent cardComponent = (CardComponent) subject;
                if (cardComponent.preDrawListener != null) {
                    ((CardHostView) cardComponent.hostView).getViewTreeObserver().addOnPreDrawListener(cardComponent.preDrawListener);
                    return;
                }
                return;
            case 22:
                AnimViewComponent mediaComponent = (AnimViewComponent) subject;
                View view = mediaComponent.hostView;
                // A missing or destroyed media view is skipped.
                if (view != null && !((MediaView) view).isDestroyed()) {
                    AtomicBoolean loadBlocked = mediaComponent.userPaused;
                    // The source is set only while userPaused is false. The loaded event fires
                    // only when listenLoaded is set, and it carries the URI under "source" when
                    // one exists. Failures are printed and reported with code 10007.
                    if (!loadBlocked.get()) {
                        try {
                            ((MediaView) mediaComponent.hostView).setSource(new MediaSource(mediaComponent.coreContext, mediaComponent.sourceUri));
                            if (mediaComponent.listenLoaded) {
                                HashMap hashMap = new HashMap();
                                Uri uri = mediaComponent.sourceUri;
                                if (uri != null) {
                                    hashMap.put("source", uri.toString());
                                }
                                ((ComponentRegistry) mediaComponent.callback).fireEvent(mediaComponent.getPageId(), mediaComponent.ref, "loaded", hashMap, null);
                                return;
                            }
                            return;
                        } catch (Throwable th3) {
                            th3.printStackTrace();
                            mediaComponent.reportError(10007, th3.getMessage());
                            return;
                        }
                    }
                    loadBlocked.set(true);
                    return;
                }
                return;
            case 23:
                removeIconTask();
                return;
            case 24:
                LottieAnimationView animationView = (LottieAnimationView) subject;
                LottieComposition composition = animationView.getComposition();
                // Only compositions with image assets are touched; each asset's bitmap is replaced
                // with null and the returned old bitmap is recycled.
                if (composition != null && !composition.getImages().isEmpty()) {
                    Log.d("FlexLottie", animationView.hashCode() + " release Lottie image");
                    Iterator it2 = composition.getImages().keySet().iterator();
                    while (it2.hasNext()) {
                        String imageId = (String) it2.next();
                        // The asset drops its bitmap and the view redraws before the old bitmap
                        // is recycled, so no draw uses a recycled bitmap; without an image cache
                        // Lottie only warns and nothing is recycled.
                        Bitmap bitmap = animationView.updateBitmap(imageId, null);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    return;
                }
                return;
            default:
                // Default branch: delivers a stored result to every non-null listener; nothing
                // happens while result is null.
                TaskQueue taskQueue = (TaskQueue) subject;
                Intrinsics.checkNotNullParameter(taskQueue, "this$0");
                Result2 result = taskQueue.result;
                if (result != null) {
                    synchronized (taskQueue) {
                        // Iterating a copy lets a listener change taskQueue.listeners during the
                        // loop without breaking iteration; the listeners are still called while
                        // the queue's monitor is held.
                        ArrayList copy = new ArrayList(taskQueue.listeners);
                        Iterator it3 = copy.iterator();
                        while (it3.hasNext()) {
                            SpineListener spineListener = (SpineListener) it3.next();
                            if (spineListener != null) {
                                spineListener.onResult(result.value, result.error);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
