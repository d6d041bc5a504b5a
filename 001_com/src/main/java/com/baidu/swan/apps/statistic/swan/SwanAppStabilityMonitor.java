/*
 * Collects stability reports for mini-app APIs and scenes and sends them as UBC event 4165. The
 * public entry points, including the login and pay helpers, all funnel into the nine-argument
 * onStabilityMonitor. That method filters out some codes and offline network scenes, builds an
 * event from the running app's launch info, core version, network and host data, and merges extra
 * ext values. Alarm state travels through a map entry under KEY_ALARM_OBJECT, made by genAlarmMap
 * and read back by getAlarmPair. Each built event is logged locally, then getRatio's sampling
 * decides whether it is posted to a computation thread for upload.
 */
package com.baidu.swan.apps.statistic.swan;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.network.SwanGetNetworkQuality;
import com.baidu.swan.apps.pay.panel.PaymentPanelManager;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.StatRouter;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppUBCBaseEvent;
import com.baidu.swan.apps.swancore.SwanAppSwanCoreManager;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.apps.util.SwanLaunchSchemeUtils;
import com.baidu.swan.game.ad.utils.NetworkUtils;
import com.baidu.swan.pms.PMSRuntime;
import com.baidu.swan.pms.node.common.SamplingMonitorManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序稳定性监控
 */

public final class SwanAppStabilityMonitor {
    private static final String TAG = "SwanAppStabilityMonitor";
    public static final String SCENE_LAUNCH_DEAD_LINKS = "deadLinks";
    public static final String SCENE_PAGE_DEAD_LINKS = "pageDeadLinks";
    public static final String SCENE_NAVIGATE_TO = "navigateTo";
    public static final String SCENE_NAVIGATE_BACK = "navigateBack";
    public static final String SCENE_SWITCH_TAB = "switchTab";
    public static final String SCENE_REDIRECT_TO = "redirectTo";
    public static final String SCENE_RELAUNCH = "reLaunch";
    public static final String SCENE_WEB_SOCKET = "webSocket";
    public static final String SCENE_REQUEST = "request";
    public static final String SCENE_LIVE_PLAYER = "livePlayer";
    public static final String SCENE_GET_LOCATION = "getLocation";
    public static final String SCENE_START_LOCATION_UPDATE = "startLocationUpdate";
    public static final String SCENE_STOP_LOCATION_UPDATE = "stopLocationUpdate";
    public static final String SCENE_AUDIO = "audio";
    public static final String SCENE_VIDEO = "video";
    public static final String SCENE_CAMERA = "camera";
    public static final String SCENE_WEB_VIEW = "webView";
    public static final String SCENE_DOWN_LOAD_FILE = "downloadFile";
    public static final String SCENE_UP_LOAD_FILE = "uploadFile";
    public static final String SCENE_IMAGE = "image";
    public static final String SCENE_RTC_ROOM = "rtcRoom";
    public static final String SCENE_AR_CAMERA = "arCamera";
    public static final String SCENE_ANIMATION_VIEW_LOTTIE = "animView";
    public static final String SCENE_PREFETCH = "prefetch";
    public static final String SCENE_HOST_DOWNLOAD_MANAGER = "hostDownloadManager";
    public static final String SCENE_PAY = "pay";
    public static final String SCENE_PAY_BAIDU = "baiduqianbao";
    public static final String SCENE_PAY_WE_CHAT_H5 = "wechatH5Action";
    public static final String SCENE_PAY_POLYMER = "polymer";
    public static final String SCENE_PAY_INLINE_POLYMER = "inlinePolymer";
    public static final String SCENE_PAY_ALI = "alipay";
    public static final String SCENE_PAY_THIRD_ALI = "thirdPayAlipay";
    public static final String SCENE_PAY_THIRD_WE_CHAT = "thirdPayWechatH5";
    public static final String SCENE_PAY_THIRD_UNKNOWN = "thirdPayUnknown";
    public static final String SCENE_LOGIN = "login";
    public static final String EXT_KEY_CODE = "errorCode";
    public static final String EXT_KEY_SWAN_CORE = "swan";

