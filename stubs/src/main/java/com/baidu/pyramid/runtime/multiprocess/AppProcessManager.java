// Stand-in for com.baidu.pyramid.runtime.multiprocess.AppProcessManager of Baidu's Pyramid component
// framework (no registry serves it): called members only. The server process is the app's main
// one, named after its package; before Initer has the application no process is known as such.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;

public final class AppProcessManager {
    private AppProcessManager() {
    }

    public static boolean isServerProcess() {
        Application app = Initer.getApplication();
        return app != null && app.getPackageName().equals(Application.getProcessName());
    }
}
