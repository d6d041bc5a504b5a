// Stand-in for com.baidu.searchbox.process.ipc.util.ProcessUtils of Baidu's searchbox host
// framework (no registry serves it): called members only. The main process is the one named after
// the application's package.
package com.baidu.searchbox.process.ipc.util;

import android.app.Application;
import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess() {
        Context context = AppRuntime.getAppContext();
        return context != null && context.getPackageName().equals(getCurProcessName());
    }
}
