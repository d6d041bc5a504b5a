/*
 * Collects runtime statistics for quick apps and forwards each report to a StatisticsProvider that
 * is fetched from ProviderManager under "statistics" when the instance is built. getDefault
 * returns one shared instance. That instance holds the engine mode and two keyed parameter maps,
 * platform and show, which callers fill with add* methods and empty with clear* methods. Those
 * parameters are merged into outgoing event data only when their EXTRA_CALLING_PKG entry equals
 * the package being reported. Most record methods build a fresh HashMap of string fields and pass
 * it, with fixed category and action codes, to one provider method: recordCountEvent, statisEvent,
 * statisEvent3 or statisDataCenterEvent. Other helpers build launch-source JSONObjects from
 * LaunchFromProvider values, or add host and platform package versions to a stat map.
 */
package org.brivirel.statistics;

import app.core.AppBuildInfo;
import app.core.AppRuntimeManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.Singleton;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.NativeInterface;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;

public class RuntimeStatisticsHelper {

    public static final String KEY_ACTION_NAME = "actionName";
    public static final String KEY_CLASS_NAME = "className";
    public static final String KEY_COMPONENT_TYPE = "componentType";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_INTERFACE_NAME = "interfaceName";
    public static final String KEY_RPK_START_TIME = "rpkStartTime";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_URL = "url";
    /**
     * Log tag for the warnings written by recordNoPrivilegeBinary and getAppSplashCost.
     */
    public static final String TAG = "stat_jits";
    public static final String VALUE_INVOKE_JS_API = "invokeJsApi";
    public static final String VALUE_OVERRIDE_URL = "overrideUrl";
    /**
     * recordAppCreateOrNewIntentLoad and recordAppSuperLoad pass this category and one of the two
     * keys below to recordCountEvent.
     */
    private static final String CATEGORY_APP = "app";
    private static final String KEY_APP_CREATE_LOAD = "createload";
    private static final String KEY_APP_SUPER_LOAD = "superload";

    private static final String KEY_APP_TOO_MANY_TIMERS = "timers";
    /**
     * recordFeatureInvokeException reports failed feature calls under this category and key.
     */
    private static final String CATEGORY_FEATURE_INVOKE_ERROR = "featureInvokeError";
    private static final String KEY_FEATURE_INVOKE_EXCEPTION = "exception";

    private static final String SOURCE_FROM = "sourceFrom";
    private static final String SCENE = "scene";
    private static final String OPEN_ID = "openid";

    /**
     * Data field names in the map that recordFeatureInvokeException builds.
     */
    private static final String PARAM_FEATURE = "feature";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_CRASH_DESC = "crashDesc";
    private static final String PARAM_STACK_TRACE = "stackTrace";
    private static final String STATE_SHORTCUT = "shortcut";

    /**
     * recordMiniServiceRequest fills appletList or failReason depending on its success flag, and
     * recordRecentServiceError fills errors.
     */
    private static final String PARAM_APPLET_LIST = "appletList";
    private static final String PARAM_IS_SUCCESS = "isSuccess";
    private static final String PARAM_FAIL_REASON = "failReason";
    private static final String PARAM_ERRORS = "errors";
    private static final String PARAM_SERVICE_ID = "serviceId";
    private static final String PARAM_TEMPLATE = "template";
    private static final String PARAM_TITLE = "title";
    /**
     * fillHostParam and fillPlatformParam compare the running context against this package name,
     * and add nothing when the two are equal.
     */
    private static final String PACKAGE_NAME = "com.nearme.instant.platform";

    public static String KEY_DIALOG_SHOW = "dialogShow";
    public static String KEY_DIALOG_CLICK = "dialogClick";

    public static String KEY_NOTIFY_SHOW = "notifyShow";
    public static String GPS_ALLWAY = "gpsAllway";
    public static String GPS_WHILE_USING = "gpsWhileUsing";
    public static String RECORD_GPS = "recordGps";
    /**
     * Factory handed to Singleton. create ignores its Void argument, which is why getDefault
     * passes null.
     */
    private static Singleton<RuntimeStatisticsHelper, Void> mSingleTon =
            new Singleton<RuntimeStatisticsHelper, Void>() {
                @Override
                public RuntimeStatisticsHelper create(Void param) {
                    return new RuntimeStatisticsHelper();
                }
            };

