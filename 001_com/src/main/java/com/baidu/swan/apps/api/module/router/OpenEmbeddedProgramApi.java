/*
 * Implements the openEmbeddedProgram router API, which lets a running swan app open another app as
 * a half-screen embedded program. The bound entry method checks the host frame, the activity and
 * the parameters. It picks the target app key from whether each app is an online package and from
 * the requested envVersion, then asks for the embedded-program scope and returns success at once.
 * Only when authorization succeeds does the callback build a launch scheme URI and pass it to the
 * launch interceptor, whose handler starts the target's half-screen activity and reports the final
 * outcome through the JS callback.
 */
package com.baidu.swan.apps.api.module.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppHalfScreenActivity;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.aps.SwanAppApsUtils;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.env.launch.SwanLauncher;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.intercept.SwanAppLaunchInterceptor;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.util.SwanAppActivityUtils;
import com.baidu.swan.apps.util.SwanLaunchSchemeUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * swan.openEmbeddedProgram API
 */
public class OpenEmbeddedProgramApi extends AbsRouterApi {
    private static final String TAG = OpenEmbeddedProgramApi.class.getSimpleName();

    private static final String API_NAME_OPEN_EMBEDDED_PROGRAM = "openEmbeddedProgram";
    private static final String WHITELIST_NAME_OPEN_EMBEDDED_PROGRAM = "swanAPI/"
            + API_NAME_OPEN_EMBEDDED_PROGRAM;

    private static final String PARAMS_KEY_APP_KEY = "appKey";
    private static final String PARAMS_KEY_PATH = "path";
    public static final String PARAMS_KEY_EXTRA_DATA = "extraData";
    private static final String PARAMS_KEY_HALF_MODE = "halfMode";
    private static final String PARAMS_KEY_ENV_VERSION = "envVersion";
    private static final String PARAMS_KEY_FROM = "from";
    private static final String PARAMS_KEY_RUNTIME_MODE = "runtimeMode";

    /**
     * The three accepted envVersion values; openEmbeddedProgram treats any other value as release.
     */
    private static final String ENV_VERSION_RELEASE = "release";
    private static final String ENV_VERSION_DEV = "develop";
    private static final String ENV_VERSION_TRIAL = "trial";

    private static final String DEFAULT_VALUE_EMPTY = "";
    /**
     * Channel sent as "from" when the caller omits it or passes an empty string.
     */
    private static final String DEFAULT_CHANNEL_NO = "1171000400000000";
    /**
     * Defaults for halfMode and runtimeMode, which end up in runtimeConfig as halfModeStyle and
     * runtimeMode.
     */
    private static final String DEFAULT_HALF_MODE_ZERO = "0";
    private static final String DEFAULT_RUNTIME_MODE_ONE = "1";

