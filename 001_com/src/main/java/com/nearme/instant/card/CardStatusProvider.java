/*
 * Serves a content provider that only answers processes passing SystemPermissionUtil's UID check:
 * doQuery returns a status row per page URI from AppStateManager, and doCall routes a method name
 * to a private handler. Each handler reads a Bundle of extras and returns a Bundle, or returns
 * nothing and falls through to the base doCall. The statistics provider is looked up once in the
 * constructor. Other components (history, permission, RpkConfigProvider) are fetched from
 * ProviderManager on every call. The history handlers run under this process's binder identity and
 * restore the caller's identity afterwards.
 */
package com.nearme.instant.card;

import app.core.AppStateManager;
import app.core.CtaManager;
import app.core.FlagHelper;
import app.core.HistoryProvider;
import app.core.IntentStats;
import app.core.IssueContentParser;
import app.core.RecentRecord;
import app.core.StatisticsHelper;
import app.core.SystemPermissionUtil;
import app.core.ConfigFetcher;
import app.core.RpkConfigProvider;
import app.core.SdkInitChecker;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.brivirel.AbstractContentProvider;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.json.JSONArray;
import org.brivirel.common.json.JSONObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.IInitCallback;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;

/**
 * Only doQuery and doCall return data; getType and insert return null, and delete and update
 * return 0.
 */
public class CardStatusProvider extends AbstractContentProvider {

    public static final String TAG = "CardStatusProvider";

    /**
     * String keys and values of the Bundles passed through doCall; clients must send and read
     * these exact strings, so changing a value breaks existing callers.
     */
    public static final String RESULT_ENV = "env";
    public static final String RESULT_SUCCESS = "success";
    public static final String PARAMS_ACTION = "action";
    public static final String PARAMS_PKG = "pkg";
    public static final String PARAM_KEY_SIZE = "size";
    public static final String PARAM_KEY_SERVICE_LIST = "serviceList";
    public static final String PARAM_PERMISSIONS = "permissions";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_RECORDER = "recorder";
    public static final String KEY_ACTION = "action";
    public static final String ACTION_READ = "read";
    public static final String ACTION_WRITE = "write";
    public static final String RESULT_SETTING = "setting";
    public static final String KEY_LEFT_COUNT = "count";
    public static final String CRASH_TYPE = "crashType";
    public static final String CRASH_INFO = "crashInfo";
    public static final String PKG_INFOS = "pkgInfos";
    public static final String HEADER_INFO = "headerInfo";
    public static final String RESULT_RECENT_LIST = "recentList";
    public static final String RESULT_PROVIDER_URI_WHITELIST = "providerUriWhitelist";
    public static final String PARAM_INIT_DURATION = "initDuration";



    /**
     * Content URI pattern for this provider; the trailing segment is a wildcard.
     */
    public static String CONTENT_CARD_STATUS_PROVIDER = "content://com.nearme.instant.card.status/*";

    public static final String RESULT_HOST_WHITE_LIST = "hostWhiteList";
    public static final String RESULT_RPK_BLACK_LIST = "rpkBlackList";
    public static final String RESULT_RAM_SIZE_WHITE_LIST = "ramSizeWhiteList";
    public static final String RESULT_ANDROID_VERSION_WHITE_LIST = "androidVersionWhiteList";
    public static final String RESULT_DEVICE_BLACK_LIST = "deviceBlackList";
    public static final String RESULT_EXTRACT_LOCATION_FREQUENCY = "extractLocationFrequency";

    public static final String PARAM_HOST = "host";
    public static final String PARAM_CRASH = "crash";

    /**
     * Method names that doCall matches with equals, so matching is exact and case sensitive.
     */
    public static final String METHOD_GET_ENVIRONMENT = "getEnvironment";
    public static final String METHOD_CHECK_PERMISSIONS = "checkPermissions";
    public static final String METHOD_FETCH_CONFIG = "fetchConfig";

