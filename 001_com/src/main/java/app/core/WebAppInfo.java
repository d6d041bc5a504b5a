/*
 * Builds web-app descriptions from a manifest JSON, read from a file, a content Uri, a resource
 * channel or the raw data of an engine's existing AppInfo. All of these paths end in fromJson,
 * which copies scalar fields and then delegates each section (router, pages, global, tabBar,
 * permission and others) to its own parser, choosing router-based or fallback keys. getInstance
 * keeps one parsed object per path in a static map until reset drops it. After parsing, the object
 * is mostly read through getters; the trusted-URL and name sets are the mutable state, and their
 * setters replace contents in place.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.resource.ResourceManagerFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInfo extends AppInfo {
    public static final String TAG = "WebAppInfo";
    public static final String TYPE_APP = "app";
    public static final String TYPE_WEBAPP = "webapp";
    /**
     * Per-path cache filled by getInstance and cleared by reset; it is a plain static HashMap
     * shared by every caller.
     */
    public static Map<String, WebAppInfo> instances = new HashMap();
    public String entryPath;
    public boolean debug;
    public boolean resizable;
    public boolean preloadable;
    /**
     * Raw names from the top-level "pages" array, used by matchPage; left null when that array is
     * absent.
     */
    public List<String> pageList;
    /**
     * Normalized page paths, taken from router.pages keys when a router exists, otherwise from the
     * "pages" array.
     */
    public List<String> pagePaths;
    public GlobalConfig globalConfig;
    public TabBarConfig tabBar;
    public NetworkTimeout networkTimeout;
    public Map<String, PageConfig> pageConfigs;
    public PermissionConfig permission;
    public WxPayParams wxPay;
    public ServiceShareConfig serviceShare;
    public List<String> requiredBackgroundModes;
    public ArraySet<String> names = new ArraySet();
    public WxAccountConfig wxAccount;
    public Map<String, String> routeMapping;
    public List<String> trustedSslDomains;
    /** The URLs the app trusts in its web components (qa.setTrustedUrls), as JS literals. */
    public final ArraySet<String> trustedUrls = new ArraySet<>();

    public static WebAppInfo loadFromResources(Context context, String channel) {
        return fromUri(context, ResourceManagerFactory.getResourceManager(context, channel).getResource("manifest.json"));
    }

    /**
     * Returns null when reading or parsing fails, unlike fromUri, which returns an empty instance.
     */
    public static WebAppInfo fromFile(File file) {
        try {
            String fileStr = FileUtils.readFileAsString(file.getPath());
            return fromJson(new JSONObject(fileStr));
        } catch (IOException | JSONException e) {
            Log.e("WebAppInfo", "app info parse File fail. file path: " + file.getPath(), e);
            return null;
        }
    }

    /**
     * Never returns null: a null uri or a read or parse failure yields a default-constructed
     * WebAppInfo, so callers cannot tell failure from an empty manifest.
     */
    public static WebAppInfo fromUri(Context context, Uri uri) {
        if (null != uri) {
            try {
                String infoStr = FileUtils.readStreamAsString(context.getContentResolver().openInputStream(uri), true);
                return fromJson(new JSONObject(infoStr));
            } catch (IOException | JSONException e) {
                Log.e("WebAppInfo", "web app info parse uri fail. uri: " + uri.toString(), e);
                return new WebAppInfo();
            }
        } else {
            return new WebAppInfo();
        }
    }

    /**
     * Parses lazily from the engine's AppInfo on first request for a path; if that AppInfo is
     * null, nothing is cached and later calls try again.
     */
    @Nullable
    public static WebAppInfo getInstance(String path) {
        WebAppInfo instance = instances.get(path);
        Log.d("WebAppInfo", "getInstance: " + instance);
        if (instance == null) {
            TimeLogUtil.webViewLog("init webappinfo start");
            AppInfo appInfo = HapEngine.getInstance(path).getApplicationContext().getAppInfo();
            if (appInfo != null) {
                instance = WebAppInfo.fromJson(appInfo.getRawData());
                instances.put(path, instance);
            }

            TimeLogUtil.webViewLog("init webappinfo end");
        }

        return instance;
    }

    /**
     * Drops empty segments, so leading, trailing and doubled slashes vanish: "/pages/home/" splits
     * to ["", "pages", "home"], skips index 0 and gives "pages/home". Null, empty and "/" are
     * returned unchanged.
     */
    public static String normalizePath(String s) {
        if (!TextUtils.isEmpty(s) && !"/".equals(s)) {
            StringBuilder sb = new StringBuilder();
            String[] paths = s.split("/");

            for (int i = 0; i < paths.length; ++i) {
                String path = paths[i];
                if (!TextUtils.isEmpty(path)) {
                    sb.append(path);
                    // split drops trailing empty strings, so the last element is never empty
                    // unless the whole array is, and no trailing slash is produced.
                    if (i < paths.length - 1) {
                        sb.append("/");
                    }
                }
            }

            return sb.toString();
        } else {
            return s;
        }
    }

    public static WebAppInfo fromJson(JSONObject jsonObject) {
        WebAppInfo appInfo = new WebAppInfo();
        appInfo.mRawData = jsonObject;
        appInfo.mPackage = jsonObject.optString("package");
        appInfo.mName = jsonObject.optString("name");
        appInfo.mVersionName = jsonObject.optString("versionName");
        appInfo.mVersionCode = jsonObject.optInt("versionCode");
        appInfo.mMinPlatformVersion = jsonObject.optInt("minPlatformVersion");
        appInfo.mIcon = jsonObject.optString("icon");
        // The "type" value defaults to "app" and is later read by getType, isQuickApp and
        // isWebview.
        appInfo.i = jsonObject.optString("type", "app");
        appInfo.debug = jsonObject.optBoolean("debug", false);
        appInfo.resizable = jsonObject.optBoolean("resizable", false);
        appInfo.preloadable = jsonObject.optBoolean("preloadable", false);
        JSONObject router = jsonObject.optJSONObject("router");
        if (router != null) {
            appInfo.entryPath = router.optString("entry");
        } else {
            Log.d("WebAppInfo", "fallback to entryPagePath ");
            appInfo.entryPath = jsonObject.optString("entryPagePath");
        }

        // parsePages also sets mRouterInfo to an empty AppManifest; it runs before the router
        // parse below so that a real router overwrites it.
        JSONArray pages = jsonObject.optJSONArray("pages");
        if (pages != null) {
            parsePages(pages, appInfo);
        }

        if (router != null) {
            appInfo.mRouterInfo = AppManifest.parse(router);
        }

        List<String> pagePaths = new ArrayList();
        appInfo.pagePaths = pagePaths;
        Iterator iterator;
        // With a router present, the top-level "pages" array is ignored here, and a router without
        // a "pages" object leaves pagePaths empty.
        if (router != null) {
            JSONObject routerPages = router.optJSONObject("pages");
            if (routerPages != null) {
                iterator = routerPages.keys();

                while (iterator.hasNext()) {
                    pagePaths.add(normalizePath((String) iterator.next()));
                }
            } else {
                Log.d("WebAppInfo", "router find no page");
            }
        } else {
            Log.d("WebAppInfo", "fallback to pages");
            pages = jsonObject.optJSONArray("pages");
            if (pages != null) {
                int i = 0;

                for (int count = pages.length(); i < count; ++i) {
                    pagePaths.add(normalizePath(pages.optString(i)));
                }
            }
        }

        appInfo.globalConfig = GlobalConfig.parse(jsonObject.optJSONObject("global"));
        appInfo.tabBar = TabBarConfig.parse(jsonObject.optJSONObject("tabBar"));
        appInfo.networkTimeout = NetworkTimeout.parse(jsonObject.optJSONObject("networkTimeout"));
        // Page configs come from router.pages when a router exists, otherwise from the top-level
        // "page" object; both receive globalConfig, so it must be parsed first.
        if (router != null) {
            appInfo.pageConfigs = PageConfig.parseRouterPages(router.optJSONObject("pages"), appInfo.globalConfig);
        } else {
            Log.d("WebAppInfo", "fallback to page");
            appInfo.pageConfigs = PageConfig.parsePages(jsonObject.optJSONObject("page"), appInfo.globalConfig);
        }

        appInfo.permission = PermissionConfig.parse(jsonObject.optJSONObject("permission"));
        appInfo.wxPay = WxPayParams.parse(jsonObject.optJSONObject("wxpay"));
        appInfo.serviceShare = ServiceShareConfig.parse(jsonObject.optJSONObject("serviceShare"));
        appInfo.wxAccount = WxAccountConfig.parse(jsonObject.optJSONObject("wxaccout"));
        appInfo.requiredBackgroundModes = new ArrayList();
        JSONArray modes = jsonObject.optJSONArray("requiredBackgroundModes");
        if (modes != null) {
            for (int i = 0; i < modes.length(); ++i) {
                appInfo.requiredBackgroundModes.add(modes.optString(i));
            }
        }

        // Subpackages are parsed only when mRouterInfo was set, either by a router or by the empty
        // manifest from parsePages.
        if (appInfo.mRouterInfo != null) {
            JSONArray subpackages = jsonObject.optJSONArray("subpackages");
            appInfo.mSubpackageInfos = SubpackageConfig.parseList(appInfo.mPackage, subpackages, appInfo.mRouterInfo.getPages(), appInfo.mRouterInfo.getEntryPage());
        }

        JSONArray trustedSslDomains = jsonObject.optJSONArray("trustedSslDomains");
        List<String> list;
        // The field stays null when the key is absent; an array of only empty strings gives an
        // empty list.
        if (trustedSslDomains != null) {
            list = new ArrayList();

            for (int i = 0; i < trustedSslDomains.length(); ++i) {
                String domain = trustedSslDomains.optString(i);
                if (!TextUtils.isEmpty(domain)) {
                    list.add(domain);
                }
            }

            appInfo.trustedSslDomains = list;
        }

        appInfo.routeMapping = parseRouteMapping(jsonObject.optJSONObject("routeMapping"));
        JSONObject packageInfo = jsonObject.optJSONObject("packageInfo");
        if (packageInfo != null) {
            appInfo.e = PackageInfoParser.parse(packageInfo);
        }

        // Static flag, so each parsed manifest overwrites the value left by the previous one.
        ConfigProvider.enabled = jsonObject.optBoolean("debug", false);
        return appInfo;
    }

    /**
     * Always returns a non-null map; non-string values are stored through optString's string form.
     */
    public static Map<String, String> parseRouteMapping(JSONObject rawData) {
        Map<String, String> map = new HashMap();
        if (rawData != null) {
            Iterator iterator = rawData.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = rawData.optString(key);
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Entries that getString rejects are logged and skipped, as are empty names. The returned
     * manifest is empty and is also stored in appInfo.mRouterInfo.
     */
    public static AppManifest parsePages(JSONArray pages, WebAppInfo appInfo) {
        AppManifest manifest = new AppManifest();
        if (pages != null) {
            int len = pages.length();
            List<String> pageList = new ArrayList();

            for (int i = 0; i < len; ++i) {
                try {
                    String pageName = pages.getString(i);
                    if (!TextUtils.isEmpty(pageName)) {
                        pageList.add(pageName);
                    }
                } catch (JSONException e) {
                    Log.e("WebAppInfo", "parseWebapp can't be String, i =" + i);
                }
            }

            appInfo.pageList = pageList;
        }

        appInfo.mRouterInfo = manifest;
        return manifest;
    }

    /**
     * The key must match the path passed to getInstance; the next getInstance for it parses again.
     */
    public static void reset(String channel) {
        Log.d("WebAppInfo", "reset: " + channel);
        instances.remove(channel);
    }

    public String getEntryPath() {
        return this.entryPath;
    }

    public NetworkTimeout getNetworkTimeout() {
        return this.networkTimeout;
    }

    @Override
    public AppManifest getRouterInfo() {
        return this.mRouterInfo;
    }

    @Override
    public List<String> getTrustedSslDomains() {
        return this.trustedSslDomains;
    }

    /** A copy: a web component adds its own src to the set it gets. */
    public ArraySet<String> getTrustedUrls() {
        return new ArraySet<>(this.trustedUrls);
    }

    /**
     * Clears and refills the existing final set, so its identity is kept; passing the same set
     * returned by getTrustedUrls is fine, since that is a copy.
     */
    public void setTrustedUrls(Set<String> urls) {
        this.trustedUrls.clear();
        this.trustedUrls.addAll(urls);
    }

    @Override
    public String getType() {
        return this.i;
    }

    public Map<String, PageConfig> getPageConfigs() {
        return this.pageConfigs;
    }

    /**
     * Lazily creates an empty map so callers never see null; fromJson already sets one, so this
     * matters only for instances not built by fromJson.
     */
    public Map<String, String> getRouteMapping() {
        if (this.routeMapping == null) {
            this.routeMapping = new HashMap();
        }

        return this.routeMapping;
    }

    @Override
    public boolean isDebug() {
        return this.debug;
    }

    /**
     * True only when the stored type is exactly "app"; isWebview checks "webapp", and any other
     * type makes both false.
     */
    @Override
    public boolean isQuickApp() {
        return "app".equals(this.i);
    }

    @Override
    public boolean isWebInfo() {
        // Always true for this class, whatever the manifest type.
        return true;
    }

    @Override
    public boolean isWebview() {
        return "webapp".equals(this.i);
    }

    public List<String> getPagePaths() {
        return this.pagePaths;
    }

    public List<String> getRequiredBackgroundModes() {
        return this.requiredBackgroundModes;
    }

    public TabBarConfig getTabBar() {
        return this.tabBar;
    }

    /**
     * Returns the live set, unlike getTrustedUrls, so changes by the caller affect this object.
     */
    public ArraySet<String> getNames() {
        return this.names;
    }

    public PermissionConfig getPermission() {
        return this.permission;
    }

    public ServiceShareConfig getServiceShare() {
        return this.serviceShare;
    }

    public WxAccountConfig getWxAccount() {
        return this.wxAccount;
    }

    public WxPayParams getWxPay() {
        return this.wxPay;
    }

    /**
     * Compares against raw pageList entries, which are not normalized, so "pages/home" and
     * "/pages/home" do not match each other. "/" maps to the first page, or null if the list is
     * empty.
     */
    public String matchPage(String path) {
        String entry = null;
        if (this.pageList != null && path != null) {
            if ("/".equals(path)) {
                // Null when pageList is empty, the same result as a missing page.
                entry = this.pageList.size() > 0 ? this.pageList.get(0) : null;
                return entry;
            }

            for (String page : this.pageList) {
                if (path.equals(page)) {
                    return page;
                }
            }
        }
        return null;
    }

    public GlobalConfig getGlobalConfig() {
        return this.globalConfig;
    }

    public boolean isPreloadable() {
        return this.preloadable;
    }

    public boolean isResizable() {
        return this.resizable;
    }

    /**
     * Copies into the existing set rather than keeping the argument, so a later change to the
     * caller's set does not leak in; passing getNames() itself would clear it first and leave it
     * empty.
     */
    public void setNames(ArraySet<String> names) {
        this.names.clear();
        this.names.addAll(names);
    }
}
