/*
 * Resolves which JS assets directory a page should use and drives its download and reporting.
 * getJsAssetsPath prefers a debug folder on external storage. Failing that, findDynamicAssetsPath
 * picks the first enabled server config item whose apk and platform version ranges contain the
 * current codes. An installed package (marker file plus assets folder under the md5 cache
 * directory) gives its path; otherwise an AssetDownloadTask is scheduled and null is returned for
 * this call. A persisted boolean, set true by a successful install, makes the first use afterwards
 * get reported once.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.common.AppVersionUtil;
import com.nearme.play.sdk.model.DynamicAssetsItem;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.utils.KVUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <P>文件名称:DynamicAssetsHelper.java</P>
 */
public class DynamicAssetsHelper {

    public static final String TAG = "DynamicJsAssetsHelper";
    /**
     * Name of the assets folder in the debug location and in each installed package, and also the
     * KV store name for the report flag.
     */
    public static final String ASSETS_DIR_NAME = "qg-assets";

    /**
     * True after a successful install; cleared after the first use is reported.
     */
    public static final String REPORT_ENABLED_KEY = "key_report_js_loaded_enable";

    /**
     * 判断是否需要重新远程加载assets资源，以及对应的下载控制
     * @param context 可以用ApplicationContext
     * @return qg-assets的资源地址
     */
    public static String getJsAssetsPath(Context context, String pageName) {
        // Any non-empty debug path skips the server config entirely.
        String jsAssetsPath = getDebugAssetsPath(context);
        if (TextUtils.isEmpty(jsAssetsPath)) {
            jsAssetsPath = findDynamicAssetsPath(context, pageName);
        }
        QGLog.d(TAG, "getJsAssetsPath=" + jsAssetsPath);
        return jsAssetsPath;
    }

    public static String findDynamicAssetsPath(Context context, String pageName) {
        //通过对应的配置来获取是否下载远程js包
        ArrayList<DynamicAssetsItem> assetsConfig = EngineConfigManager.getInstance().getDynamicJsAssets();
        // With no config, null is returned and nothing is downloaded.
        if (assetsConfig == null || assetsConfig.size() == 0) {
            QGLog.d(TAG, "server js assets config not found..");
            return null;
        }
        //1.找到符合范围的item
        PatformGameAbilityProvider ability = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider ("PatformGameAbilityProvider");
        //平台版本
        int platformCode = ability != null ? ability.platformVersion() :0;
        //进行中apk版本
        int apkCode = AppVersionUtil.getAppVersionCode(context);
        QGLog.d(TAG, "platformCode=" + platformCode + ", apk-versionCode=" + apkCode);
        DynamicAssetsItem matchedItem = null;
        // First matching item wins, so config order matters; an item needs enable == 1 and both
        // ranges of exactly two values, with inclusive bounds, e.g. apk [100,200] and platform
        // [1040,1100] match apk 150 and platform 1050 but not apk 201.
        for (int i=0;i<assetsConfig.size();i++) {
            matchedItem = assetsConfig.get(i);
            if (matchedItem == null || matchedItem.enable != 1) {
                matchedItem = null;
                continue;
            }
            if (matchedItem.apk0VersionRange != null
                && matchedItem.apk0VersionRange.length == 2) {
                if (matchedItem.apk0VersionRange[0] <= apkCode
                    && apkCode <= matchedItem.apk0VersionRange[1]) {
                    if (matchedItem.platformCodeRange != null
                        && matchedItem.platformCodeRange.length == 2) {
                        if (matchedItem.platformCodeRange[0] <= platformCode
                            && platformCode <= matchedItem.platformCodeRange[1]) {
                            QGLog.d(TAG, "find target assets item:" + matchedItem.toString());
                            break;
                        }
                    }
                }
            }
            // Reset so that a loop ending without break leaves matchedItem null rather than the
            // last item checked.
            matchedItem = null;
        }
        // An item with an empty md5 is neither used nor downloaded.
        if (matchedItem != null && !TextUtils.isEmpty(matchedItem.md5)) {
            //存在md5资源包, 校验md5资源包是否已经下载
            File md5Dir = GameCacheManager.getInstance().getDynamicFile(matchedItem.md5);
            File assetsDir = new File(md5Dir, ASSETS_DIR_NAME);
            File md5File = new File(md5Dir, matchedItem.md5);
            // All three checks matter because the marker is written only after unzip produced the
            // assets folder; listFiles is non-null for a readable directory, so an empty folder
            // still passes.
            if (md5File.exists() && assetsDir.exists() && assetsDir.listFiles() != null) {
                QGLog.d(TAG, "use dynamic js:" + assetsDir.getAbsolutePath());
                // Reports download and use as true, then clears the flag so later calls do not
                // repeat the report.
                if (isReportEnabled()) {
                    QGLog.d(TAG, "report use dynamic js");
                    reportAssetStatus(matchedItem, pageName, true, true);
                    setReportEnabled(false);
                }
                return assetsDir.getAbsolutePath();
            }
            //开始下载md5对应的数据包
            downloadAssets(matchedItem.url, matchedItem.md5, md5Dir, matchedItem, pageName);
        }
        QGLog.d(TAG, "this-time no js assets can be use...");
        return null;
    }