    public static final String METHOD_REPORT_CARD_STAT = "reportCardStatistics";
    public static final String METHOD_INIT_CARD_STAT = "initCardStatistics";
    public static final String METHOD_REPORT_HOST_CRASH = "reportHostCrash";
    public static final String METHOD_GET_CHANNEL_MANAGER_SETTING = "getChannelManagerData";
    public static final String METHOD_GRANT_PERMISSION = "grantPermission";
    public static final String METHOD_GET_PROVIDER_URI_WHITE_LIST = "getUriWhitelist";
    public static final String METHOD_GET_RECENT_LIST = "getRecentList";
    public static final String METHOD_REMOVE_RECENT = "removeRecent";
    public static final String METHOD_GET_EXTRACT_LOCATION_FREQUENCY = "getExtractLocationFrequency";
    public static final String METHOD_PERFORM_READ_WRITE = "performReadWrite";
    public static final String METHOD_GET_ENABLE_FADE_CONFIG = "getEnableFadeConfig";
    public static final String METHOD_REPORT_INIT_DURATION = "reportInitDuration";

    /**
     * Set once in the constructor and never refreshed; reportCardStatistics and initCardStatistics
     * both send their work through it.
     */
    private StatisticsProvider mProvider;

    public CardStatusProvider() {
        mProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
    }

