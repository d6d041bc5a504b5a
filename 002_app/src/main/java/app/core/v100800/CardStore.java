/*
 * Tracks card statistics events on a dedicated background thread. The constructor starts a
 * "CardTracker" HandlerThread and queues two startup tasks on it. Every report method ends in
 * enqueueEvent, which posts an EventTask to the same handler, so events run one at a time, in post
 * order, after those startup tasks. callbackEvent hands events to the listener field on that
 * thread as well, and drops them while listener is null.
 */
package app.core.v100800;

import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.card.api.StatisticsListener;

public final class CardStore implements Marker {
    public final AppInfoCache infoProvider;
    public StatisticsListener listener;
    /**
     * Bound to the CardTracker thread's looper. Every task posted here runs on that thread, one at
     * a time, in the order it was posted.
     */
    public final android.os.Handler handler;

    public CardStore() {
        // The other version registered this cache as "StatisticInfoProvider"; this version registers its
        // StatisticInfoProvider2 under that name, so the card tracker keeps its own cache.
        AppInfoCache appInfoCache = new AppInfoCache();
        this.infoProvider = appInfoCache;
        HandlerThread handlerThread = new HandlerThread("CardTracker");
        // start() must come before getLooper(), which returns null for a thread that is not alive.
        handlerThread.start();
        this.handler = new android.os.Handler(handlerThread.getLooper());
        // These two tasks are posted first, so any event posted later runs after both of them.
        this.handler.post(new InitRunnable(0));
        this.handler.post(new DispatchRunnable2(5, this));
    }

    public final void callbackEvent(String str, String str2, HashMap hashMap, String str3) {
        // Any exception from building or posting the task is logged here and is not passed to the
        // caller.
        try {
            // The listener is checked on the caller's thread. While it is null the event is
            // dropped, not queued.
            if (this.listener != null) {
                this.handler.post(new TaskRunnable5(this, str, str2, hashMap, str3));
            }
        } catch (Exception e2) {
            Logger2.error("stat_jits", "callbackStatisticsEvent error:  ", e2);
        }
    }

    /**
     * eventMap must be non-null and mutable because this method writes into it. Empty or null
     * listId and source skip their keys, but type and event are always put, even when null. The
     * event is then reported with event "2008", source "801" and time -1.
     */
    public final void reportEventWithCategory(String listId, String source, String event, String type, HashMap eventMap) {
        if (!TextUtils.isEmpty(listId)) {
            eventMap.put("E_app", listId);
        }
        eventMap.put("E_keyName", type);
        eventMap.put("E_cate", event);
        if (!TextUtils.isEmpty(source)) {
            eventMap.put("E_card_path", source);
        }
        reportEvent(listId, "2008", "801", -1L, eventMap);
    }

    public final void enqueueEvent(String listId, int event, String source, String type, long time, Map eventMap, TrackListener onResult) {
        // The callback is set before posting, so the task already has it when it runs on the
        // handler thread. onResult may be null.
        EventTask task = new EventTask(this, listId, event, source, type, time, eventMap);
        task.callback = onResult;
        this.handler.post(task);
    }

    public final void reportEvent(String listId, String event, String source, long type, Map eventMap) {
        // Arguments shift position here: this method's event goes into enqueueEvent's source slot,
        // its source into the type slot, and its long type into the time slot, all with code
        // 20142.
        enqueueEvent(listId, 20142, event, source, type, eventMap, null);
    }

    public final void reportEventWithCode(String listId, String event, HashMap eventMap, String type) {
        // Here event fills enqueueEvent's source slot and type fills its type slot. The time is
        // fixed at -1 and the code at 20142.
        enqueueEvent(listId, 20142, event, type, -1L, eventMap, null);
    }
}
