/*
 * Exposes the menu button bounds query to WebView script as a JavaScript interface method. It
 * caches one MenuButtonBoundsApi per module instance, runs the safety check and then the isolation
 * check, and returns the API result as a JSON string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.ui.menu.MenuButtonBoundsApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
@SuppressWarnings("unused")
public class SwanApi$$MenuWebviewModule {

    private ISwanApiContext mSwanApiContext;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$MenuWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;
    @JavascriptInterface
    public String getMenuButtonBoundingClientRect() {
        MenuButtonBoundsApi api;
        // The key matches the V8 menu module, but the map is per instance, so the two runtimes do
        // not share an API object.
        Object apiInCache = mApis.get("538070032");
        if (apiInCache != null && (apiInCache instanceof MenuButtonBoundsApi)) {
            api = (MenuButtonBoundsApi) apiInCache;
        } else {
            api = new MenuButtonBoundsApi(mSwanApiContext);
            mApis.put("538070032", api);
        }
        // A true first element short-circuits with its own result before the isolation check runs.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getMenuButtonBoundingClientRect");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Menu.getMenuButtonBoundingClientRect")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult res = api.getMenuButtonBoundingClientRect();
        // The API's null result becomes an empty string rather than a JSON object.
        return res == null?"":res.toJsonString();
    }
}
