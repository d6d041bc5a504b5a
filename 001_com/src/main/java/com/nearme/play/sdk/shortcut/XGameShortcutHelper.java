/*
 * Fetches, caches and reports the shortcut-prompt strategies for the running game. The two async
 * getters work the same way on a worker thread. Each reads a per-package strategy id from shared
 * preferences and loads the cached strategy. It then sends a request carrying that id, and hands
 * the callback either the server's answer, the cached fallback or null, rewriting the cache to
 * match. Normal strategies live in the "game_sc_strategy" store, while ad strategies and the
 * per-package reward counters live in "game_ad_sc_strategy". Shortcut creation and existence
 * checks go to the engine helper from InstantGameSDK; when that helper is null, creation does
 * nothing and the existence check returns false.
 */
package com.nearme.play.sdk.shortcut;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.shortcut.AddShortcutRsp;
import com.heytap.instant.game.web.proto.shortcut.AutoShortcutRsp;
import com.heytap.instant.game.web.proto.shortcut.BubbleRsp;
import com.heytap.instant.game.web.proto.shortcut.LimitStrategyRsp;
import com.heytap.instant.game.web.proto.shortcut.PopupStrategyRsp;
import com.heytap.instant.game.web.proto.shortcut.WelfareGrantRsp;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.assignment.TaskReportRequest;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static and the class keeps no fields beyond constants; all state it shares lives
 * in the two preference stores and in the global StatMgr experimentId.
 */
public class XGameShortcutHelper {
    /**
     * Bound for the id_array list in saveStrategyToCache. The oldest id is dropped only when the
     * stored list already holds more than this many, and the new id is then appended. So with 10
     * stored the list grows to 11, and with 11 stored it stays at 11.
     */
    private static final int MAX_CACHE_COUNT = 10;

    /**
     * Channel codes placed in the list built by getChannelList; 1111 is what the code adds when no
     * channel is found, when the helper is missing, or when an origin string cannot be parsed.
     */
    private static final Integer ORIGIN_CODE_ALL = 1111; // all
    private static final Integer ORIGIN_CODE_AD = 2222; // ad
    private static final Integer ORIGIN_CODE_QG_HOME = 3333; // qg官方大厅
    private static final Integer ORIGIN_CODE_GC_SDK_EXIT = 4444; // 联运退出
    private static final Integer ORIGIN_CODE_QG_PUSH = 5555; // qg官方push
    /**
     * This code and the next are always added as a pair, each only if not yet in the list, when
     * the extra launch-from string contains the matching package name.
     */
    private static final Integer ORIGIN_CODE_ASSISTANT_SCREEN_1 = 16; // cos负一屏
    private static final Integer ORIGIN_CODE_ASSISTANT_SCREEN_2 = 9149; // cos负一屏

    /**
     * Receiver for getShortcutStrategyAsync. Either method may be given null or the cached
     * strategy instead of a fresh one. onGetStrategy is called once per usable type 1 or type 2
     * entry in a successful reply, so it can fire more than once.
     */
    public interface XGameShortcutCallback {

        /**
         * 得到加桌策略
         *
         * @param strategy strategy
         */
        void onGetStrategy(XGameShortcutStrategy strategy);

        /**
         * 得到自动加桌策略
         *
         * @param strategy strategy
         */
        void onGetAutoAddStrategy(XGameAutoShortcutStrategy strategy);
    }

    /**
     * Receiver for getADShortcutStrategyAsync; depending on the outcome it gets the server
     * strategy, the cached one, or null.
     */
    public interface XGameADShortcutCallback {

        /**
         * 得到加桌策略
         *
         * @param strategy strategy
         */
        void onGetStrategy(XGameADShortcutStrategy strategy);
    }

    private static final String INSTALL_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String CALLBACK_INTENT_ACTION = "com.nearme.instant.action.install_shortcut";

    private static final String EXTRA_INTENT_APPID = "appid";

    /**
     * Ignores the context and forwards with source value 5 and noDialog false, so the dialog is
     * allowed.
     */
    public static void reqInstallShortcut(Context xContext, String pkg) {
        reqInstallShortcut(pkg, 5, false);
    }

