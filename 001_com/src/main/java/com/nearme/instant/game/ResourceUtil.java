/*
 * Looks up resource IDs and drawables by name from one Resources object held in a static instance.
 * newInstance must run before getInstance returns anything, and init must run before any lookup.
 * When GameHandle reports a core package path, init loads the plugin's resources through
 * PluginUtil, injects them into the context and uses the plugin's package name. Otherwise it uses
 * the host context's resources.
 */
package com.nearme.instant.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.nearme.instant.loopj.android.http.TextUtils;

public class ResourceUtil {
    private static ResourceUtil _instance = null;

    private String mPackageName;
    private boolean mIsPluginRes = false;
    private Resources mResource;

    public static void newInstance() {
        _instance = new ResourceUtil();
    }

    public int getDimensionID(String name) {
        return mResource.getIdentifier(name, "dimen", mPackageName);
    }

    public Drawable getDrawable(String name) {
        int resID = mResource.getIdentifier(name, "drawable", mPackageName);
        // getIdentifier returns 0 for an unknown name, which makes getDrawable throw
        // Resources.NotFoundException.
        return mResource.getDrawable(resID, mResource.newTheme());
    }

    public int getDrawableResID(String name) {
        return mResource.getIdentifier(name, "drawable", mPackageName);
    }

    public int getLayoutID(String name) {
        return mResource.getIdentifier(name, "layout", mPackageName);
    }

    public int getResourceID(String name) {
        int id = mResource.getIdentifier(name, "id", mPackageName);
        // Only plugin IDs are remapped. For example, 0x7f0a0012 becomes 0x0012 ^ 0x7FDD0000 =
        // 0x7FDD0012.
        if (mIsPluginRes) {
            // keep the entry part of the plugin id and move it into the 0x7fdd package range
            return (id & 0xFFFF) ^ 0x7FDD0000;
        } else {
            return id;
        }

    }

    public void init(Context context, String packageName) {
        String pluginPath = GameHandle.getInstance().getCorePackagePath();
        if (null != pluginPath && pluginPath.length() >= 1) {
            PluginUtil pluginUtil = new PluginUtil(context, pluginPath);
            pluginUtil.injectResources(context);
            mResource = pluginUtil.getPluginResources();
            mPackageName = pluginUtil.getPluginPackageName();
            mIsPluginRes = true;
        } else {
            mResource = context.getResources();
            // packageName is used only in this host branch and falls back to the context's own
            // package when empty; the plugin branch ignores it.
            mPackageName = (TextUtils.isEmpty(packageName)) ? context.getPackageName() : packageName;
        }
    }

    public static ResourceUtil getInstance() {
        return _instance;
    }
}
