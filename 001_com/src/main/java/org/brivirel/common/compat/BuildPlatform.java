package org.brivirel.common.compat;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import org.brivirel.runtime.Runtime;

/** The kind of device the platform runs on. */
public class BuildPlatform {
    public static boolean isTV() {
        Context context = Runtime.getInstance().getContext();
        UiModeManager manager = context == null ? null
                : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null
                && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPhone() {
        return !isTV();
    }
}
