package org.brivirel.model;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppManifest;
import app.core.HybridPermission;
import app.core.SubpackageInfo;

import org.brivirel.common.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An app package as its manifest.json describes it. */
public class AppInfo {
    private static final String TAG = "AppInfo";
    public static final String TYPE_APP = "app";

    public JSONObject mRawData;
    public String mPackage;
    public String mName;
    public String mVersionName;
    public int mVersionCode;
    public int mMinPlatformVersion;
    public String mIcon;
    /** The app's type: "app", "webapp", ... */
    public String i;
    public List<String> mTrustedSslDomains;
    public boolean mDebug;
    /** The manifest's router: its pages, entry and error page. */
    public AppManifest mRouterInfo;
    public List<SubpackageInfo> mSubpackageInfos;
    /** The manifest's "packageInfo" keys and values. */
    public Map<String, String> e;
    /** The manifest's "customConfig" object; null where it has none. */
    public JSONObject customConfig;
    /** The manifest's "display" settings; null where it has none. */
    public DisplayInfo displayInfo;
    /** The app's id (statistics read it; nothing in the manifest fills it, so it stays 0). */
    public long appId;
    /** The sub-packages by name (statistics read a sub-package's type; nothing fills it yet). */
    public final Map<String, SubpackageInfo> subPackages = new HashMap<>();

    /** Null when the file cannot be read or is not a manifest. */
    public static AppInfo fromFile(File file) {
        try {
            return parse(new JSONObject(FileUtils.readFileAsString(file.getPath())));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Fail to read app info from " + file, e);
            return null;
        }
    }

    /** Absent keys leave empty strings, 0 and false; the type defaults to "app". */
    public static AppInfo parse(JSONObject json) {
        AppInfo appInfo = new AppInfo();
        appInfo.mRawData = json;
        appInfo.mPackage = json.optString("package");
        appInfo.mName = json.optString("name");
        appInfo.mVersionName = json.optString("versionName");
        appInfo.mVersionCode = json.optInt("versionCode");
        appInfo.mMinPlatformVersion = json.optInt("minPlatformVersion");
        appInfo.mIcon = json.optString("icon");
        appInfo.i = json.optString("type", TYPE_APP);
        appInfo.mDebug = json.optBoolean("debug", false);
        appInfo.customConfig = json.optJSONObject("customConfig");
        JSONObject display = json.optJSONObject("display");
        if (display != null) {
            appInfo.displayInfo = new DisplayInfo();
            appInfo.displayInfo.style = display.optJSONObject("style");
        }
        JSONArray domains = json.optJSONArray("trustedSslDomains");
        if (domains != null) {
            appInfo.mTrustedSslDomains = new ArrayList<>();
            for (int index = 0; index < domains.length(); index++) {
                String domain = domains.optString(index);
                if (!domain.isEmpty()) {
                    appInfo.mTrustedSslDomains.add(domain);
                }
            }
        }
        return appInfo;
    }

    public AppManifest getRouterInfo() {
        return mRouterInfo;
    }

    public List<SubpackageInfo> getSubpackageInfos() {
        return mSubpackageInfos;
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    /** The manifest's "permissions" entries, keyed by the Android permission each names. */
    public Map<String, HybridPermission> getPermissionInfos() {
        return HybridPermission.mapFromJson(mRawData == null ? null : mRawData.optJSONArray("permissions"));
    }

    public String getPackage() {
        return mPackage;
    }

    public String getName() {
        return mName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    /** The icon's path inside the package. */
    public String getIcon() {
        return mIcon;
    }

    public String getType() {
        return i;
    }

    public List<String> getTrustedSslDomains() {
        return mTrustedSslDomains;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isQuickApp() {
        return TYPE_APP.equals(i);
    }

    /** True only for the web runtime's WebAppInfo. */
    public boolean isWebInfo() {
        return false;
    }

    public boolean isWebview() {
        return "webapp".equals(i);
    }

    /** A manifest's display settings: its style object (the card's backgroundColor, ...). */
    public static class DisplayInfo {
        public JSONObject style;
    }
}