    // 默认不上报
    public static final int DEFAULT_SAMPLING_NOT_REPORT = 0;
    // 百分百上报
    public static final int DEFAULT_SAMPLING_ALL_REPORT = 1;
    public static final String EXT_KEY_MODULE_NAME = "moduleName";
    public static final String EXT_KEY_NET_STATUS = "netStatus";
    public static final String EXT_KEY_SDK_VERSION = "SDKVersion";
    public static final String EXT_KEY_PAGE_PATH = "pagePath";
    public static final String EXT_KEY_MESSAGE = "errorMsg";
    public static final String EXT_KEY_LAUNCH_SCHEME = "scheme";
    public static final String EXT_KEY_EXTERN_INFO = "externInfo";
    public static final String EXT_KEY_NET = "net";
    public static final String EXT_KEY_APP_VERSION = "appVersion";
    public static final String EXT_KEY_NAME = "name";
    public static final String EXT_KEY_REQUEST_ID = "requestid";
    public static final String EXT_KEY_OLD_ERROR_CODE = "oldErrorCode";
    public static final String EXT_KEY_OLD_ERROR_MSG = "oldErrorMsg";
    private static final String VALUE_TAPE_CORE_API = "coreApi";
    public static final String EXT_KEY_PIC_KEY = "picKey";
    public static final String EXT_KEY_API_NAME = "apiName";
    public static final String EXT_KEY_API_ACTION = "apiAction";
    public static final String EXT_KEY_HOST_NAME = "hostName";
    public static final String EXT_KEY_IS_ALARM = "isAlarm";
    /**
     * Sentinel old error code; onStabilityMonitor leaves the oldErrorCode field out when it sees
     * this value.
     */
    public static final int DEFAULT_ERROR_CODE = -999;
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * Key of the general ratio in a scene's sampling config, and also the ext key under which the
     * ratio used is uploaded.
     */
    public static final String EXT_KEY_RATIO = "ratio";
    public static final String KEY_ALARM_OBJECT = "alarm_object";
    /**
     * Scenes whose reports are dropped while the device is offline, as checked in isAbort.
     */
    public static final Set<String> NO_NET = new HashSet<>(Arrays.asList(
            SCENE_UP_LOAD_FILE, SCENE_AUDIO, SCENE_VIDEO, SCENE_REQUEST, SCENE_DOWN_LOAD_FILE, SCENE_IMAGE, SCENE_WEB_VIEW));

    public static final Set<String> LOGIN_SCENE =
            new HashSet<>(Arrays.asList("loginApi", "loginButton", "getPhoneNumberApi",
                    "getPhoneNumberButton", "getUserInfoApi", "getUserInfoButton"));

    public static final Set<Integer> ALARM_LOGIN_CODE = new HashSet<>(
            Arrays.asList(1005, 1001));
    /**
     * Pay codes that make onPaySceneMonitor attach an alarm marker; other codes are reported
     * without one.
     */
    public static final Set<Integer> ALARM_PAY_CODE =
            new HashSet<>(Arrays.asList(1005, 1001, 3001
                    , 3002, 4000));

    /**
     * Scenes whose isAlarm field defaults to "0" instead of empty when no alarm marker is given.
     */
    public static final Set<String> ALARM_SCENE = new HashSet<>(Arrays.asList(SCENE_REQUEST, SCENE_LOGIN, SCENE_REQUEST));

    /**
     * Builds the extra map that flags an event as an alarm: one entry under KEY_ALARM_OBJECT
     * holding the action and isAlarm "1". onStabilityMonitor skips this key when copying extras
     * and reads it through getAlarmPair instead.
     */
    public static Map<String, JSONObject> genAlarmMap(String action) {
        Map<String, JSONObject> map = new HashMap();
        JSONObject jsonObject = new JSONObject();
        SwanAppJSONUtils.setValue(jsonObject, EXT_KEY_API_ACTION, action);
        SwanAppJSONUtils.setValue(jsonObject, EXT_KEY_IS_ALARM, "1");
        map.put(KEY_ALARM_OBJECT, jsonObject);
        return map;
    }

    /**
     * Joins type and code with a slash, so type 3 and code 12 give "3/12".
     */
    public static String genMediaCode(int type, int code) {
        return type + "/" + code;
    }


