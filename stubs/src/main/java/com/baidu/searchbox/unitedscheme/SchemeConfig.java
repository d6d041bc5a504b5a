// Stand-in for com.baidu.searchbox.unitedscheme.SchemeConfig of Baidu's searchbox united-scheme
// framework (no registry serves it): called members only; the application context the scheme
// handlers read their strings from.
package com.baidu.searchbox.unitedscheme;

import android.app.ActivityThread;
import android.content.Context;

public final class SchemeConfig {
    private SchemeConfig() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
