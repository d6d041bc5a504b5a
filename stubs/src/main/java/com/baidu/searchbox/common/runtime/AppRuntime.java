// Stand-in for com.baidu.searchbox.common.runtime.AppRuntime of Baidu's searchbox host framework (no
// registry serves it): called members only. The application context is the running application,
// which the host process hands in through ActivityThread.
package com.baidu.searchbox.common.runtime;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public final class AppRuntime {
    private AppRuntime() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }
}