    /**
     * Launch-source keys that getLauncherFromInQuickApp reads from LaunchFromProvider; each value
     * found is reported under the same key with a pre_ prefix.
     */
    private static Set<String> sPreSet = new HashSet<>();

    static {
        sPreSet.add("E_source");
        sPreSet.add("E_scene");
        sPreSet.add("E_s_package");
        sPreSet.add("E_trace_t");
        sPreSet.add("E_l_url");
        sPreSet.add("E_session_id");
        sPreSet.add("E_launch_info");
        sPreSet.add("E_app");
        sPreSet.add("E_source_fApp");
        sPreSet.add("E_source_enter_id");
        sPreSet.add("E_source_enter_mod");
    }

    /**
     * Launch timing and caller data for the current show, read by handlerAppShowStatParam. All
     * access synchronizes on this map itself.
     */
    private final Map<String, String> mShowStatParams = new HashMap<>();
    /**
     * Reported as e_mode and tested by the is*Mode methods; stays APP until setMode is called.
     */
    private HapEngine.Mode mMode = HapEngine.Mode.APP;
    /**
     * Caller parameters that handlerPlatformStatParam merges into outgoing events. Access
     * synchronizes on this map itself.
     */
    private final Map<String, String> mPlatformStatParams = new HashMap<>();
    /**
     * Guarded by mStateLock; clearRecordStates is the only method here that touches it.
     */
    private Map<Object, Object> mStates = new HashMap<>();
    private Object mStateLock = new Object();
    /**
     * Looked up once, when the shared instance is built. Methods that test it for null return
     * without sending anything when no provider is registered.
     */
    private final StatisticsProvider mProvider = (StatisticsProvider)
            ProviderManager.getDefault().getProvider("statistics");

    private RuntimeStatisticsHelper() {
    }

    /**
     * Every caller receives the same instance, so the platform and show parameter maps are shared
     * across the process.
     */
    public static RuntimeStatisticsHelper getDefault() {
        return mSingleTon.getInstance(null);
    }

    public void setMode(HapEngine.Mode mode) {
        mMode = mode;
    }