    public static void downloadAssets(String url, String md5, File dir, DynamicAssetsItem item, String pageName) {
        AssetDownloadTask downloadTask = new AssetDownloadTask(md5, url, dir, item, pageName);
        CommonUtil.runInTransaction(downloadTask);
    }

    public static boolean isReportEnabled() {
        // Defaults to false, so nothing is reported before a successful install stores true.
        return KVUtil.getBoolean(AppUtil.getAppContext(), ASSETS_DIR_NAME, REPORT_ENABLED_KEY, false);
    }

    public static void reportAssetStatus(DynamicAssetsItem item, String pageName, boolean downloadSuccess, boolean useSuccess) {
        // A null item is ignored, sending no report.
        if (item == null) {
            return;
        }
        Map<String, String> assetsMap = new HashMap<>();
        // Flags become "1" or "0"; each range is written as "low_high", e.g. [100,200] becomes
        // "100_200", and is omitted unless it has exactly two values.
        assetsMap.put("js_loaded", useSuccess ? "1" : "0");
        assetsMap.put("js_download", downloadSuccess ? "1" : "0");
        assetsMap.put("js_url", item.url);
        assetsMap.put("js_md5", item.md5);
        assetsMap.put("js_enable", String.valueOf(item.enable));
        if (item.apk0VersionRange != null && item.apk0VersionRange.length == 2) {
            assetsMap.put("js_apk0_ver_range", item.apk0VersionRange[0] + "_" + item.apk0VersionRange[1]);
        }
        if (item.apk1VersionRange != null && item.apk1VersionRange.length == 2) {
            assetsMap.put("js_apk1_ver_range", item.apk1VersionRange[0] + "_" + item.apk1VersionRange[1]);
        }
        if (item.platformCodeRange != null && item.platformCodeRange.length == 2) {
            assetsMap.put("js_platform_range", item.platformCodeRange[0] + "_" + item.platformCodeRange[1]);
        }
        GameStatManager.getInstance().reportAsync(pageName, "20_1000", "1907", 0L, assetsMap);
    }

    public static void setReportEnabled(boolean enabled) {
        KVUtil.putBoolean(AppUtil.getAppContext(), ASSETS_DIR_NAME, REPORT_ENABLED_KEY, enabled);
    }

    public static void reportAssetUse(DynamicAssetsItem item, String pageName, boolean downloadSuccess, boolean useSuccess) {
        // Used by AssetDownloadListener after each download outcome.
        reportAssetStatus(item, pageName, downloadSuccess, useSuccess);
    }

    public static void applyReportEnabled(boolean enabled) {
        // Called by AssetDownloadListener with the install result.
        setReportEnabled(enabled);
    }

    /**
     * debug包专用, 可以修改成带有qg-assets文件夹的路径
     * @param context 上下文, 保持与外层设置一致即可
     * @return  自定义路径
     */
    public static String getDebugAssetsPath(Context context) {
        // Needs both the toolkit and a debuggable app; otherwise no debug path is ever returned.
        if (InstantGameSDK.hasToolkit() && AppUtil.isDebuggable(context)) {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir == null) {
                return null;
            }
            File assetsDir = new File(externalDir, ASSETS_DIR_NAME);
            //当前配置存在，并且是一个文件夹
            if (assetsDir.exists() && assetsDir.isDirectory()) {
                // listFiles is null when the path is unreadable; an empty folder is still
                // accepted.
                if (assetsDir.listFiles() != null) {
                    return assetsDir.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
