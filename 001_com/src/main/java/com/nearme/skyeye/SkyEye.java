package com.nearme.skyeye;

import com.nearme.skyeye.plugin.Plugin;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SkyEye monitor and its installed plugins. Nothing in the tree installs it (the monitoring service's
 * implementation, SkyEyeProviderImpl, is absent), so isInstalled() answers false and callers take their
 * "not ready" paths.
 */
public class SkyEye {
    private static volatile SkyEye sInstance;

    private final Set<Plugin> plugins = new CopyOnWriteArraySet<>();

    private SkyEye() {
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    /** The installed monitor; asking before it is installed is an error. */
    public static SkyEye with() {
        if (sInstance == null) {
            throw new IllegalStateException("SkyEye is not installed");
        }
        return sInstance;
    }

    /** The installed plugin of that class, or null. */
    public <T extends Plugin> T getPluginByClass(Class<T> type) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass() == type) {
                return type.cast(plugin);
            }
        }
        return null;
    }
}