    /**
     * Hands the version to the provider and does nothing when there is no provider.
     */
    public void setQuickAppVersionCode(int versionCode) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.setQuickAppVersionCode(versionCode);
    }

    /**
     * Reports only in platform mode. Package and page name both come from the provider, so the
     * error is filed under whichever page the provider is tracking at that moment.
     */
    public void recordPageError(Exception exception) {
        if (AppRuntimeManager.getInstance().isPlatformMode()) {
            checkProvider();
            if (mProvider != null) {
                RuntimeStatisticsManager.getDefault().recordPageError(mProvider.getQuickAppPackageName(), mProvider.getStatPageName(), exception);
            }
        }
    }

    private void checkProvider() {
    }

    public String getModeName() {
        return mMode.getName();
    }

    public boolean isCardMode() {
        return (mMode == HapEngine.Mode.CARD);
    }

    public boolean isInsertMode() {
        return (mMode == HapEngine.Mode.INSET);
    }

    /**
     * True for card or inset mode, false for full app mode.
     */
    public boolean isPluginMode() {
        return isCardMode() || isInsertMode();
    }

    /**
     * Counts one create or new-intent load under app/createload, with the trigger passed as type.
     */
    public void recordAppCreateOrNewIntentLoad(String pkg, String from) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("type", from);
        mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_CREATE_LOAD, data);
    }

    /**
     * Builds the data in two steps: matching platform parameters first, then mode1 and type. For
     * example superLaunch 2 gives mode1 "2".
     */
    public void recordAppSuperLoad(String pkg, int superLaunch, String from) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // This merge must run before the puts below, so that the explicit mode1 and type values
        // overwrite any platform parameter with the same name.
        getDefault().handlerPlatformStatParam(pkg, data);
        data.put("mode1", superLaunch + "");
        data.put("type", from);
        mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_SUPER_LOAD, data);
    }

    /**
     * 多个timer并发
     */
    public void recordTooManyTimers(String pkg, Page resumingPage, boolean repeat) {
        // A null page is reported as an empty page name, and repeat becomes "1" or "0".
        Map<String, String> data = new HashMap<>();
        data.put("page", resumingPage != null ? resumingPage.getName() : "");
        data.put("isRepeat", repeat ? "1" : "0");
        mProvider.recordCountEvent(pkg, "app", KEY_APP_TOO_MANY_TIMERS, data);
    }

    /**
     * @param feature   客户端调用 feature
     * @param action    客户端调用 action
     * @param exception exception
     */
    public void recordFeatureInvokeException(String pkg, String feature, String action,
                                             Exception exception) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put(PARAM_FEATURE, feature);
        data.put(PARAM_ACTION, action);
        String crashDesc = exception.getMessage();
        // A message of 256 or more characters keeps only its first 255. A 300-character message
        // becomes 255 characters, a 255-character message is kept whole, and a null message stays
        // null in the map.
        if (crashDesc != null && crashDesc.length() >= 256) {
            crashDesc = crashDesc.substring(0, 255);
        }
        data.put(PARAM_CRASH_DESC, crashDesc);
        data.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(exception));
        mProvider.recordCountEvent(pkg, CATEGORY_FEATURE_INVOKE_ERROR,
                KEY_FEATURE_INVOKE_EXCEPTION, data);
    }

    /**
     * The authorization events all share one shape: type, scope, sponsor and, for reject and fail,
     * code. They go to statisEvent with the same category code, -1 as the fourth argument, and an
     * action code that differs per outcome.
     */
    public void recordAuthorizeSuccess(String pkg, String type, String scope, String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // A null or empty scope is reported as openid, here and in the three methods that follow.
        data.put("scope", TextUtils.isEmpty(scope) ? "openid" : scope);
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "704", -1, data);
    }

    public void recordStartAuthorize(String pkg, String type, String scope, String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("scope", TextUtils.isEmpty(scope) ? "openid" : scope);
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "701", -1, data);
    }

    /**
     * resultCode is written as a decimal string under code; for example -1 becomes "-1".
     */
    public void recordAuthorizeReject(String pkg, String type, String scope, int resultCode,
                                      String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("scope", TextUtils.isEmpty(scope) ? "openid" : scope);
        data.put("code", "" + resultCode);
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "702", -1, data);
    }

    public void recordAuthorizeFail(String pkg, String type, String scope, int resultCode,
                                    String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("scope", TextUtils.isEmpty(scope) ? "openid" : scope);
        data.put("code", "" + resultCode);
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "703", -1, data);
    }

    /**
     * The profile events carry only sponsor, plus code in the fail variant, and differ only in
     * their action code.
     */
    public void recordGetProfile(String pkg, String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "708", -1, data);
    }

    public void recordGetProfileSuccess(String pkg, String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "709", -1, data);
    }

    public void recordGetProfileFail(String pkg, int resultCode, String sponsor) {
        checkProvider();
        if (mProvider == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("code", "" + resultCode);
        data.put("sponsor", sponsor);
        mProvider.statisEvent(pkg, "2017", "710", -1, data);
    }

    /**
     * The caller chooses the event code; cardMode is stored under card_mode.
     */
    public void recordOneKeyLogin(String pkg, String event, String cardMode) {
        Map<String, String> data = new HashMap<>();
        data.put("card_mode", cardMode);
        mProvider.statisEvent3(pkg, "2017", event, data);
    }

    /**
     * Reports only the first permission of the array, with an empty permission name. A null or
     * empty array reports nothing.
     */
    public void recordPermission(String pkg, String[] permissions, int isGrant) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        recordPermission(pkg, permissions[0], isGrant, "");
    }

    /**
     * Only two permissions are reported. Fine location sends only action. GET_USER_PROFILE sends
     * action and Permission_name, each under its own action code. Any other permission, and an
     * empty one, is dropped. isGrant is written as its decimal string.
     */
    public void recordPermission(String pkg, String permission, int isGrant, String permissionName) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        if (permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            new StringBuilder().append("recordPermission pkg: ").append(pkg).append(" permission: ")
                    .append(permission).append(" action: ").append(isGrant);
            Map<String, String> data = new HashMap<>();
            data.put("action", String.valueOf(isGrant));
            mProvider.statisEvent3(pkg, "2035", "101", data);
        } else if (permission.equals("GET_USER_PROFILE")) {
            new StringBuilder().append("recordPermission pkg: ").append(pkg).append(" permission: ")
                    .append(permission).append(" action: ").append(isGrant);
            Map<String, String> data = new HashMap<>();
            data.put("action", String.valueOf(isGrant));
            data.put("Permission_name", permissionName);
            mProvider.statisEvent3(pkg, "2035", "102", data);
        }
    }

    /**
     * When isSuccess is 1, the service id is sent under appletList. Any other value sends
     * failReason instead. isSuccess itself is always included, and the event is sent with an empty
     * package name.
     */
    public void recordMiniServiceRequest(String serviceId, int isSuccess, String failReason) {
        Map<String, String> data = new HashMap<>();
        if (isSuccess == 1) {
            data.put(PARAM_APPLET_LIST, serviceId);
        } else {
            data.put(PARAM_FAIL_REASON, failReason);
        }
        data.put(PARAM_IS_SUCCESS, String.valueOf(isSuccess));
        mProvider.statisEvent3("", "2041", "1002", data);
    }

    /**
     * count is written as a decimal string under badgeCount.
     */
    public void recordBadgeCountChange(String pkg, int count) {
        Map<String, String> map = new HashMap<>();
        map.put("badgeCount", String.valueOf(count));
        mProvider.statisEvent3(pkg, "2012", "300", map);
    }

    /**
     * paramMap must be non-null, because toString is called on it before the provider check. The
     * map is passed to the provider unchanged.
     */
    public void recordGpsNotify(String pkgName, Map<String, String> paramMap) {
        new StringBuilder().append("gpsReport:").append(pkgName);
        paramMap.toString();
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.statisDataCenterEvent(pkgName, "2025", "901", -1, paramMap);
    }

    /**
     * Sends the caller's map with an empty package name.
     */
    public void recordNotificationManager(Map<String, String> map) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.statisDataCenterEvent("", "2025", "2002", -1, map);
    }

    /**
     * Forwards the caller's map to statisEvent as it is.
     */
    public void recordMonitor(String pkg, Map<String, String> map) {
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.statisEvent(pkg, "2010", "1100", -1, map);
    }

    /**
     * Sends the error count as a decimal string, with an empty package name.
     */
    public void recordRecentServiceError(int errors) {
        Map<String, String> data = new HashMap<>();
        data.put(PARAM_ERRORS, String.valueOf(errors));
        mProvider.statisEvent3("", "2041", "1001", data);
    }

    /**
     * 无权限binder通信
     */
    public void recordNoPrivilegeBinary(String pkg, String source, String remoteApp, String invokeTime) {
        // Fetches the provider again here rather than using mProvider. invokeTime is stored under
        // the key feature, and every call also logs a warning.
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        Map<String, String> data = new HashMap<>();
        data.put("remoteAppInfo", remoteApp);
        data.put("source", source);
        data.put("feature", invokeTime);
        LogUtility.w(TAG, "remoteAppInfo : " + remoteApp + " ,source : " + source + " ,feature : " + invokeTime);
        provider.statisEvent3(pkg, "2035", "1001", data);
    }

    /**
     * When the app is debuggable, map must be non-null, because toString is called on it. The map
     * is then forwarded unchanged under its own data-center action code.
     */
    public void recordComponentReport(String pkg, Map<String, String> map) {
        if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
            new StringBuilder().append("ComponentReport:").append(pkg);
            map.toString();
        }
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.statisDataCenterEvent(pkg, "2009", "903", -1, map);
    }

    /**
     * Same flow as recordComponentReport, but with a different action code.
     */
    public void recordApiReport(String pkg, Map<String, String> map) {
        if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
            new StringBuilder().append("ApiReport:").append(pkg);
            map.toString();
        }
        checkProvider();
        if (mProvider == null) {
            return;
        }
        mProvider.statisDataCenterEvent(pkg, "2009", "902", -1, map);
    }

    /**
     * @param componentName 全屏弹窗组件的名称
     */
    public void recordComponentFullScreenReport(String pkg, String componentName) {
        // The only field sent is componentName.
        if (mProvider == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();

        map.put("componentName", componentName);

        mProvider.statisDataCenterEvent(pkg, "2009", "908", -1, map);
    }

    /**
     * Copies every platform parameter into stat, but only when the stored EXTRA_CALLING_PKG equals
     * pkgName. For example, stored {EXTRA_CALLING_PKG=a, src=x} adds src=x for pkgName a and
     * nothing for pkgName b. An empty pkgName or a null stat does nothing, and any throwable
     * raised during the merge is swallowed.
     */
    public void handlerPlatformStatParam(String pkgName, Map<String, String> stat) {
        if (TextUtils.isEmpty(pkgName) || stat == null || mPlatformStatParams == null) {
            return;
        }
        // Locks the same map that addPlatformStatParam and clearPlatformStatParam lock, so a merge
        // never reads the map while it is half updated.
        synchronized (mPlatformStatParams) {
            if (!mPlatformStatParams.isEmpty()) {
                try {
                    new StringBuilder().append("mPlatformStatParams : ").append(mPlatformStatParams.toString());
                    String pkg = mPlatformStatParams.get("EXTRA_CALLING_PKG");
                    if (!TextUtils.isEmpty(pkg) && pkg.equals(pkgName)) {
                        stat.putAll(mPlatformStatParams);
                        // The key is removed from stat, not from the stored map, so the parameters
                        // stay available for later events of the same package.
                        stat.remove("EXTRA_CALLING_PKG");
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * 通道调用事件统计
     */
    public void recordChannel(String pkg, String event, Response response) {
        // With a response, its code and its content go into the map. content must be a String or
        // null because it is cast. With no response, an empty map is sent.
        if (mProvider == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (response != null) {
            data.put("code", response.getCode() + "");
            data.put("message", (String) response.getContent());
        }
        mProvider.statisEvent3(pkg, "2034", event, data);
    }

    /**
     * 创建快捷方式提示框被拒绝-点击kown
     */
    public void recordShortcutPromptReject(String pkg, boolean force, String scene) {
        // scene is added only when non-empty, and force is sent as true or false under
        // promptForbidden.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }
        map.put("promptForbidden", String.valueOf(force));
        mProvider.statisEvent(pkg, "2012", "203", -1, map);
    }

    /**
     * 创建快捷方式提示框被确认-点击Create shortcut
     */
    public void recordShortcutPromptAccept(String pkg, String scene) {
        // Chooses the action code from scene. menu, widget and api each have their own code, no
        // scene uses the default code, and any other scene returns without reporting. For example,
        // scene widget sends 218 with scene=widget, and a null scene sends 202 with an empty map.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        String action = "202";
        Map<String, String> map = new HashMap<>();
        // A null scene becomes the empty string here, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        } else {
            map.put(SCENE, scene);
        }
        switch (scene) {
            case "menu":
                action = "216";
                break;
            case "widget":
                action = "218";
                break;
            case "api":
                action = "209";
                break;
            case "":
                action = "202";
                break;
            default:
                // unknown scenes are not reported
                return;
        }
        mProvider.statisEvent(pkg, "2012", action, -1, map);
    }

    /**
     * show提示框确认信息
     */
    public void recordShortcutPromptShow(String pkg, String scene) {
        // In this method api shares the default code with no scene. menu is not listed, so menu
        // prompts fall to the default branch and are not reported.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        String action = "201";
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        } else {
            map.put(SCENE, scene);
        }
        switch (scene) {
            case "widget":
                action = "217";
                break;
            case "":
            case "api":
                action = "201";
                break;
            default:
                return;
        }
        mProvider.statisEvent(pkg, "2012", action, -1, map);
    }

    /**
     * 创建快捷方式成功
     *
     * @param pkg package name of quick app
     */
    public void recordShortcutCreateSuccess(String pkg, String scene) {
        // No scene and api share 205. menu and widget each get their own code, and any other scene
        // is dropped.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        String action = "205";
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        } else {
            map.put(SCENE, scene);
        }

        switch (scene) {
            case "":
            case "api":
                action = "205";
                break;
            case "menu":
                action = "212";
                break;
            case "widget":
                action = "219";
                break;
            default:
                return;
        }

        mProvider.statisEvent(pkg, "2012", action, -1, map);
    }

    /**
     * 创建快捷方式失败
     */
    public void recordShortcutCreateFailed(String pkg, String scene) {
        // Same mapping as recordShortcutCreateSuccess, with failure codes: no scene and api share
        // 204, and menu and widget get their own codes.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        String action = "204";
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        } else {
            map.put(SCENE, scene);
        }
        switch (scene) {
            case "":
            case "api":
                action = "204";
                break;
            case "menu":
                action = "214";
                break;
            case "widget":
                action = "220";
                break;
            default:
                return;
        }
        mProvider.statisEvent(pkg, "2012", action, -1, map);
    }


    /**
     * 快应用路由跳转快应用
     *
     * @param pkg          来源快应用包
     * @param targetPkg    目标快应用包
     * @param targetParams 目标快应用参数
     * @param router       路由
     */
    public void recordRouterApp(String pkg, String targetPkg, String targetParams, String router) {
        // The source package is the event package. The target package, target parameters and route
        // go into r_pkg, r_deeplink and launchInfo.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("r_pkg", targetPkg);
        map.put("r_deeplink", targetParams);
        map.put("launchInfo", router);
        mProvider.statisDataCenterEvent(pkg, "2018", "804", -1, map);
    }

    /**
     * 缓存拉取清除统计上报
     */
    public void recordCacheDelete(String pkg, String total_cache, String cache, String last_launch_time) {
        // All three values are passed through as the caller gave them.
        checkProvider();
        if (mProvider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("total_cache", total_cache);
        map.put("cache", cache);
        map.put("last_launch_time", last_launch_time);
        mProvider.statisDataCenterEvent(pkg, "2021", "2104", -1, map);
    }

    /**
     * The service message events send the service id, and for some the template type, as decimal
     * strings under one category, with a separate action code for each kind of event.
     */
    public void recordServiceMessageReceived(String appId, long serviceId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        map.put("template", String.valueOf(type));
        mProvider.statisEvent3(appId, "2032", "1000", map);
    }

    public void recordServiceMessagePosted(String appId, long serviceId, int type, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        map.put("template", String.valueOf(type));
        map.put("title", content);
        mProvider.statisEvent3(appId, "2032", "1001", map);
    }

    public void recordServiceCustomDialogFollowClick(String appId, long serviceId, boolean isChecked) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        map.put("isValid", String.valueOf(isChecked));
        mProvider.statisEvent3(appId, "2032", "1003", map);
    }

    public void recordServiceCustomDialogExitClick(String appId, long serviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        mProvider.statisEvent3(appId, "2032", "1004", map);
    }

    public void recordServiceCustomDialogCheckboxCLick(String appId, long serviceId, boolean isChecked) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        map.put("isChecked", String.valueOf(isChecked));
        mProvider.statisEvent3(appId, "2032", "1005", map);
    }

    /**
     * source is stored under the key scene.
     */
    public void recordServiceCustomDialogFollowSuccess(String appId, long serviceId, String source) {

        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        map.put("scene", source);
        mProvider.statisEvent3(appId, "2032", "1006", map);
    }

    public void recordServiceCustomDialogShow(String appId, long serviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", String.valueOf(serviceId));
        mProvider.statisEvent3(appId, "2032", "1002", map);
    }

    /**
     * Returns render start minus splash start, both read for the package from LaunchFromProvider.
     * A missing value is replaced by the current elapsedRealtime, so stored values are compared on
     * that clock. If both are missing the result is 0. If only the render start is missing, the
     * result is now minus splash start. For example, splash 1000 and render 1600 give 600.
     */
    private long getAppSplashCost(String packageName) {
        long cost = 0;
        LaunchFromProvider provider =
                (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (provider != null) {
            try {
                long time = SystemClock.elapsedRealtime();
                long srart = TextUtils.isEmpty(provider.getValue(packageName,
                        "type_calculate_splashStart")) ? time :
                        Long.parseLong(provider.getValue(packageName,
                                "type_calculate_splashStart"));

                long reader = TextUtils.isEmpty(provider.getValue(packageName,
                        "type_calculate_renderStart")) ? time :
                        Long.parseLong(provider.getValue(packageName,
                                "type_calculate_renderStart"));
                cost = reader - srart;
                // A zero or negative span, a value that cannot be parsed, any other exception, or
                // no provider at all gives 0.
                if (cost <= 0) {
                    return 0;
                }
                new StringBuilder().append("getAppSplashCost=").append(cost);
            } catch (Exception e) {
                LogUtility.w(TAG, "time launch error:" + e.getMessage());
                return 0;
            }
        }
        return cost;
    }

    /**
     * When the stored EXTRA_CALLING_PKG matches pkgName, adds l_sh_cost and s_sh_cost:
     * elapsedRealtime minus the stored launch or start stamp, minus the splash span. For example,
     * now 10000, launch stamp 7000 and splash 600 give l_sh_cost 2400.
     */
    public void handlerAppShowStatParam(String pkgName, Map<String, String> stat, String path) {
        if (TextUtils.isEmpty(pkgName) || stat == null || mShowStatParams == null) {
            return;
        }
        synchronized (mShowStatParams) {
            if (!mShowStatParams.isEmpty()) {
                try {
                    new StringBuilder().append("mShowStatParams : ").append(mShowStatParams.toString());
                    String pkg = mShowStatParams.get("EXTRA_CALLING_PKG");
                    if (!TextUtils.isEmpty(pkg) && pkg.equals(pkgName)) {
                        String splashtime =
                                mShowStatParams.get("EXTRA_START_CURRENT_TIME_MILLIS");
                        String launcherTime = mShowStatParams
                                .get("EXTRA_LAUNCH_CURRENT_TIME_MILLIS");
                        long costAppSplash = getAppSplashCost(pkgName);
                        // A stamp that is missing or not positive skips its field. The launch
                        // field is written first, so a parse failure in the start stamp is
                        // swallowed with l_sh_cost already set.
                        if (!TextUtils.isEmpty(launcherTime)) {
                            long lCurrent = Long.valueOf(launcherTime);
                            if (lCurrent > 0) {
                                long cost = SystemClock.elapsedRealtime() - lCurrent -
                                        costAppSplash;
                                LogUtility.w("app_time_trace", "quick_app launch cost " +
                                        "launch-show : " + cost + " " + path);
                                stat.put("l_sh_cost", cost + "");
                            }
                        }
                        if (!TextUtils.isEmpty(splashtime)) {
                            long sCurrent = Long.valueOf(splashtime);
                            if (sCurrent > 0) {
                                long cost = SystemClock.elapsedRealtime() - sCurrent -
                                        costAppSplash;
                                LogUtility.w("app_time_trace", "quick_app launch cost " +
                                        "start-show : " + cost + " " + path);
                                stat.put("s_sh_cost", cost + "");
                            }
                        }
                    }
                } catch (Throwable throwable) {

                }
            }
        }
    }

    /**
     * In platform mode, copies the package's global stat entries from LaunchFromProvider, each key
     * prefixed with pre_. Null keys, keys that contain pre_ or type_calculate_, and empty values
     * are skipped; for example, global {source=x, pre_a=y} yields only pre_source=x. Outside
     * platform mode the host package is recorded as p. e_mode, fApp, m and o=0 are then always
     * set.
     */
    public JSONObject getLauncherFromInGame(String packageName, String path, PluginStatisticsManager
            statisticsManager) {
        //fApp,m,pre_使用全局参数
        Map<String, String> map = new ArrayMap<>();
        JSONObject jsonObject = null;
        if (AppRuntimeManager.getInstance().isPlatformMode()) {
            LaunchFromProvider provider =
                    (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            // Expects the provider to be registered and its global stat to be an ArrayMap, since
            // both are used directly.
            ArrayMap<String, String> map2 = (ArrayMap<String, String>) provider.getGlobalStat(packageName);
            Object lock = provider.getGlobalStatLock();
            // The iteration runs under the provider's own lock, so the global map cannot change
            // while entries are being copied.
            synchronized (lock) {
                if (map2 != null) {
                    Set<String> strings = map2.keySet();
                    for (String key : strings) {
                        if (key != null && !key.contains("pre_") && !key
                                .contains("type_calculate_")) {
                            String value = map2.get(key);
                            if (!TextUtils.isEmpty(value)) {
                                map.put("pre_" + key, value);
                            }
                        }
                    }
                }
            }
        } else {
            map.put("p", AppUtil.getAppContext().getPackageName());
        }
        map.put("e_mode", RuntimeStatisticsHelper.getDefault().getModeName());
        map.put("fApp", packageName);
        map.put("m", path);
        map.put("o", "0");
        jsonObject = new JSONObject(map);
        // statisticsManager adds its own fields only when it has a field config.
        if (statisticsManager != null && statisticsManager.getStatFieldConfig() != null) {
            statisticsManager.addJSONObjectWithStat(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Unlike getLauncherFromInGame, reads only the keys in sPreSet, one lookup each. For example,
     * an E_source value x becomes pre_E_source=x. The rest of the result is built the same way.
     */
    public JSONObject getLauncherFromInQuickApp(String packageName, String path, PluginStatisticsManager
            statisticsManager) {
        Map<String, String> map = new ArrayMap<>();
        JSONObject jsonObject = null;
        if (AppRuntimeManager.getInstance().isPlatformMode()) {
            LaunchFromProvider provider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            for (String source : sPreSet) {
                String value = provider.getValue(packageName, source);
                if (!TextUtils.isEmpty(value)) {
                    map.put("pre_" + source, value);
                }
            }
        } else {
            map.put("p", AppUtil.getAppContext().getPackageName());
        }
        map.put("e_mode", RuntimeStatisticsHelper.getDefault().getModeName());
        map.put("fApp", packageName);
        map.put("m", path);
        map.put("o", "0");
        jsonObject = new JSONObject(map);
        if (statisticsManager != null && statisticsManager.getStatFieldConfig() != null) {
            statisticsManager.addJSONObjectWithStat(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Follows the chain request, native interface, root view, and returns null as soon as any link
     * is null.
     */
    public PluginStatisticsManager getPluginStatisticManager(HybridRequest hybridRequest) {
        if (hybridRequest == null) {
            return null;
        }
        Request request = hybridRequest.getRequest();
        if (request == null) {
            return null;
        }
        NativeInterface nativeInterface = request.getNativeInterface();
        if (nativeInterface == null) {
            return null;
        }
        RootView rootView = nativeInterface.getRootView();
        if (rootView == null) {
            return null;
        }
        return rootView.getPluginStatisticsManager();
    }

    /**
     * Adds or overwrites entries. stat must be non-null, and the entries stay until
     * clearPlatformStatParam is called.
     */
    public void addPlatformStatParam(Map<String, String> stat) {
        synchronized (mPlatformStatParams) {
            if (mPlatformStatParams != null) {
                mPlatformStatParams.putAll(stat);
            }
        }
    }

    public void clearPlatformStatParam() {
        synchronized (mPlatformStatParams) {
            mPlatformStatParams.clear();
        }
    }

    /**
     * Adds or overwrites show entries. stat must be non-null, and the entries stay until
     * clearShowStatParam is called.
     */
    public void addShowStatParam(Map<String, String> stat) {
        synchronized (mShowStatParams) {
            if (mShowStatParams != null) {
                mShowStatParams.putAll(stat);
            }
        }
    }

    public void clearShowStatParam() {
        synchronized (mShowStatParams) {
            mShowStatParams.clear();
        }
    }

    /**
     * Empties the state map under mStateLock, then resets the shared counter in AppBuildInfo.
     */
    public void clearRecordStates() {
        synchronized (mStateLock) {
            mStates.clear();
        }
        AppBuildInfo.recordStateCount = 0;
    }

    /**
     * Does nothing when the running package is PACKAGE_NAME itself. Otherwise adds the host's
     * version name, version code and package name. A null stat, or a package lookup that fails,
     * adds nothing.
     */
    public void fillHostParam(Context context, Map<String, String> stat) {
        if (stat != null) {
            String host = context.getPackageName();
            if (PACKAGE_NAME.equals(host)) {
                return;
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(host, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo != null) {
                stat.put("E_h_verName", packageInfo.versionName);
                stat.put("E_h_verCode", packageInfo.versionCode + "");
                stat.put("E_s_package", packageInfo.packageName);
            }
        }
    }

    /**
     * Adds the installed PACKAGE_NAME package's name and version, as seen from the host. Nothing
     * is added when stat is null, when the host is that package, or when that package is not
     * installed.
     */
    public void fillPlatformParam(Context context, Map<String, String> stat) {
        if (stat != null) {
            if (PACKAGE_NAME.equals(context.getPackageName())) {
                return;
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(PACKAGE_NAME, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo != null) {
                stat.put("E_p_pkgName", packageInfo.packageName);
                stat.put("E_p_verName", packageInfo.versionName);
                stat.put("E_p_verCode", packageInfo.versionCode + "");
            }
        }
    }
}
