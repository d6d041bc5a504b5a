// Stand-in for com.baidu.swan.apps.model.SwanAppPageParam of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; a page's path and query under the app's base URL.
package com.baidu.swan.apps.model;

import android.text.TextUtils;

public class SwanAppPageParam {
    public String mPage = "";
    public String mParams = "";
    public String mBaseUrl = "";
    public String mRouteType = "";
    public String mRouteId = "";
    public String mScene = "";
    public String mRoutePage = "";
    public boolean mCoreReady;

    /** A page URL ("page?query") under the app's base URL. */
    public static SwanAppPageParam createObject(String url, String baseUrl) {
        SwanAppPageParam param = new SwanAppPageParam();
        int query = url == null ? -1 : url.indexOf('?');
        param.mPage = query < 0 ? (url == null ? "" : url) : url.substring(0, query);
        param.mParams = query < 0 ? "" : url.substring(query + 1);
        param.mBaseUrl = baseUrl;
        return param;
    }

    public String getPage() {
        return mPage;
    }

    public String getParams() {
        return mParams;
    }

    /** The page path with its query, "page?query" (just the page when there is no query). */
    public String buildPageAndQuery() {
        return TextUtils.isEmpty(mParams) ? mPage : mPage + "?" + mParams;
    }
}