    /**
     * Subclasses can use contexts when constructing
     *
     * @param context 上下文
     */
    public OpenEmbeddedProgramApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    @NonNull
    private Uri buildEmbeddedLaunchScheme(@NonNull SwanApp swanApp, @NonNull String appKey,
                                          @NonNull String path, JSONObject extraData,
                                          @NonNull String from, @NonNull String halfMode,
                                          @NonNull String runtimeMode) {
        String pathNoQuery = getPathNoQuery(path);
        String query = getQuery(path);
        JSONObject swanParam = new JSONObject();
        try {
            swanParam.put("from", from);
            JSONObject runtimeConfig = new JSONObject();
            runtimeConfig.put("runtimeMode", runtimeMode);
            runtimeConfig.put("halfModeStyle", halfMode);
            swanParam.put("runtimeConfig", runtimeConfig);
            swanParam.put("extraData", extraData == null ? new JSONObject() : extraData);

            JSONObject ubc = new JSONObject();
            ubc.put("pre_appid", Swan.get().getAppId());
            ubc.put("pre_source", swanApp.getInfo().getLaunchFrom());
            swanParam.put("ubc", ubc);

            swanParam.put("srcAppId", Swan.get().getAppId());
            // The source page comes from the top fragment's SwanAppParam and stays empty when
            // there is no fragment or no param.
            SwanAppBaseFragment swanAppBaseFragment
                    = SwanAppController.getInstance().getTopSwanAppFragment();
            String page = "";
            if (swanAppBaseFragment != null) {
                SwanAppParam swanAppParam = swanAppBaseFragment.getSwanAppParam();
                if (swanAppParam != null) {
                    page = swanAppParam.getPage();
                }
            }
            swanParam.put("srcAppPage", page);

            JSONObject logParams = new JSONObject();
            logParams.put("sessionId", Swan.get().getApp().getSessionId());
        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // encodedPath, appendEncodedPath and encodedQuery insert the app key, path and query as
        // given, while appendQueryParameter escapes the JSON string, so only _baiduboxapp is
        // encoded here.
        Uri.Builder builder = new Uri.Builder();
        return builder
                .scheme(SwanLaunchSchemeUtils.SCHEME)
                .encodedAuthority("swan")
                .encodedPath(appKey)
                .appendEncodedPath(pathNoQuery)
                .encodedQuery(query)
                .appendQueryParameter("_baiduboxapp", swanParam.toString()).build();
    }

    /**
     * Drops one leading slash and everything from the first '?' on. For example, "/a/b?x=1" gives
     * "a/b", "a/b" stays "a/b", and "", "/" and "/?x=1" all give "".
     */
    @NonNull
    private String getPathNoQuery(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.length() == 1 && path.charAt(0) == '/') {
            return "";
        }
        int i = path.indexOf("?");
        return path.substring(path.charAt(0) == '/' ? 1 : 0, i < 0 ? path.length() : i);
    }

    /**
     * Returns the text after the first '?', or "" when there is no '?' or it is the last
     * character. For example, "a?x=1&y=2" gives "x=1&y=2" and "a?" gives "".
     */
    @NonNull
    private String getQuery(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int i = path.indexOf("?");
        if (i < 0 || i == path.length() - 1) {
            return "";
        }
        return path.substring(i + 1);
    }

    /**
     * Wraps the scheme in a UnitedSchemeEntity with source "inside" and launches it through
     * SwanAppLaunchInterceptor with an anonymous handler. That handler reports to the JS callback:
     * 1001 with the message on failure, or 0 once the half-screen activity has been started.
     */
    private void loadEmbeddedApp(@NonNull final Activity activity, @NonNull Uri scheme,
                                 @NonNull final String callback,
                                 @Nullable final SwanAppProcessInfo noReuseProcess) {
        UnitedSchemeEntity entity = new UnitedSchemeEntity(scheme, "inside");
        entity.setOnlyVerify(false);

        SwanLauncher.EmbeddedAppLaunchHandler handler = new SwanLauncher.EmbeddedAppLaunchHandler() {
            // The activity is held weakly only for getLaunchContext, which can therefore return
            // null once the activity is collected; handleLaunch uses the captured activity
            // parameter instead.
            private final WeakReference<Activity> mContextRef = new WeakReference<>(activity);

            @Nullable
            @Override
            public Activity getLaunchContext() {
                return mContextRef.get();
            }

            @Override
            public void onFail(@NonNull String errMsg) {
                invokeCallback(callback, new SwanApiResult(1001, errMsg));
            }

            @Override
            public void handleLaunch(@Nullable Bundle bundle, @Nullable SwanAppProcessInfo processInfo) {
                // Both values are required: the bundle supplies the intent extras and processInfo
                // names the halfScreenActivity class to start.
                if (bundle == null || processInfo == null) {
                    invokeCallback(callback, new SwanApiResult(1001, "open failed"));
                    return;
                }
                SwanAppController.getInstance().requestCollectionPolicyStopFlag();
                Intent intent = new Intent(activity, processInfo.halfScreenActivity);
                intent.putExtras(bundle);
                // Whether the activity goes into a new task is decided by needOpenWithNewTask;
                // success is reported only after the start call returns.
                SwanAppActivityUtils.startActivitySafely(activity, intent,
                        needOpenWithNewTask(activity, processInfo), false);
                invokeCallback(callback, new SwanApiResult(0));
            }

            @Override
            @Nullable
            public SwanAppProcessInfo getNoReuseProcess() {
                // Null when the calling activity is not a SwanAppActivity, since
                // openEmbeddedProgram passes process info only in that case.
                return noReuseProcess;
            }
        };
        SwanAppLaunchInterceptor.launchByScheme(handler, entity, null, "");
    }

