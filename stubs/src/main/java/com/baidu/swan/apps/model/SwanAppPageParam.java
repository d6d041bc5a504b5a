// Stand-in for com.baidu.swan.apps.model.SwanAppPageParam of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; a page's path and query.
package com.baidu.swan.apps.model;

import android.text.TextUtils;

public class SwanAppPageParam {
    public String mPage = "";
    public String mParams = "";

    public String getPage() {
        return mPage;
    }

    /** The page path with its query, "page?query" (just the page when there is no query). */
    public String buildPageAndQuery() {
        return TextUtils.isEmpty(mParams) ? mPage : mPage + "?" + mParams;
    }
}
