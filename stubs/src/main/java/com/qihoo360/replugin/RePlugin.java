/*
 * Stand-in for RePlugin (com.qihoo360.replugin, a plugin framework not served by any registry): no plugin framework runs
 * here, so no plugin is installed, none can be installed and none has a class loader or context. getConfig answers the
 * config the host attached (a default one before that).
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {
    private static RePluginConfig sConfig;

    public static RePluginConfig getConfig() {
        if (sConfig == null) {
            sConfig = new RePluginConfig();
        }
        return sConfig;
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        return null;
    }

    public static PluginInfo install(String path) {
        return null;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static Context fetchContext(String pluginName) {
        return null;
    }

    /** No plugin is installed: no plugin activity is started. */
    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    public static class App {
        public static void attachBaseContext(Application application, RePluginConfig config) {
            sConfig = config;
        }

        /** The host application's onCreate hook. */
        public static void e() {
        }
    }
}
