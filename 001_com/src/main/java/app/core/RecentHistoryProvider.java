/*
 * Implements HistoryProvider over three stores: favourites kept as JSON arrays in preferences,
 * per-app state in AppStateManager, and a recent-services table behind a content provider. Every
 * favourite operation starts from loadFavoriteState, which reads on the io executor behind a 2000
 * ms latch and reports which of two array formats is in use. Updates parse that array, change it
 * and save it back under the same key, both remotely and locally. getRecentInfoList imports
 * platform records from RecentSdk into the table, refreshes stale rows with one batched network
 * request, and then reads the rows back, choosing a stricter or a looser query depending on the
 * outcome. The remaining methods flip flags on LocalAppInfo, close or clean apps, and convert
 * stored records into QuickAppHistoryItem.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.MiniServiceDTO;
import com.heytap.cdo.jits.domain.dto.MiniServiceReq;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.base.ResponseCode;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.oplus.recent.RecentSdk;
import com.oplus.recent.model.RecentProgramRecord;
import com.oplus.recent.model.RecentQueryReq;
import com.oplus.recent.model.RecentQueryResp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.DefaultApplicationProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.launch.LauncherManager;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields. Every call works from the preferences, AppStateManager and the history
 * content provider, so separate instances see the same data.
 */
public class RecentHistoryProvider implements HistoryProvider {
    public static final String TAG = "NearmeHistoryProviderIm";

    public static final String QUICK_APP_CENTER_PKG = "com.nearme.quickapp.center";
    public static final String PLATFORM_PKG = "com.nearme.instant.platform";
    public static final String PLATFORM_GAME_PKG = "com.nearme.instant.platform:game";
    /**
     * Passed together with QUICK_APP_CENTER_PKG to every remote preference read and write of the
     * favourites.
     */
    public static final String APP_SIGNATURE =
            "5b708f53b6a5faa2baf258d3b2af3af7cca5aaec0d83764caeb91aa7cae5d799";
    /**
     * The two favourites keys hold two different array formats. FAVORITE_SERVICES_KEY holds
     * services-list entries as built by buildMiniServiceJson, and FAVORITE_APP_SOURCE_KEY holds
     * package-name entries as built by buildAppJson. A non-empty services list takes precedence
     * when reading.
     */
    public static final String FAVORITE_APP_SOURCE_KEY = "STARED_APP_SOURCE";

    public static final String FAVORITE_SERVICES_KEY = "STARED_SERVICES_LIST_NEW";
    public static final String PACKAGE_NAME_KEY = "packageName";


    /**
     * Queried by queryRecentInfos with the page arguments; its rows are mapped to LocalAppInfo by
     * the RecentCursorMapper.
     */
    public static final Uri HISTORY_URI =
            Uri.parse("content://com.nearme.instant.record/history");

    /**
     * getRecentCount reads a single integer from the first column of this URI's first row.
     */
    public static final Uri HISTORY_COUNT_URI =
            Uri.parse("content://com.nearme.instant.record/history_count");

