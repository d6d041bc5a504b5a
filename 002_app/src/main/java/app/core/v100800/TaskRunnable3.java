/*
 * Runs one of many unrelated deferred actions, picked by taskId, on the target object passed in;
 * each branch casts target to the type it expects, so a mismatched id and target throws
 * ClassCastException. Most branches are one call; longer ones deliver an async result, drain
 * exception caches, trim a journal cache, register a broadcast receiver once, apply highlight
 * overlays, update a picker column, run one executor job or release deferred objects. Branches 12
 * and 14 post branches 11 and 13 with this runnable as target, and the one-argument constructor
 * picks branch 1.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function0;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.facebook.common.time.MonotonicClock;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.stetho.inspector.protocol.module.DOM;
import com.heytap.httpdns.whilteList.DomainWhiteEntity;
import com.oplus.nearx.track.internal.ExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okio.Okio;

public final class TaskRunnable3 implements Runnable {
    public int taskId;
    public final Object target;

    public TaskRunnable3(ConstrainedExecutor executor) {
        this(1, executor);
    }

    /**
     * taskId is not checked; any value without its own case falls to the default branch, which
     * expects a NestedRecyclerView.
     */
    public TaskRunnable3(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = taskId;
        // i2 is the loop counter for branches 2 and 24.
        int i2 = 0;
        switch (i) {
            case 0:
                // Nothing is delivered until a result has been stored.
                if (((AsyncResultTask) target).result == null) {
                    return;
                }
                AsyncResult taskResult = ((AsyncResultTask) target).result;
                Object tRes = taskResult.value;
                // A null value means failure, and the stored exception goes to the failure
                // listeners instead.
                if (tRes == null) {
                    AsyncResultTask.notifyFailureListeners((AsyncResultTask) target, taskResult.exception);
                    return;
                } else {
                    synchronized (((AsyncResultTask) target)) {
                        // Iterating a copy keeps the loop intact if a listener changes the list;
                        // the callbacks still run while the task's lock is held.
                        Iterator it = new ArrayList(((AsyncResultTask) target).listeners).iterator();
                        while (it.hasNext()) {
                            ((ResultListener) it.next()).onResult(tRes);
                        }
                    }
                    return;
                }
            case 16:
                ((Function0) target).invoke();
                return;
            case 22:
                ((Activity) target).onBackPressed();
                return;
            case 27:
                PlaybackController playback = (PlaybackController) target;
                // Stops and then releases, only when a player exists.
                if (playback.player != null) {
                    playback.stopPlayback();
                    playback.release();
                    return;
                }
                return;
            case 6:
                com.facebook.stetho.inspector.elements.b document = ((DOM) target).b;
                document.c();
                HighlightController controller = document.e;
                controller.clearHighlight();
                OverlayHighlighter highlighter = controller.highlighter;
                // Removing the pending runnable before posting keeps this path from queuing it
                // twice.
                highlighter.handler.removeCallbacks(highlighter.highlightRunnable);
                highlighter.viewToHighlight.set(null);
                highlighter.boundsToHighlight.set(null);
                highlighter.highlightColor.set(0);
                highlighter.handler.postDelayed(highlighter.highlightRunnable, 100);
                return;
            case 7:
                ((PendingAction) target).run();
                return;
            case 10:
                ((Runnable) target).run();
                return;
            case 11:
                Object cacheCompanion = ExceptionCache.Companion;
                ExceptionCache cache = ExceptionCacheHolder.INSTANCE;
                // Here target is the branch-12 runnable, whose own target is the ExceptionHandler.
                // Each batch is passed entry by entry to its exception strategy and only then
                // removed, so if the strategy throws, that batch stays in the cache.
                CacheIterator cacheIterator = new CacheIterator(cache);
                while (cacheIterator.hasNext()) {
                    for (CachedException e : (ArrayList<CachedException>) cacheIterator.nextBatch()) {
                        ((ExceptionHandler) ((TaskRunnable3) target).target).mExceptionStrategy.a(e);
                    }
                    cacheIterator.remove();
                }
                return;
            case 13:
                Object storeCompanion = ExceptionStore.Companion;
                ExceptionStore store = ExceptionStoreHolder.INSTANCE;
                // Same drain as branch 11, over the exception store and reached from branch 14.
                CacheIterator storeIterator = new CacheIterator(store);
                while (storeIterator.hasNext()) {
                    for (StoredException d : (ArrayList<StoredException>) storeIterator.nextBatch()) {
                        ((com.oplus.nearx.track.internal.ExceptionHandler) ((TaskRunnable3) target).target).mExceptionStrategy.a(d);
                    }
                    storeIterator.remove();
                }
                return;
            case 15:
                com.tencent.qgame.animplayer.b animView = (com.tencent.qgame.animplayer.b) target;
                TextureView textureView = animView.g;
                // The listener is cleared before the reference is dropped, so the texture view
                // keeps no listener.
                if (textureView != null) {
                    textureView.setSurfaceTextureListener(null);
                }
                animView.g = null;
                animView.removeAllViews();
                return;
            case 17:
                com.tencent.qgame.animplayer.c player = (com.tencent.qgame.animplayer.d) target;
                // Plugins are notified before the decoder is released and cleared.
                Iterator pluginIterator = player.p.n.plugins.iterator();
                while (pluginIterator.hasNext()) {
                    ((AnimPlugin) pluginIterator.next()).onDestroy();
                }
                MediaDecoder decoder = player.a_3;
                if (decoder != null) {
                    decoder.release();
                }
                player.a_3 = null;
                player.f();
                // Handler and thread teardown only happens when this flag is set; otherwise both
                // holders are left untouched.
                if (player.p.h_2) {
                    com.tencent.qgame.animplayer.util.HandlerHolder handlerHolder = player.c;
                    Handler handler = handlerHolder.handler;
                    if (handler != null) {
                        // Passing null removes every pending callback and message on that handler
                        // before its thread quits.
                        handler.removeCallbacksAndMessages(null);
                    }
                    com.tencent.qgame.animplayer.util.HandlerHolder handlerHolder2 = player.d;
                    Handler handler2 = handlerHolder2.handler;
                    if (handler2 != null) {
                        handler2.removeCallbacksAndMessages(null);
                    }
                    HandlerThread handlerThread = handlerHolder.thread;
                    if (handlerThread != null) {
                        // quitSafely lets messages already due run before the looper stops,
                        // dropping delayed ones.
                        handlerThread.quitSafely();
                    }
                    handlerHolder.thread = null;
                    HandlerThread handlerThread2 = handlerHolder2.thread;
                    if (handlerThread2 != null) {
                        handlerThread2.quitSafely();
                    }
                    handlerHolder2.thread = null;
                    handlerHolder.handler = null;
                    handlerHolder2.handler = null;
                    return;
                }
                return;
            case 18:
                // Runs under the cache's lock and does nothing before initialization or after
                // close.
                synchronized (this.target) {
                    if (!((JournalCache) this.target).initialized || ((JournalCache) this.target).closed) {
                        return;
                    } else {
                    // A failed trim only sets trimFailed; the journal check still runs.
                    try {
                        ((JournalCache) this.target).trimToSize();
                    } catch (IOException e1) {
                        ((JournalCache) this.target).trimFailed = true;
                    }

                    try {
                        // A successful rebuild resets the redundant-operation count to 0; if the
                        // check or rebuild throws, rebuildFailed is set and journalWriter becomes
                        // a buffer over a new BlackholeSink.
                        if (((JournalCache) this.target).journalRebuildRequired()) {
                            ((JournalCache) this.target).rebuildJournal();
                            ((JournalCache) this.target).redundantOpCount = 0;
                            return;
                        }
                    } catch (IOException e) {
                        ((JournalCache) this.target).rebuildFailed = true;
                        ((JournalCache) this.target).journalWriter = Okio.buffer(new BlackholeSink());
                        return;
                    }
                   }
                }
                return;
            case 20:
                CardHostRegisterReceiver current = CardHostRegisterReceiver.instance;
                Object mContext = target;
                Log.d("CardHostRegisterReceiver", "register: " + ((Context) mContext).getPackageName());
                // The receiver is stored in the static field before registering, so it registers
                // at most once per process, and a later call skips registration even after a
                // failed attempt.
                if (CardHostRegisterReceiver.instance == null) {
                    CardHostRegisterReceiver.instance = new CardHostRegisterReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("org.brivirel.action.REGISTER_HOST");
                    intentFilter.addCategory("android.intent.category.DEFAULT");
                    try {
                        // Below Android O the platform call with a permission string limits
                        // delivery to senders holding it; from O on registration goes through
                        // ReceiverCompat.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            ((Context) mContext).registerReceiver(CardHostRegisterReceiver.instance, intentFilter, "org.brivirel.permission.DEBUG_CARD", null);
                        } else {
                            ReceiverCompat.registerReceiver((Context) mContext, CardHostRegisterReceiver.instance, intentFilter);
                        }
                    } catch (Exception e2) {
                        CardHostRegisterReceiver existing = CardHostRegisterReceiver.instance;
                        // Registration errors are logged and not rethrown.
                        Log.e("CardHostRegisterReceiver", "registerReceiver error", e2);
                        return;
                    }
                }
                return;
            case 21:
                ((DelegateImpl) ((DelegateHolder) target).delegate).listener.onChanged();
                return;
            case 23:
                TouchEvent touchEvent = (TouchEvent) this.target;

                StateNode node = touchEvent.host.stateNode;
                // Advances the host's state node one step; a null next keeps the current node.
                if (node != null) {
                    StateNode next = node.next();
                    if (next != null) {
                        touchEvent.host.stateNode = next;
                    }
                }
                return;
            case 24:
                OverlayHighlighter overlayHighlighter = (OverlayHighlighter) target;
                // getAndSet takes and clears the pending view and bounds atomically, so a request
                // stored after this point waits for the next run.
                View newView = overlayHighlighter.viewToHighlight.getAndSet(null);
                Rect newBounds = overlayHighlighter.boundsToHighlight.getAndSet(null);
                if (newBounds == null) {
                    // Missing bounds become the shared empty rect, which later makes the main
                    // overlay cover the whole view.
                    newBounds = overlayHighlighter.emptyRect;
                }
                View view = overlayHighlighter.highlightedView;
                Rect rect = overlayHighlighter.highlightedBounds;
                // Nothing is redrawn when the same view and bounds are already shown.
                if (newView != view || !rect.equals(newBounds)) {
                    HighlightOverlays overlays = overlayHighlighter.highlightOverlays;
                    View view2 = overlayHighlighter.highlightedView;
                    if (view2 != null) {
                        // Overlays leave the previously highlighted view before they are added to
                        // the new one.
                        for (HighlightOverlay remove : overlays.overlays) {
                            view2.getOverlay().remove(remove);
                        }
                    }
                    if (newView != null) {
                        HighlightOverlay overlay;
                        int color = overlayHighlighter.highlightColor.get();
                        MainHighlightOverlay mainOverlay = overlays.mainOverlay;
                        mainOverlay.setColor(color);
                        if (newBounds.isEmpty()) {
                            // Empty bounds mean the whole view, from 0,0 to its width and height.
                            mainOverlay.setBounds(0, 0, newView.getWidth(), newView.getHeight());
                        } else {
                            mainOverlay.setBounds(newBounds);
                        }
                        HighlightOverlay[] overlayArray = overlays.overlays;
                        int length = overlayArray.length;
                        while (i2 < length) {
                            overlay = overlayArray[i2];
                            overlay.highlightView(newView);
                            newView.getOverlay().add(overlay);
                            i2++;
                        }
                    }
                    overlayHighlighter.highlightedView = newView;
                    if (newBounds == null) {
                        rect.setEmpty();
                        return;
                    } else {
                        // Copies the bounds into the existing rect instead of keeping a reference
                        // to newBounds.
                        rect.set(newBounds);
                        return;
                    }
                }
                return;
            case 25:
                ((ItemAdapter) target).notifyDataSetChanged();
                return;
            case 26:
                org.brivirel.widgets.view.picker.PickerColumnView pickerView = (org.brivirel.widgets.view.picker.PickerColumnView) this.target;
                ColumnChangeListener columnListener = pickerView.d;
                if (columnListener != null) {
                    int selected = pickerView.E;
                    MultiPicker multiPicker = (MultiPicker) ((ColumnChangeListenerImpl) columnListener).owner;
                    List columns = multiPicker.columns;
                    // Skips the update when there are no columns, the tag is out of range or the
                    // column has no values.
                    if (columns != null && columns.size() > 0) {
                        // The view's tag must hold its column index as an Integer.
                        int column = (Integer) pickerView.getTag();
                        if (column >= 0 && column < multiPicker.columns.size()) {
                            List values = (List) multiPicker.columns.get(column);
                            if (values != null && values.size() > 0) {
                                // Clamps into the column: selected 7 with 5 values gives 4, and -1
                                // gives 0.
                                multiPicker.selectedIndexes[column] = Math.max(0, Math.min(selected, values.size() - 1));
                                pickerView.setSelectedIndex(multiPicker.selectedIndexes[column]);
                                // The columnchange event carries the column, the clamped index and
                                // the value at it, and is sent only when columnChangeEnabled is
                                // set.
                                if (multiPicker.columnChangeEnabled) {
                                    HashMap eventData = new HashMap<>();
                                    eventData.put("column", column);
                                    eventData.put("newSelected", multiPicker.selectedIndexes[column]);
                                    eventData.put("newValue", values.get(multiPicker.selectedIndexes[column]));
                                    int pageId = multiPicker.getPageId();
                                    int ref = multiPicker.ref;
                                    ((ComponentRegistry) multiPicker.callback).fireEvent(pageId, ref, "columnchange", eventData, null);
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                ConstrainedExecutor executor = (ConstrainedExecutor) this.target;
                try {
                    // Each worker run takes at most one job; an empty queue only logs.
                    Runnable runnable = executor.workQueue.poll();
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        DebugLog.log(ConstrainedExecutor.class, executor.name, "%s: Worker has nothing to run");
                    }
                } finally {
                    // In finally, so the worker count drops even if the job threw; remaining work
                    // starts another worker.
                    int remaining = executor.pendingWorkers.decrementAndGet();
                    if (!executor.workQueue.isEmpty()) {
                        executor.startWorkerIfNeeded();
                    } else {
                        DebugLog.logCount(ConstrainedExecutor.class, executor.name, "%s: worker finished; %d workers left", remaining);
                    }
                }
                return;
            case 2:
                DeferredReleaser releaser = (DeferredReleaser) this.target;
                ArrayList swap;
                // Swapping under the lock lets new release requests go to the other list while
                // this one is released outside the lock.
                synchronized (releaser.lock) {
                    releaser = (DeferredReleaser) this.target;
                    swap = releaser.tempList;
                    releaser.tempList = releaser.pendingList;
                    releaser.pendingList = swap;
                }
                int size = releaser.tempList.size();
                while (i2 < size) {
                    ((DeferredReleaser) this.target).tempList.get(i2).release();
                    i2++;
                }
                ((DeferredReleaser) this.target).tempList.clear();
                return;
            case 3:
                InactivityCheckBackend checkBackend = (InactivityCheckBackend) this.target;
                synchronized (checkBackend) {
                    ((InactivityCheckBackend) target).inactivityCheckScheduled = false;
                    // Clears the backend once more than inactivityThresholdMs have passed since
                    // the last draw, e.g. 2500 ms idle against 2000; otherwise schedules another
                    // check.
                    if (((InactivityCheckBackend) target).clock.now() - ((InactivityCheckBackend) target).lastDrawnTimeMs > ((InactivityCheckBackend) target).inactivityThresholdMs) {
                        if (((InactivityCheckBackend) target).backend != null) {
                            ((InactivityCheckBackend) target).backend.clear();
                        }
                    } else {
                        checkBackend.scheduleInactivityCheck();
                    }
                }
                return;
            case 4:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                // Cancels the pending frame callback and requests a redraw.
                drawable.unscheduleSelf(drawable.frameRunnable);
                drawable.invalidateSelf();
                return;
            case 5:
                JobScheduler scheduler = (JobScheduler) this.target;
                EncodedImage image;
                // Takes the pending image and status and resets the pending state under the lock,
                // so the job itself runs outside it.
                synchronized (scheduler) {
                    image = scheduler.pendingImage;
                    i = scheduler.status;
                    scheduler.pendingImage = null;
                    scheduler.scheduled = false;
                }

                if (EncodedImage.isValid(image)) {
                    try {
                        // The image is closed even if the job throws; an invalid image skips the
                        // job, but onJobFinished still runs.
                        JobScheduler.runJob(scheduler, image, i);
                    } finally {
                        EncodedImage.closeSafely(image);
                    }
                }
                JobScheduler.onJobFinished(scheduler);
                return;
            case 8:
                ((PendingUpdate) target).apply();
                return;
            case 9:
                // HttpDnsCore's start-up step: seeds the built-in domain white list.
                com.heytap.httpdns.whilteList.DomainWhiteLogic whiteDnsLogic = ((com.heytap.httpdns.HttpDnsCore) this.target).getDomainWhiteLogic();
                whiteDnsLogic.initInnerWhiteList(whiteDnsLogic.getDnsConfig().getInnerWhiteList());
                return;
            case 12:
                ((ExceptionHandler) this.target).mExecutor.execute(new TaskRunnable3(11, this));
                return;
            case 14:
                ((com.oplus.nearx.track.internal.ExceptionHandler) this.target).mExecutor.execute(new TaskRunnable3(13, this));
                return;
            case 19:
                Log.d("CardView", "refreshable postAtFrontOfQueue");
                ((CardView) this.target).refresh();
                return;
            default:
                // Any taskId without its own case lands here: resets the scroll state to 0 and
                // stops the scrollers.
                NestedRecyclerView recyclerView = (NestedRecyclerView) this.target;
                recyclerView.setScrollState(0);
                recyclerView.stopScrollers();
                return;
        }
    }

}
