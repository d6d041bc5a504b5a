/*
 * Holds process-wide static state for the engine runtime: the application context, app
 * identifiers, the current engine and status flags. The context, app id and app version can be set
 * only once; a second set throws. The current engine and started flag are read and written under
 * the class lock. The other fields are plain statics.
 */
package com.baidu.webkit.engine;

import android.content.Context;
import android.text.TextUtils;

public final class ZeusEnvironment {
    private static Context appContext;
    private static ZeusEngineInfo currentEngine;
    private static ZeusEngineManager engineManager;
    /**
     * cuid starts as "0" and may be overwritten freely, while appId and appVersion are write-once
     * through their setters.
     */
    private static String cuid = "0", appId = "", appVersion = "";
    private static boolean running, started, lowDevice, zeusDisabled, privacyConfirmed, loadLastZeusInSubProcess;

    public static Context appContext() {
        return appContext;
    }

    public static String appId() {
        return appId;
    }

    public static String appVersion() {
        return appVersion;
    }

    public static String cuid() {
        return cuid;
    }

    /**
     * Synchronized on the class, matching setCurrentEngine, so a reader on another thread sees the
     * latest engine set.
     */
    public static synchronized ZeusEngineInfo currentEngine() {
        return currentEngine;
    }

    public static synchronized boolean hasStart() {
        return started;
    }

    public static boolean isLowDevice() {
        return lowDevice;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean loadLastZeusInSubProcess() {
        return loadLastZeusInSubProcess;
    }

    /**
     * The guard checks the stored value, not the argument, so storing a null or empty id leaves it
     * settable again.
     */
    public static void setAppId(String id) {
        if (!TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appid of zeus can not be set twice");
        }
        appId = id;
    }

    public static void setAppVersion(String version) {
        if (!TextUtils.isEmpty(appVersion)) {
            throw new RuntimeException("app version of zeus can not be set twice");
        }
        appVersion = version;
    }

    public static void setCUID(String id) {
        cuid = id;
    }

    /**
     * A second call throws even with the same context. The application context is kept instead of
     * the argument, so an Activity passed in is not held. A null argument throws
     * NullPointerException.
     */
    public static void setContext(Context context) {
        if (appContext != null) {
            throw new RuntimeException("context of zeus can not be set twice");
        }
        appContext = context.getApplicationContext();
    }

    public static synchronized void setCurrentEngine(ZeusEngineInfo currentEngine) {
        ZeusEnvironment.currentEngine = currentEngine;
    }

    /**
     * Shares the class lock with hasStart so the flag is seen consistently across threads.
     */
    public static synchronized void setHasStart(boolean hasStart) {
        started = hasStart;
    }

    public static void setIsLowDevice(boolean isLowDevice) {
        lowDevice = isLowDevice;
    }

    public static void setLoadLastZeusInSubProcess(boolean loadLastZeusInSubProcess1) {
        loadLastZeusInSubProcess = loadLastZeusInSubProcess1;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public static void setUserPrivacyConfirmed(boolean confirmed) {
        privacyConfirmed = confirmed;
    }

    public static void setZeusDisabled(boolean disabled) {
        zeusDisabled = disabled;
    }

    public static boolean userPrivacyConfirmed() {
        return privacyConfirmed;
    }

    public static boolean zeusDisabled() {
        return zeusDisabled;
    }
}
