/*
 * Reads an engine plugin descriptor from a package manifest and copies the plugin directory
 * between the unpacked package and a shared plugin cache. installPlugin copies into the cache and
 * drops a marker file named after the provider. isPluginInstalled tests for that marker.
 * applyPlugin copies back out and succeeds only if such a file then exists in the package's plugin
 * directory. The provider and path are checked for ".." segments because both are joined into file
 * paths.
 */
package com.nearme.instant.game.model;

import app.core.GameCacheManager;

import android.text.TextUtils;

import com.nearme.play.utils.FileUtils;
import com.nearme.play.log.QGLog;

import java.io.File;

import org.json.JSONObject;

/**
 * rpk 包 manifest 中配置的引擎插件信息
 */
public class PluginInfo {
    private static final String TAG = "PluginInfo";

    private static final String KEY_LIBRARY_COCOS = "cocos-library";
    private static final String KEY_LIBRARY_LAYA = "laya-library";
    private static final String KEY_LIBRARY_EGRET = "egret-library";
    public static final String KEY_LIBRARY_PATH = "path";
    public static final String KEY_VERSION_NAME = "version";
    public static final String KEY_PROVIDER_NAME = "provider";
    private String mVersion;
    private String mProvider;
    private String mPath;

    public static boolean installPlugin(String pkgPath, PluginInfo pluginInfo) {
        // The cache location comes from GameCacheManager, keyed by both the plugin path and the
        // provider.
        File pluginRootFile = GameCacheManager.getInstance().getPluginDir(pluginInfo.getPath(), pluginInfo.getProvider());
        // The source is the manifest path under the package root, so pkgPath "/data/g" and path
        // "libs" give "/data/g/libs".
        File pluginPkgFile = new File(pkgPath + File.separator + pluginInfo.getPath());
        if (pluginPkgFile.exists()) {
            boolean result = FileUtils.copyRF(pluginPkgFile, pluginRootFile, false);
            QGLog.d(TAG, "copy plugin from rpk-dir to plugin-dir, id=" + pluginInfo.getProvider() +
                    ", result=" + result);
            if (result) {
                // listFiles returns null when the target is not a readable directory, and then no
                // marker is made.
                File[] files = pluginRootFile.listFiles();
                if (files != null) {
                    File providerDirFile = new File(pluginRootFile, pluginInfo.getProvider());
                    try {
                        // createNewFile returns false if the marker already exists, so installing
                        // over an existing install reports false.
                        return providerDirFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return false;
    }

    /**
     * Only the first library entry found is used, tried in the order laya, cocos, egret. A null
     * object or an object with none of these entries yields null without throwing.
     */
    private static PluginInfo parse(JSONObject object) throws Exception {
        PluginInfo pluginInfo = null;
        JSONObject libraryJsonObject = object != null ?
                object.optJSONObject(KEY_LIBRARY_LAYA) :
                null;
        if (libraryJsonObject == null) {
            libraryJsonObject = object != null ?
                    object.optJSONObject(KEY_LIBRARY_COCOS) :
                    null;
        }
        if (libraryJsonObject == null) {
            libraryJsonObject = object != null ?
                    object.optJSONObject(KEY_LIBRARY_EGRET) :
                    null;
        }
        if (libraryJsonObject != null) {
            pluginInfo = new PluginInfo();
            pluginInfo.mVersion = libraryJsonObject.optString(KEY_VERSION_NAME);
            pluginInfo.mProvider = libraryJsonObject.optString(KEY_PROVIDER_NAME);
            pluginInfo.mPath = libraryJsonObject.optString(KEY_LIBRARY_PATH);
            if (TextUtils.isEmpty(pluginInfo.mProvider) || TextUtils.isEmpty(pluginInfo.mPath)) {
                throw new Exception("plugin provider id or path is empty !!!");
            }
            // Rejects values such as "../x", which would point outside the plugin directories.
            if (hasParentSegment(pluginInfo.mProvider) || hasParentSegment(pluginInfo.mPath)) {
                throw new Exception("plugin provider id or path is invalid !!!");
            }
        }
        return pluginInfo;
    }

    private static boolean hasParentSegment(String name) {
        // Splits on either slash, so "a\\..\\b" and "a/../b" both expose a ".." segment, while a
        // name like "..x" is allowed.
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "PluginInfo{" +
                "mVersion='" + mVersion + '\'' +
                ", mProvider='" + mProvider + '\'' +
                ", mPath='" + mPath + '\'' +
                '}';
    }

    /**
     * Any exception, including an invalid provider or path or a null object, is printed and turned
     * into null. A missing key also yields null.
     */
    public static PluginInfo parse(JSONObject object, String key) {
        try {
            return parse(object.optJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw, which ends here as a null result.
     */
    public static PluginInfo parse(String jsonStr) {
        try {
            return parse(new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPath() {
        return mPath;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getVersion() {
        return mVersion;
    }

    public static boolean isPluginInstalled(PluginInfo adPlugin) {
        if (adPlugin == null) {
            return false;
        }
        File pluginRootFile = GameCacheManager.getInstance().getPluginDir(adPlugin.getPath(), adPlugin.getProvider());
        File providerDirFile = new File(pluginRootFile, adPlugin.getProvider());
        // Requires a readable, listable cache directory that also holds the provider marker.
        return pluginRootFile.canRead() && pluginRootFile.listFiles() != null && providerDirFile.exists();
    }

    public static boolean applyPlugin(String pkgPath, PluginInfo pluginInfo) {
        File pluginRootFile = GameCacheManager.getInstance().getPluginDir(pluginInfo.getPath(), pluginInfo.getProvider());
        File pluginPkgFile = new File(pkgPath + File.separator + pluginInfo.getPath());
        // Nothing is copied unless the cache directory exists, so installPlugin must have run
        // first.
        if (pluginRootFile.exists()) {
            boolean result = FileUtils.copyRF(pluginRootFile, pluginPkgFile, false);
            QGLog.d(TAG, "copy plugin from plugin-dir to rpk-dir, id=" + pluginInfo.getProvider() +
                    ", result=" + result);
            if (result) {
                File[] files = pluginPkgFile.listFiles();
                if (files != null) {
                    File providerDirFile = new File(pluginPkgFile, pluginInfo.getProvider());
                    // The check works on the copy, so a marker brought over from the cache shows
                    // that the copy included it.
                    return providerDirFile.exists();
                }
            }
        }
        return false;
    }
}
