// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e / com.qq.ads.comm.plugin): called members
// only. No ad service is run: the SDK's context is the app's own, and no settings or config are
// delivered from a server, so every lookup answers with the caller's default.
package com.qq.ads.comm.plugin;

import android.app.ActivityThread;
import android.content.Context;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    private final Values settings = new Values();
    private final Values config = new Values();

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }

    public Values getSettings() {
        return settings;
    }

    public Values getConfig() {
        return config;
    }

    public static final class Values {
        public int getInt(String key, int defaultValue) {
            return defaultValue;
        }

        public int getInt(String key, String posId, int defaultValue) {
            return defaultValue;
        }

        public String getString(String key, String defaultValue) {
            return defaultValue;
        }
    }
}
