// Stand-in for com.baidu.webkit.sdk.CookieSyncManager of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. With the system WebView the cookie store syncs itself, so
// starting and stopping only flush it.
package com.baidu.webkit.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public final class CookieSyncManager {
    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void startSync() {
        CookieManager.getInstance().flush();
    }

    public void stopSync() {
        CookieManager.getInstance().flush();
    }
}
