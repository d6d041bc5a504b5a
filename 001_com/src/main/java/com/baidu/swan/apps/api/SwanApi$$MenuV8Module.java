/*
 * Exposes the menu button bounds query to the V8 script engine. It gets or creates a
 * MenuButtonBoundsApi in its own map, passes the safety and isolation checks in that order, and
 * returns the API result as JSON.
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
public class SwanApi$$MenuV8Module {

    private ISwanApiContext mSwanApiContext;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$MenuV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;
    @JavascriptInterface
    public String getMenuButtonBoundingClientRect() {
        MenuButtonBoundsApi api;
        // A fixed key means one MenuButtonBoundsApi per module object, reused by every later call.
        Object apiInCache = mApis.get("538070032");
        if (apiInCache != null && (apiInCache instanceof MenuButtonBoundsApi)) {
            api = (MenuButtonBoundsApi) apiInCache;
        } else {
            api = new MenuButtonBoundsApi(mSwanApiContext);
            mApis.put("538070032", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getMenuButtonBoundingClientRect");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // A call blocked by isolation returns code 1001 with the fixed message, and the API is not
        // called.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Menu.getMenuButtonBoundingClientRect")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult res = api.getMenuButtonBoundingClientRect();
        // A null result yields an empty string, so callers must accept a non-JSON reply.
        return res == null?"":res.toJsonString();
    }
}