    /**
     * Writes the remote copy first. A SecurityException there is only printed and the local copy
     * is still written, and the local copy is the one readFavoriteValues reads back.
     */
    public final void saveFavoriteServicesList(Context context, String json) {
        try {
            FavoritePrefs.putRemoteString(context, PLATFORM_PKG, FAVORITE_SERVICES_KEY,
                    json, QUICK_APP_CENTER_PKG, APP_SIGNATURE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        FavoritePrefs.putLocalString(context, PLATFORM_PKG, FAVORITE_SERVICES_KEY, json);
    }

    /**
     * Same two-step write as saveFavoriteServicesList, applied to the package-name format key.
     */
    public final void saveFavoriteAppSource(Context context, String json) {
        try {
            FavoritePrefs.putRemoteString(context, PLATFORM_PKG,
                FAVORITE_APP_SOURCE_KEY, json, QUICK_APP_CENTER_PKG, APP_SIGNATURE);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
        FavoritePrefs.putLocalString(context, PLATFORM_PKG, FAVORITE_APP_SOURCE_KEY, json);
    }


    /**
     * Reads the favourites on the io executor and blocks the caller for at most 2000 ms. On
     * timeout or interrupt it returns null, so callers can tell an unfinished read from an
     * empty list. The method is synchronized so concurrent
     * callers don't overlap their reads.
     */
    public final synchronized RecentHistoryProvider.FavoriteState loadFavoriteState(final Context context) {
        // The three builders carry results back from the background task, and they are read only
        // after the latch reports completion.
        final StringBuilder str = new StringBuilder();
        final StringBuilder serviceListFlagStr = new StringBuilder();
        final StringBuilder serviceListEnableStr = new StringBuilder();
        // A single count, released by readFavoriteValues once its reads are done.
        CountDownLatch latch = new CountDownLatch(1);
        Executors.io().execute(
                () -> {
                    RecentHistoryProvider.readFavoriteValues(context, str, serviceListEnableStr,
                            serviceListFlagStr, latch);
                });

        boolean completed = false;
        try {
            // A timeout or interrupt leaves completed false, and no partial read is returned.
            completed = latch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!completed) {
            return null;
        }

        // An empty enable builder parses as false, so a failed read falls back to the
        // package-name list format.
        return new RecentHistoryProvider.FavoriteState(str.toString(), serviceListFlagStr.toString(),
                Boolean.parseBoolean(serviceListEnableStr.toString()));
    }

    /**
     * Runs on the io executor. The local services list wins when it is non-empty and sets the
     * enable flag to "true"; otherwise the flag is "false" and the local app-source list is used.
     * The remote app-source value is appended to serviceListFlagStr independently. An exception is
     * logged and can leave the builders partly filled; the countDown after the try still releases
     * the waiting caller.
     */
    public static void readFavoriteValues(Context context, StringBuilder str, StringBuilder serviceListEnableStr,
                                          StringBuilder serviceListFlagStr, CountDownLatch cd) {
        try {
            String serviceListJson = FavoritePrefs.getLocalString(context, PLATFORM_PKG, FAVORITE_SERVICES_KEY);
            if (!TextUtils.isEmpty(serviceListJson)) {
                str.append(serviceListJson);
                serviceListEnableStr.append("true");
            } else {
                serviceListEnableStr.append("false");
                String appSourceJson =
                        FavoritePrefs.getLocalString(context, PLATFORM_PKG, FAVORITE_APP_SOURCE_KEY);
                if (!TextUtils.isEmpty(appSourceJson)) {
                    str.append(appSourceJson);
                }
            }
            String serviceListJson2 = FavoritePrefs.getRemoteString(context, PLATFORM_PKG,
                    QUICK_APP_CENTER_PKG, APP_SIGNATURE, FAVORITE_APP_SOURCE_KEY);
            if (!TextUtils.isEmpty(serviceListJson2)) {
                serviceListFlagStr.append(serviceListJson2);
            }
        } catch (Exception exception) {
            LogUtility.e(TAG, "Fail to get favoriteValue app data", exception);
        }
        cd.countDown();
    }

    /**
     * A null state (timed-out read) and an empty array both report false. In services-list mode an
     * entry matches when its serviceItem's serviceId equals the AdPosInfo id of packageName and
     * its actSourceType is "4"; for example, id 1024 matches serviceId "1024". In package-name
     * mode the entry's packageName key is compared, and pkgName is read when packageName is empty.
     */
    @Override
    public boolean containsPackage(Context context, String packageName) {
        RecentHistoryProvider.FavoriteState state = loadFavoriteState(context);
        if (state == null) {
            return false;
        }
        String json = state.getJson();
        Boolean serviceListEnabled = state.getServiceListEnabled();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The flag always comes from Boolean.parseBoolean in loadFavoriteState, so
                // unboxing it here never meets null.
                if (serviceListEnabled) {
                    String serviceId;
                    String actSourceType;

                    JSONObject serviceItem = jsonObject.optJSONObject("serviceItem");
                    serviceId =  serviceItem != null ? serviceItem.optString("serviceId"):"";
                    actSourceType = serviceItem != null ? serviceItem.optString("actSourceType"):"";
                    // Looked up inside the loop, and a missing AdPosInfo returns false at the first
                    // entry, even if later entries exist.
                    AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(packageName);
                    if (appInfo == null) {
                        return false;
                    }
                    if (!TextUtils.isEmpty(serviceId) && (serviceId.equals(String.valueOf(appInfo.getId())))
                            && TextUtils.equals(actSourceType, "4")) {
                        return true;
                    }
                } else {
                    String appPackageName = jsonObject.optString(PACKAGE_NAME_KEY);
                    if (TextUtils.isEmpty(appPackageName)) {
                        appPackageName = jsonObject.optString("pkgName");
                    }
                    if (!TextUtils.isEmpty(appPackageName) && appPackageName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty array when the read timed out, and null when the stored text is not a JSON
     * array. In services-list mode only objects whose serviceItem has actSourceType "4" are
     * returned; other entries stay in storage but are left out of the result. In package-name mode
     * the parsed array is returned as stored.
     */
    @Override
    public JSONArray getFavoriteList(Context context) {
        RecentHistoryProvider.FavoriteState state = loadFavoriteState(context);
        if (state == null) {
            return new JSONArray();
        }
        String favoritesJson = state.getJson();
        if (TextUtils.isEmpty(favoritesJson)) {
            // An empty stored value parses as an empty array instead of throwing.
            favoritesJson = "[]";
        }
        try {
            if (FavoriteState.isServiceListEnabled(state)) {
                JSONArray array = new JSONArray(favoritesJson);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    // Non-object elements are skipped here, whereas containsPackage's
                    // getJSONObject would throw on them.
                    JSONObject object  = array.optJSONObject(i);
                    if (object != null) {
                        JSONObject serviceItem = object.optJSONObject("serviceItem");
                        String actSourceType = serviceItem != null ? serviceItem.optString("actSourceType"):"";
                        if (TextUtils.equals(actSourceType, "4")) {
                            jsonArray.put(object);
                        }
                    }

                }
                return jsonArray;
            }
            return new JSONArray(favoritesJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Immutable result of loadFavoriteState. json is the list chosen by readFavoriteValues,
     * serviceListFlag is the remote app-source value, and serviceListEnabled tells which of the
     * two formats json uses.
     */
    public static class FavoriteState {
        public final String json;
        public final String serviceListFlag;
        public final Boolean serviceListEnabled;

        public FavoriteState(String json, String serviceListFlag, Boolean serviceListEnabled) {
            this.json = json;
            this.serviceListFlag = serviceListFlag;
            this.serviceListEnabled = serviceListEnabled;
        }

        public String getJson() {
            return json;
        }

        public String getServiceListFlag() {
            return serviceListFlag;
        }

        public Boolean getServiceListEnabled() {
            return serviceListEnabled;
        }

        /**
         * Static accessor used by getFavoriteList and updateFavorite; it returns the boxed field,
         * which callers unbox in their conditions.
         */
        public static Boolean isServiceListEnabled(RecentHistoryProvider.FavoriteState state) {
            return state.serviceListEnabled;
        }
    }



    /**
     * showFavorite false removes an entry and true adds one. Both paths return false when the read
     * timed out. The array is always saved back under the key of the format it was read in, so a
     * package-name list is never rewritten into the services-list key.
     */
    @Override
    public boolean updateFavorite(Context context, boolean showFavorite, String packageName) {
        FavoriteState state = loadFavoriteState(context);
        if (state == null) {
            return false;
        }
        String json = state.getJson();
        if (TextUtils.isEmpty(json)) {
            json = "[]";
        }
        try {
            if (!showFavorite) {
                JSONArray jsonArray = new JSONArray(json);
                // Looked up before the loop and required even in package-name mode, where the id
                // is not compared. A missing AdPosInfo returns false and nothing is saved.
                AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(packageName);
                if (appInfo == null) {
                    return false;
                }
                // -1 marks no match. The loop stops at the first match, so only one entry per call
                // is removed even if the package appears several times.
                int matchedIndex = -1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (FavoriteState.isServiceListEnabled(state)) {
                        JSONObject serviceItem = jsonObject.optJSONObject("serviceItem");
                        String serviceId = serviceItem != null ? serviceItem.optString("serviceId"):"";
                        String actSourceType = serviceItem != null ? serviceItem.optString("actSourceType"):"";
                        if (!TextUtils.isEmpty(serviceId) && (serviceId.equals(String.valueOf(appInfo.getId())))
                                && TextUtils.equals(actSourceType, "4")) {
                            matchedIndex = i;
                            break;
                        }
                    } else {
                        String jsonPackageName = jsonObject.optString(PACKAGE_NAME_KEY);
                        if (!TextUtils.isEmpty(jsonPackageName) && jsonPackageName.equals(packageName)) {
                            matchedIndex = i;
                            break;
                        }
                    }
                }
                // When no entry matched, nothing is saved and the method falls through to return
                // false.
                if (matchedIndex > -1) {
                    jsonArray.remove(matchedIndex);
                    if (FavoriteState.isServiceListEnabled(state)) {
                        saveFavoriteServicesList(context, jsonArray.toString());
                    } else {
                        saveFavoriteAppSource(context, jsonArray.toString());
                    }
                    return true;
                }
            } else {
                JSONObject jsonObject;
                if (FavoriteState.isServiceListEnabled(state)) {
                    // The builder is chosen to match the loaded format so the new entry has the
                    // shape the readers expect. Either builder returns null when the local info or
                    // the AdPosInfo is missing.
                    jsonObject = buildMiniServiceJson(context, packageName);
                } else {
                    jsonObject = buildAppJson(context, packageName);
                }
                if (jsonObject == null) {
                    return false;
                }
                // Rebuilds the array with the new entry at index 0, followed by each stored entry
                // in order; for example, stored [A, B] becomes [new, A, B].
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                JSONArray jsonArray2 = new JSONArray(json);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                    jsonArray.put(jsonObject2);
                }
                if (FavoriteState.isServiceListEnabled(state)) {
                    saveFavoriteServicesList(context, jsonArray.toString());
                } else {
                    saveFavoriteAppSource(context, jsonArray.toString());
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the URL flag to 0 in the stored LocalAppInfo; buildAppJson and
     * convertLocalAppInfoFiltered turn any non-zero value into true. Invalid info returns false
     * and saves nothing.
     */
    @Override
    public boolean disableUrl(String packageName) {
        AppStateManager appStateManager = AppStateManager.getInstance();
        LocalAppInfo appInfo = appStateManager.getLocalAppInfo(packageName);
        if (!appInfo.isInfoValid()) {
            return false;
        }
        appInfo.setUrlEnable(0);
        appStateManager.saveLocalAppInfo(appInfo);
        return true;
    }

    /**
     * Counterpart of disableUrl: sets the flag to 1 and persists it, with the same validity check.
     */
    @Override
    public boolean enableUrl(String packageName) {
        AppStateManager appStateManager = AppStateManager.getInstance();
        LocalAppInfo appInfo = appStateManager.getLocalAppInfo(packageName);
        if (!appInfo.isInfoValid()) {
            return false;
        }
        appInfo.setUrlEnable(1);
        appStateManager.saveLocalAppInfo(appInfo);
        return true;
    }

    /**
     * Sets hideFromHistory to 1, which convertLocalAppInfo then excludes. getAllRecentInfos and
     * getRecentInfoByPackage still return the entry because they pass reportFiltered false.
     */
    @Override
    public boolean hideUrl(String packageName) {
        AppStateManager appStateManager = AppStateManager.getInstance();
        LocalAppInfo appInfo = appStateManager.getLocalAppInfo(packageName);
        if (!appInfo.isInfoValid()) {
            return false;
        }
        appInfo.setHideFromHistory(1);
        appStateManager.saveLocalAppInfo(appInfo);
        return true;
    }

    /**
     * Builds an entry in the package-name list format. Both the local info and AdPosInfo must
     * exist, otherwise the result is null. A missing name or icon is taken from the running
     * engine's manifest and icon resource instead.
     */
    public final JSONObject buildAppJson(Context context, String packageName) {
        try {
            LocalAppInfo appInfo = AppStateManager.getInstance().getLocalAppInfo(packageName);
            if (appInfo == null) {
                return null;
            }
            AdPosInfo appInfo2Verse = AppStateManager.getInstance().getAppInfo(packageName);
            if (appInfo2Verse == null) {
                return null;
            }
            String iconUrl = appInfo.getIcon();
            String appName = appInfo.getName();

            if (TextUtils.isEmpty(appName)) {
                appName = HapEngine.getInstance(packageName).getApplicationContext().getName();
            }
            if (TextUtils.isEmpty(iconUrl)) {
                Uri uri = HapEngine.getInstance(packageName).getResourceManager().getIconUri();
                iconUrl =
                        HapEngine.getInstance(packageName).getApplicationContext().getInternalUri(uri);
            }
            JSONObject jsonObjectSubItem = new JSONObject();
            jsonObjectSubItem.put("name", appName);
            jsonObjectSubItem.put(PACKAGE_NAME_KEY, packageName);
            // Both keys carry the package, so containsPackage finds it through either its
            // packageName lookup or its pkgName fallback.
            jsonObjectSubItem.put("pkgName", packageName);
            jsonObjectSubItem.put("id", appInfo2Verse.getId());
            jsonObjectSubItem.put("vId", appInfo2Verse.getVId());
            jsonObjectSubItem.put("minPlatCode", appInfo2Verse.getMinPlatCode());
            jsonObjectSubItem.put("launch_uri", appInfo.getLaunchUri());
            jsonObjectSubItem.put("launchTime", appInfo.getLaunchTimestamp());
            jsonObjectSubItem.put("appType", appInfo.getType());
            jsonObjectSubItem.put("iconUrl", iconUrl);
            jsonObjectSubItem.put("hasInstalled", ShortcutManager.hasShortcutInstalled(context, packageName));
            // Stored as a boolean, so any non-zero urlEnable becomes true.
            jsonObjectSubItem.put("urlEnable", appInfo.getUrlEnable() != 0);
            return jsonObjectSubItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an entry in the services-list format. It uses the same null rules and name/icon
     * fallbacks as buildAppJson. serviceId is the AdPosInfo id as a string, and actSourceType is
     * "4"; both are exactly what containsPackage and updateFavorite match on.
     */
    public final JSONObject buildMiniServiceJson(Context context, String packageName) {
        try {
            LocalAppInfo appInfo = AppStateManager.getInstance().getLocalAppInfo(packageName);
            if (appInfo == null) {
                return null;
            }
            AdPosInfo appInfo2Verse = AppStateManager.getInstance().getAppInfo(packageName);
            if (appInfo2Verse == null) {
                return null;
            }
            String iconUrl = appInfo.getIcon();
            String appName = appInfo.getName();
            if (TextUtils.isEmpty(appName)) {
                appName = HapEngine.getInstance(packageName).getApplicationContext().getName();
            }
            if (TextUtils.isEmpty(iconUrl)) {
                Uri uri = HapEngine.getInstance(packageName).getResourceManager().getIconUri();
                iconUrl =
                        HapEngine.getInstance(packageName).getApplicationContext().getInternalUri(uri);
            }
            // sourceName is one fixed label for type 1, another for type 2, and empty for any
            // other type.
            String appTypeName = "";
            if (appInfo.getType() == 1) {
                appTypeName = "快应用";
            } else if (appInfo.getType() == 2) {
                appTypeName = "小游戏";
            }
            JSONObject serviceItem = new JSONObject();
            serviceItem.put("serviceId", "" + appInfo2Verse.getId());
            serviceItem.put("serviceName", appName);
            serviceItem.put("desc", "");
            serviceItem.put("iconUrl", iconUrl);
            serviceItem.put("deepLink", appInfo.getLaunchUri());
            serviceItem.put("actSourceType", "4");
            serviceItem.put("sourceIconCircle", "https://image.cdn.example/opconfig/image/ff28a30700e54f2f8e05a6154bd3b3c8.png");
            serviceItem.put("sourceName", appTypeName);
            serviceItem.put("userCount", 0);
            JSONObject jsonObjectSubItem = new JSONObject();
            jsonObjectSubItem.put("serviceItem", serviceItem);
            jsonObjectSubItem.put(PACKAGE_NAME_KEY, packageName);
            // insertTime is the current epoch milliseconds stored as a string.
            jsonObjectSubItem.put("insertTime", "" + System.currentTimeMillis());
            jsonObjectSubItem.put("updateTime", "");
            jsonObjectSubItem.put("isMoved", false);
            jsonObjectSubItem.put("scene", "platform");
            return jsonObjectSubItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Marks rows as deleted instead of removing them; the queries behind getRecentInfoList filter
     * on deleted=0, so marked rows drop out of that list. Items without a serviceId are skipped,
     * and a missing actSourceType reads as 0. A non-object element throws JSONException, which
     * stops the loop and returns false after the earlier updates have already been applied.
     */
    @Override
    public boolean deleteRecentInfo(JSONArray pathArray) {
        ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
        Uri uri = HistoryUris.getContentUri();
        try {
            for (int i = 0; i < pathArray.length(); i++) {
                JSONObject itemObject = pathArray.getJSONObject(i);
                String serviceId = itemObject.optString("serviceId");
                int actSourceType = itemObject.optInt("actSourceType");
                if (!TextUtils.isEmpty(serviceId)) {
                    String where = "service_id=? AND act_source_type=?";
                    String[] params = new String[]{serviceId, String.valueOf(actSourceType)};
                    ContentValues values = new ContentValues();
                    values.put("deleted", 1);
                    resolver.update(uri, values, where, params);
                }
            }
            return true;
        } catch (JSONException e) {
            LogUtility.e(TAG, "deleteRecentInfo failed.", e);
        }
        return false;
    }

    /**
     * Each item needs packageName and type, and a JSONException skips only that item. Type 0
     * finishes the app, removes its shortcuts, and then either looks up its process or broadcasts
     * a CLEAN_DATA event to this package. Any other type deletes the package's cache directory
     * through the ApplicationProvider.
     */
    @Override
    public void cleanData(Context context, JSONArray pkgArray) {
        Runnable updateProcessStateTask = null;
        for (int i = 0; i < pkgArray.length(); i++) {
            try {
                JSONObject item = pkgArray.getJSONObject(i);
                String pkg = item.getString("packageName");
                int type = item.getInt("type");
                if (type == 0) {
                    ActivityNavigator.getInstance(context).finishApp(pkg);
                    ShortcutCleaner.clean(context, pkg);
                    LocalAppInfo appInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
                    LauncherManager.LauncherInfo launchInfo  = LauncherManager.getLauncherInfo(context, pkg);
                    // The process lookup runs only when launcher info exists and the app type is
                    // 2; every other case sends the broadcast instead.
                    if (launchInfo != null && appInfo.getType() == 2) {
                        String processPattern;
                        if (appInfo.getType() == 1) {
                            processPattern = PLATFORM_PKG;
                            if (launchInfo.id > 0) {
                                processPattern += ":Launcher" + launchInfo.id;
                            }
                        } else {
                            // The process name is PLATFORM_GAME_PKG with the launcher id appended
                            // directly, so id 3 gives the constant followed by "3".
                            processPattern = PLATFORM_GAME_PKG + launchInfo.id;
                        }
                        // The map is keyed by process name; a name missing from the map records
                        // nothing.
                        Integer pid = ProcessUtils.getAppProcesses(context).get(processPattern);
                        if (pid != null) {
                            // For launcher id 0 the record is deferred to a task that runs on the
                            // io executor after the loop. The variable holds only one task, so a
                            // later qualifying item replaces an earlier one. Other ids are
                            // recorded immediately on the calling thread.
                            if (launchInfo.id == 0) {
                                updateProcessStateTask = () -> {
                                    RecentHistoryProvider.updateProcessState(appInfo, launchInfo, pid);
                                };
                            } else {
                                LauncherStats.recordReplaced(appInfo.getType(),
                                        launchInfo.id, pid);
                            }
                        }
                    } else {
                        Intent intent = new Intent("com.nearme.instant.action.EVENT");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("pkg", pkg);
                        intent.putExtra("event", "CLEAN_DATA");
                        context.sendBroadcast(intent);
                    }
                } else {
                    DefaultApplicationProvider applicationProvider =
                            (DefaultApplicationProvider) ProviderManager.getDefault()
                                    .getProvider("ApplicationProvider");
                    File file = applicationProvider.getCacheDir(context, pkg);
                    FileUtils.rmRF(file);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (updateProcessStateTask != null) {
            Executors.io().execute(updateProcessStateTask);
        }
    }

    /**
     * Wrapper so the deferred task in cleanData calls recordReplaced with the values it captured.
     */
    public static void updateProcessState(LocalAppInfo appInfo, LauncherManager.LauncherInfo launchInfo, Integer pid) {
        LauncherStats.recordReplaced(appInfo.getType(),
                launchInfo.id, pid);
    }

    /**
     * Reads every local app from AppStateManager rather than from the history provider. Type 2
     * apps are skipped while isResourceFilterEnabled is true. Hidden apps are kept because
     * reportFiltered is false, but apps with a launch timestamp of 0 are still dropped.
     */
    @Override
    public List<QuickAppHistoryItem> getAllRecentInfos() {
        AppStateManager appStateManager = AppStateManager.getInstance();
        List<LocalAppInfo> localAppInfoList = appStateManager.getLocalApps();
        List<QuickAppHistoryItem> dataList = new ArrayList(localAppInfoList.size());
        // Read once before the loop so the whole list uses one filter setting.
        boolean isResourceFilterOn = isResourceFilterEnabled();
        for (LocalAppInfo localAppInfo : localAppInfoList) {
            if (localAppInfo.getType() == 2 && isResourceFilterOn) {
                continue;
            }
            QuickAppHistoryItem quickAppHistoryItem = convertLocalAppInfoFiltered(localAppInfo, false);
            if (quickAppHistoryItem != null) {
                dataList.add(quickAppHistoryItem);
            }
        }
        return dataList;
    }

    /**
     * Passes index and length as selection arguments to HISTORY_URI, and try-with-resources closes
     * the cursor. Rows are mapped by the RecentCursorMapper and converted with
     * convertLocalAppInfo, so never-launched and hidden apps are removed after the query and the
     * list can be shorter than length.
     */
    @Override
    public List<QuickAppHistoryItem> queryRecentInfos(int index, int length) {
        List<LocalAppInfo> localAppList = new ArrayList<>();
        Context context = AppUtil.getAppContext();
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = {String.valueOf(index), String.valueOf(length)};
        String sortOrder = null;
        String whereClauses = "index=?";
        try (Cursor cursor = contentResolver.query(HISTORY_URI, null,
                whereClauses, selectionArgs, sortOrder)) {
            // getCount and moveToFirst guard against a null or empty cursor before the do-while
            // reads the first row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                RecentCursorMapper mapper = AppStateManager.getInstance().getRecentCursorMapper();
                do {
                    LocalAppInfo item = mapper.fromCursor(cursor);
                    localAppList.add(item);
                } while (cursor.moveToNext());
            }
        }
        List<QuickAppHistoryItem> dataList = new ArrayList<>(localAppList.size());
        for (LocalAppInfo localAppInfo : localAppList) {
            QuickAppHistoryItem item = convertLocalAppInfo(localAppInfo);
            if (item != null) {
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Filtering variant that also drops entries marked as hidden from history.
     */
    public final QuickAppHistoryItem convertLocalAppInfo(LocalAppInfo localAppInfo) {
        return convertLocalAppInfoFiltered(localAppInfo, true);
    }
    /**
     * Returns null when the launch timestamp is 0. With reportFiltered true it also returns null
     * when hideFromHistory is 1; with false that flag is ignored. For example, timestamp 5 and
     * hidden 1 give null with true and an item with false.
     */
    public final QuickAppHistoryItem convertLocalAppInfoFiltered(LocalAppInfo localAppInfo, boolean reportFiltered) {
        QuickAppHistoryItem quickAppHistoryItem = null;
        if (localAppInfo.getLaunchTimestamp() != 0
                && (localAppInfo.getHideFromHistory() != 1 || !reportFiltered)) {
            quickAppHistoryItem = new QuickAppHistoryItem();
            quickAppHistoryItem.setName(localAppInfo.getName());
            quickAppHistoryItem.setPackageName(localAppInfo.getPackageName());
            quickAppHistoryItem.setLaunchTime(localAppInfo.getLaunchTimestamp());
            quickAppHistoryItem.setIcon(localAppInfo.getIcon());
            quickAppHistoryItem.setUrlEnable(localAppInfo.getUrlEnable() != 0);
            quickAppHistoryItem.setType(localAppInfo.getType());
        }
        return quickAppHistoryItem;
    }

    /**
     * Returns immediately while the provider call runs on the io executor. The seconds values are
     * sent unchanged under enterTime and exitTime, and any failure is only logged.
     */
    @Override
    public void saveGameRecentInfo(String packageName, long enterTimeSeconds,
                                   long closeTimeSeconds) {
        Executors.io()
                .execute(
                        new Runnable() {
                            public void run() {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pkg", packageName);
                                    bundle.putLong("enterTime", enterTimeSeconds);
                                    bundle.putLong("exitTime", closeTimeSeconds);
                                    Context context = AppUtil.getAppContext();
                                    context.getContentResolver()
                                            .call(HistoryUris.getContentUri(), "saveGameRecentInfo", null, bundle);
                                } catch (Exception e) {
                                    LogUtility.w(TAG, "saveGameRecentInfo failed", e);
                                }
                            }
                        });
    }

    /**
     * Defaults to true: an empty config, unparsable JSON or a missing qc object all return true,
     * and a qc without gf reads gf as 1. Only a qc.gf other than 1 turns the filter off; for
     * example, {"qc":{"gf":0}} returns false.
     */
    public final boolean isResourceFilterEnabled() {
        String resourceFilter = ConfigManager.getInstance().getResourceFilter();
        boolean enabled = true;
        if (TextUtils.isEmpty(resourceFilter)) {
            return true;
        }
        try {
            JSONObject qcObject = new JSONObject(resourceFilter).getJSONObject("qc");
            if (qcObject.optInt("gf", 1) != 1) {
                enabled = false;
            }
            return enabled;
        } catch (JSONException e) {
            return true;
        }
    }

    /**
     * Type 1 from Cursor.getType is FIELD_TYPE_INTEGER. A null or non-integer value, an empty
     * cursor and a query failure therefore all yield 0.
     */
    @Override
    public int getRecentCount() {
        ContentResolver contentResolver = AppUtil.getAppContext().getContentResolver();
        try (Cursor cursor = contentResolver.query(HISTORY_COUNT_URI, null, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getType(0) == 1) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "query failed.", e);
        }
        return 0;
    }

    /**
     * Clears the game cache, then works through whichever provider is registered as "history"
     * rather than this instance, asking for all rows from index 0. With no history it sends one
     * CLOSE_QUICK_APP event with an empty pkg. Otherwise each app is hidden, finished, stripped of
     * its shortcuts and announced with its own event.
     */
    @Override
    public void closeAllQuickApps(Context context) {
        GameSdkHelper.cleanGameCache(context);
        HistoryProvider historyProvider =
                (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        List<QuickAppHistoryItem> historyList =
                historyProvider.queryRecentInfos(0, Integer.MAX_VALUE);
        if (historyList.isEmpty()) {
            Intent intent = new Intent("com.nearme.instant.action.EVENT");
            intent.setPackage(context.getPackageName());
            intent.putExtra("pkg", "");
            intent.putExtra("event", "CLOSE_QUICK_APP");
            context.sendBroadcast(intent);
            return;
        }
        Iterator<QuickAppHistoryItem> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            QuickAppHistoryItem quickAppHistoryItem = iterator.next();
            String packageName = quickAppHistoryItem.getPackageName();
            iterator.remove();
            historyProvider.hideUrl(quickAppHistoryItem.getPackageName());
            ActivityNavigator.getInstance(context).finishApp(packageName);
            ShortcutCleaner.clean(context, packageName);
            Intent intent2 = new Intent("com.nearme.instant.action.EVENT");
            intent2.setPackage(context.getPackageName());
            intent2.putExtra("pkg", packageName);
            intent2.putExtra("event", "CLOSE_QUICK_APP");
            context.sendBroadcast(intent2);
        }
    }

    /**
     * Obtain the most recently used mini program
     *
     * @param limit maximum number
     * @return Returns the most recently used applet list
     */
    @Override
    public List<RecentRecord> getRecentInfoList(int limit) {

        // The method runs in three phases: a latch-bounded SDK import, a staleness scan that
        // decides whether a network refresh is needed, and a final table read whose query depends
        // on how the refresh went.
        final ArrayList<RecentRecord> recentList = new ArrayList<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Integer> supportPlatforms = RecentSdk.supportPlatforms();
        ContentResolver contentResolver = AppUtil.getAppContext().getContentResolver();
        // Only platform 1 is queried, and the loop breaks after it, so the SDK call is made at
        // most once.
        for (Integer supportPlatform : supportPlatforms) {
            if (supportPlatform == 1) {
                RecentQueryReq request = RecentQueryReq.builder()
                        .platformTypes(new int[]{1})
                        .page(1).pageSize(limit)
                        .build();
                RecentSdk.queryRecentData(request, new RecentSdk.DataChangedListener<RecentQueryResp>() {
                    @Override
                    public void onChanged(RecentQueryResp data) {
                        try {
                            // A non-zero error code is logged and counted, yet any records in the
                            // same response are still inserted.
                            if (data != null && data.getQueryErrorCode() != 0) {
                                LogUtility.w(TAG, "queryRecentData failed, error code: " + data.getQueryErrorCode());
                                RuntimeStatisticsHelper.getDefault().recordRecentServiceError(data.getQueryErrorCode());
                            }
                            if (data == null || data.getRecords().isEmpty()) {
                                return;
                            }
                            insertWeiXinRecords(contentResolver, data);
                        } finally {
                            // Counted down in finally, so an empty or failed response releases the
                            // waiting thread at once instead of after the timeout.
                            countDownLatch.countDown();
                        }
                    }
                });
                try {
                    // Waits at most 3 seconds. On timeout the method carries on, and records that
                    // arrive later may be inserted after this method has already read the table.
                    countDownLatch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtility.w(TAG, "getRecentInfoList await interrupted", e);
                }
                break;
            }
        }

        final long currentTime = System.currentTimeMillis();
        List<MiniServiceReq> miniServiceReqs = new ArrayList<>();
        // Collects one request for each row whose cached details are missing or older than the
        // cache window.
        selectMiniServiceList(contentResolver, limit, miniServiceReqs, currentTime);
        int miniServiceReqsSize = miniServiceReqs.size();
        if (!miniServiceReqs.isEmpty()) {
            BatchMiniServiceRequest batchRequest = new BatchMiniServiceRequest(miniServiceReqs);
            try {
                Response<List<MiniServiceDTO>> response = RequestManager.getNetRequestEngine().request(null, batchRequest, null);
                if (response != null && response.getCode().equals(ResponseCode.SUCCESS.getCode()) && response.getData() != null && !response.getData().isEmpty()) {
                    int responseCount = response.getData().size();
                    updateRecentInfoFromDtoList(contentResolver, response.getData());
                    recordMiniServiceRequests(response.getData());
                    // Fewer results than requests means some rows were not refreshed, so
                    // queryCachedRecentRecords also returns rows refreshed at any earlier time.
                    // For example, 5 requests with 3 results read cached rows, while 5 with 5 read
                    // only rows refreshed inside the window.
                    if (miniServiceReqsSize > responseCount) {
                        queryCachedRecentRecords(contentResolver, recentList, currentTime, limit);
                    } else {
                        convertTable2RecentInfo(contentResolver, recentList, currentTime, limit);
                    }
                } else {
                    RuntimeStatisticsHelper.getDefault().recordMiniServiceRequest("", 0, response == null ? "response is null" : "code: " + response.getCode());
                    queryCachedRecentRecords(contentResolver, recentList, currentTime, limit);
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "getRecentInfoList request failed.", e);
                RuntimeStatisticsHelper.getDefault().recordMiniServiceRequest("", 0, e.getMessage());
                queryCachedRecentRecords(contentResolver, recentList, currentTime, limit);
            }

        } else {
            // No row is stale, so only rows refreshed inside the cache window are returned.
            convertTable2RecentInfo(contentResolver, recentList, currentTime, limit);
        }
        return recentList;
    }

    /**
     * Keeps records that yield a service id and lasted longer than the seconds setting from
     * MMKVUtil, then passes them to the provider method recordWeiXinRecentInfo as parallel arrays.
     * For example, a 5-second setting skips a record entering at 1000 and exiting at 6000 (5000
     * ms, not more than 5000) but keeps one exiting at 6001.
     */
    public final void insertWeiXinRecords(ContentResolver contentResolver, RecentQueryResp data) {
        List<RecentProgramRecord> records = data.getRecords();
        String[] serviceIdArray = new String[records.size()];
        long[] enterTimeArray = new long[records.size()];
        long[] exitTimeArray = new long[records.size()];
        final int recentUsageTimeWx = MMKVUtil.getInstance().getRecentUsageTimeWx();
        int count = 0;
        for (RecentProgramRecord record : records) {
            String serviceId = WeiXinRecentUtils.getServiceId(record.getJumpLinks());
            if (TextUtils.isEmpty(serviceId)) {
                continue;
            }
            // Multiplying by 1000L converts seconds to milliseconds in long arithmetic.
            if ((record.getExitTimeMs() - record.getEnterTimeMs()) <= recentUsageTimeWx * 1000L) {
                continue;
            }
            serviceIdArray[count] = serviceId;
            enterTimeArray[count] = record.getEnterTimeMs();
            exitTimeArray[count] = record.getExitTimeMs();
            count++;
        }
        if (count == 0) {
            return;
        }
        // The arrays were sized for all records; copying the first count entries gives three
        // arrays of equal length with no empty slots.
        String[] serviceIdArrayTmp = new String[count];
        long[] enterTimeArrayTmp = new long[count];
        long[] exitTimeArrayTmp = new long[count];
        System.arraycopy(serviceIdArray, 0, serviceIdArrayTmp, 0, count);
        System.arraycopy(enterTimeArray, 0, enterTimeArrayTmp, 0, count);
        System.arraycopy(exitTimeArray, 0, exitTimeArrayTmp, 0, count);
        Bundle params = new Bundle();
        params.putStringArray("serviceIds", serviceIdArrayTmp);
        params.putLongArray("enterTimes", enterTimeArrayTmp);
        params.putLongArray("exitTimes", exitTimeArrayTmp);
        try {
            contentResolver.call(HistoryUris.getContentUri(), "recordWeiXinRecentInfo", null, params);
        } catch (Exception e) {
            LogUtility.w(TAG, "recordWeiXin2Table call failed", e);
        }
    }

    /**
     * Scans at most limit non-deleted rows, newest exit time first. A row is stale when
     * last_update_time (column 17) is 0 or below, or not newer than currentTime minus the
     * cache-control seconds. For example, 600 seconds and a currentTime of 1,000,000 give a
     * threshold of 400,000, so 400,000 is stale and 400,001 is not.
     */
    public final void selectMiniServiceList(ContentResolver contentResolver, int limit, List<MiniServiceReq> miniServiceReqs, long currentTime) {
        String sortOrder = "exit_time DESC";
        Uri uri = HistoryUris.getContentUri().buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        try (Cursor cursor = contentResolver.query(uri, null, "deleted=0", null, sortOrder)) {
            if (cursor == null) {
                return;
            }
            long miniServiceCacheControl = ConfigManager.getInstance().getMiniServiceCacheControl() * 1000L;
            final long maxCacheTimeThresh = currentTime - miniServiceCacheControl;
            while (cursor.moveToNext()) {
                long lastUpdateTime = cursor.getLong(17);
                if (lastUpdateTime <= 0 || lastUpdateTime <= maxCacheTimeThresh) {
                    int actSourceType = cursor.getInt(8);
                    MiniServiceReq request = new MiniServiceReq();
                    request.setSourceType(actSourceType);
                    // Type 4 rows are requested by package (column 12) with the game flag (column
                    // 14), and type 1 rows by service id (column 2). Rows of other types are added
                    // with only the source type set.
                    if (actSourceType == 4) {
                        request.setPkg(cursor.getString(12));
                        request.setGame(cursor.getInt(14));
                    } else if (actSourceType == 1) {
                        request.setServiceId(cursor.getString(2));
                    }
                    miniServiceReqs.add(request);
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "selectMiniServiceList query failed.", e);
        }
    }

    /**
     * Turns each result into one update keyed the same way as its request: type 4 by pkg and type
     * 1 by service_id, while other types and blank keys are skipped. Only non-empty or non-null
     * fields overwrite columns, so blanks in the response keep the cached values. last_update_time
     * is set on every update, which makes those rows fresh for convertTable2RecentInfo and
     * selectMiniServiceList.
     */
    public final void updateRecentInfoFromDtoList(ContentResolver contentResolver, List<MiniServiceDTO> rawResultList) {
        Uri uri = HistoryUris.getContentUri();
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(rawResultList.size());
        for (MiniServiceDTO dto : rawResultList) {
            int actSourceType = dto.getActSourceType();
            String whereClause;
            String[] whereArgs;
            if (actSourceType == 4) {
                String pkg = dto.getPkg();
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                whereClause = "pkg=? AND act_source_type=?";
                whereArgs = new String[]{pkg, String.valueOf(actSourceType)};
            } else if (actSourceType == 1) {
                String serviceId = dto.getServiceId();
                if (TextUtils.isEmpty(serviceId)) {
                    continue;
                }
                whereClause = "service_id=? AND act_source_type=?";
                whereArgs = new String[]{serviceId, String.valueOf(actSourceType)};
            } else {
                continue;
            }
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri).withSelection(whereClause, whereArgs);
            if (!TextUtils.isEmpty(dto.getIconUrl())) {
                builder.withValue("icon_url", dto.getIconUrl());
            }
            if (!TextUtils.isEmpty(dto.getServiceId())) {
                builder.withValue("service_id", dto.getServiceId());
            }
            if (!TextUtils.isEmpty(dto.getServiceName())) {
                builder.withValue("service_name", dto.getServiceName());
            }
            if (!TextUtils.isEmpty(dto.getDesc())) {
                builder.withValue("description", dto.getDesc());
            }
            if (!TextUtils.isEmpty(dto.getUserCount())) {
                builder.withValue("user_count", dto.getUserCount());
            }
            if (!TextUtils.isEmpty(dto.getSourceIconCircle())) {
                builder.withValue("source_icon_circle", dto.getSourceIconCircle());
            }
            if (!TextUtils.isEmpty(dto.getSourceName())) {
                builder.withValue("source_name", dto.getSourceName());
            }
            if (!TextUtils.isEmpty(dto.getDeepLink())) {
                builder.withValue("deep_link", dto.getDeepLink());
            }
            if (!TextUtils.isEmpty(dto.getPkg())) {
                builder.withValue("pkg", dto.getPkg());
            }
            if (dto.getOffline() != null) {
                builder.withValue("offline", dto.getOffline());
            }
            if (dto.getGame() != null) {
                builder.withValue("game", dto.getGame());
            }
            if (dto.getFilterFlag() != null) {
                builder.withValue("filter_flag", dto.getFilterFlag());
            }
            builder.withValue("last_update_time", currentTimeMillis);
            operations.add(builder.build());
        }
        if (operations.isEmpty()) {
            return;
        }
        try {
            // All updates are sent in one applyBatch call on the URI's authority, and a failure is
            // only logged.
            contentResolver.applyBatch(uri.getAuthority(), operations);
        } catch (Exception e) {
            LogUtility.e(TAG, "updateRecentInfoFromDtoList applyBatch failed.", e);
        }
    }

    /**
     * Fallback read: any row refreshed at least once, not deleted, and with filter_flag null or 0,
     * up to limit rows ordered by exit time. No freshness cutoff applies.
     */
    public final void queryCachedRecentRecords(ContentResolver contentResolver, List<RecentRecord> recordList, long currentTime, int limit) {
        String sortOrder = "exit_time DESC";
        Uri uri = HistoryUris.getContentUri().buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        String[] selectionArgs = null;
        String where = "last_update_time>0 AND deleted=0 AND IFNULL(filter_flag, 0)=0";
        try (Cursor cursor = contentResolver.query(uri, null, where, selectionArgs, sortOrder)) {
            readRecentInfoFromCursor(cursor, recordList);
        } catch (Exception e) {
            LogUtility.e(TAG, "queryCachedRecentInfoList failed.", e);
        }
    }

    /**
     * Normal read with the same filters as queryCachedRecentRecords, but limited to rows refreshed
     * after currentTime minus the cache-control window. This is the threshold
     * selectMiniServiceList used, so rows it judged stale are left out unless they have been
     * refreshed since.
     */
    public final void convertTable2RecentInfo(ContentResolver contentResolver, List<RecentRecord> recordList, long currentTime, int limit) {
        String sortOrder = "exit_time DESC";
        long miniServiceCacheControl = ConfigManager.getInstance().getMiniServiceCacheControl() * 1000L;
        final long maxCacheTimeThresh = currentTime - miniServiceCacheControl;
        Uri uri = HistoryUris.getContentUri().buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        String[] selectionArgs = new String[]{String.valueOf(maxCacheTimeThresh)};
        String where = "last_update_time>? AND deleted=0 AND IFNULL(filter_flag, 0)=0";
        try (Cursor cursor = contentResolver.query(uri, null, where, selectionArgs, sortOrder)) {
            readRecentInfoFromCursor(cursor, recordList);
        } catch (Exception e) {
            LogUtility.e(TAG, "convertTable2RecentInfo query recent failed.", e);
        }
    }

    /**
     * Appends one record for each remaining row, using the table's fixed column positions. Numeric
     * columns are always copied, while string columns are set only when non-empty, so the record
     * keeps its defaults otherwise. The cursor is not closed here; the callers' try-with-resources
     * closes it.
     */
    public final void readRecentInfoFromCursor(Cursor cursor, List<RecentRecord> recordList) {
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            RecentRecord record = new RecentRecord();
            record.setId(cursor.getLong(0));
            record.setActSourceType(cursor.getInt(8));
            record.setEnterTime(cursor.getLong(10));
            record.setExitTime(cursor.getLong(15));
            record.setDeleted(cursor.getInt(11));
            record.setOffline(cursor.getInt(13));
            record.setGame(cursor.getInt(14));
            record.setDuration(cursor.getLong(16));
            record.setLastUpdateTime(cursor.getLong(17));
            String iconUrl = cursor.getString(1);
            if (!TextUtils.isEmpty(iconUrl)) {
                record.setIconUrl(iconUrl);
            }
            String serviceId = cursor.getString(2);
            if (!TextUtils.isEmpty(serviceId)) {
                record.setServiceId(serviceId);
            }
            String serviceName = cursor.getString(3);
            if (!TextUtils.isEmpty(serviceName)) {
                record.setServiceName(serviceName);
            }
            String desc = cursor.getString(4);
            if (!TextUtils.isEmpty(desc)) {
                record.setDesc(desc);
            }
            String userCount = cursor.getString(5);
            if (!TextUtils.isEmpty(userCount)) {
                record.setUserCount(userCount);
            }
            String sourceIcon = cursor.getString(6);
            if (!TextUtils.isEmpty(sourceIcon)) {
                record.setSourceIconCircle(sourceIcon);
            }
            String sourceName = cursor.getString(7);
            if (!TextUtils.isEmpty(sourceName)) {
                record.setSourceName(sourceName);
            }
            String deepLink = cursor.getString(9);
            if (!TextUtils.isEmpty(deepLink)) {
                record.setDeepLink(deepLink);
            }
            String pkg = cursor.getString(12);
            if (!TextUtils.isEmpty(pkg)) {
                record.setPkg(pkg);
            }
            recordList.add(record);
        }
    }

    /**
     * Reports the whole batch in one statistics call with status 1. appletPlatform is 2 for type 4
     * with game 1, 3 for other type 4 entries, 1 for type 1, and absent otherwise;
     * Integer.valueOf(1).equals also handles a null game flag.
     */
    public final void recordMiniServiceRequests(List<MiniServiceDTO> rawResultList) {
        JSONArray array = new JSONArray();
        for (MiniServiceDTO dto : rawResultList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appletName", dto.getServiceName());
                jsonObject.put("appletId", dto.getServiceId());
                if (dto.getActSourceType() == 4 && Integer.valueOf(1).equals(dto.getGame())) {
                    jsonObject.put("appletPlatform", 2);
                } else if (dto.getActSourceType() == 4) {
                    jsonObject.put("appletPlatform", 3);
                } else if (dto.getActSourceType() == 1) {
                    jsonObject.put("appletPlatform", 1);
                }
                array.put(jsonObject);
            } catch (JSONException e) {
                LogUtility.e(TAG, "recordMiniServiceRequest failed.", e);
            }
        }
        RuntimeStatisticsHelper.getDefault().recordMiniServiceRequest(array.toString(), 1, "");
    }

    /**
     * Looks up the row by package and applies the hidden filter; getRecentInfoByPackage does the
     * same lookup without that filter.
     */
    @Override
    public QuickAppHistoryItem getRecentInfo(String packageName) {
        return convertLocalAppInfo(AppStateManager.getInstance().getRecentCursorMapper().queryByPkg(packageName));
    }

    @Override
    public QuickAppHistoryItem getRecentInfoByPackage(String packageName) {
        LocalAppInfo localAppInfo = AppStateManager.getInstance().getRecentCursorMapper().queryByPkg(packageName);
        return convertLocalAppInfoFiltered(localAppInfo, false);
    }
}
