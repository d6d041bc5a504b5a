/*
 * Collects one statistics event, fills its parameter map with app, engine, host and card metadata,
 * and passes it to CardEngineEventTracker. run works in three steps: it may first refresh the
 * package's cached app info, then adds parameters to the map, then calls the static track method.
 * track adds the duration and client time, checks that the tracker is ready, sends the event and
 * reports the result to an optional TrackListener. Both run and track change the map they are
 * given in place, so a map from the caller gets every added key.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.statis.impl.CardEngineEventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.statistics.RuntimeStatisticsHelper;

/**
 * The unchecked warning is suppressed because params is a raw Map that takes String keys and is
 * read with casts.
 */
@SuppressWarnings("unchecked")
public final class EventTask implements Runnable {
    /**
     * Passed to track as elapsedSinceNow; only positive values are recorded, as E_duration.
     */
    public final long duration;
    public final int appId;
    /**
     * The caller's own map, not copied here; run and track add keys to it, and a null map is
     * replaced by a new HashMap in run.
     */
    public final Map params;
    public final String eventName;
    public final String category;
    /**
     * Its infoProvider looks up the app code, app id, version id and card info by appPackage.
     */
    public final CardStore cardStore;
    public final String appPackage;
    /**
     * Not set by the constructor; it must be assigned before run executes, otherwise the result is
     * only logged.
     */
    public TrackListener callback;

    public EventTask(CardStore cardStore, String appPackage, int appId, String category,
              String eventName, long duration, Map params) {
        this.cardStore = cardStore;
        this.appPackage = appPackage;
        this.appId = appId;
        this.category = category;
        this.eventName = eventName;
        this.duration = duration;
        this.params = params;
    }

