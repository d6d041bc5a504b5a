/*
 * Chooses where an NFC launch for an RPK package goes, using a JSON config string from
 * ConfigManager. Callers pass getRedirectConfig's result and a package name to matchRedirectPkg,
 * then give the matched entry and the NFC intent to tryRedirect. It walks the entry's redirectList
 * in order: an app item starts an activity from a deeplink, a miniprogram item asks
 * WXMiniProgramManager to open a WeChat mini program, and a quickapp item ends the walk,
 * optionally adding a version parameter to the intent's URI. The NFC URI's query is carried into
 * the deeplink or mini-program path; failures are logged and become null or a none result.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.wxmimiprogram.WXMiniProgramManager;
import com.nearme.instant.wxmimiprogram.MiniProgramGateway;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NFC重定向Helper。
 *
 * 配置格式:
 * {
 *   "enabled": true,
 *   "packages": [
 *     {
 *       "rpkPkg": "com.xxx.rpk",           // RPK包名
 *       "redirectList": [
 *         // 优先级1: 跳转App
 *         {
 *           "type": "app",
 *           "appPkg": "com.xxx.app",
 *           "deeplink": "xxx://xxx",
 *           "versionCode": 1000
 *         },
 *         // 优先级2: 跳转微信小程序
 *         {
 *           "type": "miniprogram",
 *           "appPkg": "com.xxx.app",       // 微信包名，默认"com.tencent.mm"
 *           "wxUserId": "xxx@app",
 *           "versionCode": 1000
 *         },
 *         // 优先级3: 跳转快应用/RPK（必须放在最后）
 *         {
 *           "type": "quickapp",
 *           "versionCode": 1000
 *         }
 *       ]
 *     }
 *   ]
 * }
 */
public class NfcRedirectHelper {

    public static final String TAG = "NfcRedirectHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile NfcRedirectHelper INSTANCE;

    // 重定向结果类型
    public static final int RESULT_NONE = 0;
    /**
     * RESULT_APP covers both app and miniprogram successes; RedirectResult.typeName tells them
     * apart.
     */
    public static final int RESULT_APP = 1;
    public static final int RESULT_QUICKAPP = 2;

    // 重定向类型
    public static final String TYPE_APP = "app";
    /**
     * These type strings, with TYPE_APP, are matched exactly against each redirectList item's
     * type; an item with any other type is skipped.
     */
    public static final String TYPE_MINIPROGRAM = "miniprogram";
    public static final String TYPE_QUICKAPP = "quickapp";

    /**
     * Query key written by appendVersion, for example __RPK_VER__=1000 for a versionCode of 1000.
     */
    public static final String RPK_VERSION_PARAM = "__RPK_VER__";

