/*
 * Holds process-wide static settings for an embedded 2D map library. Some settings are kept in
 * fields here and read back by getters. Others are written straight into static fields of the
 * library. None of these fields is synchronized or volatile.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;

/** Global static settings for the embedded 2D map SDK. */
public final class SdkConfig2 {
    public static final int MODE_SANDBOX = 2;
    public static final int MODE_STANDARD = 1;
    public static boolean debugMode;
    public static String extraTag = "";
    public static boolean logEnabled = true;
    public static int runMode = MODE_STANDARD;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static int getRunMode() {
        return runMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getSdkVersion() {
        return "6.0.0";
    }

    /**
     * Stores the application context rather than the one passed in, so an Activity is not held by
     * the static reference; a null context leaves the stored value unchanged.
     */
    public static void initContext(Context context) throws RemoteException {
        if (context != null) {
            com.amap.api.mapcore2d.ar.a = context.getApplicationContext();
        }
    }

    public static void setLogoHidden(boolean hidden) {
        // Inverted: hidden true writes 0 and hidden false writes 1.
        com.amap.api.mapcore2d.q.i = !hidden ? 1 : 0;
    }

    public static void setCustomTileUrl(String tileUrl, String tileName) {
        // A null or empty tileUrl changes nothing. Otherwise the name gets DIY appended, so
        // tileName "osm" becomes "osmDIY", and a URL containing openstreetmap also writes 19 to a
        // further library field.
        if (tileUrl != null && !tileUrl.equals("")) {
            com.amap.api.mapcore2d.q.h = tileUrl;
            com.amap.api.mapcore2d.q.g = tileName + "DIY";
            if (tileUrl.contains("openstreetmap")) {
                com.amap.api.mapcore2d.q.c = 19;
            }
        }
    }

    public static void setLogFilePath(String path) {
        LogPathStore.setPath(path);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setRunMode(int mode) {
        runMode = mode;
        // Sandbox mode turns on only for MODE_SANDBOX; any other value, unchecked, turns it off.
        com.amap.api.mapcore2d.cw.a().a(runMode == MODE_SANDBOX);
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }
}
