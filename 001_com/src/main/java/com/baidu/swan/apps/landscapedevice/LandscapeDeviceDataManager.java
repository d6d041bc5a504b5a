/*
 * Keeps landscape-device content in sync with the server and builds the history list shown on
 * landscape devices. LandscapeDeviceDataUpdater starts the work: if adaptation is enabled, it
 * either refreshes the foreground view's history list on the UI thread or refetches the data once
 * the cache has expired. A fetch sends the cached sign. A success reply replaces the cached
 * modules, sign and timestamp, and a no-update reply reuses the cached modules and only renews the
 * timestamp. getHistoryListData runs on an io thread: it reads the history database, puts the
 * current app first, appends recommendations that are not already present, caps the list at 100
 * and delivers the result on the main thread.
 */
package com.baidu.swan.apps.landscapedevice;

import app.core.reactive.MainThreadScheduler;
import app.core.Mapper;
import app.core.reactive.SchedulerProvider;
import rx.functions.Func1;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.database.history.SwanAppHistoryHelper;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.media.image.Closeables;
import com.baidu.swan.apps.performance.HybridUbcFlow;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.scheme.actions.history.GetSwanHistoryAction;
import com.baidu.swan.apps.statistic.SwanAppStatsUtils;
import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.network.config.SwanNetworkConfig;
import com.baidu.swan.network.manager.SwanHttpManager;
import com.baidu.swan.pms.node.common.LandscapeInfoConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 横屏设备业务管理类
 */
public class LandscapeDeviceDataManager {

    private static final String TAG = "LandscapeDeviceDataManager";

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * 接口请求的模块类型值,1:推荐内容, 2:banner
     */
    private static final String VALUE_MODULE_TYPE = "1,2";

    /**
     * Public so LandscapeDeviceData can read each module's type with the same key that is sent as
     * a request parameter.
     */
    public static final String KEY_MODULE_TYPE = "module_type";

    /**
     * 服务端使用的用于判断是否更新的签名
     */
    private static final String KEY_SIGN = "sign";

    /**
     * 返回的错误码
     */
    private static final String KEY_ERRNO = "errno";

    /**
     * 业务数据
     */
    private static final String KEY_DATA = "data";

    /**
     * 业务数据里的内容模块数据
     */
    private static final String KEY_MODULES = "modules";

    /**
     * 错误码,没有需要更新的数据
     */
    private static final int ERROR_CODE_NO_UPDATE = 350100;

    /**
     * 成功返回的错误码
     */
    private static final int ERROR_CODE_SUCCESS = 0;

    /**
     * 横屏设备数据存储在sp里的key
     */
    private static final String SP_KEY_DATA = "landscape_device_data";

    /**
     * sp中记录上一次更新横屏设备数据时间戳的key
     */
    private static final String SP_KEY_DATA_TIMESTAMP = "landscape_device_data_timestamp";

    /**
     * sp中保存横屏设备数据签名的key
     */
    private static final String SP_KEY_DATA_SIGN = "landscape_device_data_sign";

    /**
     * The cap is applied after the merge. Example: 95 history rows plus 10 new recommendations
     * give 105 entries, trimmed to 100, so the last 5 recommendations are dropped.
     */
    private static final int MAX_HISTORY_COUNT = 100;


    /**
     * Callback whose HybridUbcFlow argument is not read; it only decides whether to refresh the
     * foreground view or refetch the data.
     */
    public static class LandscapeDeviceDataUpdater implements TypedCallback<HybridUbcFlow> {

