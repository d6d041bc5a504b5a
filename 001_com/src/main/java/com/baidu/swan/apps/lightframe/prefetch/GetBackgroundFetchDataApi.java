/*
 * Exposes a bound Network API that lets a page read data fetched ahead of time for a named
 * request. The synchronous call only checks its arguments and returns code 0. The real answer
 * reaches the JS callback cb later: at once from the prefetch manager's cache, or when a pending
 * prefetch for the URL completes. Inside handleFetchData, every request bumps the debug request
 * counter, and each path that answers also bumps the success or fail counter.
 */
package com.baidu.swan.apps.lightframe.prefetch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.network.AbsNetworkApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBackgroundFetchDataApi extends AbsNetworkApi {
    private static final String NAME = "name";
    private static final String TAG = "getLightFrameFetchDataApi";

    public static final String ACTION_GET_FETCH_DATA = "getBackgroundFetchData";
    private static final String WHITELIST_GET_FETCH_DATA = "swanAPI/getBackgroundFetchData";

    public GetBackgroundFetchDataApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    /**
     * Resolves name to a URL, then answers in this order. An empty appKey or unknown URL fails at
     * once. A cached response with non-null data succeeds at once. A URL missing from the app's
     * fetch list fails. Otherwise a callback waits for the pending prefetch. Failures decided here
     * use code 1001.
     */
    private void handleFetchData(String name, final String callback) {
        String appKey = Swan.get().getApp().getAppKey();
        final LightFrameDebugPrefetchInfo debugPrefetchInfo = SwanLightFramePrefetchManager
                .getInstance().getDebugFetchInfo();
        debugPrefetchInfo.addGetFetchDataCount();

        final String url = SwanLightFramePrefetchManager
                .getInstance().getUrlForName(name);
        // The appKey check runs before the URL check, even though the URL was resolved above, so
        // an empty appKey is reported whatever the name.
        if(TextUtils.isEmpty(appKey)) {
            invokeCallback(callback, new SwanApiResult(1001, "appKey is null"));
            SwanAppLog.logToFile(TAG, "appKey is null");
            debugPrefetchInfo.addGetFetchDataFailCount();
            return;
        } else if (TextUtils.isEmpty(url)) {
            invokeCallback(callback, new SwanApiResult(1001, "no prefetch data"));
            SwanAppLog.logToFile(TAG, "no prefetch data");
            debugPrefetchInfo.addGetFetchDataFailCount();
            return;
        }

        ResponseData data = SwanLightFramePrefetchManager
                .getInstance().getDataFromCache(appKey, url);
        // A cached entry whose data is null counts as a miss and falls through to the fetch-list
        // check.
        if (data != null && data.data != null) {
            handleSuccess(callback, data);
            SwanAppLog.logToFile(TAG, "fetchData from local success:" + url);
            debugPrefetchInfo.addGetFetchDataSuccessCount();
            return;
        } else {
            if (!SwanLightFramePrefetchManager
                    .getInstance().isUrlInFetchList(appKey, url)) {
                invokeCallback(callback, new SwanApiResult(1001, "prefetch fail"));
                SwanAppLog.logToFile(TAG, "prefetch fail:" + url);
                debugPrefetchInfo.addGetFetchDataFailCount();
                return;
            }
        }

        SwanAppLog.logToFile(TAG,
                "fetchData waiting appKey:" + appKey + ";url=" + url);

        // The anonymous callback captures cb and the debug info, so a later outcome still reaches
        // the page and the counters.
        boolean isSuccess = SwanLightFramePrefetchManager
                .getInstance().addPrefetchCallback(appKey, url, new SwanPrefetchCallback() {
            @Override
            public void onFailure(String url, int code, String errorMsg) {
                invokeCallback(callback, new SwanApiResult(1001, errorMsg));
                SwanAppLog.logToFile(TAG, "onFailure:" + url + ";errorMsg=" + errorMsg);
                debugPrefetchInfo.addGetFetchDataFailCount();
            }

            @Override
            public void onSuccess(String url, ResponseData responseData) {
                handleSuccess(callback, responseData);
                SwanAppLog.logToFile(TAG, "onSuccess:" + url);
                debugPrefetchInfo.addGetFetchDataSuccessCount();
            }
        });

        // false means the manager did not take the callback, so the page gets a 1001 failure right
        // away.
        if (!isSuccess) {
            invokeCallback(callback, new SwanApiResult(1001, "add callback fail"));
            SwanAppLog.logToFile(TAG, "add callback fail");
            debugPrefetchInfo.addGetFetchDataFailCount();
        }
    }

    /**
     * Packs statusCode, url and timestamp into a JSON object, adding data only when it is
     * non-null, and sends it with code 0. A JSONException from put is reported as code 201 with
     * its message.
     */
    private void handleSuccess(final String callback, @NonNull ResponseData data) {
        JSONObject result = new JSONObject();
        try {
            result.put("statusCode", data.code);
            result.put("url", data.url);
            result.put("timestamp", data.timestamp);
            if (data.data != null) {
                result.put("data", data.data);
            }

            invokeCallback(callback, new SwanApiResult(0, result, true));
        } catch (JSONException e) {
            invokeCallback(callback, new SwanApiResult(201, e.getMessage()));
        }
    }

    /**
     * Checks cb first (202 when empty), then name (1001 when empty). It returns 0 once
     * handleFetchData has the request; that 0 means accepted, not that data exists.
     */
    @BindApi(module = "Network", name = ACTION_GET_FETCH_DATA,
            whitelistName = WHITELIST_GET_FETCH_DATA)
    public SwanApiResult getBackgroundFetchData(@NonNull JSONObject params) {
        logInfo("#getBackgroundFetchData", false);

        String cb = params.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }

        String name = params.optString(NAME);
        if (TextUtils.isEmpty(name)) {
            logInfo("#getBackgroundFetchData name is null", true);
            return new SwanApiResult(1001, "name is null");
        }

        handleFetchData(name, cb);

        return new SwanApiResult(0);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
