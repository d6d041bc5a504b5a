/*
 * Describes an engine library plugin declared in a game's JSON config and moves its files between
 * a game's unpacked directory and a shared plugin directory. parse picks the first of the laya,
 * cocos and egret library objects and rejects empty names or ones that could leave the target
 * directory. installPlugin copies the library into the shared directory and creates a marker file
 * named after the provider. isPluginInstalled checks for that marker, and applyPlugin copies the
 * shared library into a game directory, where the copied marker confirms success.
 */
package com.nearme.play.game;

import android.text.TextUtils;

import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.SLogger;

import java.io.File;

import org.json.JSONObject;

public class PluginInfo {
    private static final String TAG = "PluginInfo";

    private static final String KEY_LIBRARY_LAYA = "laya-library";
    private static final String KEY_LIBRARY_COCOS = "cocos-library";
    private static final String KEY_LIBRARY_EGRET = "egret-library";
    public static final String KEY_PROVIDER_NAME = "provider";
    public static final String KEY_LIBRARY_PATH = "path";
    public static final String KEY_VERSION_NAME = "version";

    private String mVersion;
    private String mProvider;
    private String mPath;

    /**
     * Copies from the shared plugin directory into the game directory. It returns true only if the
     * copy succeeded and the provider-named marker, copied along with the library, now exists in
     * the target.
     */
    public static boolean applyPlugin(String rpkDir, PluginInfo info){
        File sourceDir = GamePkgManager.getInstance().getPluginLibraryPath(info.getPath(), info.getProvider());
        File tartgetDir = new File( rpkDir + File.separator + info.getPath());
        if(sourceDir.exists()){
            boolean result = FileUtils.copyRF(sourceDir, tartgetDir, false);
            SLogger.d(TAG, "copy plugin from plugin-dir to rpk-dir, id=" + info.getProvider() + ", result=" + result);
            if(result && (tartgetDir.listFiles()!= null)){
                File dir = new File(tartgetDir, info.getProvider());
                // The marker check is what confirms success, so a shared directory without a
                // marker makes applyPlugin return false even after a successful copy.
                return  dir.exists();
            }
        }
        return false;
    }

    /**
     * The reverse of applyPlugin: the game's bundled library is copied into the shared directory
     * and then the marker is created.
     */
    public static boolean installPlugin(String rpkDir, PluginInfo info){
        File targetDir = GamePkgManager.getInstance().getPluginLibraryPath(info.getPath(), info.getProvider());
        File sourceDir = new File( rpkDir + File.separator + info.getPath());

        if( sourceDir.exists()){
            boolean result = FileUtils.copyRF(sourceDir, targetDir, false);
            SLogger.d(TAG, "copy plugin from rpk-dir to plugin-dir, id=" + info.getProvider() + ", result=" + result);
            if(result && (targetDir.listFiles()!= null)){
                File dir = new File(targetDir, info.getProvider());
                try {
                    // createNewFile returns false when the marker already exists, so installing
                    // over an already installed plugin reports false even though the files were
                    // copied.
                    return dir.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * An unreadable directory, or one that cannot be listed, counts as not installed, whether or
     * not the marker is present.
     */
    public static boolean isPluginInstalled(PluginInfo info) {
        if (info != null) {
            File dir = GamePkgManager.getInstance().getPluginLibraryPath(info.getPath(), info.getProvider());
            if (dir.canRead() && dir.listFiles() != null) {
                File file = new File(dir, info.getProvider());
                return file.exists();
            }
        }
        return false;
    }

    private static PluginInfo parse(JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        // The three keys are tried in order, so a config holding both laya and cocos libraries
        // yields only the laya one.
        JSONObject lib = json.optJSONObject(KEY_LIBRARY_LAYA);
        if(lib == null){
            lib = json.optJSONObject(KEY_LIBRARY_COCOS);
        }
        if(lib == null){
            lib = json.optJSONObject(KEY_LIBRARY_EGRET);
        }
        if(lib != null){
            PluginInfo info = new PluginInfo();
            info.mVersion = lib.optString(KEY_VERSION_NAME);
            info.mProvider = lib.optString(KEY_PROVIDER_NAME);
            info.mPath = lib.optString(KEY_LIBRARY_PATH);
            if(TextUtils.isEmpty(info.mProvider) || TextUtils.isEmpty(info.mPath)){
                throw new Exception("plugin provider id or path is empty !!!");
            }
            // Provider and path are joined into file paths. So "lib/../x" is rejected for its ".."
            // segment, while "..lib" is allowed. A provider containing any separator is rejected,
            // as in "a/b".
            if(hasParentSegment(info.mPath) || info.mProvider.contains("/")
                    || info.mProvider.contains("\\") || hasParentSegment(info.mProvider)){
                throw new Exception("plugin provider id or path is invalid !!!");
            }
            return info;
        }
        return null;
    }

    private static boolean hasParentSegment(String path) {
        // The regex splits on both forward and back slashes, so "a\..\b" yields the segment "..".
        for (String segment : path.split("[/\\\\]")) {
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
     * A null json, a missing pluginId object or an invalid library all end in null, because every
     * exception is caught and printed.
     */
    public static PluginInfo parse(JSONObject json, final String pluginId) {
        try {
            return parse(json.optJSONObject(pluginId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PluginInfo parse(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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

}