        @Override
        public void onCallback(HybridUbcFlow ubcFlow) {
            //检查是否支持横屏适配
            boolean isEnableAdaptation = SwanAppRuntime.getLandscapeDeviceConfig().adaptLandscapeDeviceEnabled();
            if (!isEnableAdaptation) {
                return;
            }
            //启动类型为2时刷新前台视图的历史列表,否则在缓存过期时从网络更新数据
            if (SwanAppStatsUtils.getStartType() == 2) {
                // The refresh runs on the UI thread because it updates a view.
                SwanAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LandscapeDeviceForegroundView.refreshHistoryListInForegroundView();
                    }
                });
            } else if (!isCachedLandscapeDeviceDataValid()) {
                // With a null callback, the fetch only refreshes the cache for later reads.
                getLandscapeDeviceDataFromNet(null);
            }
        }

    }

    /**
     * 从网络获取最新的横屏设备数据,更新到缓存;服务端返回无更新时读取缓存,请求失败时回调null
     *
     * @param callback 结果回调
     */
    public static void getLandscapeDeviceDataFromNet(@Nullable final TypedCallback<LandscapeDeviceData> callback) {
        final String landscapeDeviceDataUrl = SwanAppRuntime.getConfigRuntime().getLandscapeDeviceDataUrl();
        final HashMap<String, String> params = new HashMap<>();
        params.put(KEY_MODULE_TYPE, VALUE_MODULE_TYPE);
        // The stored sign lets the server answer with errno 350100 when nothing has changed since
        // the last fetch.
        params.put(KEY_SIGN, getCachedLandscapeDeviceDataSign());
        final String paramAddedUrl = SwanAppUrlUtils.addParam(landscapeDeviceDataUrl, params);
        final SwanNetworkConfig networkConfig = new SwanNetworkConfig(paramAddedUrl, new ResponseCallback<JSONObject>() {
            @Override
            public void onFail(Exception e) {
                if (DEBUG) {
                    Log.d(TAG, "Request-onFail:" + e);
                }
                // A failed request leaves the cached data and timestamp untouched, so the cache
                // stays expired and the next updater call tries again.
                if (callback != null) {
                    callback.onCallback(null);
                }
            }

            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                // modules stays null for a null response, for errno 0 without data, and for any
                // errno other than 0 or 350100. In those cases the callback receives an empty
                // LandscapeDeviceData rather than the null that onFail delivers.
                JSONArray modules = null;
                if (response != null) {
                    final int errno = response.optInt(KEY_ERRNO);
                    final JSONObject data = response.optJSONObject(KEY_DATA);
                    if (errno == ERROR_CODE_SUCCESS && data != null) {
                        final String sign = data.optString(KEY_SIGN);
                        modules = data.optJSONArray(KEY_MODULES);
                        // The data string, the sign and a fresh timestamp are written in a single
                        // apply. A null modules array is stored as a null data string.
                        setCachedLandscapeDeviceData(modules, sign);
                    } else if (errno == ERROR_CODE_NO_UPDATE) {
                        // On no update, the cached modules are reused and only the timestamp is
                        // renewed, which restarts the validity window.
                        modules = SwanAppJSONUtils.parseStringToArray(getCachedLandscapeDeviceData());
                        updateCachedLandscapeDeviceDataTimestamp();
                    }
                }
                if (callback != null) {
                    callback.onCallback(LandscapeDeviceData.parseFromJsonArray(modules));
                }
            }

            @Override
            public JSONObject parseResponse(Response response, int statusCode) throws Exception {
                if (response == null || response.body() == null) {
                    return null;
                }
                // The body is read as a string once; a body that is not valid JSON makes the
                // JSONObject constructor throw.
                final String responseStr = response.body().string();
                if (DEBUG) {
                    Log.v(TAG, "Request-response:" + responseStr);
                }
                return new JSONObject(responseStr);
            }

        });
        // The GET request carries the user agent and cookies.
        networkConfig.isAddUa = true;
        networkConfig.isAddCookie = true;
        SwanHttpManager.getDefault().execGetRequest(networkConfig);
    }

    /**
     * 读取缓存,返回横屏设备数据实体
     *
     * @return 横屏设备数据实体
     */
    @NonNull
    public static LandscapeDeviceData getLandscapeDeviceDataFromCache() {
        final JSONArray modules = SwanAppJSONUtils.parseStringToArray(getCachedLandscapeDeviceData());
        return LandscapeDeviceData.parseFromJsonArray(modules);
    }

    public static boolean isCachedLandscapeDeviceDataValid() {
        // A missing timestamp defaults to 0, so the gap spans all of epoch time and the cache
        // counts as expired. Example: expireTime 3600 s and a last update 1800 s ago gives 1800 <=
        // 3600, so the cache is valid. toSeconds truncates, so a gap of 3600.9 s still counts as
        // valid.
        final long timeStamp = SwanAppSpHelper.getInstance().getLong(SP_KEY_DATA_TIMESTAMP, 0);
        final long expireTime = LandscapeInfoConfigManager.getInstance().getLandscapeInfoExpireTime();
        final long currentTime = System.currentTimeMillis();
        final long currentGap = currentTime - timeStamp;
        final boolean isValid = TimeUnit.MILLISECONDS.toSeconds(currentGap) <= expireTime;
        if (DEBUG) {
            Log.d(TAG, "isCachedLandscapeDeviceDataValid:"
                    + "current:" + TimeUnit.MILLISECONDS.toSeconds(currentGap)
                    + ",expireTime:" + expireTime
                    + ",isValid:" + isValid);
        }
        return isValid;
    }

    public static void getHistoryListData(@NonNull final TypedCallback<List<LandscapeDeviceDataModel>> callback) {
        // The "" seed is ignored. It only starts the chain so the map step runs on the io
        // scheduler and the result is observed on the main thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<LandscapeDeviceDataModel>>() {
                    @Override
                    public List<LandscapeDeviceDataModel> call(String s) {
                        // Order matters. Self-insertion runs before the merge, so the current app
                        // keeps index 0. Trimming runs last, so entries cut for the 100 limit come
                        // from the appended recommendations first.
                        final List<LandscapeDeviceDataModel> list = getAllSwanAppHistoryDataModel();
                        ensureSelfInHistoryList(list);
                        final List<LandscapeDeviceDataModel> recommendData = getLandscapeDeviceDataFromCache().getRecommendData();
                        mergeRecommendToHistory(list, recommendData);
                        ensureHistoryCountInRange(list, MAX_HISTORY_COUNT);
                        return list;
                    }
                })
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Action1<List<LandscapeDeviceDataModel>>() {
                    @Override
                    public void call(List<LandscapeDeviceDataModel> result) {
                        callback.onCallback(result);
                    }
                });
    }

    /**
     * 将推荐数据中不在历史列表里的项按原有顺序追加到历史列表末尾
     *
     * @param historyData 历史列表数据
     * @param recommendData      推荐数据列表
     */
    private static void mergeRecommendToHistory(@NonNull List<LandscapeDeviceDataModel> historyData,
                                                @Nullable List<LandscapeDeviceDataModel> recommendData) {
        // A null or empty recommendation list leaves the history unchanged.
        if (recommendData == null || recommendData.isEmpty()) {
            return;
        }
        List<LandscapeDeviceDataModel> diffData = new ArrayList<>();
        List<String> diffIds = new ArrayList<>();
        for (LandscapeDeviceDataModel recommendDataModel : recommendData) {
            final String recommendId = recommendDataModel.getAppId();
            boolean isNew = true;
            for (LandscapeDeviceDataModel model : historyData) {
                if (TextUtils.equals(recommendId, model.getAppId())) {
                    isNew = false;
                    break;
                }
            }
            // The inner loop skips ids already in the history, and diffIds skips ids repeated
            // within the recommendations. Example: history [A,B] with recommendations [B,C,C,D]
            // appends [C,D].
            if (!diffIds.contains(recommendId) && isNew) {
                diffData.add(recommendDataModel);
                diffIds.add(recommendId);
            }
        }
        historyData.addAll(diffData);
    }

    /**
     * 确保数量的范围在最大限制和合法范围
     *
     * @param maxCount 数量
     */
    private static void ensureHistoryCountInRange(@NonNull List<LandscapeDeviceDataModel> model, int maxCount) {
        final int size = model.size();
        if (size <= maxCount) {
            return;
        }
        // Clearing the subList trims the tail in place. Example: size 105 with max 100 removes
        // indices 100 to 104.
        model.subList(maxCount, size).clear();
    }

    private static void ensureSelfInHistoryList(@NonNull List<LandscapeDeviceDataModel> allHistory) {
        final String selfAppId = Swan.get().getAppId();
        // With no current app id, nothing is inserted.
        if (TextUtils.isEmpty(selfAppId)) {
            return;
        }
        boolean isSelfInHistory = false;
        for (LandscapeDeviceDataModel model : allHistory) {
            if (TextUtils.equals(selfAppId, model.getAppId())) {
                isSelfInHistory = true;
                break;
            }
        }
        if (isSelfInHistory) {
            return;
        }
        // The entry is built from the running app's name and icon, with frame type 0, which always
        // gives the non-game launch scheme.
        final String appName = Swan.get().getApp().getName();
        final String imageUrl = Swan.get().getApp().getInfo().getIconUrl();
        //这里取默认值0
        final String schema = buildLaunchScheme(selfAppId, 0);
        allHistory.add(0, new LandscapeDeviceDataModel(appName, selfAppId, imageUrl, schema));
    }

    private static String buildLaunchScheme(String appId, int frameType) {
        String launchScheme;
        // Frame type 1 fills the game template through String.format. Every other type appends the
        // app id and a closing "\"}" to a constant prefix.
        if (frameType == 1) {
            launchScheme = String.format(GetSwanHistoryAction.SWAN_GAME_SCHEME_TEMPLET, appId);
        } else {
            launchScheme = GetSwanHistoryAction.SCHEME_CONSTANT_START + appId + "\"}";
        }
        return launchScheme;
    }

    @NonNull
    private static List<LandscapeDeviceDataModel> getAllSwanAppHistoryDataModel() {
        List<LandscapeDeviceDataModel> list = new ArrayList<>();
        // Rows are kept in the order the query returns them, except the current app's row, which
        // is moved to the front.
        Cursor cursor = SwanAppHistoryHelper.queryAllHistoryOrderByTime();
        if (cursor != null && cursor.moveToFirst()) {
            final String selfAppId = Swan.get().getAppId();
            do {
                final String appName = cursor.getString(cursor.getColumnIndex("app_name"));
                final String appId = cursor.getString(cursor.getColumnIndex("app_id"));
                final String icon = cursor.getString(cursor.getColumnIndex("app_icon"));

                // Inside do-while, continue jumps to the moveToNext() condition, so a skipped row
                // still advances the cursor.
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(icon)) {
                    continue;
                }

                final int frameType = cursor.getInt(cursor.getColumnIndex("frame_type"));
                //历史列表中小游戏的frameType为1,在这里过滤掉
                if (frameType == 1) {
                    continue;
                }
                // Game rows were skipped just above, so the game branch of buildLaunchScheme is
                // never taken here.
                final String launchScheme = buildLaunchScheme(appId, frameType);
                LandscapeDeviceDataModel model = new LandscapeDeviceDataModel(appName, appId, icon, launchScheme);
                // Putting the current app's row first means ensureSelfInHistoryList finds it and
                // adds no second entry.
                if (TextUtils.equals(selfAppId, appId)) {
                    list.add(0, model);
                } else {
                    list.add(model);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop, including when it had no rows.
        Closeables.closeSafely(cursor);
        return list;
    }

    private static String getCachedLandscapeDeviceData() {
        // Returns null when nothing has been cached yet.
        return SwanAppSpHelper.getInstance().getString(SP_KEY_DATA, null);
    }

    private static String getCachedLandscapeDeviceDataSign() {
        return SwanAppSpHelper.getInstance().getString(SP_KEY_DATA_SIGN, null);
    }

    private static void setCachedLandscapeDeviceData(JSONArray modules, String sign) {
        final String data = modules != null ? modules.toString() : null;
        SwanAppSpHelper.getInstance()
                .putString(SP_KEY_DATA, data)
                .putString(SP_KEY_DATA_SIGN, sign)
                .putLong(SP_KEY_DATA_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    /**
     * Only the timestamp is renewed; the cached data and sign stay as they were.
     */
    private static void updateCachedLandscapeDeviceDataTimestamp() {
        SwanAppSpHelper.getInstance().putLong(SP_KEY_DATA_TIMESTAMP, System.currentTimeMillis()).apply();
    }
}
