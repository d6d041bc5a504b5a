package org.brivirel.model;

import android.text.TextUtils;

import app.core.v100800.FeatureInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** A card of an app package, as the "widgets" object of its manifest describes it. */
public class CardInfo {
    private String mName;
    private String mTitle;
    private String mDescription;
    private String mPath;
    private String mType;
    private String mIcon;
    private int mMinPlatformVersion;
    private String mProviderUri;
    private String mProviderPackage;
    private int mMinProviderVersion;
    private List<String> mRefreshTime;
    private boolean mPreload;
    private boolean mForceInspiration;
    private List<String> mSizes;
    private Collection<String> mPermissions;
    private Collection<FeatureInfo> mFeatureInfos;
    private Map<String, Map<String, String>> mDependencies;

    /** The card kept under key in the manifest; its path defaults to "/" + key. */
    public static CardInfo parse(String key, JSONObject json) {
        CardInfo info = new CardInfo();
        if (json == null) {
            json = new JSONObject();
        }
        info.mName = json.optString("name", key);
        info.mTitle = json.optString("title");
        info.mDescription = json.optString("description");
        String path = json.optString("path");
        info.mPath = TextUtils.isEmpty(path) ? "/" + key : path;
        info.mType = json.optString("type");
        info.mIcon = json.optString("icon");
        info.mMinPlatformVersion = json.optInt("minPlatformVersion");
        info.mProviderUri = json.optString("providerUri", null);
        info.mProviderPackage = json.optString("providerPackage", null);
        info.mMinProviderVersion = json.optInt("minProviderVersion");
        info.mRefreshTime = toStrings(json.optJSONArray("refreshTime"));
        info.mPreload = json.optBoolean("preload", false);
        info.mForceInspiration = json.optBoolean("forceInspiration", false);
        info.mSizes = toStrings(json.optJSONArray("sizes"));
        info.mPermissions = toStrings(json.optJSONArray("permissions"));
        info.mFeatureInfos = FeatureInfo.parseList(json.optJSONArray("features"));
        JSONObject dependencies = json.optJSONObject("dependencies");
        if (dependencies != null) {
            info.mDependencies = new HashMap<>();
            Iterator<String> names = dependencies.keys();
            while (names.hasNext()) {
                String name = names.next();
                Map<String, String> values = new HashMap<>();
                JSONObject entry = dependencies.optJSONObject(name);
                if (entry != null) {
                    Iterator<String> keys = entry.keys();
                    while (keys.hasNext()) {
                        String valueKey = keys.next();
                        values.put(valueKey, entry.optString(valueKey));
                    }
                }
                info.mDependencies.put(name, values);
            }
        }
        return info;
    }

    private static List<String> toStrings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** A card needs a name and a path. */
    public boolean isValid() {
        return !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPath);
    }

    public String getName() {
        return mName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPath() {
        return mPath;
    }

    public String getType() {
        return mType;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    /** The address that serves the card's data, when a server provides it. */
    public String getProviderUri() {
        return mProviderUri;
    }

    public String getProviderPackage() {
        return mProviderPackage;
    }

    public int getMinProviderVersion() {
        return mMinProviderVersion;
    }

    /** The times of day ("HH:mm") the card refreshes at each day; null for none. */
    public List<String> getRefreshTime() {
        return mRefreshTime;
    }

    public boolean getPreload() {
        return mPreload;
    }

    public boolean isForceInspiration() {
        return mForceInspiration;
    }

    public List<String> getSizes() {
        return mSizes;
    }

    public Collection<String> getPermissions() {
        return mPermissions;
    }

    public Collection<FeatureInfo> getFeatureInfos() {
        return mFeatureInfos;
    }

    public Map<String, Map<String, String>> getDependencies() {
        return mDependencies;
    }
}