    /**
     * Returns true only when the caller's task has this process's full-screen activity class as
     * its base activity. Tasks are matched on RunningTaskInfo.id below Android Q and on taskId
     * from Q on. Any exception while querying running tasks is logged and yields false.
     */
    private boolean needOpenWithNewTask(@NonNull Activity activity, @NonNull SwanAppProcessInfo processInfo) {
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningTaskInfo> runningTasks =
                    activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                boolean isNormalTask;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    isNormalTask = runningTaskInfo.id == activity.getTaskId();
                } else {
                    isNormalTask = runningTaskInfo.taskId == activity.getTaskId();
                }
                if (isNormalTask) {
                    if (runningTaskInfo.baseActivity != null) {
                        if (TextUtils.equals(runningTaskInfo.baseActivity.getClassName(), processInfo.fullScreenActivity.getCanonicalName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SwanAppLog.e(TAG, "检查是否使用新任务栈打开半屏小程序失败");
        }
        return false;
    }

    /**
     * 外部跳转页面
     *
     * @param params 参数
     * @return 跳转结果
     */
    @BindApi(module = "Router", name = API_NAME_OPEN_EMBEDDED_PROGRAM,
            whitelistName = WHITELIST_NAME_OPEN_EMBEDDED_PROGRAM)
    public SwanApiResult openEmbeddedProgram(String params) {
        logInfo("#" + API_NAME_OPEN_EMBEDDED_PROGRAM, false);
        // The handler runs on the parsed parameters with the host app, its activity and the
        // callback name. Its return value is only the synchronous reply, and every later outcome
        // goes through cb.
        return handleParseCommonParam(params, true, true,
                true, new SwanBaseApi.CommonApiHandler() {

                    @Override
                    public SwanApiResult handle(@NonNull SwanApp swanApp,
                                                @NonNull final Activity activity,
                                                @NonNull JSONObject joParams,
                                                @NonNull final String cb) {
                        // The call is refused with 1001 "action execute denied" when the frame
                        // container is missing, finishing or destroyed, when the frame is null or
                        // has not resumed, or when the caller is itself a half-screen activity.
                        ISwanFrameContainer frameContainer = Swan.get().getSwanFrameContainer();
                        if (frameContainer == null || frameContainer.isContainerFinishing()
                                || frameContainer.isContainerDestroyed()) {
                            return new SwanApiResult(
                                    1001, "action execute denied");
                        }
                        SwanActivityFrame swanFrame = frameContainer.getFrame();
                        if (swanFrame == null) {
                            return new SwanApiResult(1001,
                                    "action execute denied");
                        }
                        if (!swanFrame.getLifeState().hasResumed()) {
                            return new SwanApiResult(1001,
                                    "action execute denied");
                        }
                        if (activity instanceof SwanAppHalfScreenActivity) {
                            return new SwanApiResult(1001,
                                    "action execute denied");
                        }
                        final String targetAppKey = joParams.optString(PARAMS_KEY_APP_KEY, DEFAULT_VALUE_EMPTY);
                        if (TextUtils.isEmpty(targetAppKey)) {
                            return new SwanApiResult(1001, "appKey is empty");
                        }
                        String curAppKey = swanApp.getAppId();
                        // Both keys are normalized with SwanAppApsUtils.getAppKey, so a target
                        // that maps to the current app returns 202 and nothing is launched.
                        if (SwanAppApsUtils.getAppKey(targetAppKey).equals(SwanAppApsUtils.getAppKey(curAppKey))) {
                            return new SwanApiResult(202, "The target program is running now.");
                        }
                        boolean isCurOnline = SwanAppApsUtils.isOnlinePackage(curAppKey);
                        boolean isTargetOnline = SwanAppApsUtils.isOnlinePackage(targetAppKey);
                        final String path = joParams.optString(PARAMS_KEY_PATH, DEFAULT_VALUE_EMPTY);
                        final JSONObject extraData = joParams.optJSONObject(PARAMS_KEY_EXTRA_DATA);
                        String envVersion = joParams.optString(PARAMS_KEY_ENV_VERSION, ENV_VERSION_RELEASE);
                        if (!(TextUtils.equals(envVersion, ENV_VERSION_RELEASE) || TextUtils.equals(envVersion, ENV_VERSION_DEV) || TextUtils.equals(envVersion, ENV_VERSION_TRIAL))) {
                            // any other type, consider it as release
                            envVersion = ENV_VERSION_RELEASE;
                        }
                        String from = joParams.optString(PARAMS_KEY_FROM, DEFAULT_CHANNEL_NO);
                        // optString returns the fallback only when the key is absent, so an
                        // explicit empty string is replaced with the default channel here.
                        if (TextUtils.isEmpty(from)) from = DEFAULT_CHANNEL_NO;
                        final String finalFrom = from;
                        final String halfMode = joParams.optString(PARAMS_KEY_HALF_MODE, DEFAULT_HALF_MODE_ZERO);
                        String runtimeMode = joParams.optString(PARAMS_KEY_RUNTIME_MODE, DEFAULT_RUNTIME_MODE_ONE);
                        // An online current app may open only an online target with envVersion
                        // release; any other combination gives 1001. A current app that is not
                        // online has no such restriction.
                        if (isCurOnline) {
                            if (isTargetOnline) {
                                if (!TextUtils.equals(envVersion, ENV_VERSION_RELEASE)) {
                                    return new SwanApiResult(1001, "release app can not open unreleased app");
                                }
                            } else {
                                return new SwanApiResult(1001, "release app can not open unreleased app");
                            }
                        }
                        // For an online target, develop or trial adds a suffix to the key, e.g.
                        // "abc" with develop becomes "abc_dev". A target that is not online keeps
                        // its key whatever envVersion says.
                        String realAppKey = targetAppKey;
                        if (isTargetOnline) {
                            switch (envVersion) {
                                case ENV_VERSION_RELEASE:
                                    break;
                                case ENV_VERSION_DEV:
                                    realAppKey = targetAppKey + "_dev";
                                    break;
                                case ENV_VERSION_TRIAL:
                                    realAppKey = targetAppKey + "_trial";
                                    break;
                            }
                        }
                        // Only a SwanAppActivity supplies process info, which loadEmbeddedApp
                        // passes to the launcher as the process not to reuse.
                        final SwanAppProcessInfo processInfo = activity instanceof SwanAppActivity ? ((SwanAppActivity) activity).getProcessInfo() : null;
                        final String cAppKey = realAppKey;
                        // Authorization completes asynchronously. On failure the callback gets the
                        // task's error code and the OAuthUtils message. On success the scheme is
                        // built with the suffixed key and loaded.
                        swanApp.getSetting().checkOrAuthorize(activity, "scope_embedded_smart_program",
                                new TypedCallback<TaskResult<Authorize.Result>>() {
                                    @Override
                                    public void onCallback(TaskResult<Authorize.Result> taskResult) {
                                        if (!OAuthUtils.isAuthorizeOk(taskResult)) {
                                            invokeCallback(cb, new SwanApiResult(taskResult.getErrorCode(), OAuthUtils.getErrorMessage(taskResult.getErrorCode())));
                                            return;
                                        }
                                        Uri embeddedSchemeUri = buildEmbeddedLaunchScheme(swanApp, cAppKey, path, extraData, finalFrom, halfMode, runtimeMode);
                                        loadEmbeddedApp(activity, embeddedSchemeUri, cb, processInfo);
                                    }
                                });
                        // Success here only acknowledges that authorization has started; the
                        // launch result or an authorization error arrives later through cb.
                        return new SwanApiResult(0);
                    }
                });
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
