/*
 * Loads resources from the jar "lib-rt-core-res.jar" inside a plugin directory. The constructor
 * reads the jar's package name from its archive info and builds a Resources object over a
 * reflectively created AssetManager, using the host context's display metrics and configuration.
 * injectResources can then replace a context's mResources field with that object. When the path is
 * null or empty, or loading fails, both getters return null.
 */
package com.nearme.instant.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PluginUtil {
    private static final String LIB_PLUGIN_NAME = "lib-rt-core-res.jar";
    private String mPackageName;
    private Resources mResources;

    public PluginUtil(Context context, String pluginPath) {
        if (null != pluginPath && pluginPath.length() >= 1) {
            String mPluginLibPath = pluginPath + "/" + LIB_PLUGIN_NAME;
            try {
                // getPackageArchiveInfo returns null for an archive it cannot parse. The
                // dereference then throws, and the catch skips building mResources.
                mPackageName = context.getPackageManager()
                    .getPackageArchiveInfo(mPluginLibPath, PackageManager.GET_ACTIVITIES)
                    .packageName;
                mResources = newPluginResource(context, mPluginLibPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private AssetManager createAssetManager(Context context, String pluginPath) {
        try {
            // Reflection is used because neither the no-argument constructor nor addAssetPath is
            // public API. Any Throwable yields null, which is then passed to the Resources
            // constructor.
            AssetManager assetMag = AssetManager.class.newInstance();
            Method am_addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            am_addAssetPath.invoke(assetMag, pluginPath);
            return assetMag;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private Resources newPluginResource(Context context, String pluginPath) {
        AssetManager am = createAssetManager(context, pluginPath);
        return new Resources(am, context.getResources().getDisplayMetrics(),
                             context.getResources().getConfiguration());
    }

    // 替换原来的resource
    public void injectResources(Context context) {
        try {
            // The field is looked up on ContextThemeWrapper, so the context must be an instance of
            // it; otherwise set throws and the error is only printed. mResources is written even
            // when it is null.
            Field filed = ContextThemeWrapper.class.getDeclaredField("mResources");
            filed.setAccessible(true);
            filed.set(context, mResources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPluginPackageName() {
        return mPackageName;
    }

    public Resources getPluginResources() {
        return mResources;
    }
}
