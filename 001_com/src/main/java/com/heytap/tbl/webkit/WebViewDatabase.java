/*
 * Hands out one process-wide WebViewDatabase. The first getInstance call wraps the platform
 * database for that context, and later calls return the same wrapper.
 */
package com.heytap.tbl.webkit;

import android.content.Context;

import com.heytap.tbl.wrapper.WebViewDatabaseWrapper;

public abstract class WebViewDatabase extends android.webkit.WebViewDatabase {
    private static WebViewDatabase instance;

    public static WebViewDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewDatabaseWrapper(android.webkit.WebViewDatabase.getInstance(context));
        }
        return instance;
    }
}
