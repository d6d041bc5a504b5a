/*
 * Exposes card status and reporting services to other apps through a content provider, with every
 * query and call first gated by CardAccessChecker on the binder caller's uid. Queries map hybrid
 * page URIs to page status values from AdAppConfigManager, returned as a two-column cursor. Calls
 * are dispatched by method name in doCall to private handlers that report crashes, durations and
 * statistics, set up the statistics environment, check permissions, trigger a config fetch, or
 * read and update per-package channel data. The statistics provider is resolved once at
 * construction and shared by the initialisation and reporting handlers.
 */
package org.brivirel.card.status;

import app.runtime.support.AdAppConfigManager;
import app.runtime.support.CardAccessChecker;
import app.runtime.support.CardStatReporter;
import app.runtime.support.ConfigFetcher;
import app.runtime.support.ParamsParser;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.statistics.helper.EnvManager;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.brivirel.AbstractContentProvider;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.json.JSONObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.IInitCallback;
import org.brivirel.statistics.StatisticsProvider;

public class CardStatusProvider extends AbstractContentProvider {
    public static final String TAG = "CardStatusProvider";
    /**
     * Authority pattern for this provider; it is a mutable static, unlike the other constants.
     */
    public static String CONTENT_URI = "content://com.nearme.instant.card.status/*";
    public static final String ACTION_REPORT_HOST_CRASH = "reportHostCrash";
    public static final String ACTION_REPORT_INIT_DURATION = "reportInitDuration";
    public static final String ACTION_REPORT_CARD_STATISTICS = "reportCardStatistics";
    public static final String ACTION_INIT_CARD_STATISTICS = "initCardStatistics";
    public static final String ACTION_GET_ENVIRONMENT = "getEnvironment";
    public static final String ACTION_CHECK_PERMISSIONS = "checkPermissions";
    public static final String ACTION_FETCH_CONFIG = "fetchConfig";
    public static final String ACTION_GET_CHANNEL_MANAGER_DATA = "getChannelManagerData";

    public static final String KEY_INIT_DURATION = "initDuration";
    public static final String KEY_HOST = "host";
    public static final String KEY_CRASH = "crash";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ENV = "env";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_COUNT = "count";


    /**
     * Looked up once by name from the default ProviderManager; initCardStatistics and
     * reportCardStatistics both call through it.
     */
    private StatisticsProvider statisticsProvider;

    public CardStatusProvider() {
        statisticsProvider = ProviderManager.getDefault().getProvider("statistics");
    }

    /**
     * Forwards the caller-supplied package and permission names to the permission provider and
     * returns its int results under the "result" key, unchanged.
     */
    private Bundle checkPermissions(Bundle extras) {
        String pkg = extras.getString(KEY_PKG);
        String[] permissions = extras.getStringArray("permissions");
        RuntimePermissionProvider provider = ProviderManager.getDefault().getProvider("permission");
        int[] results = provider.checkAppAndPlatformPermissions(pkg, permissions);
        Bundle result = new Bundle();
        result.putIntArray("result", results);
        return result;
    }

    private void fetchConfig() {
        ConfigFetcher.fetch();
    }
    private void updateChannelLeftCount(Bundle extras){
        String pkg = extras.getString(KEY_PKG);
        int count = extras.getInt(KEY_COUNT);
        MMKVUtil.getInstance().setChannelLeftCount(pkg,count);
    }

    /**
     * Builds a bundle with the package's channel setting and its stored left-count. The global
     * setting string is parsed as JSON and the entry keyed by the package name is copied; if the
     * package has no entry or parsing fails, the exception is logged and KEY_SETTING is left out.
     * KEY_COUNT is always present, holding the stored JSON as text or an empty string when nothing
     * is stored.
     */
    private Bundle getChannelManagerData(Bundle extras) {
        Bundle data = new Bundle();
        String pkg = extras.getString(KEY_PKG);
        String setting = ConfigManager.getInstance().getChannelManagerSettings();
        if (!TextUtils.isEmpty(setting) && !TextUtils.isEmpty(pkg)) {
            try {
                JSONObject jsonObject = new JSONObject(setting);
                data.putString(KEY_SETTING, jsonObject.getString(pkg));
            } catch (Exception e) {
                LogUtility.e(TAG, "getChannelData parse error");
            }
        }
        JSONObject object = MMKVUtil.getInstance().getChannelLeftCount(pkg);
        String countStr = "";
        if (object != null) {
            countStr = object.toString();
        }
        data.putString(KEY_COUNT,countStr);
        return data;
    }

