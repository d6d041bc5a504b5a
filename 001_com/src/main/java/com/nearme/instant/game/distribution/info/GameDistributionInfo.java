/*
 * Identifies a distributable package by its type, package name and subpackage, with flags for
 * forced update and preload plus a plugin-library switch. getKey and toString build an identity
 * string from the first three fields only. toJson and fromJson convert to and from a JSON object
 * with five keys. The plugin switch is not in that JSON, so it comes back false after a round
 * trip.
 */
package com.nearme.instant.game.distribution.info;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDistributionInfo {

    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;
    public static final int TYPE_CARD = 3;

    public static final int TYPE_GAME_SUB = 4;

    private int mType;
    private String mPackage;
    private String mSubPackage;
    private boolean mForceUpdate;
    private boolean mIsPreload;

    private boolean mUsePluginLib = false;

    private static final String KEY_TYPE = "type";
    private static final String KEY_PGK = "pkg";
    private static final String KEY_SUB_PACKAGE = "subPackage";
    private static final String KEY_FORCE_UPDATE = "forceUpdate";
    private static final String KEY_IS_PRELOAD = "isPreload";

    public GameDistributionInfo(int type, String pkg) {
        this(type, pkg, "");
    }

    /**
     * Returns null when the text is null or not valid JSON.
     */
    public static GameDistributionInfo fromJson(String jsonText) {
        // Missing keys fall back to org.json defaults, so "{}" yields type 0, an empty package and
        // subpackage, and both flags false. Text that is not a JSON object, such as "[1]", lands
        // in the catch and returns null.
        GameDistributionInfo gamePkgInfo;
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            int type = jsonObject.optInt(KEY_TYPE);
            String pkg = jsonObject.optString(KEY_PGK);
            String subPackage = jsonObject.optString(KEY_SUB_PACKAGE);
            boolean forceUpdate = jsonObject.optBoolean(KEY_FORCE_UPDATE);
            boolean isPreload = jsonObject.optBoolean(KEY_IS_PRELOAD);
            gamePkgInfo = new GameDistributionInfo(type, pkg, subPackage, forceUpdate, isPreload);
        } catch (JSONException | NullPointerException e) {
            gamePkgInfo = null;
        }
        return gamePkgInfo;
    }


    /**
     * Wraps a bare package as TYPE_APP, with an empty subpackage and both flags false.
     */
    public static GameDistributionInfo genOriginalPkgInfo(String originalPkg) {
        return new GameDistributionInfo(TYPE_APP, originalPkg);
    }

    public String getKey() {
        // For example, type 2 with package "a.b" and subpackage "s1" gives "2_a.b_s1", and the
        // two-argument constructor with TYPE_APP gives "1_a.b_". The flags are not part of the
        // key, so two objects that differ only in their flags share a key.
        return mType + "_" + mPackage + "_" + mSubPackage;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Under org.json, put with a null value removes the key, so a null package is written
        // without "pkg" and reads back through fromJson as an empty string.
        try {
            jsonObject.put(KEY_TYPE, mType);
            jsonObject.put(KEY_PGK, mPackage);
            jsonObject.put(KEY_SUB_PACKAGE, mSubPackage);
            jsonObject.put(KEY_FORCE_UPDATE, mForceUpdate);
            jsonObject.put(KEY_IS_PRELOAD, mIsPreload);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return getKey();
    }

    public GameDistributionInfo(int type, String pkg, String subPackage) {
        this(type, pkg, subPackage, false, false);
    }

    public GameDistributionInfo(int type, String pkg, String subPackage, boolean forceUpdate, boolean isPreload) {
        mType = type;
        mPackage = pkg;
        mSubPackage = subPackage;
        mForceUpdate = forceUpdate;
        mIsPreload = isPreload;
    }

    public boolean getForceUpdate() {
        return mForceUpdate;
    }

    public boolean getIsPreload() {
        return mIsPreload;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getSubPackage() {
        return mSubPackage;
    }

    public int getType() {
        return mType;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    public void setIsPreload(boolean isPreload) {
        mIsPreload = isPreload;
    }

    public void setUsePluginLib(boolean usePlugin) {
        this.mUsePluginLib = usePlugin;
    }

    public boolean usePluginLib() {
        return mUsePluginLib;
    }
}