    private NfcRedirectHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NfcRedirectHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (NfcRedirectHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NfcRedirectHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取NFC重定向配置。
     *
     * @return 重定向配置JSONObject，未开启或失败返回null
     */
    public JSONObject getRedirectConfig() {
        try {
            String configStr = ConfigManager.getInstance().getNfcRedirectConfig();
            // TextUtils.isEmpty covers both a null and an empty config string, so no JSON parsing
            // is attempted.
            if (TextUtils.isEmpty(configStr)) {
                return null;
            }

            JSONObject config = new JSONObject(configStr);
            // A missing or non-boolean enabled flag counts as false, so the config is treated as
            // switched off.
            boolean enabled = config.optBoolean("enabled", false);

            if (!enabled) {
                return null;
            }
            return config;
        } catch (Exception e) {
            // Malformed JSON ends here as null, which callers cannot tell apart from a disabled
            // config.
            LogUtility.e(TAG, "parse nfc redirect config failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 匹配rpkPkg对应的重定向配置。
     *
     * @param config  重定向总配置
     * @param rpkPkg  RPK包名
     * @return 该rpkPkg的重定向配置，未匹配返回null
     */
    public JSONObject matchRedirectPkg(JSONObject config, String rpkPkg) {
        // Accepting a null config lets callers pass getRedirectConfig's result straight in.
        if (config == null || TextUtils.isEmpty(rpkPkg)) {
            return null;
        }

        try {
            JSONArray packages = config.optJSONArray("packages");
            if (packages == null) {
                return null;
            }

            // Linear scan; when several items share an rpkPkg, the first one wins.
            for (int i = 0; i < packages.length(); i++) {
                // A non-object element throws here, and the catch then returns null even if a
                // later element would have matched.
                JSONObject item = packages.getJSONObject(i);
                // optString gives an empty string for a missing rpkPkg, and since rpkPkg is
                // non-empty here such items never match.
                if (rpkPkg.equals(item.optString("rpkPkg"))) {
                    return item;
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "matchRedirectPkg failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * 尝试执行重定向。
     * 按数组顺序依次尝试，第一个成功的类型即为最终结果。
     *
     * 注意：quickapp 类型必须放在数组最后。
     * - 若 quickapp 前的类型均失败，会走到 quickapp
     * - 若 quickapp 之后还有类型，永远不会走到（quickapp 是 fallback）
     *
     * @param context  当前 Activity/Context
     * @param pkgConfig 该rpkPkg的重定向配置（matchRedirectPkg的返回值）
     * @param intent   原始NFC Intent，quickapp类型需要对其进行修改
     * @return 重定向结果
     */
    public RedirectResult tryRedirect(Context context, JSONObject pkgConfig, Intent intent) {
        if (context == null || pkgConfig == null || intent == null) {
            return RedirectResult.none();
        }
        // Without data there is neither a query to forward nor a URI to hand back for the quickapp
        // case.
        Uri originUri = intent.getData();
        if (originUri == null) {
            return RedirectResult.none();
        }

        try {
            JSONArray redirectList = pkgConfig.optJSONArray("redirectList");
            if (redirectList == null || redirectList.length() == 0) {
                return RedirectResult.none();
            }

            // 提取原始URI的参数（用于App/小程序）
            String originQuery = originUri.getQuery();

            String rpkPkg = pkgConfig.optString("rpkPkg");

            // 按数组顺序依次尝试，第一个成功的类型即为结果
            for (int i = 0; i < redirectList.length(); i++) {
                // A non-object item throws into the catch below, abandoning every item after it
                // and returning none.
                JSONObject redirectItem = redirectList.getJSONObject(i);
                String type = redirectItem.optString("type");

                if (TYPE_APP.equals(type)) {
                    // 尝试跳转 App
                    String deeplink = tryRedirectToApp(context, redirectItem, originQuery);
                    // A non-null deeplink means the activity has already been started; null means
                    // this item was unusable, so the loop moves on.
                    if (deeplink != null) {
                        return RedirectResult.ofApp(deeplink, TYPE_APP, redirectItem.optString("appPkg"));
                    }
                    // App不可用，继续下一个类型
                } else if (TYPE_MINIPROGRAM.equals(type)) {
                    // 尝试拉起微信小程序
                    String path = tryRedirectToWechat(context, redirectItem, originQuery);
                    // A non-null path only means the pull was requested; its outcome arrives later
                    // in a callback that only logs. An empty path, when the NFC URI has no query,
                    // still counts as success.
                    if (path != null) {
                        // The extra here is the wxUserId, not a package name.
                        return RedirectResult.ofApp(path, TYPE_MINIPROGRAM, redirectItem.optString("wxUserId"));
                    }
                    // 小程序不可用，继续下一个类型
                } else if (TYPE_QUICKAPP.equals(type)) {
                    // 拉起 RPK（fallback），配置了版本号时追加到URI
                    int cloudVersion = redirectItem.optInt("versionCode", -1);
                    if (cloudVersion > 0) {
                        originUri = appendVersion(originUri, cloudVersion);
                        // The caller's intent is changed in place, so launching it afterwards
                        // carries the version parameter.
                        intent.setData(originUri);
                    }
                    // A quickapp item always ends the loop, so any items placed after it are never
                    // tried.
                    return RedirectResult.ofQuickApp(originUri.toString(), rpkPkg);
                }
            }

        } catch (Exception e) {
            LogUtility.e(TAG, "tryRedirect failed: " + e.getMessage());
        }

        // Reached when no item succeeded and none had type quickapp, or after an exception.
        return RedirectResult.none();
    }

    /**
     * 将版本号追加到URI的query参数中。
     * 格式：在原有参数后追加 __RPK_VER__=xxx
     */
    public final Uri appendVersion(Uri uri, int version) {
        String uriStr = uri.toString();
        String separator = uriStr.contains("?") ? "&" : "?";
        return Uri.parse(uriStr + separator + RPK_VERSION_PARAM + "=" + version);
    }

    /**
     * 尝试跳转App。
     *
     * @return 跳转成功返回带参数的deeplink URL，失败或未跳转返回null
     */
    public final String tryRedirectToApp(Context context, JSONObject appConfig, String originQuery) {
        try {
            String targetAppPkg = appConfig.optString("appPkg");
            String deeplink = appConfig.optString("deeplink");
            // optString yields an empty string for missing keys, and -1 for a missing versionCode
            // disables the version check below.
            int appMinVersion = appConfig.optInt("versionCode", -1);

            if (TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(targetAppPkg)) {
                return null;
            }

            // With no versionCode the app is not checked for installation here; canResolveIntent
            // then decides alone.
            boolean canJump = true;

            // 校验app是否安装且版本达标
            if (appMinVersion > 0) {
                // checkAppVersion is also false when the package is not installed.
                canJump = checkAppVersion(context, targetAppPkg, appMinVersion);
            }

            if (canJump) {
                // 追加NFC参数
                String appendedDeeplink = appendQuery(deeplink, originQuery);

                LogUtility.d(TAG, "try app redirect: pkg=" + targetAppPkg + " deeplink=" + appendedDeeplink);

                // setPackage limits resolution to the target app only, and NEW_TASK is needed
                // because the context may not be an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appendedDeeplink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(targetAppPkg);

                // Checking resolution first avoids an ActivityNotFoundException; an unresolvable
                // intent yields null so tryRedirect moves to the next item.
                if (canResolveIntent(context, intent)) {
                    context.startActivity(intent);
                    LogUtility.d(TAG, "app redirect success: pkg=" + targetAppPkg);
                    return appendedDeeplink;
                } else {
                    LogUtility.w(TAG, "cannot resolve intent for: " + targetAppPkg);
                }
            } else {
                LogUtility.w(TAG, "app not installed or version too low, skip:" + targetAppPkg);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "tryRedirectToApp failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * 尝试拉起微信小程序。
     *
     * @return 成功返回带参数的path，失败返回null
     */
    public final String tryRedirectToWechat(Context context, JSONObject wxConfig, String originQuery) {
        try {
            String wxUserId = wxConfig.optString("wxUserId");
            // When appPkg is absent, the WeChat package name is used as the default.
            String wxPkg = wxConfig.optString("appPkg", "com.tencent.mm");
            int wxMinVersion = wxConfig.optInt("versionCode", -1);

            if (TextUtils.isEmpty(wxUserId)) {
                LogUtility.e(TAG, "wxUserId is empty, skip");
                return null;
            }

            // 校验微信版本
            boolean canJump = true;
            if (wxMinVersion > 0) {
                canJump = checkAppVersion(context, wxPkg, wxMinVersion);
            }

            // When versionCode is set, checkAppVersion has already confirmed installation, so the
            // install check below only matters for items without one.
            if (!canJump) {
                return null;
            }

            // 检查微信是否安装
            if (!isPackageInstalled(context, wxPkg)) {
                return null;
            }

            // 构建带参数的 path
            String path = "";
            // An NFC query of id=7 gives the path ?id=7; no query gives an empty path.
            if (!TextUtils.isEmpty(originQuery)) {
                path = "?" + originQuery;
            }

            LogUtility.d(TAG, "try wechat miniprogram: wxUserId=" + wxUserId + " path=" + path);

            // 调用小程序拉起接口
            WXMiniProgramManager.getInstance().pullWXMiniProgram(
                wxUserId,
                path,
                new MiniProgramGateway.PullCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtility.w(TAG, "onPullSuccess");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        LogUtility.w(TAG, "onPullFail errorCode=" + errorCode + "errorMsg=" + errorMsg);
                    }
                }
            );

            // Returned right after the request, before the callback runs, so a pull that later
            // fails still ends tryRedirect's walk as a success.
            return path;

        } catch (Exception e) {
            LogUtility.e(TAG, "tryRedirectToWechat failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * 校验app版本和安装状态。
     *
     * @return true表示可以跳转
     */
    public final boolean checkAppVersion(Context context, String appPkg, int minVersion) {
        boolean valid = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPkg, 0);
            int currentVersion = packageInfo.versionCode;
            LogUtility.d(TAG, "checkAppVersion: pkg=" + appPkg + " installed=" + currentVersion + " required=" + minVersion);
            // Inclusive comparison: installed 1000 with required 1000 passes, installed 999 fails.
            if (currentVersion >= minVersion) {
                valid = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // app未安装
            LogUtility.d(TAG, "app not installed: " + appPkg);
        }
        return valid;
    }

    /**
     * 检查 app 是否已安装
     *
     * @param context Context
     * @return 是否安装
     */
    public final boolean isPackageInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException when the package is absent; any other
        // exception reaches the caller.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断 Intent 是否可以被解析。
     *
     * @return true表示可以跳转
     */
    public final boolean canResolveIntent(Context context, Intent intent) {
        boolean result = false;
        try {
            // A null resolveActivity result means no activity matches; an exception is also
            // treated as not resolvable.
            if (context.getPackageManager().resolveActivity(intent, 0) != null){
                result = true;
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "canResolveIntent failed: " + e.getMessage());
        }
        return result;
    }

    // 将 NFC 参数追加到 URL 的 query 中
    public static String appendQuery(String url, String nfcQuery) {
        if (TextUtils.isEmpty(nfcQuery)) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&" + nfcQuery;
        } else {
            return url + "?" + nfcQuery;
        }
    }

    /**
     * 重定向结果封装。
     */
    public static class RedirectResult {
        /** 结果类型: RESULT_NONE / RESULT_APP / RESULT_QUICKAPP */
        public final int type;
        /** 目标地址:
         *  - RESULT_APP: 完整的deeplink
         *  - RESULT_QUICKAPP: 当前的URL
         */
        public final String url;
        /** 重定向类型: app / miniprogram / quickapp */
        public final String typeName;
        /** 额外标识（RESULT_APP 时为 appPkg 或 wxUserId，RESULT_QUICKAPP 时为 rpkPkg） */
        public final String extra;

        public RedirectResult(int type, String url, String typeName, String extra) {
            this.type = type;
            this.url = url;
            this.typeName = typeName;
            this.extra = extra;
        }

        /**
         * All other fields are null, so callers should check type before reading url or extra.
         */
        public static RedirectResult none() {
            return new RedirectResult(RESULT_NONE, null, null, null);
        }

        public static RedirectResult ofApp(String url, String typeName, String extra) {
            return new RedirectResult(RESULT_APP, url, typeName, extra);
        }

        /**
         * typeName is fixed to quickapp and extra carries the RPK package name.
         */
        public static RedirectResult ofQuickApp(String url, String rpkPkg) {
            return new RedirectResult(RESULT_QUICKAPP, url, TYPE_QUICKAPP, rpkPkg);
        }
    }

}
