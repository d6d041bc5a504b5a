/*
 * Decides whether an applet may be debugged by combining the host-wide AppletDebugMode from
 * FinAppConfig with the DebugSettings stored for that applet's id.
 */
package com.syvonix.lib.applet.debug;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;

import java.util.Objects;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AppletDebugChecker {

    public static final AppletDebugChecker instance = new AppletDebugChecker();

    private AppletDebugChecker() {
    }

    /**
     * Enable always allows and Forbidden always denies. ForbiddenRelease denies only when the app
     * type equals "release" and otherwise defers to the applet's own setting, as do a null mode
     * and any other mode value.
     */
    @JvmStatic
    public static final boolean isDebugEnabled(@NotNull Context context, @NotNull FinAppConfig finAppConfig, @NotNull FinAppInfo appInfo) {
        FinAppConfig.AppletDebugMode appletDebugMode = finAppConfig.getAppletDebugMode();
        if (appletDebugMode == null) {
            return instance.isAppDebuggable(context, appInfo.getAppId());
        }
        switch (appletDebugMode) {
            case appletDebugModeEnable:
                return true;

            case appletDebugModeForbiddenRelease:
                if (Objects.equals(appInfo.getAppType(), "release")) {
                    return false;
                } else {
                    return instance.isAppDebuggable(context, appInfo.getAppId());
                }

            case appletDebugModeForbidden:
                return false;

            default:
                return instance.isAppDebuggable(context, appInfo.getAppId());
        }
    }

    /**
     * A null app id means no per-applet settings can be looked up, so debugging is off.
     */
    private final boolean isAppDebuggable(Context context, String appId) {
        return (appId != null) ? new DebugSettings(context, appId).isEnableDebug() : false;
    }
}
