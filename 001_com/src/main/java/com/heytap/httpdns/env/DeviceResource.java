package com.heytap.httpdns.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.DeviceInfo2;
import app.core.TrackLogger;

import java.util.concurrent.ExecutorService;

/**
 * What every http-dns module shares: the context, logger, the SDK's preferences, device facts and
 * the IO executor, plus the TAP-GSLB-KEY and GSLB command versions kept in those preferences.
 */
public class DeviceResource {
    static final String KEY_GSLB_GLOBAL_VERSION = "gslb_cmd_ver_global";
    static final String KEY_GSLB_HOST_VERSION_PREFIX = "gslb_cmd_ver_host_";

    private final Context context;
    private final TrackLogger logger;
    private final SharedPreferences spConfig;
    private final DeviceInfo2 deviceInfo;
    private final ExecutorService ioExecutor;

    public DeviceResource(Context context, TrackLogger logger, SharedPreferences spConfig,
                          DeviceInfo2 deviceInfo, ExecutorService ioExecutor) {
        this.context = context;
        this.logger = logger;
        this.spConfig = spConfig;
        this.deviceInfo = deviceInfo;
        this.ioExecutor = ioExecutor;
    }

    public Context getContext() {
        return context;
    }

    public TrackLogger getLogger() {
        return logger;
    }

    public TrackLogger logger() {
        return logger;
    }

    public SharedPreferences getSpConfig() {
        return spConfig;
    }

    public SharedPreferences getSharedPreferences() {
        return spConfig;
    }

    public SharedPreferences sharedPreferences() {
        return spConfig;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceInfo2 deviceInfo() {
        return deviceInfo;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public ExecutorService ioExecutor() {
        return ioExecutor;
    }

    public ExecutorService getExecutor() {
        return ioExecutor;
    }

    /** The key the server last assigned ("" before any). */
    public String gslbKey() {
        return deviceInfo.glsbKey();
    }

    public String getGslbKey() {
        return gslbKey();
    }

    /** Keeps a non-empty key from a response; an empty or missing one leaves the stored key. */
    public void updateGslbKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            spConfig.edit().putString(DeviceInfo2.KEY_GSLB, key).apply();
        }
    }

    public void setGslbKey(String key) {
        updateGslbKey(key);
    }

    /** The TAP-GSLB request header for a host: "hostCommandVersion,globalCommandVersion". */
    public String getGslbHeader(String host) {
        String plain = host == null ? "" : host.replaceFirst("^https?://", "");
        int slash = plain.indexOf('/');
        if (slash >= 0) {
            plain = plain.substring(0, slash);
        }
        long hostVersion = spConfig.getLong(KEY_GSLB_HOST_VERSION_PREFIX + plain, 0L);
        long globalVersion = spConfig.getLong(KEY_GSLB_GLOBAL_VERSION, 0L);
        return hostVersion + "," + globalVersion;
    }
}
