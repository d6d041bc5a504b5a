/*
 * Bridges a JavaScript call carrying event JSON to a cached UbcAndCeresStatisticEventApi. The flow
 * is: fetch or build the API instance, apply the API interception gate, apply the JS container
 * isolation gate, then call ubcAndCeresStatisticApi. Each exit path yields a JSON string, or an
 * empty string for a null result. The constructor's context is both handed to the API and used to
 * look up the JS container.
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
public class SwanApi$$StatisticEventWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG =  false;
    private ISwanApiContext mSwanApiContext;
    /**
     * A ConcurrentHashMap keyed by a fixed string id; it only ever stores the one statistic API
     * object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$StatisticEventWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String ubcAndCeresStatisticEvent(
            String eventJson
            ) {
        UbcAndCeresStatisticEventApi api;
        Object apiObj = mApis.get("712777136");
        // Reuses the stored object only if it has the expected type; otherwise a fresh instance is
        // made and written back, overwriting the entry.
        if (apiObj != null && apiObj instanceof UbcAndCeresStatisticEventApi) {
            api = (UbcAndCeresStatisticEventApi) apiObj;
        } else {
            api = new UbcAndCeresStatisticEventApi(mSwanApiContext);
            mApis.put("712777136", api);
        }
        // Goes before the isolation check, so an interception result takes precedence over the
        // 1001 response.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/ubcAndCeresStatisticEvent");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }
        ISwanApiContext jsContainerAdapter = mSwanApiContext;
        // The key names the module and method, and it is checked against the container obtained
        // from the context.
        if (MasterIsolationHelper.intercept(jsContainerAdapter.getJSContainer(), "StatisticEvent.ubcAndCeresStatisticEvent")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ubcAndCeresStatisticApi(eventJson
                );

        // Callers must handle an empty string as well as JSON, because the API may return null.
        return (result == null) ? "" : result.toJsonString();
    }
}
