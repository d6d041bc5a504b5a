/*
 * Process-wide static settings for the network layer, written through the setters and read through
 * the getters. Three boxed flags (debuggable, release, httpsCheck) stay null until their setter
 * runs, and Constants reads them once when it loads. The content-type accessors work directly on
 * MimeTypes.contentType, which ProtoBody also reports.
 */
package com.nearme.network.util;

import app.core.MimeTypes;
import app.core.NetStatus;

import android.content.Context;

/**
 *
 * @ClassName:    NetAppUtil
 * @Description:  网络App工具类
 */
public class NetAppUtil {
    public static Context appContext;//上下文
    public static String appName;//app的名字
    public static String appVersion;//app的版本信息
    public static Boolean appDebuggable;//app是否为debuggable

    public static boolean networkEnabled = true;//网络是否有效，默认可用
    public static boolean statEnabled = true;//统计接口，默认可用
    /**
     * Defaults to 0 until setNetworkType is called.
     */
    public static int networkType;

    //为null时，Constants取system.property值
    public static Boolean debuggable;//是否debuggable
    public static Boolean release;//是否release
    public static Boolean httpsCheck;//https是否检查

    /**
     * Stays null until setNetStat is called; isNetStatConnected treats null as not connected.
     */
    public static NetStatus netStat;//网络状态信息
    public static boolean needHttpDns;
    /**
     * The server environment: 0 is production.
     */
    public static int env;

    public static int getEnv() {
        return env;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getContentType() {
        return MimeTypes.contentType;
    }

    public static int getNetworkType() {
        return networkType;
    }
    public static Boolean getAppDebuggable() {
        return appDebuggable;
    }

    /**
     * This unboxes the Boolean, so setDebuggable must have been called first; a null field throws
     * NullPointerException.
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Like isDebuggable, this needs setHttpsCheck to have been called first, or it throws
     * NullPointerException.
     */
    public static boolean isHttpsCheck() {
        return httpsCheck;
    }

    /**
     * Like isDebuggable, this needs setRelease to have been called first, or it throws
     * NullPointerException.
     */
    public static boolean isRelease() {
        return release;
    }
    public static boolean isNetStatConnected() {
        return netStat == null ? false : netStat.isConnected();
    }

    public static boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public static boolean isStatEnabled() {
        return statEnabled;
    }

    public static void setAppContext(Context appContext) {
        NetAppUtil.appContext = appContext;
    }

    /**
     * The id is what the engine sends as its "appid" header, which it reads through getAppName.
     */
    public static void setAppId(String appId) {
        NetAppUtil.appName = appId;
    }

    public static void setNeedHttpDns(boolean needHttpDns) {
        NetAppUtil.needHttpDns = needHttpDns;
    }

    /**
     * Writes the same field as setAppId, so whichever of the two runs last decides what getAppName
     * returns.
     */
    public static void setAppName(String appName) {
        NetAppUtil.appName = appName;
    }

    public static void setAppVersion(String appVersion) {
        NetAppUtil.appVersion = appVersion;
    }

    /**
     * This changes the process-wide MimeTypes value, so every later ProtoBody reports the new
     * type.
     */
    public static void setContentType(String contentType) {
        MimeTypes.contentType = contentType;
    }

    /**
     * Set this before Constants is first loaded, or Constants will not pick the value up.
     */
    public static void setDebuggable(boolean debuggable) {
        NetAppUtil.debuggable = debuggable;
    }

    public static void setHttpsCheck(boolean httpsCheck) {
        NetAppUtil.httpsCheck = httpsCheck;
    }

    public static void setRelease(boolean release) {
        NetAppUtil.release = release;
    }

    public static void setAppDebuggable(boolean appDebuggable) {
        NetAppUtil.appDebuggable = appDebuggable;
    }

    public static void setNetworkEnabled(boolean networkEnabled) {
        NetAppUtil.networkEnabled = networkEnabled;
    }

    public static void setStatEnabled(boolean statEnabled) {
        NetAppUtil.statEnabled = statEnabled;
    }

    /**
     * 设置网络状态信息变更
     */
    public static void setNetStat(NetStatus netStat) {
        NetAppUtil.netStat = netStat;
        // Each change is also logged at warn level under the module name, whether or not a Logger2
        // is installed.
        LogUtility.warn(Constants.MODULE_NAME, "setNetStat " + netStat);
    }

    public static void setNetworkType(int networkType) {
        NetAppUtil.networkType = networkType;
    }
}