    /**
     * Returns the action and isAlarm value from the alarm entry. It returns null when the map, the
     * entry or either field is missing or empty, and the event then keeps its default action and
     * isAlarm.
     */
    public static Pair<String, String> getAlarmPair(Map<String, JSONObject> alarmMap) {
        if (alarmMap == null) {
            return null;
        }
        if (!alarmMap.containsKey(KEY_ALARM_OBJECT)) {
            return null;
        }
        JSONObject object = alarmMap.get(KEY_ALARM_OBJECT);
        if (object == null) {
            return null;
        }
        String action = object.optString(EXT_KEY_API_ACTION);
        String isAlarm = object.optString(EXT_KEY_IS_ALARM);
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(isAlarm)) {
            return null;
        }
        return new Pair<>(action, isAlarm);
    }

    /**
     * Builds extern info carrying the action name, exposed message and model info, in the form
     * onStabilityMonitor accepts.
     */
    public static SwanAppStabilityMonitorExternInfo getExternInfo(String actionName, String message, SwanAppStabilityMonitorExternInfo.ModelInfo info) {
        return new SwanAppStabilityMonitorExternInfo.Builder().setActionName(actionName).setExposedMsg(message).setInfo(info).build();
    }

    /**
     * Groups a scene name into location, route, network, media, openInterface or other; pay
     * sub-scenes such as alipay, and unknown or empty names, give an empty string.
     */
    public static String getModuleName(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return "";
        }
        String module = "";
        switch (apiName) {
            case SCENE_GET_LOCATION:
            case SCENE_START_LOCATION_UPDATE:
            case SCENE_STOP_LOCATION_UPDATE:
                module = "location";
                break;
            case SCENE_RELAUNCH:
            case SCENE_NAVIGATE_TO:
            case SCENE_SWITCH_TAB:
            case SCENE_REDIRECT_TO:
            case SCENE_NAVIGATE_BACK:
                module = "route";
                break;
            case SCENE_PREFETCH:
            case SCENE_REQUEST:
            case SCENE_DOWN_LOAD_FILE:
            case SCENE_UP_LOAD_FILE:
            case SCENE_HOST_DOWNLOAD_MANAGER:
            case SCENE_WEB_SOCKET:
                module = "network";
                break;
            case SCENE_LIVE_PLAYER:
            case SCENE_AR_CAMERA:
            case SCENE_RTC_ROOM:
            case SCENE_IMAGE:
            case SCENE_CAMERA:
            case SCENE_ANIMATION_VIEW_LOTTIE:
            case SCENE_AUDIO:
            case SCENE_VIDEO:
                module = "media";
                break;
            case SCENE_WEB_VIEW:
            case SCENE_LOGIN:
            case SCENE_PAY:
                module = "openInterface";
                break;
            case SCENE_PAGE_DEAD_LINKS:
            case SCENE_LAUNCH_DEAD_LINKS:
                module = "other";
                break;
            default:
                module = "";
                break;

        }
        return module;
    }

    /**
     * Looks up the sampling ratio for a scene. A missing name or missing config gives 0 (do not
     * report), and a scene absent from the config gives 1 (report all). Otherwise the scene's
     * ratio entry applies.
     */
    public static int getRatio(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return DEFAULT_SAMPLING_NOT_REPORT;
        }
        Map<String, Map<String, Integer>> samplingMap = SamplingMonitorManager.getInstance().getSamplingMonitorMap();
        if (samplingMap == null) {
            return DEFAULT_SAMPLING_NOT_REPORT;
        }
        if (!samplingMap.containsKey(apiName)) {
            return DEFAULT_SAMPLING_ALL_REPORT;
        }
        Map<String, Integer> config = samplingMap.get(apiName);
        String appid = Swan.get().getApp().getAppKey();
        if (config == null) {
            return DEFAULT_SAMPLING_NOT_REPORT;
        }
        Integer ratio = config.get(EXT_KEY_RATIO);
        // An entry keyed by the current app key wins over the general ratio, so one app can be
        // sampled differently from the rest.
        if (config.containsKey(appid)) {
            ratio = config.get(appid);
        }
        // A missing, zero or negative ratio turns reporting off; a ratio of 20 is returned as is
        // and later means about one event in twenty.
        if (ratio == null || ratio < 1){
            return DEFAULT_SAMPLING_NOT_REPORT;
        }
       return ratio;
    }

    /**
     * 获取请求 request id
     */
    public static String getRequestId(Response response) {
        // Reads the request_id field from a JSON response body; a missing body, read failure,
        // invalid JSON or absent field each yield an empty string.
        if (response == null) {
            return "";
        }
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }

        String bodyStr = null;
        try {
            // string() reads the whole body and consumes it, so the body cannot be read again
            // afterwards.
            bodyStr = body.string();
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (bodyStr == null) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bodyStr);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString("request_id", "");
    }

    /**
     * Returns true when the scene name is empty, or when the device is offline and the scene is in
     * NO_NET. For example, an offline request is dropped while an offline login is still reported.
     */
    public static boolean isAbort(String apiName) {
        boolean isAbort = TextUtils.isEmpty(apiName);
        if (isAbort) {
            return isAbort;
        }
        if (SwanAppNetworkUtils.isNetworkConnected() || !NO_NET.contains(apiName)) {
            return false;
        }
        return true;
    }

    /**
     * 登录统计稳定性报警
     */
    public static void onLoginSceneMonitor(String actionName, int code, int oldCode, String oldErrorMsg, String exposedMsg, Map<String, String> pairParam, boolean isAlarm, String hostName) {
        // oldErrorMsg fills the reported errorMsg and oldCode fills the old error code, while
        // exposedMsg and the pair params travel only inside the extern info.
        SwanAppStabilityMonitorExternInfo.ModelInfo info = new SwanAppStabilityMonitorExternInfo.ModelInfo();
        info.setPairParam(pairParam);
        SwanAppStabilityMonitorExternInfo stabilityMonitorExternInfo = new SwanAppStabilityMonitorExternInfo.Builder()
                .setActionName(actionName)
                .setExposedMsg(exposedMsg)
                .setInfo(info).build();
        // When isAlarm is set, the alarm map marks the event with isAlarm "1" and the action name;
        // otherwise the login scene's default of "0" applies.
        onStabilityMonitor(SCENE_LOGIN, code, oldErrorMsg, String.valueOf(oldCode), null, null, stabilityMonitorExternInfo, isAlarm ? genAlarmMap(actionName) : null, actionName);

    }

    /**
     * 支付统计稳定性报警
     */
    public static void onPaySceneMonitor(String scene, int code, String oldErrorMsg, String exposedMsg, Map<String, String> pairParam) {
        String actionName = scene;
        // An inline payment panel turns the polymer scene into the inlinePolymer action, so the
        // two pay flows can be told apart in reports.
        if (TextUtils.equals(SCENE_PAY_POLYMER, scene)) {
            if (PaymentPanelManager.getInstance().isInlinePaymentPanel) {
                actionName = SCENE_PAY_INLINE_POLYMER;
            }
        }
        SwanAppStabilityMonitorExternInfo.ModelInfo info = new SwanAppStabilityMonitorExternInfo.ModelInfo();
        info.setPairParam(pairParam);
        SwanAppStabilityMonitorExternInfo stabilityMonitorExternInfo = new SwanAppStabilityMonitorExternInfo.Builder()
                .setActionName(actionName)
                .setExposedMsg(exposedMsg)
                .setInfo(info).build();
        // For example, code 3001 raises an alarm and 2000 does not; the event scene is always pay,
        // with the sub-scene sent as the action.
        boolean isAlarm = ALARM_PAY_CODE.contains(code);
        // Passing DEFAULT_ERROR_CODE as the old code keeps the oldErrorCode field out of the
        // event, and oldErrorMsg becomes the reported errorMsg.
        onStabilityMonitor(SCENE_PAY, code, oldErrorMsg, String.valueOf(DEFAULT_ERROR_CODE), null, null, stabilityMonitorExternInfo, isAlarm ? genAlarmMap(actionName) : null, actionName);
    }

    /**
     * 稳定性打点
     *
     * @param apiName      场景名，取值 SCENE_*
     * @param code         所有的错误码 全部上传，不能删除任何错误码
     * @param exposeMsg    code 的错误信息
     * @param oldErrorCode 旧的错误码
     * @param oldErrorMsg  旧的错误信息
     */
    public static void onStabilityMonitor(String apiName, int code, String exposeMsg, String oldErrorCode, String oldErrorMsg) {
        // Reports with no response, extern info, extras or action.
        onStabilityMonitor(apiName, code, exposeMsg, oldErrorCode, oldErrorMsg, null, null, null, "");

    }

    /**
     * 稳定性打点
     *
     * @param apiName      场景名，取值 SCENE_*
     * @param code         所有的错误码 全部上传，不能删除任何错误码
     * @param exposeMsg    code 的错误信息
     * @param oldErrorCode 旧的错误码
     * @param oldErrorMsg  旧的错误信息
     */
    public static void onStabilityMonitor(String apiName, int code, String exposeMsg, int oldErrorCode, String oldErrorMsg) {
        // Same as the string variant, with the old code turned into a string; passing
        // DEFAULT_ERROR_CODE leaves it out of the event.
        onStabilityMonitor(apiName, code, exposeMsg, String.valueOf(oldErrorCode), oldErrorMsg, null, null, null, "");
    }

    /**
     * 稳定性打点
     *
     * @param apiName             场景名，取值 SCENE_*
     * @param code                所有的错误码 全部上传，不能删除任何错误码
     * @param exposeMsg           code 的错误信息
     * @param oldErrorCode        旧的错误码
     * @param oldErrorMsg         旧的错误信息
     * @param stabilityExternInfo 稳定性补充信息
     */
    public static void onStabilityMonitor(String apiName, int code, String exposeMsg, int oldErrorCode, String oldErrorMsg, SwanAppStabilityMonitorExternInfo stabilityExternInfo) {
        // Only webSocket reports take the action from the extern info; every other scene sends an
        // empty action.
        String action = "";
        if (TextUtils.equals(apiName, SCENE_WEB_SOCKET)) {
            if (stabilityExternInfo != null) {
                action = stabilityExternInfo.getActionName();
            }
        }
        onStabilityMonitor(apiName, code, exposeMsg, String.valueOf(oldErrorCode), oldErrorMsg, null, stabilityExternInfo, null, action);
    }

    /**
     * Builds and sends one stability event. Code 5002 and old code 10003 are never reported, and
     * neither are aborted scenes or calls made while no app is running.
     */
    public static void onStabilityMonitor(String apiName, int code, String exposeMsg, String oldErrorCode, String oldErrorMsg,
                                          Response response, SwanAppStabilityMonitorExternInfo stabilityExternInfo,
                                          Map<String, JSONObject> extraMap, String action) {
        if (code == 5002 || TextUtils.equals(oldErrorCode, String.valueOf(10003))) {
            return;
        }

        if (isAbort(apiName)) {
            return;
        }
        final SwanAppUBCBaseEvent event = new SwanAppUBCBaseEvent();
        SwanApp app = SwanApp.getOrNull();
        if (app == null) {
            return;
        }
        String pagePath = SwanLaunchSchemeUtils.buildCurScheme(1);
        SwanAppLaunchInfo.Impl appInfo = app.getInfo();
        String appName = app.getName();
        String appId = app.getAppId();
        String scheme = appInfo.getLaunchScheme();
        String version = appInfo.getVersion();

        String swan = SwanAppSwanCoreManager.getSwanCoreVersionName(SwanAppController.getInstance().getCoreVersion(), appInfo.getAppFrameType());
        // Reading the request id consumes the response body; a null response gives an empty id.
        String requestId = getRequestId(response);


        String net = NetworkUtils.getNetworkClass();
        event.mFrom = SwanAppUBCStatistic.getUBCFrom(appInfo.getAppFrameType());
        event.mSource = app.getInfo().getLaunchFrom();
        event.launchId = app.getInfo().getLaunchId();
        event.mAppId = appId;
        // Every event has type coreApi; scene details go into ext fields.
        event.mType = VALUE_TAPE_CORE_API;
        event.addExt(EXT_KEY_NAME, appName);
        event.addExt(EXT_KEY_API_NAME, apiName);
        event.addExt(EXT_KEY_CODE, String.valueOf(code));
        event.addExt(EXT_KEY_MESSAGE, exposeMsg);
        event.addExt(EXT_KEY_PAGE_PATH, pagePath);
        if (stabilityExternInfo != null) {
            event.addExt(EXT_KEY_EXTERN_INFO, stabilityExternInfo.toJSONObject());
        }
        // The old error code is added only when it differs from "-999", so callers pass
        // DEFAULT_ERROR_CODE to omit it.
        if (!TextUtils.equals(oldErrorCode, String.valueOf(DEFAULT_ERROR_CODE))) {
            event.addExt(EXT_KEY_OLD_ERROR_CODE, String.valueOf(oldErrorCode));
        }

        event.addExt(EXT_KEY_OLD_ERROR_MSG, oldErrorMsg);
        event.addExt(EXT_KEY_LAUNCH_SCHEME, scheme);
        event.addExt(EXT_KEY_APP_VERSION, version);
        event.addExt(EXT_KEY_SWAN_CORE, swan);
        event.addExt(EXT_KEY_REQUEST_ID, requestId);
        event.addExt(EXT_KEY_NET, net);
        event.addExt(EXT_KEY_NET_STATUS, SwanGetNetworkQuality.getNetStatus());
        // SDK version and host name are added only when a PMS context exists.
        if (PMSRuntime.getPMSContext() != null) {
            event.addExt(EXT_KEY_SDK_VERSION, PMSRuntime.getPMSContext().getSwanNativeVersion());
            event.addExt(EXT_KEY_HOST_NAME, PMSRuntime.getPMSContext().getHostAppName());
        }

        // Extra log info parsed from the current app's launch scheme is merged into the event.
        event.addExtLogInfo(SwanAppUBCStatistic.getExtFromLaunchScheme(Swan.get().getApp().getInfo().getLaunchScheme()));

        // When the exception upload manager samples this scene, a picture key is fetched, the
        // picture is uploaded under it, and the key is added so the event can be matched to it.
        boolean isSampleUpdate = SwanAppRuntime.getExceptionUploadManager().isSampleReporting(apiName);
        if (isSampleUpdate) {
            String picKey = SwanAppRuntime.getExceptionUploadManager().getPicKey();
            SwanAppRuntime.getExceptionUploadManager().uploadPicture(picKey);
            event.addExt(EXT_KEY_PIC_KEY, picKey);
            if (DEBUG) {
                Log.i(TAG, "run: picKey" + picKey);
            }
        }
        // Extra values are copied as ext fields, except the alarm entry, which is handled below.
        if (extraMap != null) {
            for (String key : extraMap.keySet()) {
                if (!TextUtils.equals(key, KEY_ALARM_OBJECT)) {
                    event.addExt(key, extraMap.get(key));
                }
            }
        }
        // Alarm defaults are an empty isAlarm for most scenes and "0" for request and login. An
        // alarm entry in extraMap overrides both fields; for example, genAlarmMap("alipay") sets
        // the action to alipay and isAlarm to 1.
        event.addExt(EXT_KEY_API_ACTION, action);
        event.addExt(EXT_KEY_IS_ALARM, "");
        if (ALARM_SCENE.contains(apiName)) {
            event.addExt(EXT_KEY_IS_ALARM, "0");
        }
        String module = getModuleName(apiName);
        event.addExt(EXT_KEY_MODULE_NAME, module);
        Pair<String, String> stringPair = getAlarmPair(extraMap);
        if (stringPair != null) {
            event.addExt(EXT_KEY_API_ACTION, stringPair.first);
            event.addExt(EXT_KEY_IS_ALARM, stringPair.second);
        }
        // The local log is written before sampling, so every event that gets this far is logged
        // even if it is not uploaded.
        SwanAppLog.e(TAG, event.toJSONObject().toString());
        int ratio = getRatio(apiName);
        // Ratio 0 stops the upload; ratio 1 skips the random draw and always uploads.
        if (ratio == DEFAULT_SAMPLING_NOT_REPORT) {
            return;
        }

        final SwanAppUBCBaseEvent finalEvent = event;
        // 按采样率抽样上报：1 到 ratio 中随机命中 ratio 才上报
        if (ratio != DEFAULT_SAMPLING_ALL_REPORT) {
            // nextInt(ratio) + 1 ranges from 1 to ratio, and only a draw equal to ratio uploads,
            // so a ratio of 10 sends about one event in ten.
            if (new Random().nextInt(ratio) + 1 != ratio) {
                return;
            }
        }
        // Only uploaded events carry the ratio field, since it is added after the local log.
        finalEvent.addExt(EXT_KEY_RATIO, ratio);
        SwanAppExecutorUtils.postOnComputation(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.i(TAG, "run: " + finalEvent.toJSONObject().toString());
                }
                // The upload runs on a computation thread and sends the fully built event as 4165.
                StatRouter.onEvent("4165", finalEvent.toJSONObject());
            }
        }, "monitor");
    }

}
