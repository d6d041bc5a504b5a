// Stand-in for com.baidu.webkit.internal.utils.ProcessUtils of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. The main process is named after the package; the
// kernel's renderer processes carry a ":renderer" suffix.
package com.baidu.webkit.internal.utils;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isRendererProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(":renderer");
    }
}
