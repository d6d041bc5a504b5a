/*
 * Base for launch clients that turn an Intent's data Uri into a package, path and launch options,
 * then add extras to the launch Intent. getPackage and getPath both call prepare, which calls the
 * subclass's parseUri only when the Uri differs from the last one, so the fields always match the
 * latest Uri. respond and getMatchedPrefix test the Uri against the prefixes a subclass returns
 * from getPrefixes. setIntentExtra turns the parsed options into extras. initSplashAdParams
 * decides once per Intent whether a splash ad is shown, and when it is, attaches a nested ad
 * Intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.Source;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLaunchClient implements org.brivirel.launch.RuntimeLauncher.Client, LaunchClient {
    private static final String TAG = "BaseClient";

    public String mPackage;
    public String mPath;
    public String mSource;

    /**
     * Last parsed Uri, compared in prepare to skip re-parsing and cleared by reset.
     */
    protected Uri mUri;
    public String mStatParamsFromUri;
    public boolean mDisableShortcut = false;
    public boolean mShowWhenLocked = false;
    public boolean mForceUpdate = false;
    String mSnapshotFileUri;

    @Override
    public String getPackage(Intent intent) {
        prepare(intent);
        return mPackage;
    }

    @Override
    public String getPath(Intent intent) {
        prepare(intent);
        return mPath;
    }

    @Override
    public String getClassName(int type) {
        return "";
    }

    public boolean intercept() {
        return true;
    }

    @Override
    public boolean respond(Intent intent) {
        // Needs a data Uri matching one of getPrefixes; with the default empty prefix array this
        // is always false.
        return intent != null
            && intent.getData() != null
            && getMatchedPrefix(intent.getData().toString()) != null;
    }

    public String[] getPrefixes() {
        return new String[] {};
    }

    private void prepare(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            // getPackage and getPath both throw here when the Intent has no data Uri.
            throw new IllegalArgumentException("uri can't be empty");
        }
        // reset runs before parseUri so no value from an earlier Uri survives, and mUri is stored
        // only after parsing because reset clears it. SHOW_WHEN_LOCK is written only when parsing
        // happens, so a repeat call with the same Uri leaves the Intent untouched.
        if (!uri.equals(mUri)) {
            reset();
            parseUri(intent, uri);
            mUri = uri;
            intent.putExtra("SHOW_WHEN_LOCK", mShowWhenLocked);
        }
    }

    public abstract void parseUri(Intent intent, Uri uri);

    /**
     * 当需要知道当前Client匹配的协议头，请调用该方法。 注意如果有多个协议头都能匹配，只会返回匹配上的第一个。
     */
    public String getMatchedPrefix(String uri) {
        String[] prefixes = getPrefixes();
        for (String prefix : prefixes) {
            if (uri.startsWith(prefix)) {
                return prefix;
            }
        }

        return null;
    }

    /**
     * 解析uri中声明的启动参数并保存
     *
     * @param uri 业务方声明的uri
     */
    public void parseParams(Uri uri) {
        // shortcut=false or _DSP_=1 disables the shortcut reminder; any other value, including a
        // missing one, leaves it enabled.
        mDisableShortcut =
            "false".equals(uri.getQueryParameter("shortcut"))
                || "1".equals(uri.getQueryParameter("_DSP_"));
        // Either swl=1 or _SWL_=1 turns this on.
        mShowWhenLocked =
            "1".equals(uri.getQueryParameter("swl")) || "1".equals(uri.getQueryParameter("_SWL_"));
        mForceUpdate = "1".equals(uri.getQueryParameter("_FORCE_UPDATE_"));
        mSnapshotFileUri = uri.getQueryParameter("_SNAPSHOT_");
        mStatParamsFromUri = uri.getQueryParameter("_FS_");
        new StringBuilder().append("parseParams: ")
            .append(mDisableShortcut).append("--")
            .append(mShowWhenLocked).append("--")
            .append(mForceUpdate).append("--")
            .append(mSnapshotFileUri);
    }

    /**
     * 重置所有成员变量
     */
    public void reset() {
        mUri = null;
        mPackage = null;
        mPath = null;
        mSource = null;
        mStatParamsFromUri = null;
        mDisableShortcut = false;
        mShowWhenLocked = false;
        mForceUpdate = false;
        mSnapshotFileUri = null;
    }

    public void setIntentExtra(Intent intent, Context context) {
        // Each extra is added only when its option is set, so unset options leave existing extras
        // as they are.
        if (mDisableShortcut) {
            intent.putExtra("REMIND_SHORTCUT", false);
        }
        if (mForceUpdate) {
            intent.putExtra("FORCE_UPDATE", true);
        }
        // Showing over the lock screen also drops the launch animation and forces the shortcut
        // reminder off, whatever mDisableShortcut says.
        if (mShowWhenLocked) {
            intent.putExtra("WITHOUT_ANIM", true);
            intent.putExtra("SHOW_WHEN_LOCK", true);
            intent.putExtra("REMIND_SHORTCUT", false);
        }
        if (!TextUtils.isEmpty(mSnapshotFileUri)) {
            intent.putExtra("EXTRA_SNAPSHOT_URI", mSnapshotFileUri);
        }
        // Marks the launch as a first use when AppPrefs reports no earlier use.
        if (!AppPrefs.hasUseApp()) {
            // 记录APP是否第一次使用
            intent.putExtra("FIRST_USE_APP", true);
        }

        // Theme work is handed to a background executor, so it may finish after this method
        // returns.
        initThemeMode(intent, context, mPackage);
    }

    public Source getSource(Intent intent, String clientName, String androidSourceRef) {
        // With no stored source, a default is built with clientName as package and the given
        // reference as type, falling back to "other". It is written back as JSON so later calls on
        // the same Intent parse that instead.
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_SOURCE"))) {
            Source source = new Source();
            // 设置默认就是当前pkg名
            source.setPackageName(clientName);
            // 设置source类型，默认是other
            if (TextUtils.isEmpty(androidSourceRef)) {
                androidSourceRef = "other";
            }
            source.setType(androidSourceRef);
            intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
            return source;
        }
        return Source.fromJson(intent.getStringExtra("EXTRA_SOURCE"));
    }

    public static void initThemeMode(Intent intent, Context clientName, String pkg) {
        // Runs on the io executor. A null pkg skips the work, and the theme is applied only when
        // the cached ApplicationContext for pkg asks for it.
        Executors.io().execute(() -> {
            if (pkg != null) {
                ApplicationContext appCache = ActivityNavigator.getInstance(clientName).getCache(pkg);
                if (appCache.shouldApplyTheme()) {
                    appCache.applyTheme();
                }
            }
        });
    }

    /**
     * Decides whether a splash ad goes with this launch and records the reason under
     * type_calculate_E_splashAd in the session's global stat. Returns true only when the ad Intent
     * has been attached.
     */
    public static boolean initSplashAdParams(Intent intent, String pkg, String clientName,String uri) {
        TimeLogUtil.log("client initSplashAdParams start");
        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        Map<String, String> stat = new HashMap<>();
        String globalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        // The marker extra makes the decision once per Intent; a repeat call reports whether the
        // first run recorded "ok".
        if (intent.getBooleanExtra("extra_inited_splash_params", false)) {
            // 已经初始化过不需要再次执行
            LogUtility.w(TAG, "has initSplashAdParams ");
            return TextUtils.equals(launchFromProvider.getValue(globalSessionId, "type_calculate_E_splashAd"), "ok");
        }
        intent.putExtra("extra_inited_splash_params", true);
        boolean commonCheckUpdate = intent.getBooleanExtra("extra_from_check_update", false);
        // 检查广告位id是否合法
        boolean isAdposValid = AdPolicy.isSplashValid(pkg);

        String pathFrom = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        boolean isPathFromOnStack = "onstack".equals(pathFrom);

        // Label priority: a check-update launch gives "checkUpdate", then an on-stack launch gives
        // "onStack", then an invalid ad position gives "pos_inValid". Example: an on-stack launch
        // for a package whose position is invalid is labeled "onStack".
        if (commonCheckUpdate || !isAdposValid  || isPathFromOnStack) {
            stat.put("type_calculate_E_splashAd", commonCheckUpdate ? "checkUpdate" : (isPathFromOnStack ? "onStack" : (!isAdposValid ? "pos_inValid":"fail")));
            launchFromProvider.addMapIntoGlobalStat(globalSessionId, stat);
            LogUtility.w(TAG, "splash: " + launchFromProvider.getValue(globalSessionId, "type_calculate_E_splashAd"));
        }else {

            AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(pkg);
            AdStatsLogger.recordInfoValid(pkg, appInfo.isInfoValid());
            AdStatsLogger.recordStatInfo(pkg, appInfo.getStatInfo());
            // The fresh result is written back through AdPolicy.setSplashValid before deciding, so
            // a position id that became empty is stored as invalid.
            boolean isAdPosValid = !TextUtils.isEmpty(appInfo.getAdPosId());

            LogUtility.w(TAG, "isAdPosValid: " + isAdPosValid);
            AdPolicy.setSplashValid(pkg, isAdPosValid);

            if (!isAdPosValid) {
                stat.put("type_calculate_E_splashAd", "pos_inValid");
                launchFromProvider.addMapIntoGlobalStat(globalSessionId, stat);

                return false;
            }

            //1.广告开关
            boolean adSwitch = MMKVUtil.getInstance().getSplashAdSwitch(pkg);
            // A switched-off ad is also reported as extra event 1006 with the position id, the
            // switch value and the session id.
            if (!adSwitch) {
                stat.put("type_calculate_E_splashAd", "Switch_off");
                launchFromProvider.addMapIntoGlobalStat(globalSessionId, stat);
                Map<String, String> map = new HashMap<>();
                map.put("ad_pos_id", appInfo.getAdPosId());
                map.put("ad_switch", String.valueOf(adSwitch));
                map.put("E_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
                StatisticsEvents.reportExtraEvent(pkg, "1006", map);
                return false;
            }

            //2 .请求服务端adsconfig配置
            Intent inteads = new Intent();
            String adsConfig = ConfigManager.getInstance().getAds();
            JSONObject ads = null;
            try {
                // A missing or malformed config leaves ads null; it is still passed to
                // shouldShowSplash, and the timeout stays 3000.
                ads = new JSONObject(adsConfig);
            } catch (JSONException e) {
                LogUtility.e(TAG, " 服务端广告配置为空或者格式错误", e);
            }
            //3. 限制策略
            int result = AdPolicy.shouldShowSplash(pkg, ads, intent.getStringExtra("EXTRA_CALLING_PKG"));
            int timeOut=3000;
            if (ads != null) {
                timeOut = ads.optInt("ads.box.timeout", 3000);
            }
            // Only 0 lets the ad through; -1 is labeled "splash_limit" and any other nonzero
            // result "show_limit".
            if (result != 0) {
                stat.put("type_calculate_E_splashAd", result == -1 ? "splash_limit" : "show_limit");
                launchFromProvider.addMapIntoGlobalStat(globalSessionId, stat);
                return false;
            }

            stat.put("type_calculate_E_splashAd", "ok");
            launchFromProvider.addMapIntoGlobalStat(globalSessionId, stat);
            // The ad Intent carries what the splash needs, including the timeout, icon and
            // original uri, with clientName under EXTRA_PATH. It travels nested in the launch
            // Intent under extra_ad_intent.
            inteads.putExtra("extra_pkg", pkg);
            inteads.putExtra("extra_ad_pos_id", appInfo.getAdPosId());
            inteads.putExtra("extra_name", appInfo.getName());
            inteads.putExtra("extra_need_splash", true);
            inteads.putExtra("EXTRA_PATH", clientName);
            inteads.putExtra("EXTRA_URI", uri);
            inteads.putExtra("extra_timeout", timeOut);
            inteads.putExtra("extra_icon_url", appInfo.getIconUrl());
            intent.putExtra("extra_ad_intent", inteads);
            return true;
        }
        // Reached only from the skip branch, because every path in the else branch returns. The
        // background task re-reads app info and stores validity through AdPolicy.setSplashValid,
        // the same policy isSplashValid reads at the start of this method. Here validity also
        // needs isInfoValid, and the method still returns false.
        TimeLogUtil.log("client initSplashAdParams 0.3");
        Executors.io()
            .execute(
                new Runnable() {
                    @Override
                    public void run() {
                        AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(pkg);
                        AdStatsLogger.recordInfoValid(pkg, appInfo.isInfoValid());
                        AdStatsLogger.recordStatInfo(pkg, appInfo.getStatInfo());
                        AdStatsLogger.recordSetting(pkg, AppSettings.getInstance().getSetting(pkg));
                        boolean isAdPosValid =
                            appInfo.isInfoValid() && !TextUtils.isEmpty(appInfo.getAdPosId());
                        AdPolicy.setSplashValid(pkg, isAdPosValid);
                    }
                });
        return false;
    }


}