    private Bundle getEnvironment() {
        Bundle result = new Bundle();
        int env = EnvManager.getInstance().getEnv();
        result.putInt(KEY_ENV, env);
        return result;
    }

    /**
     * Runs the asynchronous statistics initialisation synchronously: the binder thread blocks on a
     * one-count latch until either callback fires. Success puts code 0; failure puts the reported
     * code and message. If the wait is interrupted, the bundle is returned as it stands, possibly
     * empty.
     */
    private Bundle initCardStatistics(Bundle extras) {
        final Bundle result = new Bundle();
        // The default appId is used when the caller does not supply one.
        final int appId = extras.getInt("appId", 20142);
        final String appKey = extras.getString("appKey");
        final String appSecret = extras.getString("appSecret");
        final String msg = "initCardStatistics appId=" + appId + ", appKey=" + appKey
            + ", appSecret=" + appSecret;
        final CountDownLatch latch = new CountDownLatch(1);
        statisticsProvider.initEnv(appId, appKey, appSecret, new IInitCallback() {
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
            // 等待结果返回
            latch.await();
        } catch (InterruptedException e) {
            LogUtility.e(TAG, "initCardStatistics error", e);
        }
        return result;
    }

    /**
     * Reads event fields from extras, with the host package defaulting to an empty string and
     * sdkType to "1.0".
     */
    private void reportCardStatistics(Bundle extras) {
        String host = extras.getString("appPackage", "");
        int appId = extras.getInt("appId", 20142);
        String cateogory = extras.getString("category");
        String name = extras.getString("name");
        String statType = extras.getString("statType");
        String sdkType = extras.getString("sdkType", "1.0");
        String msg = "reportCardStatistics appId=" + appId + ", category=" + cateogory + ", name="
            + name + ", statType=" + statType + ", sdkType=" + sdkType;
        long duration = extras.getLong("duration");
        String paramsStr = extras.getString("params", null);
        // An absent params string gives an empty map; either way "remoteStats" is then set to "1",
        // replacing any value the parsed params held.
        Map<String, String> params = new HashMap<>();
        if (paramsStr != null) {
            params = ParamsParser.parse(paramsStr);
        }
        params.put("remoteStats", "1");
        statisticsProvider.statisEvent(host, appId, cateogory, name, duration, params, statType,
            sdkType, null);
    }

    /**
     * Reports a crash only when crashInfo is non-empty; otherwise it logs a warning and returns
     * without reporting.
     */
    private void reportHostCrash(Bundle extras) {
        String crash = extras.getString("crashInfo");
        String type = extras.getString("crashType");
        String pkgInfo = extras.getString("pkgInfos");
        String cardVer = extras.getString("E_c_verName", "");
        if (TextUtils.isEmpty(crash)) {
            Log.w("CardStatusProvider", "reportException: unknown info:" + extras);
            return;
        }

        // The host comes from the binder caller's package, not from extras.
        String host = getCallingPackage();
        Map<String, String> params = collectEnvParams(extras);
        // Flattens the crash text to one line: "a\n\tb" becomes "a# b".
        crash = crash.replace("\n", "#");
        crash = crash.replace("\t", " ");
        params.put(KEY_HOST, host);
        params.put(KEY_CRASH, crash);
        params.put("crashType", type);
        params.put("pkgInfos", pkgInfo);
        // Overwrites the same key collectEnvParams already set, read from the same extra with the
        // same empty default, so the value does not change.
        params.put("E_c_verName", cardVer);
        CardStatReporter.getInstance().reportHostCrash(params);
    }

    private void reportInitDuration(Bundle extras) {
        long duration = extras.getLong(KEY_INIT_DURATION);
        // Durations are tagged with the caller's package plus the shared environment parameters.
        String host = getCallingPackage();
        Map<String, String> params = collectEnvParams(extras);
        params.put(KEY_HOST, host);
        CardStatReporter.getInstance().reportInitDuration(duration, params);
    }

    /**
     * Copies six version and source fields into a fresh map, using an empty string for each
     * missing key; E_s_package falls back to the calling package when the caller does not send it.
     */
    private Map<String, String> collectEnvParams(Bundle extras) {
        String verCode = extras.getString("E_h_verCode", "");
        String verName = extras.getString("E_h_verName", "");
        String sdkVer = extras.getString("E_sdk_verCode", "");
        String sdkName = extras.getString("E_sdk_verName", "");
        String clientSdkVer = extras.getString("E_c_verName", "");
        String srcPackage = extras.getString("E_s_package", getCallingPackage());

        Map<String, String> params = new HashMap<>();
        params.put("E_h_verCode", verCode);
        params.put("E_h_verName", verName);
        params.put("E_s_package", srcPackage);
        params.put("E_sdk_verCode", sdkVer);
        params.put("E_sdk_verName", sdkName);
        params.put("E_c_verName", clientSdkVer);

        return params;
    }


    @Override
    public boolean onCreate() {
        // Always reports false; this provider does no work at creation.
        return false;
    }

    @Nullable
    @Override
    public Cursor doQuery(@NonNull Uri uri, @Nullable String[] projection,
                          @Nullable String selection, @Nullable String[] selectionArgs,
                          @Nullable String sortOrder) {
        // Callers rejected by the uid check get a null cursor instead of an exception.
        if (!CardAccessChecker.isCallerAllowed(getContext(), Binder.getCallingUid())) {
            return null;
        }

        // Each selection argument is treated as a page URI; without any, the query yields null.
        if (selectionArgs != null) {
            MatrixCursor result = new MatrixCursor(new String[]{
                CursorColumns.COLUMN_URI, CursorColumns.COLUMN_STATUS});
            for (String source : selectionArgs) {
                HybridRequest request = new HybridRequest.Builder().uri(source).build();
                // Only URIs that build into a HapRequest produce a row; others are skipped, so the
                // cursor can have fewer rows than there were arguments.
                if (request instanceof HybridRequest.HapRequest) {
                    String pkg = request.getPackage();
                    String page = ((HybridRequest.HapRequest) request).getPagePath();
                    // Status is looked up by the request's package and page path and stored beside
                    // the original URI string.
                    int status = AdAppConfigManager.getInstance().getPageStatus(pkg, page);
                    result.addRow(new Object[]{source, status});
                }
            }
            return result;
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
    public int doDelete(@NonNull Uri uri, @Nullable String selection,
                        @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int doUpdate(@NonNull Uri uri, @Nullable ContentValues values,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        // Rejected callers get null before any action runs.
        if (!CardAccessChecker.isCallerAllowed(getContext(), Binder.getCallingUid())) {
            return null;
        }
        // Report actions and fetchConfig return nothing themselves, so after running they fall
        // through to super.doCall for the final result; only the getter actions return their own
        // bundle.
        if (ACTION_REPORT_HOST_CRASH.equals(method)) {
            reportHostCrash(extras);
        } else if (ACTION_REPORT_INIT_DURATION.equals(method)) {
            reportInitDuration(extras);
        } else if (ACTION_REPORT_CARD_STATISTICS.equals(method)) {
            reportCardStatistics(extras);
        } else if (ACTION_INIT_CARD_STATISTICS.equals(method)) {
            return initCardStatistics(extras);
        } else if (ACTION_GET_ENVIRONMENT.equals(method)) {
            return getEnvironment();
        } else if (ACTION_CHECK_PERMISSIONS.equals(method)) {
            return checkPermissions(extras);
        } else if (ACTION_FETCH_CONFIG.equals(method)) {
            fetchConfig();
        } else if (ACTION_GET_CHANNEL_MANAGER_DATA.equals(method)) {
            // A missing action key reads as 0, which matches neither CHANNEL value, so the call
            // falls through to super.doCall with no change.
            int action = extras.getInt(KEY_ACTION);
            if (action == CHANNEL.CHANGE_COUNT) {
                updateChannelLeftCount(extras);
            } else if (action == CHANNEL.GET_DATA) {
                return getChannelManagerData(extras);
            }

        }
        return super.doCall(method, arg, extras);
    }

    /**
     * Column names of the cursor built by doQuery, in the order the rows are filled.
     */
    public interface CursorColumns {
        String COLUMN_URI = "uri";
        String COLUMN_STATUS = "status";
    }

    /**
     * The success value matches the code 0 put by initCardStatistics on success.
     */
    public interface CallbackCode {
        int SUCCESS = 0;
        int FAILURE = 1;
    }

    /**
     * Action values for the channel call, compared against the int read from KEY_ACTION in doCall:
     * CHANGE_COUNT stores a new left-count, GET_DATA returns setting and count.
     */
    public @interface CHANNEL {
        int CHANGE_COUNT = 1;
        int GET_DATA = 2;
    }
}
