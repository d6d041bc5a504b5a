/*
 * Exposes one JavaScript-callable method that passes a statistics event JSON string to a
 * UbcAndCeresStatisticEventApi, which is created on first use and then cached. Each call runs two
 * gates in order: a per-API interception check, then a container isolation check. Only then does
 * it delegate, and it returns the outcome as a JSON string. Across calls, the module keeps the
 * context given at construction and the map that holds the single API instance.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.statistic.UbcAndCeresStatisticEventApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$StatisticEventV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG =  false;
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds the API object under one fixed key, so later calls reuse the instance built on the
     * first call.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$StatisticEventV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String ubcAndCeresStatisticEvent(
            String eventJson
            ) {
        UbcAndCeresStatisticEventApi api;
        Object apiObj = mApis.get("712777136");
        // The instanceof test is false for null, so a missing or foreign value under the key is
        // replaced by a new instance.
        if (apiObj != null && apiObj instanceof UbcAndCeresStatisticEventApi) {
            api = (UbcAndCeresStatisticEventApi) apiObj;
        } else {
            api = new UbcAndCeresStatisticEventApi(mSwanApiContext);
            mApis.put("712777136", api);
        }
        // The pair's first element is read as a Boolean flag; when it is true, the second is
        // returned as a ready result and the API method is never reached.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/ubcAndCeresStatisticEvent");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }
        ISwanApiContext jsContainerAdapter = mSwanApiContext;
        // Checked only after interception passes; when it fires, the caller receives code 1001
        // instead of the event result.
        if (MasterIsolationHelper.intercept(jsContainerAdapter.getJSContainer(), "StatisticEvent.ubcAndCeresStatisticEvent")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ubcAndCeresStatisticApi(eventJson
                );

        // A null result becomes an empty string rather than a JSON body.
        return (result == null) ? "" : result.toJsonString();
    }
}