    /**
     * pkg is only written to the log; createGameShortcutNow receives only the source value and the
     * dialog flag.
     */
    public static void reqInstallShortcut(String pkg, int createShortCutFrom, boolean noDialog) {
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper == null) {
            QGLog.e("XGame_Shortcut_TAG", " req install short cut error, game helper is null.");
            return;
        }
        QGLog.d("XGame_Shortcut_TAG", "req install shortcut, pkg = " + pkg);
        gameEngineHelper.createGameShortcutNow(createShortCutFrom, noDialog);
    }

    /**
     * 是否已经加桌
     *
     * @param xContext
     * @param pkg
     * @return
     */
    public static boolean hasInstalledShortcut(Context xContext, String pkg) {
        // A missing engine helper reads as "no shortcut" to the caller rather than as an error.
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper == null) {
            QGLog.e("XGame_Shortcut_TAG", " has installed short cut error, game helper is null.");
            return false;
        }

        QGLog.d("XGame_Shortcut_TAG", "query has installed shortcut, pkg = " + pkg);

        boolean isInstalled = gameEngineHelper.gameShortcutExist(pkg);
        QGLog.d("XGame_Shortcut_TAG", " pkg = " + pkg + ", isInstalled = " + isInstalled);
        return isInstalled;
    }

    /**
     * 调用此方法上报任务
     */
    public static void reportShortCutCreated() {
        // The package comes from the SDK's current game info rather than from a parameter; the
        // report is skipped when either that info or its package name is null.
        if (InstantGameSDK.getGameInfo() == null || InstantGameSDK.getGameInfo().getPkgName() == null) {
            return;
        }
        TaskReportRequest.reportShortcutCreated(InstantGameSDK.getGameInfo().getPkgName());
    }

    /**
     * 获取智能加桌策略
     *
     * @param context
     * @param pkg
     * @param autoShortCut 是否同时获取自动加桌策略
     * @param callback
     */
    public static void getShortcutStrategyAsync(Context context, String pkg, boolean autoShortCut, XGameShortcutCallback callback) {
        // Cache reads, the token lookup and the request all start here, off the calling thread;
        // the callbacks are then invoked from the transaction listener below.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Must run before any cache read. On first use it wipes the whole normal store
                // once and then sets a flag, so later calls leave the store alone.
                clearCacheOnce(context);
                // Defaults to 0 when the package has no saved id. The request is still sent with
                // 0, and the cache lookup then falls through to common_key.
                long strategyID = SPUtil.getLong(context, "game_sc_strategy",
                        "pkg_" + pkg, 0);
                // Effectively final so both listener methods can return it as the fallback result.
                XGameShortcutStrategy fCacheGameShortcutStrategy = getStrategyFromCache(context, strategyID);

                // The requested type follows the cached strategy's type and defaults to 1 when
                // nothing is cached. Example: a cached type 2 strategy makes the list [2], or [2,
                // 4] when autoShortCut is true.
                int defaultType = 1;
                if (fCacheGameShortcutStrategy != null) {
                    defaultType = fCacheGameShortcutStrategy.mStrategyType;
                }

                String token = QuickLoginManager.getInstance().getPlatToken();
                // Never empty, because getChannelList falls back to 1111.
                List<Integer> channelList = getChannelList();
                List<Integer> strategyTypeList = new ArrayList<>();
                strategyTypeList.add(defaultType);
                // 同时请求自动加桌策略（类型4）
                if (autoShortCut) {
                    // Appended after the default type so a single request fetches both kinds of
                    // entry.
                    strategyTypeList.add(4);
                }
                QGLog.w("XGame_Shortcut_TAG", "queryShortcutStrategy, param pkg= " + pkg + " channel="
                        + channelList + " strategyType=" + strategyTypeList);
                XGameShortcutRequest request =
                        new XGameShortcutRequest(pkg, strategyID, token, channelList, strategyTypeList);
                request.request(new TransactionEndListener<Response<List<AddShortcutRsp>>>() {
                    @Override
                    public void onTransactionFailed(int transactionId, int requestType,
                                                    int responseCode, Object extData) {
                        QGLog.e("XGame_Shortcut_TAG", "Resp query shortcut config: onTransactionFailed; "
                                + (extData == null ? "" : extData.toString()));
                        // The auto-add callback also gets null here, so callers always receive
                        // both callbacks on this path. The early returns below call this
                        // method and rely on it alone for their callbacks.
                        callback.onGetStrategy(fCacheGameShortcutStrategy);
                        callback.onGetAutoAddStrategy(null);
                    }

                    @Override
                    public void onTransactionSuccess(int transactionId, int requestType, int responseCode,
                                                     Response<List<AddShortcutRsp>> result) {
                        try {
                            // A non-200 transport code or a null body goes through
                            // onTransactionFailed. The caller then gets the cached strategy and a
                            // null auto strategy.
                            if (responseCode != 200) {
                                onTransactionFailed(transactionId, requestType, responseCode, "request code is not 200");
                                return;
                            }
                            if (result == null) {
                                onTransactionFailed(transactionId, requestType, responseCode, "response is null");
                                return;
                            }

                            String code = result.getCode();
                            QGLog.w("XGame_Shortcut_TAG", "Resp query shortcut config: code = " + code);
                            // On SUCCESS every entry is walked. Type 1 and type 2 entries go to
                            // onGetStrategy and the cache, type 4 entries go to
                            // onGetAutoAddStrategy, and any other type only feeds the experiment
                            // id.
                            if (TextUtils.equals(ResponseCode.SUCCESS.getCode(), code)) {
                                List<AddShortcutRsp> addShortcutRsp = result.getData();
                                // An empty list is treated like a failed request, so the caller
                                // gets the cached strategy rather than null.
                                if (addShortcutRsp == null || addShortcutRsp.isEmpty()) {
                                    onTransactionFailed(transactionId, requestType, responseCode, "response data is null");
                                    return;
                                }

                                QGLog.w("XGame_Shortcut_TAG", "Resp query shortcut strategy: onTransactionSuccess; "
                                        + addShortcutRsp.toString());
                                // Records whether any type 1 or type 2 entry produced a strategy.
                                // convertToCommonStrategy returns null for an entry with no
                                // strategy id, and such an entry leaves this false.
                                boolean notifyCallback = false;
                                for (int i = 0; i < addShortcutRsp.size(); i++) {
                                    AddShortcutRsp rsp = addShortcutRsp.get(i);
                                    // 策略类型 1、2
                                    if (1 == rsp.getStrategyType() || 2 == rsp.getStrategyType()) {
                                        XGameShortcutStrategy gameShortStrategy = convertToCommonStrategy(rsp);
                                        if (gameShortStrategy != null) {
                                            callback.onGetStrategy(gameShortStrategy);
                                            notifyCallback = true;

                                            // 如果策略变化，删除之前的策略
                                            if (fCacheGameShortcutStrategy != null
                                                    && fCacheGameShortcutStrategy.mStrategyID != gameShortStrategy.mStrategyID) {
                                                deleteStrategyByID(context, request.getPkgName(), fCacheGameShortcutStrategy.mStrategyID,
                                                        fCacheGameShortcutStrategy.mStrategyType);
                                            }
                                            // Stores the JSON under id_<id> for type 1 and under
                                            // common_key for any other type. pkg_<pkg> is pointed
                                            // at the id in both cases, so the next lookup tries
                                            // id_ first and then common_key.
                                            saveStrategyToCache(context, gameShortStrategy.mStrategyID,
                                                    pkg, gameShortStrategy, gameShortStrategy.mStrategyType);
                                        }
                                    } else if (4 == rsp.getStrategyType()) {
                                        // convertToAutoStrategy returns null for an entry with no
                                        // strategy id, and that null is passed to the callback
                                        // unchanged.
                                        XGameAutoShortcutStrategy autoStrategy = convertToAutoStrategy(rsp);
                                        callback.onGetAutoAddStrategy(autoStrategy);
                                    }
                                    // Runs for entries of every type, so a reply with several
                                    // entries that carry experiment ids appends each of them in
                                    // turn.
                                    setExpId(rsp);
                                }

                                // No usable type 1 or type 2 entry came back, so the caller gets
                                // null. onGetAutoAddStrategy is called on the success path only
                                // when a type 4 entry was in the reply.
                                if (!notifyCallback) {
                                    callback.onGetStrategy(null);
                                    // Passes type 1, which removes id_<requested id> and
                                    // pkg_<pkg>; common_key is not touched.
                                    deleteStrategyByID(context, request.getPkgName(), request.getStrategyID(), 1);
                                }
                            } else if (TextUtils.equals(ResponseCode.DATA_NOT_EXISTS.getCode(), code)) {
                                // The server has no strategy for this request, so both callbacks
                                // get null and the type 1 keys for the requested id and package
                                // are removed.
                                callback.onGetStrategy(null);
                                callback.onGetAutoAddStrategy(null);
                                deleteStrategyByID(context, request.getPkgName(), request.getStrategyID(), 1);
                            } else {
                                onTransactionFailed(transactionId, requestType, responseCode,
                                        "response code is not success, current is " + result.getCode() + " , msg is " + result.getMsg());
                                callback.onGetStrategy(fCacheGameShortcutStrategy);
                            }
                        } catch (Exception e) {
                            // Any runtime exception raised while handling the reply ends here,
                            // including one thrown by a callback. The caller then gets the cached
                            // strategy and a null auto strategy.
                            QGLog.e("XGame_Shortcut_TAG", "Resp onTransactionSuccess e = " + e.toString());
                            callback.onGetStrategy(fCacheGameShortcutStrategy);
                            callback.onGetAutoAddStrategy(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Joins the entry's experiment id onto the global StatMgr experimentId with an underscore.
     * Example: a current value of "a" and an entry value of "b" give "a_b", and an empty current
     * value gives just "b". An entry with an empty id leaves the global value unchanged.
     */
    private static void setExpId(AddShortcutRsp rsp) {
        String expId = rsp.getExpId();
        if (TextUtils.isEmpty(expId)) {
            return;
        }
        String currentExpId = StatMgr.getInstance().experimentId;
        if (TextUtils.isEmpty(currentExpId)) {
            StatMgr.getInstance().experimentId = expId;
        } else {
            StatMgr.getInstance().experimentId = currentExpId + "_" + expId;
        }
        QGLog.d("XGame_Shortcut_TAG", "experimentId: " + StatMgr.getInstance().experimentId);
    }

    /**
     * Copies id, package, version and type, then takes fields only from the nested popup, limit,
     * welfare and bubble blocks that are present. A missing block leaves those fields at the
     * strategy object's defaults. A missing strategy id returns null, and the caller then neither
     * notifies nor caches.
     */
    private static XGameShortcutStrategy convertToCommonStrategy(AddShortcutRsp rsp) {
        if (rsp.getStrategyId() == null) {
            return null;
        }
        XGameShortcutStrategy gameShortStrategy = new XGameShortcutStrategy();
        gameShortStrategy.mPkgName = rsp.getPkgName();
        gameShortStrategy.mStrategyID = rsp.getStrategyId();
        gameShortStrategy.mVersion = rsp.getVersion();
        // A null config id is skipped, so the field keeps whatever value the new object already
        // has.
        Long configId = rsp.getConfigId();
        if (configId != null) {
            gameShortStrategy.configId = configId;
        }
        gameShortStrategy.mStrategyType = rsp.getStrategyType();
        PopupStrategyRsp popupStrategyRsp = rsp.getPopupStrategyRsp();
        if (popupStrategyRsp != null) {
            gameShortStrategy.mSinglePlayTime = popupStrategyRsp.getSinglePlayTime();
            gameShortStrategy.mSingleGameAddupTime = popupStrategyRsp.getSingleGameAddupTime();
            gameShortStrategy.mPopupOpportunity = popupStrategyRsp.getPopupOpportunity();
        }
        LimitStrategyRsp limitStrategyRsp = rsp.getLimitStrategyRsp();
        if (limitStrategyRsp != null) {
            gameShortStrategy.lowerTime = limitStrategyRsp.getLowerTime();
            gameShortStrategy.intervalTime = limitStrategyRsp.getIntervalTime();
            gameShortStrategy.popupFrequency = limitStrategyRsp.getPopupFrequency();
        }
        WelfareGrantRsp welfareGrantRsp = rsp.getWelfareGrantRsp();
        if (welfareGrantRsp != null) {
            gameShortStrategy.welfareConfigId = welfareGrantRsp.getWelfareConfigId();
            gameShortStrategy.hasGrant = welfareGrantRsp.getHasGrant();
            gameShortStrategy.welfareHint = welfareGrantRsp.getHint();
        }
        gameShortStrategy.style = rsp.getStyle();
        BubbleRsp bubbleRsp = rsp.getBubbleRsp();
        if (bubbleRsp != null) {
            gameShortStrategy.bubbleShowCount = bubbleRsp.getShowCount();
            gameShortStrategy.showDuration = bubbleRsp.getShowDuration();
        }
        return gameShortStrategy;
    }

    /**
     * Same shape as convertToCommonStrategy with fewer fields. It takes play time and popup
     * timing, the lower time and the shortcut total count (stored in hasAddCountLimit), and the
     * countdown from the auto block; no config, welfare or bubble data is copied.
     */
    private static XGameAutoShortcutStrategy convertToAutoStrategy(AddShortcutRsp rsp) {
        if (rsp.getStrategyId() == null) {
            return null;
        }
        XGameAutoShortcutStrategy autoStrategy = new XGameAutoShortcutStrategy();
        autoStrategy.mPkgName = rsp.getPkgName();
        autoStrategy.mStrategyID = rsp.getStrategyId();
        autoStrategy.mVersion = rsp.getVersion();
        autoStrategy.mStrategyType = rsp.getStrategyType();

        autoStrategy.style = rsp.getStyle();
        PopupStrategyRsp popupStrategyRsp = rsp.getPopupStrategyRsp();
        if (popupStrategyRsp != null) {
            autoStrategy.mSinglePlayTime = popupStrategyRsp.getSinglePlayTime();
            autoStrategy.mPopupOpportunity = popupStrategyRsp.getPopupOpportunity();
        }
        LimitStrategyRsp limitStrategyRsp = rsp.getLimitStrategyRsp();
        if (limitStrategyRsp != null) {
            autoStrategy.lowerTime = limitStrategyRsp.getLowerTime();
            autoStrategy.hasAddCountLimit = limitStrategyRsp.getShortcutTotalCount();
        }
        AutoShortcutRsp autoShortCutRsp = rsp.getAutoShortCutRsp();
        if (autoShortCutRsp != null) {
            autoStrategy.countDown = autoShortCutRsp.getAutoShortcutTime();
        }
        return autoStrategy;
    }


    /**
     * Errors are logged and swallowed. If either the clear or the flag write throws, the flag
     * stays false and the wipe is tried again on the next call.
     */
    private static void clearCacheOnce(Context context) {
        try {
            if (!SPUtil.getBoolean(context, "game_sc_strategy",
                    "clear_once_key", false)) {
                SPUtil.clear(context, "game_sc_strategy", false);
                SPUtil.putBoolean(context, "game_sc_strategy",
                        "clear_once_key", true);
            }
        } catch (Exception e) {
            QGLog.e("XGame_Shortcut_TAG", "clear cache error:" + e.getMessage());
        }
    }

    /**
     * Keeps id_array, an ordered list of saved ids stored as strings with the oldest first, so
     * stale id_ entries can be evicted. The key is added to that list even for type 2, whose data
     * sits under common_key.
     */
    private static void saveStrategyToCache(Context context, long key, String pkgName,
                                            XGameShortcutStrategy strategy, int strategyType) {
        Gson gson = new Gson();
        String json = gson.toJson(strategy);
        QGLog.d("XGame_Shortcut_TAG", "saveStrategyToCache: key = " +  key + " ,json = " + strategy);
        if (strategyType == 1) {
            SPUtil.putStringAsync(context, "game_sc_strategy",
                    "id_" + key, json);
        } else {
            SPUtil.putStringAsync(context, "game_sc_strategy",
                    "common_key", json);
        }

        SPUtil.putLongAsync(context, "game_sc_strategy",
                "pkg_" + pkgName, key);

        String keyArrayJson = SPUtil.getString(context, "game_sc_strategy",
                "id_array", "");
        // With no list stored yet, a new one-element array holding this key is written.
        if (!TextUtils.isEmpty(keyArrayJson)) {
            try {
                // If the stored list fails to parse, the catch skips the append, so id_array is
                // left as it was and this key is not tracked.
                JSONArray jsonArray = new JSONArray(keyArrayJson);
                // Example: with 11 ids stored, the first id is removed and its id_ entry deleted,
                // then the new id is appended, leaving 11.
                if (jsonArray.length() > MAX_CACHE_COUNT) {
                    String deleteId = jsonArray.getString(0);
                    // The oldest entry is not deleted when it is the id being saved now, so the
                    // data just written for that id survives.
                    if (!deleteId.equals(String.valueOf(key))) {
                        SPUtil.removeKeyAsync(context, "game_sc_strategy",
                                "id_" + deleteId);
                    }
                    jsonArray.remove(0);
                }
                jsonArray.put(String.valueOf(key));
                SPUtil.putStringAsync(context, "game_sc_strategy",
                        "id_array", jsonArray.toString());
            } catch (JSONException e) {
            }
        } else {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(String.valueOf(key));
            SPUtil.putStringAsync(context, "game_sc_strategy",
                    "id_array", jsonArray.toString());
        }
    }

    /**
     * Ad strategies have no eviction list. A save writes one id_ entry and the pkg_ pointer in the
     * ad store, with no type switch.
     */
    private static void saveADStrategyToCache(Context context, long key, String pkgName,
                                              XGameADShortcutStrategy strategy) {
        Gson gson = new Gson();
        String json = gson.toJson(strategy);
        QGLog.d("XGame_Shortcut_TAG_AD", "saveADStrategyToCache: key = " +  key + " ,json = " + strategy);

        SPUtil.putStringAsync(context, "game_ad_sc_strategy",
                "id_" + key, json);

        SPUtil.putLongAsync(context, "game_ad_sc_strategy",
                "pkg_" + pkgName, key);
    }

    /**
     * The type chooses the store and keys. Type 1 removes id_<id> and pkg_<pkg> from the normal
     * store, type 2 removes only common_key, and type 3 removes the id_ and pkg_ keys from the ad
     * store. Any other type removes nothing, and id_array is never updated here.
     */
    private static void deleteStrategyByID(Context context, String pkgName, long id, int strategyType) {
        QGLog.d("XGame_Shortcut_TAG", "delete Strategy pkg = " + pkgName + ", id = " + id + " ,type= " + strategyType);
        try {
            if (strategyType == 1) {
                SPUtil.removeKeyAsync(context, "game_sc_strategy",
                        "id_" + id);
                SPUtil.removeKeyAsync(context, "game_sc_strategy",
                        "pkg_" + pkgName);
            } else if (strategyType == 2) {
                SPUtil.removeKeyAsync(context, "game_sc_strategy",
                        "common_key");
            } else if (strategyType == 3) {
                SPUtil.removeKeyAsync(context, "game_ad_sc_strategy",
                        "id_" + id);
                SPUtil.removeKeyAsync(context, "game_ad_sc_strategy",
                        "pkg_" + pkgName);
            }
        } catch (Exception e) {
            QGLog.e("XGame_Shortcut_TAG", "delete Strategy by key e = " + e.toString());
        }
    }

    /**
     * Tries id_<key> first, then common_key when that is empty, and parses the JSON with Gson.
     * When neither key holds data, or the parse fails, the result is null, so callers treat a
     * missing or broken cache as "no strategy".
     */
    private static XGameShortcutStrategy getStrategyFromCache(Context context, long key) {
        QGLog.d("XGame_Shortcut_TAG", "get Strategy by key = " +  key);
        String json = "";
        try {
            json = SPUtil.getString(context, "game_sc_strategy",
                    "id_" + key, "");
            if (TextUtils.isEmpty(json)) {
                json = SPUtil.getString(context, "game_sc_strategy",
                        "common_key", "");
            }
            Gson gson = new Gson();
            XGameShortcutStrategy strategy = gson.fromJson(json, XGameShortcutStrategy.class);
            QGLog.w("XGame_Shortcut_TAG", "get Strategy from file cache. " + (strategy == null ? "null" : strategy.toString()));
            return strategy;
        } catch (Exception e) {
            QGLog.e("XGame_Shortcut_TAG", "get Strategy by key e = " + e.toString());
            return null;
        }
    }

    /**
     * Unlike the normal path, this request sends the cached version with a fixed type 3 and no
     * token or channel list, and the reply is a single AddShortcutRsp. The store is not wiped
     * first.
     */
    public static void getADShortcutStrategyAsync(Context context, String pkg, XGameADShortcutCallback callback) {
        ThreadUtil.runOnSubThread(() -> {
            long strategyID = SPUtil.getLong(context, "game_ad_sc_strategy",
                    "pkg_" + pkg, 0);
            XGameADShortcutStrategy fCacheGameShortcutStrategy = getADStrategyFromCache(context, strategyID);

            // Type 3 is the value deleteStrategyByID maps to the keys of the ad store.
            int defaultType = 3;

            // Version 0 is sent when nothing is cached.
            int localVersion = 0;
            if (fCacheGameShortcutStrategy != null) {
                localVersion = fCacheGameShortcutStrategy.mVersion;
            }
            QGLog.w("XGame_Shortcut_TAG_AD", "queryADShortcutStrategy, param = " + pkg + "-" + strategyID + "-" + localVersion);
            XGameShortcutByTypeRequest request = new XGameShortcutByTypeRequest(pkg, strategyID, localVersion, defaultType);
            request.request(new TransactionEndListener<Response<AddShortcutRsp>>() {
                @Override
                public void onTransactionFailed(int transactionId, int requestType, int responseCode, Object extData) {
                    QGLog.e("XGame_Shortcut_TAG_AD", "Resp query ad shortcut config: FrameDataUpdateRequest; onTransactionFailed; "
                            + (extData == null ? "" : extData.toString()));
                    // A transport failure gives the cached strategy.
                    callback.onGetStrategy(fCacheGameShortcutStrategy);
                }

                @Override
                public void onTransactionSuccess(int transactionId, int requestType, int responseCode,
                                                 Response<AddShortcutRsp> result) {
                    try {
                        // Here a non-200 code or a null body gives null, whereas a transport
                        // failure gives the cached strategy.
                        if (responseCode != 200) {
                            QGLog.w("XGame_Shortcut_TAG_AD", "Resp request code is not 200");
                            callback.onGetStrategy(null);
                            return;
                        }
                        if (result == null) {
                            QGLog.w("XGame_Shortcut_TAG_AD", "Resp response is null");
                            callback.onGetStrategy(null);
                            return;
                        }
                        String code = result.getCode();
                        QGLog.d("XGame_Shortcut_TAG_AD", "Resp query ad shortcut config: code = " + code);
                        if (TextUtils.equals(ResponseCode.SUCCESS.getCode(), code)) {
                            AddShortcutRsp addShortcutRsp = result.getData();
                            // A success code with no data keeps the cached strategy.
                            if (addShortcutRsp == null) {
                                QGLog.w("XGame_Shortcut_TAG_AD", "Resp response data is null");
                                callback.onGetStrategy(fCacheGameShortcutStrategy);
                                return;
                            }
                            QGLog.d("XGame_Shortcut_TAG_AD", "Resp query ad shortcut strategy: onTransactionSuccess; "
                                    + addShortcutRsp.toString());
                            // Only package, id, type and version, plus the interval and the popup
                            // frequency (stored in rewardCount) from the limit block, are copied
                            // into the ad strategy.
                            XGameADShortcutStrategy adStrategy = new XGameADShortcutStrategy();
                            adStrategy.mPkgName = addShortcutRsp.getPkgName();
                            adStrategy.mStrategyID = addShortcutRsp.getStrategyId();
                            adStrategy.mStrategyType = addShortcutRsp.getStrategyType();
                            adStrategy.mVersion = addShortcutRsp.getVersion();
                            LimitStrategyRsp limitStrategyRsp = addShortcutRsp.getLimitStrategyRsp();
                            if (limitStrategyRsp != null) {
                                adStrategy.intervalTime = limitStrategyRsp.getIntervalTime();
                                adStrategy.rewardCount = limitStrategyRsp.getPopupFrequency();
                            }
                            // The callback fires first. The old entry is then deleted only if the
                            // id changed, and the new strategy is saved afterwards.
                            callback.onGetStrategy(adStrategy);

                            // 如果策略变化，删除之前的策略
                            if (fCacheGameShortcutStrategy != null
                                    && fCacheGameShortcutStrategy.mStrategyID != adStrategy.mStrategyID) {
                                deleteStrategyByID(context, request.getPkgName(),
                                        fCacheGameShortcutStrategy.mStrategyID, fCacheGameShortcutStrategy.mStrategyType);
                            }
                            saveADStrategyToCache(context, adStrategy.mStrategyID, pkg, adStrategy);
                        } else if (TextUtils.equals(ResponseCode.DATA_NOT_EXISTS.getCode(), code)) {
                            // The server has no ad strategy, so the caller gets null and the ad
                            // entries for the package and the id that were sent are removed.
                            callback.onGetStrategy(null);
                            deleteStrategyByID(context, request.getPkgName(), request.getStrategyID(),
                                    request.getStrategyType());
                        } else {
                            QGLog.w("XGame_Shortcut_TAG_AD", "Resp response code is not success, current is "
                                    + result.getCode() + " , msg is " + result.getMsg());
                            // Any other response code keeps the cached strategy.
                            callback.onGetStrategy(fCacheGameShortcutStrategy);
                        }
                    } catch (Exception e) {
                        QGLog.e("XGame_Shortcut_TAG_AD", "onTransactionSuccess e = " + e.toString());
                        // Any runtime exception raised while handling the reply, including one
                        // from the callback, lands here and hands back the cached strategy.
                        callback.onGetStrategy(fCacheGameShortcutStrategy);
                    }
                }
            });
        });
    }

    /**
     * Same two-step lookup as getStrategyFromCache, first id_<key> and then common_key, but it
     * reads the ad store and parses into the ad strategy type. It returns null on a miss or a
     * parse error.
     */
    private static XGameADShortcutStrategy getADStrategyFromCache(Context context, long adHashCode) {
        QGLog.d("XGame_Shortcut_TAG_AD", "get ad Strategy by key = " +  adHashCode);
        String json = "";
        try {
            json = SPUtil.getString(context, "game_ad_sc_strategy",
                    "id_" + adHashCode, "");
            if (TextUtils.isEmpty(json)) {
                json = SPUtil.getString(context, "game_ad_sc_strategy",
                        "common_key", "");
            }
            Gson gson = new Gson();
            XGameADShortcutStrategy strategy = gson.fromJson(json, XGameADShortcutStrategy.class);
            QGLog.w("XGame_Shortcut_TAG_AD", "get ad Strategy from file cache. " + (strategy == null ? "null" : strategy.toString()));
            return strategy;
        } catch (Exception e) {
            QGLog.e("XGame_Shortcut_TAG_AD", "get ad Strategy by key e = " + e.toString());
            return null;
        }
    }

    /**
     * Builds the channel codes in three steps: first from the engine's origin string, then one
     * code for each launch-source check that matches, then the pair for the extra launch-from
     * string. Only that last pair is checked for duplicates. Example: an origin of "adJump" plus
     * an ad launch gives [2222, 2222], an origin of "42" alone gives [42], and a missing helper
     * gives [1111].
     */
    public static List<Integer> getChannelList() {
        List<Integer> channelList = new ArrayList<>();
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        if (gameEngineHelper == null) {
            QGLog.e("XGame_Shortcut_TAG", "加桌获取渠道异常, game helper is null");
            channelList.add(ORIGIN_CODE_ALL);
            return channelList;
        }
        String origin = gameEngineHelper.getOrigin();
        if (!TextUtils.isEmpty(origin)) {
            QGLog.d("XGame_Shortcut_TAG", "命中渠道: " + origin);
            try {
                if ("innerJump".equals(origin)) {
                    String topOrigin = gameEngineHelper.getTopOrigin();
                    // A non-numeric or null top origin makes parseInt throw, and the catch adds
                    // 1111 in its place.
                    channelList.add(Integer.parseInt(topOrigin));
                    QGLog.d("XGame_Shortcut_TAG", "命中内部跳转渠道取顶级渠道: " + topOrigin);
                } else if ("adJump".equals(origin)) {
                    Integer code = ORIGIN_CODE_AD;
                    channelList.add(code);
                    QGLog.d("XGame_Shortcut_TAG", "命中adJump渠道转广告渠道: " + code);
                } else if ("push".equalsIgnoreCase(origin)) {
                    Integer code = ORIGIN_CODE_QG_PUSH;
                    channelList.add(code);
                    QGLog.d("XGame_Shortcut_TAG", "命中推送渠道: " + code);
                } else {
                    // Any other origin must be a decimal integer; anything else falls to the
                    // catch, which adds 1111.
                    channelList.add(Integer.parseInt(origin));
                }
            } catch (Exception e) {
                channelList.add(ORIGIN_CODE_ALL);
            }
        }

        // These checks are independent of the origin and of each other. Several codes can be added
        // here, including a repeat of a code already added from the origin.
        if (LaunchUtil.isLaunchFromAD(gameEngineHelper)) {
            Integer code = ORIGIN_CODE_AD;
            QGLog.d("XGame_Shortcut_TAG", "命中渠道: 广告AD");
            channelList.add(code);
        }
        if (LaunchUtil.isLaunchFromRpkHall(gameEngineHelper)) {
            Integer code = ORIGIN_CODE_QG_HOME;
            QGLog.d("XGame_Shortcut_TAG", "命中渠道: RPK大厅");
            channelList.add(code);
        }
        if (LaunchUtil.isLaunchFromGameCenterSDK(gameEngineHelper)) {
            Integer code = ORIGIN_CODE_GC_SDK_EXIT;
            QGLog.d("XGame_Shortcut_TAG", "命中渠道: 联运退出");
            channelList.add(code);
        }
        if (LaunchUtil.isLaunchFromApkHallPush(gameEngineHelper)) {
            Integer code = ORIGIN_CODE_QG_PUSH;
            QGLog.d("XGame_Shortcut_TAG", "命中渠道: 大厅推送");
            channelList.add(code);
        }
        String extraLaunchFrom = LaunchUtil.getExtraLaunchFrom(gameEngineHelper);
        if (!TextUtils.isEmpty(extraLaunchFrom)) {
            QGLog.w("XGame_Shortcut_TAG", "check Shortcut Strategy channel extraLaunchFrom: " + extraLaunchFrom);
            try {
                // A substring match is enough here. Each of the two codes is added only if it is
                // not already present.
                if (extraLaunchFrom.contains("com.coloros.assistantscreen")) {
                    Integer code = ORIGIN_CODE_ASSISTANT_SCREEN_1;
                    if (!channelList.contains(code)) {
                        channelList.add(code);
                    }
                    Integer code2 = ORIGIN_CODE_ASSISTANT_SCREEN_2;
                    if (!channelList.contains(code2)) {
                        channelList.add(code2);
                    }
                    QGLog.d("XGame_Shortcut_TAG", "命中渠道: 负一屏");
                }
            } catch (Exception e) {
                QGLog.e("XGame_Shortcut_TAG", "加桌获取渠道异常, extraLaunchFrom error: " + e);
            }

        }

        // 获取不到加桌来源时传 1111
        if (channelList.isEmpty()) {
            channelList.add(ORIGIN_CODE_ALL);
        }
        return channelList;
    }

    /**
     * 记录广告加桌奖励
     *
     * @param context
     */
    public static void recordADShortcutReward(Context context, String pkg) {
        // Stores the current time in milliseconds, then raises the per-package count by reading it
        // and writing back count + 1.
        SPUtil.putLongAsync(context, "game_ad_sc_strategy",
                "last_ad_reward_" + pkg, System.currentTimeMillis());
        int currentRewardCount = SPUtil.getInt(context, "game_ad_sc_strategy",
                "ad_reward_count_" + pkg, 0);
        SPUtil.putIntAsync(context, "game_ad_sc_strategy",
                "ad_reward_count_" + pkg, currentRewardCount + 1);
    }

    /**
     * Returns 0 for a package that has never had a reward recorded.
     */
    public static int getADShortcutRewardCount(Context context, String pkg) {
        return SPUtil.getInt(context, "game_ad_sc_strategy",
                "ad_reward_count_" + pkg, 0);
    }

    /**
     * Returns 0 when no reward has been recorded; otherwise the milliseconds value written by
     * recordADShortcutReward.
     */
    public static long getADShortcutLastRewardTime(Context context, String pkg) {
        return SPUtil.getLong(context, "game_ad_sc_strategy",
                "last_ad_reward_" + pkg, 0);
    }
}
