/*
 * Decides whether a Swan page may open as a lightweight "lite" web page and finds the local HTML
 * file for it, alongside small lookups and launch statistics for the light-frame feature.
 * canLaunchLitePage is the gate: it runs debug, A/B, app-support and core-script checks. It then
 * accepts a page forced lite by a sibling JSON file via getForceLitePage, refuses once the full
 * runtime is ready, and otherwise needs getLightFramePageFilePath to find a file. Both path
 * resolvers join the package root and relative path the same way. The statistics methods build
 * events from the current app's properties and send them to UBC, while state is read from the Swan
 * and controller singletons rather than held here.
 */
package com.baidu.swan.apps.lightframe.util;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppLightFrameFragment;
import com.baidu.swan.apps.core.prehandle.LaunchEventController;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppProperties;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lightframe.SwanAppLightFrameWebWidget;
import com.baidu.swan.apps.model.ext.SwanExtInfo;
import com.baidu.swan.apps.prepose.util.SwanAppDebugUtil;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.scheme.actions.route.SwanAppPageAlias;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.File;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppLightFrameUtil {
    private static final String TAG = "SwanAppLightFrameUtil";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Compared with the viewMode field of a page's JSON file, and also sent as the value of the
     * lite launch event.
     */
    public static final String LITE_WEBVIEW = "lite";

    private static final String KEY_LITE_ENABLE = "swan_lite_enable";
    /**
     * Returned by getCdnUrl and matched exactly by isLightFrameSwanJsCdnUrl, and embedded as the
     * script source of the debug page.
     */
    private static final String LIGHT_FRAME_SWAN_JS_CDN_URL = "http://smartapps.cn/fake/lite-webview/index.js";

    public static final String CLASSIFY_SWAN_LITE = "swan/lite";
    private static final String PRELOAD_URL = "http://preload.lite.cn";
    public static final String DEFAULT_MIME_TYPE = "application/javascript";

    public static final String HTML_SUFFIX = ".html";
    public static final String JSON_SUFFIX = ".json";

    /**
     * Variant for launches that are not by scheme. Passing false skips the scheme-update check.
     */
    public static boolean canLaunchLitePage(String page, String baseUrl, String packageRoot, SwanAppConfigData configData) {
        return canLaunchLitePage(page, baseUrl, packageRoot, configData, false);
    }

    /**
     * The checks run in a fixed order and the first decisive one wins. In debug builds the
     * light-frame switch returns true before anything else. A forced-lite page is accepted even
     * after the runtime is ready. A page found only through the config alias is refused once the
     * runtime is ready, and for scheme launches it is also refused when the app was not updated by
     * that launch.
     */
    public static boolean canLaunchLitePage(String page, String baseUrl, String packageRoot, SwanAppConfigData configData, boolean isScheme) {
        if (DEBUG && SwanAppDebugUtil.getLightFrameSwitch()) {
            return true;
        }
        if (configData == null) {
            return false;
        }
        //AB开关未开启
        if (!isLiteABSwitchOn()) {
            return false;
        }
        SwanAppProperties appProperty = Swan.get().getApp().getInfo();
        PMSAppInfo rt = appProperty.getPmsAppInfo();
        if (!SwanExtInfo.get().isSupportLite(rt)) {
            return false;
        }
        //拿不到小程序核心js库地址时
        String corePath = SwanAppCoreRuntime.getInstance().getLightFrameSwanJsPath();
        if (TextUtils.isEmpty(corePath)) {
            return false;
        }
        // This runs before the runtime-ready and scheme checks, so a page marked lite in its own
        // JSON file bypasses both.
        if (!TextUtils.isEmpty(getForceLitePage(packageRoot, baseUrl))) {
            return true;
        }

        //框架初始化时，不支持轻量化
        if (SwanAppCoreRuntime.getInstance().isRuntimeReady()) {
            return false;
        }
        if (isScheme && !Swan.get().getApp().isUpdateBySchemeLaunch()) {
            return false;
        }
        //lite页面不存在时不支持轻量化
        return !TextUtils.isEmpty(getLightFramePageFilePath(packageRoot, page, baseUrl, configData));
    }


    /**
     * Returns the HTML path for baseUrl when both baseUrl.json and baseUrl.html exist under
     * packageRoot and the JSON's viewMode equals lite. Every other case, including an empty file
     * or malformed JSON, returns an empty string. Example: root /pkg with baseUrl pages/a checks
     * /pkg/pages/a.json and /pkg/pages/a.html.
     */
    public static String getForceLitePage(String packageRoot, String baseUrl) {
        if (TextUtils.isEmpty(packageRoot) || TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        File plistFile = null;
        File pHtmlFile = null;
        // A separator is added only when the root lacks one, so both /pkg/ and /pkg yield
        // /pkg/pages/a.json.
        if (packageRoot.endsWith(File.separator)) {
            plistFile = new File(packageRoot + baseUrl + JSON_SUFFIX);
            pHtmlFile = new File(packageRoot + baseUrl + HTML_SUFFIX);
        } else {
            plistFile = new File(packageRoot + File.separator + baseUrl + JSON_SUFFIX);
            pHtmlFile = new File(packageRoot + File.separator + baseUrl + HTML_SUFFIX);
        }
        if (!plistFile.exists() || !pHtmlFile.exists()) {
            return "";
        }
        String plistData = SwanAppFileUtils.readFileData(plistFile);
        if (TextUtils.isEmpty(plistData)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(plistData);
            String viewMode = jsonObject.optString("viewMode");
            if (TextUtils.equals(viewMode, LITE_WEBVIEW)) {
                if (DEBUG) {
                    Log.d(TAG, "getForceLitePage success");
                }
                return pHtmlFile.getPath();
            }
        } catch (JSONException e) {

        }
        return "";
    }
    /**
     * Resolves in order: first the forced-lite page for baseUrl, then the lite path that
     * SwanAppPageAlias maps page to in the config, joined to packageRoot. It returns an empty
     * string when config, root or page is missing, when no alias exists, or when the file is not
     * on disk. An empty baseUrl only makes the forced lookup return empty.
     */
    public static String getLightFramePageFilePath(String packageRoot, String page, String baseUrl, SwanAppConfigData configData) {
        if (configData == null || TextUtils.isEmpty(packageRoot) || TextUtils.isEmpty(page)) {
            return "";
        }
        String forceLitePage = getForceLitePage(packageRoot, baseUrl);
        if (!TextUtils.isEmpty(forceLitePage)) {
            return forceLitePage;
        }
        String litePage = SwanAppPageAlias.checkLitePath(page, configData);
        if (TextUtils.isEmpty(litePage)) {
            return "";
        }
        File file = null;
        if (packageRoot.endsWith(File.separator)) {
            file = new File(packageRoot + litePage);
        } else {
            file = new File(packageRoot + File.separator + litePage);
        }
        if (DEBUG) {
            Log.d(TAG, "getLightFramePageFilePath baseUrl: " + packageRoot + ",litePage: " + litePage
                    + ",file exist:" + file.exists());
        }
        if (!file.exists()) {
            return "";
        }
        return file.getPath();
    }


    /**
     * A null top fragment gives false, because instanceof is false for null.
     */
    public static boolean isTopLightFrameFragment() {
        return SwanAppController.getInstance().getTopLightFrameFragment() instanceof SwanAppLightFrameFragment;
    }

    /**
     * True while a light frame has been launched and the LaunchEventController has not yet
     * dispatched its event.
     */
    public static boolean isLightFrameAndNotLaunchSwanAppPage() {
        return Swan.get().getApp().hasLaunchLightFrame() && !LaunchEventController.getInstance().hasDispatchedEvent();
    }

    /**
     * Identifies the light-frame web view by its frame name. A handler that isn't an
     * ISwanAppWebViewManager compares an empty name and so yields false.
     */
    public static boolean isLightFrameJsContainer(CallbackHandler callbackHandler) {
        String frameName = "";
        if (callbackHandler instanceof ISwanAppWebViewManager) {
            frameName = ((ISwanAppWebViewManager) callbackHandler).getFrameName();
        }
        return "swan_app_light_frame".equals(frameName);
    }

    /**
     * When SwanAppUtils.isBaiduBoxApp() is false the switch counts as on. Otherwise it is read
     * from the A/B runtime and defaults to off.
     */
    public static boolean isLiteABSwitchOn() {
        if (!SwanAppUtils.isBaiduBoxApp()) {
            return true;
        }
        return SwanAppRuntime.getSwanAppAbTestRuntime().getSwitch(KEY_LITE_ENABLE, false);
    }

    public static String getCdnUrl() {
        return LIGHT_FRAME_SWAN_JS_CDN_URL;
    }

    public static boolean isLightFrameSwanJsCdnUrl(String url) {
        return TextUtils.equals(url, LIGHT_FRAME_SWAN_JS_CDN_URL);
    }

    /**
     * Guesses from the URL's file name through URLConnection. When the name gives no match (null)
     * or the lookup throws, it falls back to DEFAULT_MIME_TYPE, so the result is never null.
     */
    @NonNull
    public static String guessMimeType(@NonNull String url) {
        String contentType = DEFAULT_MIME_TYPE;
        try {
            contentType = URLConnection.guessContentTypeFromName(url);
        } catch (Exception ignored) {
            // ignored
        }
        if (contentType == null) {
            contentType = DEFAULT_MIME_TYPE;
        }
        return contentType;
    }

    public static String getPreloadUrl() {
        return PRELOAD_URL;
    }

    /**
     * Returns the slave web view id of the top SwanAppLightFrameFragment, or an empty string when
     * there is no page manager or no such fragment.
     */
    public static String getLightFrameWebViewId() {
        String webViewId = "";
        ISwanPageManager pageManager = SwanAppController.getInstance().getSwanPageManager();
        if (pageManager != null) {
            SwanAppLightFrameFragment lightFrameFragment = pageManager.getTopFragment(SwanAppLightFrameFragment.class);
            if (lightFrameFragment != null) {
                webViewId = lightFrameFragment.getSlaveWebViewId();
            }
        }
        return webViewId;
    }

    /**
     * Casts when the handler is the light-frame widget, otherwise returns null.
     */
    public static SwanAppLightFrameWebWidget getLightFrameJsContainer(CallbackHandler callbackHandler) {
        if (callbackHandler instanceof SwanAppLightFrameWebWidget) {
            return (SwanAppLightFrameWebWidget) callbackHandler;
        }
        return null;
    }

    /**
     * Sends a launch event with value lite. The source is remote-debug, then local-debug, then the
     * launch origin, tested in that order so remote debugging wins when both apply. The ubc string
     * from the launch extras, when the bundle exists, is merged into the event's extension info.
     */
    public static void launchLiteStatistic() {
        SwanAppProperties appProperties = Swan.get().getApp().getInfo();
        SwanAppUBCEvent event = new SwanAppUBCEvent();
        event.mFrom = SwanAppUBCStatistic.getUBCFrom(appProperties.getAppFrameType());
        event.mType = "launch";
        event.mValue = LITE_WEBVIEW;

        if (SwanAppDebugUtil.isRemoteDebug(appProperties.getRemoteDebug())) {
            event.mSource = "remote-debug";
        } else if (SwanAppDebugUtil.isLocalDebug()) {
            event.mSource = "local-debug";
        } else {
            event.mSource = appProperties.getLaunchFrom();
        }

        event.setData(appProperties);
        BaseBundle bundle = appProperties.getExtraData();
        if (bundle != null) {
            String ubc = bundle.getString("ubc");
            event.mergeExtInfo(ubc);
        }
        event.addExtLogInfo(SwanAppUBCStatistic.getExtFromLaunchScheme(appProperties.getLaunchScheme()));
        SwanAppLog.logToFile(TAG, "launchLightFrame");

        SwanAppUBCStatistic.onEvent(event);
    }

    /**
     * Same event shape as launchLiteStatistic, but with value coreready and two extra fields: the
     * core runtime's recorded ready time and the caller-supplied occupyTime under dispatchcore.
     */
    public static void runtimeReadyStatistic(long occupyTime) {
        SwanAppProperties appProperties = Swan.get().getApp().getInfo();
        SwanAppUBCEvent event = new SwanAppUBCEvent();
        event.mFrom = SwanAppUBCStatistic.getUBCFrom(appProperties.getAppFrameType());
        event.mType = "launch";
        event.mValue = "coreready";

        if (SwanAppDebugUtil.isRemoteDebug(appProperties.getRemoteDebug())) {
            event.mSource = "remote-debug";
        } else if (SwanAppDebugUtil.isLocalDebug()) {
            event.mSource = "local-debug";
        } else {
            event.mSource = appProperties.getLaunchFrom();
        }

        event.setData(appProperties);
        BaseBundle bundle = appProperties.getExtraData();
        if (bundle != null) {
            String ubc = bundle.getString("ubc");
            event.mergeExtInfo(ubc);
        }

        event.addExt("coreready", String.valueOf(SwanAppCoreRuntime.getInstance().runtimeReadyTime));
        event.addExt("dispatchcore", String.valueOf(occupyTime));
        event.addExtLogInfo(SwanAppUBCStatistic.getExtFromLaunchScheme(appProperties.getLaunchScheme()));
        SwanAppUBCStatistic.onEvent(event);
    }

    /**
     * Maps a numeric close type to a label: 3 gives gesture, 4 gives NACloseButton, and every
     * other value, including 0 and negatives, gives systemBackButton.
     */
    public static String getCloseType(int closeType) {
        switch (closeType) {
            case 3:
                return "gesture";
            case 4:
                return "NACloseButton";
            default:
                return "systemBackButton";
        }
    }
}
