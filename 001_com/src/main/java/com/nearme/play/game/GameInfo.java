/*
 * Builds a GameInfo from a game's manifest JSON, read either from a manifest file on disk or from
 * the manifest.json entry inside a package zip. Both readers funnel into parse, which copies
 * fields into the inherited MiniGameInfo fields and keeps the raw JSON. It also maps each
 * sub-package name to its root and rewrites the icon as a file URI under the installed package
 * directory. That directory comes from GamePkgManager, so the icon path depends on the storage
 * roots set by its init. Remote info is not part of the manifest and is attached afterwards
 * through setRemoteInfo.
 */
package com.nearme.play.game;

import android.net.Uri;

import com.nearme.play.api.MiniGameInfo;
import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.SLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo extends MiniGameInfo {

    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_ICON = "icon";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_FIX_DIRECTION = "fixDirection";
    private static final String KEY_PLUGINS = "plugins";
    private static final String KEY_ALLIANCE_VERSION = "allianceVersion";
    private static final String KEY_IS_WX_TRANSFER = "isWXTransfer";
    private static final String KEY_SUBPKG = "subpackages";
    private static final String KEY_ROOT = "root";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_MIN_PLATFORM_VERSION = "minPlatformVersion";

    /**
     * Set only when the manifest has a "plugins" key; otherwise it stays null.
     */
    private PluginInfo mLibraryPlugin;

    /**
     * Maps each sub-package name to its root path. It is never null after parse and is empty when
     * the manifest lists no sub-packages.
     */
    private Map<String, String> mSubPkgInfo;
    /**
     * The exact JSON object parse received, kept so getRawJson and getRawData can return fields
     * this class does not copy.
     */
    private JSONObject mRawData;

    private RemoteInfo mRemoteInfo;

    /**
     * The fixed screen orientation (an ActivityInfo SCREEN_ORIENTATION_* value) the manifest asks
     * for under "fixDirection"; -1 when it names none.
     */
    private int mFixDirection = -1;

    /**
     * Missing keys fall back to the optX defaults: empty strings, 0, false, and -1 for
     * fixDirection. Example: package "com.a", version code 3 and icon "img/i.png" give a file URI
     * for <game dir>/app/com.a/3/img/i.png.
     */
    public static GameInfo parse(JSONObject data) {
        GameInfo info = new GameInfo();
        info.mRawData = data;
        info.mPackage = data.optString(KEY_PACKAGE);
        info.mName = data.optString(KEY_NAME);
        info.mIcon = data.optString(KEY_ICON);
        info.mVersionName = data.optString(KEY_VERSION_NAME);
        info.mVersionCode = data.optInt(KEY_VERSION_CODE);
        info.mMinPlatformVersion = data.optInt(KEY_MIN_PLATFORM_VERSION);
        info.mOrientation = data.optString(KEY_ORIENTATION);
        info.mFixDirection = data.optInt(KEY_FIX_DIRECTION, -1);
        info.mIsWXTransfer = data.optBoolean(KEY_IS_WX_TRANSFER);
        info.mAllianceVersion = data.optInt(KEY_ALLIANCE_VERSION);
        info.mSubPkgInfo = parseSubPkgInfo(data.optJSONArray(KEY_SUBPKG));
        if (data.has(KEY_PLUGINS)) {
            info.mLibraryPlugin = PluginInfo.parse(data, KEY_PLUGINS);
        }
        // This runs after the package and version code are set, because both name the directory.
        // getAppPackageDir also creates that version directory on disk as a side effect.
        File gameRootDir = GamePkgManager.getInstance().getAppPackageDir(info.mPackage, info.getVersionCode());
        File iconFile = new File(gameRootDir, info.getIcon());
        // The relative icon path read earlier is replaced by the absolute file URI.
        info.mIcon = Uri.fromFile(iconFile).toString();
        return info;
    }

    /**
     * Each entry needs string "name" and "root" values; an entry missing either is logged and
     * skipped. A repeated name keeps the later root.
     */
    private static Map<String, String> parseSubPkgInfo(JSONArray pluginsJsonArray) {
        Map<String, String> subPkgInfo = new HashMap<>();
        if (pluginsJsonArray != null) {
            for (int i = 0; i < pluginsJsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = pluginsJsonArray.getJSONObject(i);
                    String name = jsonObject.getString(KEY_NAME);
                    String path = jsonObject.getString(KEY_ROOT);
                    subPkgInfo.put(name, path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return subPkgInfo;
    }

    /**
     * Returns null when the file is absent or cannot be read or parsed. Read and parse errors are
     * logged, but an absent file is not.
     */
    public static GameInfo fromFile(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            return parse(new JSONObject(FileUtils.readFileAsString(file.getPath())));
        } catch (IOException e) {
            SLogger.e("GameInfo", "get info error " + e.getMessage());
        } catch (JSONException e) {
            SLogger.e("GameInfo", "get info error " + e.getMessage());
        }
        SLogger.e("GameInfo", "get info error, return null");
        return null;
    }

    /**
     * Only the zip entry manifest.json is read; a missing entry, an I/O error or bad JSON each
     * yield null. The finally block closes the zip on every path, including the early return.
     */
    public static GameInfo fromPackageFile(String file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            ZipEntry entry = zipFile.getEntry("manifest.json");
            if (entry == null) {
                return null;
            }
            InputStream input = zipFile.getInputStream(entry);
            String json = FileUtils.readStreamAsString(input, true);
            return parse(new JSONObject(json));
        } catch (IOException e) {
            SLogger.e("PackageUtils", "Fail to read manifest.json", e);
            return null;
        } catch (JSONException e) {
            SLogger.e("PackageUtils", "Fail to parse manifest.json", e);
            return null;
        } finally {
            FileUtils.closeQuietly(zipFile);
        }
    }

    /**
     * Null only when parse was never run on this object.
     */
    public String getRawJson() {
        if (mRawData != null) {
            return mRawData.toString();
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public PluginInfo getLibraryPlugin() {
        return mLibraryPlugin;
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    public int getFixDirection() {
        return mFixDirection;
    }

    public RemoteInfo getRemoteInfo() {
        return mRemoteInfo;
    }

    public Map<String, String> getSubPkgInfo() {
        return mSubPkgInfo;
    }

    public void setRemoteInfo(RemoteInfo mRemoteInfo) {
        this.mRemoteInfo = mRemoteInfo;
    }

}