    /**
     * 上报条件： 1.appId对应应用已经初始化
     *
     * @param appId           对应appId
     * @param category        分类
     * @param name            事件ID
     * @param elapsedSinceNow 事件持续时间
     * @param kv              事件内容
     * @param callback        事件上报状态的回调
     */
    public static void track(int appId,
                      String category,
                      String name,
                      long elapsedSinceNow,
                      Map kv,
                      TrackListener callback) {
        // This check returns before kv is touched, so the caller's map stays unchanged when the
        // environment is not ready.
        if (!CardEngineEventTracker.getInstance().isEnvInitialized()) {
            if (callback != null) {
                callback.onFailure(1001, "EventTracker env not init.");
            }
            return;
        }
        // A new map here is local, so the caller never sees the stamps written into it.
        if (kv == null) {
            kv = new HashMap();
        }

        // Zero or negative durations are left out; a duration of 250 is stored as the string
        // "250".
        if (elapsedSinceNow > 0) {
            kv.put("E_duration", String.valueOf(elapsedSinceNow));
        }
        long currentTime = System.currentTimeMillis();
        String formatDate = "";
        try {
            // A new SimpleDateFormat on each call keeps one instance from being shared between
            // threads, because that class is not thread-safe; if formatting throws, E_client_time
            // is an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date date = new Date(currentTime);
            formatDate = sdf.format(date);
        } catch (Throwable ignored) {

        }
        kv.put("E_client_time", formatDate);
        // This check comes after the stamps, so kv already holds the duration and time when it
        // fails; it uses the same 1001 code as the environment check.
        if (!CardEngineEventTracker.getInstance().isAppInitialized(appId)) {
            Logger2.d("stat_jits", "Card event Tracker not init for " + appId);
            if (callback != null)
                callback.onFailure(1001, "Event tracker not init.");
        } else {
            // The boolean from trackEvent decides between onSuccess and onFailure with code 1003.
            boolean success = CardEngineEventTracker.getInstance().trackEvent(AppContext.getContext(), appId, category, name, kv);
            if (success) {
                // The sorted copy for the debug log is built only when debug logging is on.
                if (Logger2.debugEnabled) {
                    StringBuilder log = new StringBuilder();
                    // sorted copy of the params for the debug log
                    Map<String, Object> values = new TreeMap<>(new KeyOrderComparator(1));
                    if (!kv.isEmpty()) {
                        values.putAll(kv);
                    }
                    log.append("[").append("appId").append(" = ").append(appId).append("]");
                    log.append("[").append("category").append(" = ").append(category).append("]");
                    log.append("[").append("name").append(" = ").append(name).append("]");
                    if (values.size() > 0) {
                        Set<String> keys = values.keySet();
                        for (String key : keys) {
                            // The name and key entries are skipped in the dump; the event name is
                            // already printed from the argument.
                            if ("name".equals(key) || "key".equals(key)) {
                                continue;
                            }
                            log.append("[").append(key).append(" = ").append(values.get(key)).append("]");
                        }
                    }
                    Logger2.d(
                            "stat_jits",
                            "[" + CardEngineEventTracker.getInstance().trackerType().name() + "]"
                                    + " sdk_log : " + log
                    );
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                Logger2.d("stat_jits", "track event fail: " + appId);
                if (callback != null)
                    callback.onFailure(1003, "track event fail.");
            }
        }
    }

    @Override
    public final void run() {
        CardStore cardStore = this.cardStore;
        String category = this.category;
        String appPackage = this.appPackage;
        // Replacing a null map lets both steps below and track write into one map.
        Map kv = params == null ? new HashMap() : params;
        try {
            boolean isExposure = "2010".equals(category);
            final String name = eventName;
            // For example, category "2011" with name "102" is true, while category "2010" with
            // name "1002" is false and goes on to the process check.
            boolean update = (isExposure && "1000".equals(name))
                    || ("2010".equals(category) && "1006".equals(name))
                    || ("2010".equals(category) && "1001".equals(name))
                    || ("2010".equals(category) && "1000".equals(name))
                    || ("2010".equals(category) && "1001".equals(name))
                    || ("2011".equals(category) && "102".equals(name))
                    || ("2011".equals(category) && "103".equals(name));
            // Outside the listed pairs, info is refreshed only in a non-main process when the
            // package's app code equals "20142".
            if (!update) {
                Context context = AppContext.getContext();
                update = !ProcessUtils.isMainProcess(context)
                        && "20142".equals(cardStore.infoProvider.getAppCode(appPackage));
            }
            if (update) {
                if (!TextUtils.isEmpty(appPackage)) {
                    String cardPath = null;
                    // In card mode the card path from the parameters is passed, so the refresh
                    // targets that card; otherwise null is passed.
                    if (RuntimeStatisticsHelper.getDefault().isCardMode()) {
                        cardPath = (String) kv.get("E_card_path");
                    }
                    cardStore.infoProvider.refreshAppInfo(appPackage, cardPath);
                }
            }
        } catch (Exception e) {
            // A failed refresh is only printed, and adding parameters goes ahead.
            e.printStackTrace();
        }
        try {
            // E_app, E_engine_mode and E_platformVersion overwrite any caller values;
            // E_platformVersion is always "1215".
            if (!TextUtils.isEmpty(appPackage)) {
                kv.put("E_app", appPackage);
            }
            kv.put("E_engine_mode", RuntimeStatisticsHelper.getDefault().getModeName());
            kv.put("E_platformVersion", String.valueOf(1215));
            // Host and platform parameters are left out when the shared config sets
            // skipExtraParams.
            if (!Config2.INSTANCE.skipExtraParams) {
                RuntimeStatisticsHelper.getDefault()
                        .fillHostParam(AppContext.getContext(), kv);
                RuntimeStatisticsHelper.getDefault()
                        .fillPlatformParam(AppContext.getContext(), kv);
            }
            boolean isCardEngine = RuntimeStatisticsHelper.getDefault().isCardMode();
            String cardPath = null;
            if (isCardEngine) {
                cardPath = (String) kv.get("E_card_path");
            }
            // Card info is used only in card mode with a non-empty E_card_path and a non-empty
            // label; each of the four card keys is filled only if absent, so caller values win.
            if (isCardEngine && !TextUtils.isEmpty(cardPath)) {
                PhotoResultData photo = this.cardStore.infoProvider.getSubAppInfo(appPackage, cardPath);
                if (photo != null && !TextUtils.isEmpty(photo.label)) {
                    if (!kv.containsKey("E_app_id")) {
                        kv.put("E_app_id", photo.label);
                    }
                    if (!kv.containsKey("E_card_id")) {
                        kv.put("E_card_id", photo.value);
                    }
                    if (!kv.containsKey("E_card_code")) {
                        kv.put("E_card_code", photo.hint);
                    }
                    if (!kv.containsKey("E_card_type")) {
                        kv.put("E_card_type", photo.detail);
                    }
                }
            }
            // Falls back to the package-level app id when neither the caller nor the card info
            // supplied one; an empty id is not written.
            if (!kv.containsKey("E_app_id")) {
                String appID = cardStore.infoProvider.getAppId(appPackage);
                if (!TextUtils.isEmpty(appID)) {
                    kv.put("E_app_id", appID);
                }
            }
            if (!kv.containsKey("E_ver_id")) {
                String appVerId = cardStore.infoProvider.getVersionId(appPackage);
                if (!TextUtils.isEmpty(appVerId)) {
                    kv.put("E_ver_id", appVerId);
                }
            }
            kv.put("appCode", cardStore.infoProvider.getAppCode(appPackage));
            // This runs last, so it sees every key set above.
            RuntimeStatisticsHelper.getDefault()
                    .handlerPlatformStatParam(appPackage, kv);
        } catch (Exception e) {
            // An exception stops the additions part way; keys already added stay in kv.
            e.printStackTrace();
        } finally {
            try {
                // Called in finally, so the event is sent with whatever kv holds even after a
                // failure, and any Throwable is caught so run never throws.
                track(appId, category, eventName, duration, kv, callback);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