    /**
     * Returns false without any setup; the handlers get what they need from the constructor and
     * from per-call lookups.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor doQuery(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // A rejected caller gets null, the same answer as a call without selectionArgs, so the two
        // cases look alike from outside.
        if (!SystemPermissionUtil.isCallerAllowed(getContext(), Binder.getCallingUid())) {
            return null;
        }
        // Only selectionArgs is used, with each entry a page URI string; uri, projection,
        // selection and sortOrder are ignored.
        if (selectionArgs != null) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[] {
                    QueryColumns.COLUMN_URI, QueryColumns.COLUMN_STATUS});
            for (String uriStr : selectionArgs) {
                HybridRequest request = new HybridRequest.Builder().uri(uriStr).build();
                // Only URIs that build into a HapRequest, which carries a package and page path,
                // produce a row; others are dropped without notice. For example, three args of
                // which one is not a HapRequest give a two-row cursor.
                if (request instanceof HybridRequest.HapRequest) {
                    String pkg = request.getPackage();
                    String path = ((HybridRequest.HapRequest) request).getPagePath();
                    matrixCursor.addRow(new Object[] {
                            uriStr, AppStateManager.getInstance().getStatus(pkg, path)});
                }
            }
            // Returned even when no row was added, so a caller may get an empty cursor rather than
            // null.
            return matrixCursor;
        }
        return null;
    }

    @Nullable
    @Override
    public String doGetType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri doInsert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int doDelete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int doUpdate(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        Log.d(TAG, "doCall: " + method);
        // Both the caller UID check and FlagHelper's switch must pass; otherwise every method,
        // known or not, returns null.
        if (!SystemPermissionUtil.isCallerAllowed(getContext(), Binder.getCallingUid()) || !FlagHelper.isEnabled()) {
            Log.d(TAG, "doCall: verify fail");
            return null;
        }
        // Handlers returning void (crash report, init duration, fetchConfig, channel count change)
        // fall through to super.doCall, as do unknown method names, so their reply is whatever the
        // base class returns.
        if (METHOD_REPORT_HOST_CRASH.equals(method)) {
            reportException(extras);
        } else if (METHOD_REPORT_INIT_DURATION.equals(method)) {
            reportInitDuration(extras);
        } else if (METHOD_REPORT_CARD_STAT.equals(method)) {
            return reportCardStatistics(extras);
        } else if (METHOD_INIT_CARD_STAT.equals(method)) {
            return initCardStatistics(extras);
        } else if (METHOD_GET_ENVIRONMENT.equals(method)) {
            return getStatEnvironment();
        } else if (METHOD_CHECK_PERMISSIONS.equals(method)) {
            return checkPermissions(extras);
        } else if (METHOD_FETCH_CONFIG.equals(method)) {
            fetchConfig(extras);
        } else if (METHOD_GET_CHANNEL_MANAGER_SETTING.equals(method)) {
            // A missing action key reads as 0, which matches neither CHANNEL value, so the call
            // goes to super.doCall.
            int action = extras.getInt(KEY_ACTION);
            if (action == CHANNEL.CHANGE_COUNT) {
                setChannelLeftCount(extras);
            } else if (action == CHANNEL.GET_DATA) {
                return getChannelData(extras);
            }
        } else if (METHOD_GRANT_PERMISSION.equals(method)) {
            return grantPermission(extras);
        } else if (METHOD_GET_PROVIDER_URI_WHITE_LIST.equals(method)) {
            return getProviderWhitelist(extras);
        } else if (METHOD_GET_RECENT_LIST.equals(method)) {
            return getRecentList(extras);
        } else if (METHOD_REMOVE_RECENT.equals(method)) {
            return removeRecent(extras);
        } else if (METHOD_GET_EXTRACT_LOCATION_FREQUENCY.equals(method)) {
            return getExtractLocationFrequency();
        } else if (METHOD_PERFORM_READ_WRITE.equals(method)) {
            return performReadWrite(extras);
        } else if (METHOD_GET_ENABLE_FADE_CONFIG.equals(method)) {
            return getEnableFadeConfig();
        }

        return super.doCall(method, arg, extras);
    }

    /**
     * Collects host, SDK and client version fields under fixed keys, with empty strings for absent
     * ones. The sender package defaults to the binder caller's package.
     */
    private Map<String, String> fillHostParams(Bundle extras) {
        String hostVc = extras.getString("E_h_verCode", "");
        String hostVn = extras.getString("E_h_verName", "");
        String sdkVc = extras.getString("E_sdk_verCode", "");
        String sdkVn = extras.getString("E_sdk_verName", "");
        String clientVn = extras.getString("E_c_verName", "");
        String senderPackage = extras.getString("E_s_package", getCallingPackage());
        // If either host version field is empty, both are replaced with the installed versionName
        // and versionCode of the sender package. For example, E_h_verCode "" with E_h_verName
        // "1.2" ends with both from PackageManager. Any lookup failure keeps the values as sent.
        if (TextUtils.isEmpty(hostVc) || TextUtils.isEmpty(hostVn)) {
            try {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(senderPackage, 0);
                if (packageInfo != null) {
                    hostVn = packageInfo.versionName;
                    hostVc = String.valueOf(packageInfo.versionCode);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        // The map always holds these six keys; reportException and reportInitDuration add their
        // own entries on top.
        Map<String, String> params = new HashMap<>();
        params.put("E_h_verCode", hostVc);
        params.put("E_h_verName", hostVn);
        params.put("E_s_package", senderPackage);
        params.put("E_sdk_verCode", sdkVc);
        params.put("E_sdk_verName", sdkVn);
        params.put("E_c_verName", clientVn);
        return params;
    }

    private Bundle getProviderWhitelist(Bundle extras) {
        long start = System.currentTimeMillis();
        String pkg = extras == null ? "" : extras.getString(PARAMS_PKG);
        RpkConfigProvider rpkConfigManager = (RpkConfigProvider) ProviderManager.getDefault().getProvider("RpkConfigProvider");
        // A package that RpkConfigProvider does not whitelist always triggers a synchronous config
        // fetch before the cached list is read.
        boolean needFetchConfig = !rpkConfigManager.isWhitelisted(pkg);

        ArrayList<String> providerList = null;
        // For a whitelisted package the cached MMKV list is used, but a null or empty cache still
        // forces the fetch.
        if (!needFetchConfig) {
            providerList = MMKVUtil.getInstance().getProviderUriWhitelist(pkg);
            needFetchConfig = providerList == null || providerList.isEmpty();
        }

        if (needFetchConfig) {
            LogUtility.w(TAG, "pkg:" + pkg + " need getConfigSync");
            // The list is read again from MMKV after the synchronous request, so the fetch is
            // expected to fill that store; if it does not, the reply may carry null or an empty
            // list.
            ConfigFetcher.getInstance().requestConfigSync(pkg);
            providerList = MMKVUtil.getInstance().getProviderUriWhitelist(pkg);
        }

        Bundle result = new Bundle();
        result.putStringArrayList(RESULT_PROVIDER_URI_WHITELIST, providerList);

        long cost = System.currentTimeMillis() - start;
        LogUtility.d(TAG, "getProviderWhitelist end:" + cost);

        return result;
    }

    /**
     * Deletes recent-service entries named by a JSON array string. Every early exit answers
     * success=false so callers always find the key.
     */
    private Bundle removeRecent(Bundle extras) {
        long start = System.currentTimeMillis();
        Bundle result = new Bundle();
        if (extras == null) {
            LogUtility.w(TAG, "removeRecent: bundle is null");
            result.putBoolean(RESULT_SUCCESS, false);
            return result;
        }
        String serviceListStr = extras.getString(PARAM_KEY_SERVICE_LIST);
        if (TextUtils.isEmpty(serviceListStr)) {
            LogUtility.w(TAG, "removeRecent: serviceList is empty");
            result.putBoolean(RESULT_SUCCESS, false);
            return result;
        }
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        if (historyProvider == null) {
            LogUtility.w(TAG, "removeRecent: NearmeHistoryProvider is null");
            result.putBoolean(RESULT_SUCCESS, false);
            return result;
        }

        boolean success = false;
        // Clearing the identity makes the history provider run with this process's permissions
        // instead of the caller's; restoring it in finally keeps the binder thread from staying on
        // the cleared identity after an exception.
        long token = Binder.clearCallingIdentity();
        try {
            // serviceList must be JSON array text; a parse error or any failure in
            // deleteRecentInfo leaves success false.
            org.json.JSONArray serviceList = new org.json.JSONArray(serviceListStr);
            success = historyProvider.deleteRecentInfo(serviceList);
        } catch (JSONException e) {
            LogUtility.e(TAG, "removeRecent: parse serviceList error", e);
        } catch (Throwable e) {
            LogUtility.e(TAG, "removeRecent: deleteRecentInfo error", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        result.putBoolean(RESULT_SUCCESS, success);
        long cost = System.currentTimeMillis() - start;
        LogUtility.d(TAG, "removeRecent end" + ", success:" + success + ", cost:" + cost);
        return result;
    }

    /**
     * Both limits are 100, so the returned list never has more than 100 entries.
     */
    private static final int RECENT_LIST_MAX_SIZE = 100;
    private static final int RECENT_LIST_DEFAULT_SIZE = 100;
    private Bundle getRecentList(Bundle extras) {
        long start = System.currentTimeMillis();
        // Null extras or a missing size key give 100, and out-of-range values are clamped. For
        // example, 0 or 150 become 100, while 20 stays 20.
        int size = extras == null ? RECENT_LIST_DEFAULT_SIZE : extras.getInt(PARAM_KEY_SIZE,
                RECENT_LIST_MAX_SIZE);
        if (size <= 0 || size > RECENT_LIST_MAX_SIZE) {
            size = RECENT_LIST_MAX_SIZE;
        }
        LogUtility.d(TAG, "getRecentList start, size:" + size);

        Bundle result = new Bundle();
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        // A missing history provider still yields an empty JSON array ("[]") rather than an error
        // or a missing key.
        if (historyProvider == null) {
            LogUtility.w(TAG, "getRecentList: NearmeHistoryProvider is null");
            JSONArray recentList = new JSONArray();
            result.putString(RESULT_RECENT_LIST, recentList.toString());
            return result;
        }
        List<RecentRecord> records;
        // Same identity handling as removeRecent, but without a catch, so an exception from
        // getRecentInfoList propagates to the binder caller.
        long token = Binder.clearCallingIdentity();
        try {
            records = historyProvider.getRecentInfoList(size);
        } finally {
            Binder.restoreCallingIdentity(token);
        }

        JSONArray recentList = new JSONArray();
        // Null records and records that fail to pack are skipped, so the returned count can be
        // lower than the number read.
        if (records != null) {
            for (RecentRecord record : records) {
                if (record == null) {
                    continue;
                }
                try {
                    JSONObject recentInfo = packRecentInfo(record);
                    recentList.put(recentInfo);
                } catch (JSONException e) {
                    LogUtility.e(TAG, "getRecentList: pack RecentInfo error", e);
                }
            }
        }
        // The list goes out as one JSON string, not as Bundle lists.
        result.putString(RESULT_RECENT_LIST, recentList.toString());
        long cost = System.currentTimeMillis() - start;
        LogUtility.d(TAG, "getRecentList end, count:" + recentList.length() + ", cost:" + cost);
        return result;
    }

    /**
     * The keys written here are the JSON field names clients parse from recentList, so renaming
     * one breaks readers.
     */
    private JSONObject packRecentInfo(RecentRecord record) throws JSONException {
        JSONObject recentInfo = new JSONObject();
        recentInfo.put("iconUrl", record.getIconUrl());
        recentInfo.put("serviceId", record.getServiceId());
        recentInfo.put("serviceName", record.getServiceName());
        recentInfo.put("desc", record.getDesc());
        recentInfo.put("userCount", record.getUserCount());
        recentInfo.put("sourceIconCircle", record.getSourceIconCircle());
        recentInfo.put("sourceName", record.getSourceName());
        recentInfo.put("actSourceType", record.getActSourceType());
        recentInfo.put("deepLink", record.getDeepLink());
        recentInfo.put("pkg", record.getPkg());
        recentInfo.put("offline", record.isOffline());
        recentInfo.put("game", record.isGame());
        return recentInfo;
    }

    /**
     * Returns an empty Bundle, so getEnvironment callers receive no keys.
     */
    private Bundle getStatEnvironment() {
        return new Bundle();
    }

    /**
     * Permission defaults to ACCESS_FINE_LOCATION when the extras lack one.
     */
    private Bundle grantPermission(Bundle extras) {
        Bundle result = new Bundle();
        String target = extras.getString("package");
        String permission = extras.getString("permission", "android.permission.ACCESS_FINE_LOCATION");
        // The check is of this app's own permission, not the target's. If this app lacks it, the
        // prompt activity is started with the same extras and the reply is "prompt" without any
        // grant. Otherwise the permission is granted to the target package and the reply is
        // "grant".
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_DENIED) {
            startPermissionPromptActivity(extras);
            result.putString("result", "prompt");
        } else {
            LogUtility.d(TAG, "grantPermission: " + target + ", " + permission);
            RuntimePermissionProvider permissionManager = (RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission");
            permissionManager.grantPermissions(target, new String[] {permission});
            result.putString("result", "grant");
        }

        return result;
    }

    /**
     * A read returns the frequency whitelist and recorder strings stored for pkg. A write stores
     * the given recorder for pkg and returns an empty Bundle. Any other action also returns an
     * empty Bundle.
     */
    private Bundle performReadWrite(Bundle extras) {
        String pkg = extras.getString(PARAMS_PKG);
        String action = extras.getString(KEY_ACTION);
        Bundle result = new Bundle();
        LogUtility.d(TAG, "performReadWrite, action: " + action);
        if (ACTION_READ.equals(action)) {
            String frequencyWhitelist = MMKVUtil.getInstance().getFrequencyWhitelist(pkg);
            String frequencyRecord = MMKVUtil.getInstance().getFrequencyRecorder(pkg);
            result.putString(KEY_CONFIG, frequencyWhitelist);
            result.putString(KEY_RECORDER, frequencyRecord);
        } else if (ACTION_WRITE.equals(action)) {
            String recorder = extras.getString(KEY_RECORDER);
            MMKVUtil.getInstance().setKeyFrequencyRecorder(pkg, recorder);
        }
        return result;
    }

    /**
     * A single frequency string from MMKV, not tied to any package.
     */
    private Bundle getExtractLocationFrequency() {
        Bundle result = new Bundle();
        String frequency = MMKVUtil.getInstance().getExtractLocationFrequency();
        result.putString(RESULT_EXTRACT_LOCATION_FREQUENCY, frequency);
        return result;
    }

    /**
     * Gathers the five card-fade list strings from ConfigManager and returns them under fixed
     * keys, one Bundle entry each.
     */
    private Bundle getEnableFadeConfig() {
        String hostWhiteList = ConfigManager.getInstance().getCardFadeHostWhiteList();
        String rpkBlackList = ConfigManager.getInstance().getCardFadeRpkBlackList();
        String ramSizeWhiteList = ConfigManager.getInstance().getCardFadeRamWhiteList();
        String androidVersionWhiteList = ConfigManager.getInstance().getCardFadeAndroidWhiteList();
        String deviceBlackList = ConfigManager.getInstance().getCardFadeDeviceBlackList();
        Bundle result = new Bundle();
        result.putString(RESULT_HOST_WHITE_LIST, hostWhiteList);
        result.putString(RESULT_RPK_BLACK_LIST, rpkBlackList);
        result.putString(RESULT_RAM_SIZE_WHITE_LIST, ramSizeWhiteList);
        result.putString(RESULT_ANDROID_VERSION_WHITE_LIST, androidVersionWhiteList);
        result.putString(RESULT_DEVICE_BLACK_LIST, deviceBlackList);
        return result;
    }

    private Bundle getChannelData(Bundle extras) {
        Bundle result = new Bundle();
        String pkg = extras.getString(PARAMS_PKG);
        String data = ConfigManager.getInstance().getChannelManagerSettings();
        // The setting is added only when the channel settings are non-empty, pkg is non-empty, and
        // the JSON object has an entry for pkg; a parse failure or missing entry leaves the
        // setting key absent.
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(pkg)) {
            try {
                String settingPkgMap = new JSONObject(data).getString(pkg);
                result.putString(RESULT_SETTING, settingPkgMap);
            } catch (Exception e) {
                LogUtility.e(TAG, "getChannelData parse error");
            }
        }

        // The count key is always present, with an empty string when nothing is stored for pkg.
        JSONObject dataLeft = MMKVUtil.getInstance().getChannelLeftCount(pkg);
        result.putString(KEY_LEFT_COUNT, dataLeft == null ?
                "" : dataLeft.toString());
        return result;
    }

    /**
     * A missing count key reads as 0, so that value is stored.
     */
    private void setChannelLeftCount(Bundle extras) {
        String pkg = extras.getString(PARAMS_PKG);
        int leftCount = extras.getInt(KEY_LEFT_COUNT);
        MMKVUtil.getInstance().setChannelLeftCount(pkg, leftCount);
    }

    /**
     * Integer pair for an on/off setting: 1 on, 0 off.
     */
    public interface ToggleValues {
        int ENABLED = 1;
        int DISABLED = 0;
    }

    /**
     * Column names of the cursor built in doQuery: the URI as given, then its status.
     */
    public interface QueryColumns {
        String COLUMN_URI = "uri";
        String COLUMN_STATUS = "status";
    }

    /**
     * Values of the action extra for getChannelManagerData: 1 stores a left count, 2 reads channel
     * data.
     */
    public @interface CHANNEL {
        int CHANGE_COUNT = 1;
        int GET_DATA = 2;
    }

    private void startPermissionPromptActivity(Bundle bundle) {
        // Implicit action plus setPackage, so only that package's matching activity can receive
        // it, and it gets the original extras.
        Intent intent = new Intent();
        intent.setAction("com.nearme.instant.permission.PROMPT");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Make sure the permission app would receive explicitly
        intent.setPackage("com.nearme.instant.platform");
        intent.putExtras(bundle);
        // NEW_TASK is required because the start comes from a provider context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the action, only a log is written, and grantPermission still
        // replies "prompt".
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtility.e(TAG, "Fail to prompt permission dialog", e);
        }
    }

    /**
     * Returns the int array from checkAppAndPlatformPermissions for pkg and the permission names
     * under the key "result", as produced by the permission provider.
     */
    private Bundle checkPermissions(Bundle extras) {
        String pkgName = extras.getString(PARAMS_PKG);
        String[] permissions = extras.getStringArray(PARAM_PERMISSIONS);

        Bundle result = new Bundle();
        RuntimePermissionProvider prov = (RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission");
        int[] results = prov.checkAppAndPlatformPermissions(pkgName, permissions);
        result.putIntArray("result", results);
        return result;
    }

    /**
     * An empty pkg is reported through IntentStats and nothing is fetched. Unlike
     * getProviderWhitelist, this call returns no data to the caller.
     */
    private void fetchConfig(Bundle extras) {
        String pkg = extras.getString(PARAMS_PKG);
        if (TextUtils.isEmpty(pkg)) {
            IntentStats.reportEmptyPackage();
            return;
        }
        LogUtility.d(TAG, "fetch " + pkg + " config");
        RpkConfigProvider data = (RpkConfigProvider) ProviderManager.getDefault().getProvider("RpkConfigProvider");
        if (pkg != null) {
            data.requestConfig(pkg);
        }
    }

    /**
     * Sends one statistics event for a card. appId and sdkType have defaults when absent, and the
     * optional params string is parsed into extra fields.
     */
    private Bundle reportCardStatistics(Bundle extras) {
        String appPkg = extras.getString("appPackage", "");
        int appId = extras.getInt("appId", 20142);
        String category = extras.getString("category");
        String name = extras.getString("name");
        String statType = extras.getString("statType");
        String sdkType = extras.getString("sdkType", "3.0");
        LogUtility.d(TAG, "reportCardStatistics appId=" + appId + ", category=" +
                category + ", name=" + name + ", statType=" + statType + ", sdkType=" + sdkType);
        long duration = extras.getLong("duration");
        String params = extras.getString("params", null);
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map = IssueContentParser.parse(params);
        }
        // These two marker fields are always added and overwrite any same-named keys from params.
        map.put("remoteStats", "1");
        map.put("from_card", "1");

        Bundle result = new Bundle();
        // Checks run in a fixed order: the CTA check fails with code 1004, then an uninitialized
        // appId fails with code 1001, and only then is the event sent with code 0. For example, a
        // CTA-passed call for an appId that SdkInitChecker reports as uninitialized gets 1001 and
        // sends nothing.
        if (!CtaManager.getInstance().isPassed()) {
            LogUtility.w("CardStatusProvider", "statisticsDataCenterEvent cancel:cta fail"
                    + ":appId=" + appId + ",category=" + category + ",name=" + name);
            result.putInt("code", 1004);
            result.putString("msg", "cta fail:appId=" + appId + ",category=" + category + ",name=" + name);
            return result;
        }

        if (!SdkInitChecker.getInstance().isInitialized(appId)) {
            LogUtility.w("CardStatusProvider", "sdk3.0 init event first"
                    + ":appId=" + appId + ",category=" + category + ",name=" + name);
            result.putInt("code", 1001);
            result.putString("msg", "sdk3.0 init event first:appId=" + appId + ",category=" + category + ",name=" + name);
            return result;
        }
        mProvider.statisEvent(appPkg, appId, category, name, duration, map, statType, sdkType, null);
        result.putInt("code", 0);
        return result;
    }

    /**
     * Blocks the binder thread until initEnv calls back. onSuccess sets code 0 and onFail sets the
     * given code and message.
     */
    private Bundle initCardStatistics(Bundle extras) {
        final Bundle result = new Bundle();
        int appId = extras.getInt("appId", 20142);
        String appKey = extras.getString("appKey");
        String appSecret = extras.getString("appSecret");
        LogUtility.d("CardStatusProvider", "initCardStatistics appId=" + appId + ", appKey=" + appKey);
        // The latch makes the callback's writes to result visible to this thread once await
        // returns; an interrupted wait returns whatever result holds then, possibly an empty
        // Bundle.
        final CountDownLatch latch = new CountDownLatch(1);
        mProvider.initEnv(appId, appKey, appSecret, new IInitCallback() {
            @Override
            public void onFail(int code, String msg) {
                result.putInt("code", code);
                result.putString("msg", msg);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                result.putInt("code", 0);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtility.e(TAG, "initCardStatistics error", e);
        }
        return result;
    }

    private void reportException(Bundle extras) {
        String crashInfo = extras.getString(CardStatusProvider.CRASH_INFO);
        String crashType = extras.getString(CardStatusProvider.CRASH_TYPE);
        String pkgInfos = extras.getString(CardStatusProvider.PKG_INFOS);
        String headerInfo = extras.getString(CardStatusProvider.HEADER_INFO);
        String clientVersionName = extras.getString("E_c_verName", "");
        // Without crash text nothing is reported; the extras are only logged.
        if (TextUtils.isEmpty(crashInfo)) {
            Log.w(TAG, "reportException: unknown info:" + extras);
            return;
        }
        String callingPackage = getCallingPackage();
        Map<String, String> params = fillHostParams(extras);
        // Newlines become '#' and tabs become spaces, so the crash text stays on one line. For
        // example, "a\n\tb" becomes "a# b".
        crashInfo = crashInfo.replace("\n", "#").replace("\t", " ");
        // host is always the binder caller's package, even when E_s_package names another sender;
        // that one stays under its own key.
        params.put(CardStatusProvider.PARAM_HOST, callingPackage);
        params.put(CardStatusProvider.PARAM_CRASH, crashInfo);
        params.put(CardStatusProvider.CRASH_TYPE, crashType);
        params.put(CardStatusProvider.PKG_INFOS, pkgInfos);
        params.put(CardStatusProvider.HEADER_INFO, headerInfo);
        params.put("E_c_verName", clientVersionName);
        StatisticsHelper.getInstance().reportEvent2105(params);
    }

    /**
     * A missing duration reads as 0. The host params plus the calling package go out as event
     * 2205.
     */
    private void reportInitDuration(Bundle extras) {
        long initDuration = extras.getLong(PARAM_INIT_DURATION);
        String callingPackage = getCallingPackage();
        Map<String, String> params = fillHostParams(extras);
        params.put(CardStatusProvider.PARAM_HOST, callingPackage);
        StatisticsHelper.getInstance().reportEvent2205(initDuration, params);
    }
}
