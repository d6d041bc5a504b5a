/*
 * Collects runtime statistics for the app engine and forwards them to a StatisticsProvider that
 * ProviderManager returns under the name "statistics". A lazily created singleton holds that
 * provider and two pieces of shared state. The first is mStates, a lock-guarded map of pending
 * start records that the matching End methods remove to compute elapsed time. The second is
 * mAppTypeMap, which decides the type code attached to launch events. Most record methods build a
 * string map of parameters and hand it to one of the provider's event calls. Timed measurements
 * need a Start call before the matching End, and an End with no stored start reports nothing.
 */
package org.brivirel.statistics;

import app.core.DateUtils;
import app.core.TraceLogger;
import app.core.DesktopBadgeUtil;
import app.core.NetworkReporter;
import app.core.ActivityNavigator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.Singleton;
import com.nearme.instant.common.utils.LocalServiceUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.SystemPackageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.Request;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.json.JSONObject;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;

/**
 * Instances come only from getDefault, because the constructor is private, so every caller shares
 * one mStates map and one provider reference.
 */
public class RuntimeStatisticsManager {
  /**
   * Public keys and values exposed to other code; recordJumpControlDialog forwards whatever map it
   * is given without reading any of these keys itself.
   */
  public static final String JUMP_CONTROL_DEST_PKG = "jp_dest_pkg";
  public static final String JUMP_CONTROL_TYPE = "jp_type";
  public static final String JUMP_CONTROL_NO_ASK = "jp_no_ask";
  public static final String TYPE_APP_TO_QUICK_APP = "1";
  public static final String TYPE_QUICK_APP_TO_QUICK_APP = "2";
  public static final String TYPE_QUICK_APP_TO_APP = "3";
  public static final String TYPE_DESK_TO_QUICK_APP = "5";
  public static final String TYPE_APP_TO_QUICK_GAME = "6";
  /**
   * Values held in mAppTypeMap: getAppType returns APP_TYPE_UNDEFINE when nothing usable is
   * stored, and isWebApp compares the stored value against APP_TYPE_WEBVIEW.
   */
  public static final String APP_TYPE_NATIVE = "native";
  public static final String APP_TYPE_WEBVIEW = "webapp";
  public static final String APP_TYPE_UNDEFINE = "undefine";
  /**
   * Written as the routerAppResult parameter by recordAppRouterNativeApp, chosen from its boolean
   * result.
   */
  public static final String VALUE_SUCCESS = "success";
  public static final String VALUE_FAIL = "fail";
  /**
   * Values for the routerAppFrom parameter; recordAppRouterNativeApp writes its argument as given
   * and does not check it against this list.
   */
  public static final String VALUE_ROUTER_APP_FROM_PACKAGE = "package";
  public static final String VALUE_ROUTER_APP_FROM_DESKTOP = "desktop";
  public static final String VALUE_ROUTER_APP_FROM_ROUTER = "router";
  public static final String VALUE_ROUTER_APP_FROM_JS_PUSH = "jsPush";
  public static final String VALUE_ROUTER_APP_FROM_WEB = "web";
  public static final String VALUE_ROUTER_APP_FROM_CARD = "card";
  public static final String PARAM_ROUTER_NATIVE_FROM = "routerAppFrom";
  public static final String PARAM_ROUTER_NATIVE_RESULT = "routerAppResult";
  public static final String PARAM_NATIVE_APP = "nativeApp";
  public static final String PARAM_NATIVE_ACTIVITY = "nativeActivity";
  public static final String PARAM_DRAMA_ID = "dramaId";
  public static final String PARAM_ENVIRONMENT = "environment";
  public static final String PARAM_EPISODE_ID = "episodeId";
  public static final String PARAM_FIRST_FRAME_RENDER_TIME = "firstFrameRenderTime";
  public static final String PARAM_IS_FULLSCREEN = "isFullscreen";
  public static final String PARAM_LOAD_TIME = "loadTime";
  public static final String PARAM_PAUSE_CODE = "pauseCode";
  public static final String PARAM_PLAYING_CODE = "playingCode";
  public static final String PARAM_PLAY_COMPLETION = "playCompletion";
  public static final String PARAM_PLAY_TIME = "playTime";
  public static final String PARAM_SCENE = "scene";
  public static final String PARAM_TOTAL_TIME = "totalTime";
  public static final String PARAM_REPORT_ERR_MSG = "err_msg";
  public static final String PARAM_REPORT_RPK_VERSION = "rpk_version";
  public static final String PARAM_REPORT_RESULT_CODE = "result_code";
  public static final String PARAM_REPORT_PAY_TYPE = "pay_type";
  public static final String PARAM_REPORT_PAY_TYPE_WX = "wx_pay";
  public static final String PARAM_REPORT_PAY_TYPE_ALI = "ali_pay";
  public static final String KEY_APP_JS_LOAD = "appJsLoad";
  public static final String KEY_PAGE_CHANGED = "pageChanged";
  public static final String KEY_JS_ENV_INIT = "jsEnvInit";
  public static final String KEY_INFRAS_JS_LOAD = "infrasJsLoad";
  public static final String KEY_VIDEO_FEATURE = "video";
  public static final String KEY_PAY_FEATURE = "pay";
  public static final String KEY_APP_EVENT_READERDIV_CLICK = "readerdivClick";
  public static final String KEY_APP_EVENT_RADERDIV_AD_SHOW = "readerdivAdShow";
  public static final String KEY_APP_EVENT_BUTTON_CLICK = "eventbuttonClick";
  public static final String KEY_APP_EVENT_BUTTON_TIPS_SHOW = "eventbuttonTipsShow";
  public static final String KEY_APP_EVENT_BUTTON_SHOW = "eventbuttonShow";
  public static final String KEY_APP_EVENT_BUTTON_OPACITY = "eventbuttonOpacity";
  public static final String KEY_SUBPACKAGEINFO_ERROR = "subpackageInfoError";
  public static final String CATEGORY_SERVER_ERROR = "serverError";
  /**
   * The private PARAM_ names below are the keys of the string maps sent to the provider, so
   * changing a value changes the key the receiving side sees.
   */
  private static final String PARAM_TASK_NAME = "taskName";
  private static final String PARAM_TASK_COST = "taskCost";
  private static final String PARAM_TIME_START = "startTime";
  private static final String PARAM_TIME_END = "endTime";
  private static final String PARAM_HOST = "host";
  private static final String PARAM_PLATFORM = "platform";
  private static final String PARAM_RESOURCE = "resource";
  private static final String PARAM_STACK_TRACE = "stackTrace";
  private static final String PARAM_CRASH_DESC = "crashDesc";
  // quickapp version update related parameter
  private static final String PARAM_CACHE_VERSION = "cacheVersion";
  private static final String PARAM_REMOTE_VERSION = "remoteVersion";
  private static final String PARAM_INFO_VALID = "isInfoValid";
  private static final String PARAM_CARD_READY = "isCardReady";
  private static final String PARAM_SDK_VERSION_CODE = "cardVersionCode";
  private static final String PARAM_SDK_VERSION_NAME = "cardVersionName";
  private static final String PARAM_COMPONENT = "component";
  private static final String PARAM_SOURCE = "sourceJson";
  private static final String PARAM_CALLING_PACKAGE = "callingPackage";
  private static final String PARAM_ERROR_CODE = "errorCode";
  private static final String PARAM_ERROR_TYPE = "errorType";
  private static final String PARAM_ERROR_INFO = "errorInfo";
  private static final String PARAM_URI = "uri";
  private static final String PARAM_PAGE_NAME = "pageName";
  private static final String PARAM_MESSAGE = "message";
  private static final String PARAM_INPUT_LENGTH = "inputLength";
  private static final String PARAM_CLICK_COUNT = "clickCount";
  private static final String PARAM_DELETE_COUNT = "deleteCount";
  private static final String PARAM_PHONE_COUNT = "phoneCount";
  private static final String PARAM_PATH = "path";
  private static final String PARAM_FORBIDDEN = "forbidden";
  private static final String PARAM_ACCEPT = "accept";
  private static final String PARAM_RESULT_CODE = "resultCode";
  private static final String PARAM_ACTION = "action";
  private static final String PARAM_PAGE_PARAMS = "params";
  private static final String PARAM_PAGE_PATH = "pagePath";
  private static final String PARAM_PAGE_DATA_COUNT = "quickAppManagerDataCount";
  private static final String PARAM_PAGE_DATA_DETAILS = "quickAppManagerDataDetails";
  private static final String PARAM_USE_HISTORY = "useHistory";
  private static final String PARAM_MENU_BAR_SHARE_PLATFORM = "menuBarSharePlatform";
  private static final String PARAM_REFERER = "E_refer";
  private static final String PARAM_TYPE = "createType";
  private static final String TAG = "RuntimeStatistics";
  /**
   * State keys for mStates. Each one names a single slot, so only one pending measurement per key
   * can exist, and a second start replaces the first before it is ended.
   */
  private static final String STATE_PAGE_LOAD = "pageLoad";
  private static final String STATE_PAGE_RENDER = "pageRender";
  private static final String STATE_PAGE_VIEW = "pageView";
  private static final String STATE_APP_LOAD = "appLoad";
  private static final String STATE_APP_JS_LOAD = "appJsLoad";
  private static final String STATE_LAUNCHER_ACTIVITY_CREATE = "launcherActivityCreate";
  private static final String STATE_CARD_CHECK_UPDATE = "cardCheckUpdate";
  private static final String STATE_CARD_ENGINE_INIT = "cardEngineInit";
  private static final String STATE_CARD_BIND_SERVICE = "cardBindService";
  private static final String STATE_CARD_CREATE = "cardCreate";
  private static final String STATE_PHONE_PROMPT_START = "phonePromptStart";
  private static final String STATE_PHONE_PROMPT_CLICK = "phonePromptClick";
  private static final String STATE_PHONE_PROMPT_DELETE = "phonePromptDelete";
  private static final String STATE_PAGE_CHANGE = "pageChange";
  /**
   * Categories passed to recordCountEvent and recordCalculateEvent; the three thread categories
   * are chosen by the matching TaskEnd wrapper.
   */
  private static final String CATEGORY_UI_THREAD = "uiThread";
  private static final String CATEGORY_JS_THREAD = "jsThread";
  private static final String CATEGORY_RENDER_ACTION_THREAD = "renderActionThread";
  private static final String CATEGORY_LAUNCHER_CREATE = "launcherCreate";
  private static final String CATEGORY_APP_JS_LOAD = "appJsLoad";
  private static final String CATEGORY_PAGE_LOAD = "pageLoad";
  private static final String CATEGORY_APP = "app";
  private static final String CATEGORY_IO = "IO";
  private static final String CATEGORY_CARD = "card";
  private static final String CATEGORY_EXTERNAL_CALL = "externalCall";
  private static final String CATEGORY_PERMISSION = "permission";
  private static final String CATEGORY_FEATURE_INVOKE = "featureInvoke";
  private static final String KEY_MENU_BAR_SHARE_RESULT = "menuBarShareResult";
  private static final String KEY_MENU_BAR_SHARE_ERROR = "menuBarShareError";
  private static final String KEY_MENU_BAR_SHARE_CANCEL = "menuBarShareCancel";
  /**
   * Event key used by recordTaskEnd for every thread category; the task's own name travels in the
   * taskName parameter instead.
   */
  private static final String KEY_TASK_NAME = "taskName";
  private static final String KEY_APP_DISK_USAGE = "appDiskUsage";
  /**
   * Key for the formatted size that doRecordAppDiskUsage sends; the two free-space keys below are
   * shared with the weekly report.
   */
  private static final String KEY_HAP_DISK_USAGE = "hapDiskUsage";
  private static final String KEY_CARD_RENDER = "cardRender";
  private static final String KEY_CARD_INSTALL = "cardInstall";
  private static final String KEY_CARD_DOWNLOAD = "cardDownload";
  private static final String KEY_CARD_UNINSTALL = "cardUninstall";
  private static final String KEY_INTERNAL_FREE_SPACE = "internalFreeSpace";
  private static final String KEY_EXTERNAL_FREE_SPACE = "externalFreeSpace";
  private static final String KEY_APP_ROUTER_NATIVE_APP = "routerNativeApp";
  private static final String KEY_APP_ROUTER_NO_QUERY_PARAMS = "routerNoQueryParams";
  private static final String KEY_APP_ROUTER = "router";
  private static final String KEY_PAGE_JS_HIT = "pageJsHit";
  private static final String KEY_PHONE_PROMPT = "phonePrompt";
  private static final String KEY_CALL = "call";
  private static final String KEY_RESOURCE_NOT_FOUND = "resourceNotFound";
  private static final String KEY_PULL_MINI_PROGRAM = "pullMiniProgram";
  private static final String KEY_PULL_MINI_PROGRAM_FAIL = "pullMiniProgramFail";
  private static final String KEY_LAUNCHER_CREATE = "launcherCreate";

  /**
   * Builds the single instance on the first getDefault call; create receives a null Void because
   * construction needs no argument.
   */
  private static Singleton<RuntimeStatisticsManager, Void> mSingleTon =
      new Singleton<RuntimeStatisticsManager, Void>() {
        @Override
        public RuntimeStatisticsManager create(Void param) {
          return new RuntimeStatisticsManager();
        }
      };
  /**
   * Pending measurements keyed by state name, task name or check-update key. Values are Object
   * arrays whose layout depends on the start method, except the page-change slot, which holds a
   * bare long. HashMap is not thread-safe, so every access here goes through mStateLock.
   */
  private Map<Object, Object> mStates = new HashMap<>();
  /**
   * Maps package to app type. ConcurrentHashMap rejects null keys and values, which is why
   * setAppType and isWebApp filter empty input before touching it.
   */
  private Map<String, String> mAppTypeMap = new ConcurrentHashMap<String, String>();
  /**
   * Guards mStates only; mAppTypeMap relies on its own concurrency.
   */
  private final Object mStateLock = new Object();
  /**
   * Can stay null when no statistics provider is registered. Methods that call checkProvider retry
   * the lookup, while methods that only test the field report nothing until some earlier retry has
   * found one.
   */
  private StatisticsProvider mProvider;

  /**
   * Looks the provider up once at construction; the result may be null, and checkProvider repeats
   * the lookup later.
   */
  private RuntimeStatisticsManager() {
    mProvider = ProviderManager.getDefault().getProvider("statistics");
  }

  /**
   * Retries the lookup only while the field is null, so once a provider is found it is kept for
   * the life of the singleton.
   */
  private void checkProvider() {
    if (mProvider == null) {
      mProvider = ProviderManager.getDefault().getProvider("statistics");
    }
  }

  /**
   * Returns the same instance on every call, creating it through mSingleTon the first time.
   */
  public static RuntimeStatisticsManager getDefault() {
    return mSingleTon.getInstance((Void) null);
  }

  /**
   * Counts a missing resource under the app category with no package. The stack trace is rendered
   * by StatisticsUtils and crashDesc takes the throwable's message, which may be null. e itself
   * must be non-null, because getMessage is called on it.
   */
  public void recordResourceNotFound(String host, String platform, String resource, final Throwable e) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_HOST, host);
    params.put(PARAM_PLATFORM, platform);
    params.put(PARAM_RESOURCE, resource);
    params.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
    params.put(PARAM_CRASH_DESC, e.getMessage());
    mProvider.recordCountEvent(null, CATEGORY_APP, KEY_RESOURCE_NOT_FOUND, params);
  }

  /**
   * Counts a card render outcome under the card category. success is written as "true" or "false"
   * and errorCode as decimal text. Only the field is tested, so nothing is sent until another call
   * has found a provider.
   */
  public void recordCardRender(final String pkg, final String uri, boolean success, final int errorCode, String message) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_RESULT_CODE, String.valueOf(success));
    params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
    params.put(PARAM_MESSAGE, message);
    mProvider.recordCountEvent(pkg, CATEGORY_CARD, KEY_CARD_RENDER, params);
  }

  /**
   * Card download, install and uninstall share one shape: the result and error codes are sent as
   * decimal strings under the card category, and only the event key differs.
   */
  public void recordCardDownload(String pkg, int resultCode, int errorCode) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_RESULT_CODE, String.valueOf(resultCode));
    params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
    mProvider.recordCountEvent(pkg, CATEGORY_CARD, KEY_CARD_DOWNLOAD, params);
  }

  public void recordCardInstall(String pkg, int resultCode, int errorCode) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_RESULT_CODE, String.valueOf(resultCode));
    params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
    mProvider.recordCountEvent(pkg, CATEGORY_CARD, KEY_CARD_INSTALL, params);
  }

  public void recordCardUninstall(String pkg, int resultCode, int errorCode) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_RESULT_CODE, String.valueOf(resultCode));
    params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
    mProvider.recordCountEvent(pkg, CATEGORY_CARD, KEY_CARD_UNINSTALL, params);
  }

  /**
   * Stores {pkg, startMillis} under the task name itself, so tasks are matched by name alone, and
   * starting the same name twice keeps only the later start. Task names share mStates with the
   * fixed state keys.
   */
  private void recordTaskStart(final String pkg, final String taskName) {
    if (mProvider == null) {
      return;
    }
    long startTime = System.currentTimeMillis();
    Object[] data = {pkg, startTime};
    synchronized (mStateLock) {
      mStates.put(taskName, data);
    }
  }

  /**
   * Removes the pending record before any check, so a mismatched or failed end still consumes the
   * start. Returns null when no start exists, when a non-empty pkg differs from the stored one, or
   * when the clock went backwards. Example: start 1000 and end 1250 give startTime 1000, endTime
   * 1250 and taskCost 250.
   */
  private Map<String, String> generateParams(final String pkg, final String taskName) {
    long end = System.currentTimeMillis();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(taskName);
    }
    if (data == null) {
      return null;
    }
    // TextUtils.isEmpty already treats null as empty, so a null or empty pkg matches any stored
    // package and only a non-empty one is compared.
    if (!(pkg == null || TextUtils.isEmpty(pkg)) && !pkg.equals(data[0])) {
      return null;
    }
    long start = (long) data[1];
    long cost = end - start;
    // A negative cost means the wall clock was moved between start and end, and such samples are
    // dropped.
    if (cost < 0) {
      return null;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    params.put(PARAM_TASK_NAME, taskName);
    params.put(PARAM_TASK_COST, String.valueOf(cost));
    return params;
  }

  /**
   * Sends a calculate event whose value is the task cost. The cost is parsed back from its string
   * form in params, so the event value and the taskCost parameter always agree.
   */
  private void recordTaskEnd(final String category, final String pkg, final String taskName) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = generateParams(pkg, taskName);
    if (params == null) {
      return;
    }
    String value = params.get(PARAM_TASK_COST);
    if (!TextUtils.isEmpty(value)) {
      long cost = Long.parseLong(value);
      mProvider.recordCalculateEvent(pkg, category, KEY_TASK_NAME, cost, params);
    }
  }

  /**
   * The JS, UI and render wrappers all store through recordTaskStart; only the End wrappers
   * differ, each choosing the category under which the cost is reported.
   */
  public void recordJsThreadTaskStart(final String pkg, final String taskName) {
    recordTaskStart(pkg, taskName);
  }

  public void recordJsThreadTaskEnd(final String pkg, final String taskName) {
    recordTaskEnd(CATEGORY_JS_THREAD, pkg, taskName);
  }

  public void recordUIThreadTaskStart(final String pkg, final String taskName) {
    recordTaskStart(pkg, taskName);
  }

  public void recordUIThreadTaskEnd(final String pkg, final String taskName) {
    recordTaskEnd(CATEGORY_UI_THREAD, pkg, taskName);
  }

  public void recordAsyncThreadTaskStart(final String pkg, final String taskName) {}

  public void recordAsyncThreadTaskEnd(final String pkg, final String taskName) {}

  public void recordRenderTaskStart(final String pkg, final String taskName) {
    recordTaskStart(pkg, taskName);
  }

  public void recordRenderTaskEnd(final String pkg, final String taskName) {
    recordTaskEnd(CATEGORY_RENDER_ACTION_THREAD, pkg, taskName);
  }

  /**
   * Counts an app download, attaching the version of the platform package when it is installed.
   * sub_caller is added only for non-empty input. A missing platform package is logged and the
   * event still goes out, just without version fields.
   */
  public void recordDownloadApp(String subCaller, final String pkg) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(subCaller)) {
      params.put("sub_caller", subCaller);
    }
    params.put("downloadPkg", pkg);
    Context context = AppUtil.getAppContext();
    if (context != null) {
      PackageManager pm = context.getPackageManager();
      if (pm != null) {
        try {
          PackageInfo packageInfo =
              pm.getPackageInfo("com.nearme.instant.platform", 0);
          if (packageInfo != null) {
            // Concatenating with an empty string turns a null versionName into the text "null"
            // instead of failing.
            params.put("versionName", packageInfo.versionName + "");
            params.put("versionCode", packageInfo.versionCode + "");
          }
        } catch (PackageManager.NameNotFoundException e) {
          LogUtility.e(TAG, "getAppVersion fail ", e);
        }
      }
    }

    mProvider.recordCountEvent(null, CATEGORY_APP, "downloadApp", params);
  }

  /**
   * Runs on the IO executor through DiskUsageTask. The sizes are formatted by DiskUtil for the
   * parameters, while the raw byte count goes out as the event value. If any size lookup throws,
   * nothing is sent.
   */
  private void doRecordAppDiskUsage(final String pkg, final long diskUsage) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = null;
    try {
      params = new HashMap<String, String>();
      params.put(KEY_HAP_DISK_USAGE, DiskUtil.formatSize(diskUsage));
      params.put(KEY_INTERNAL_FREE_SPACE, DiskUtil.formatSize(DiskUtil.getFreeInternalMemory()));
      params.put(KEY_EXTERNAL_FREE_SPACE, DiskUtil.formatSize(DiskUtil.getFreeExternalMemory()));
    } catch (Exception e) {
      LogUtility.e(TAG, "error on get disk usage");
      return;
    }
    mProvider.statisEvent(pkg, "2021", "2101", diskUsage, params);
  }

  /**
   * Unlike the per-app report, a failure while reading free space is only logged. The event is
   * still sent with value -1 and whichever free-space keys were filled before the exception.
   */
  private void doRecordWeeklyDiskUsage() {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = null;
    try {
      params = new HashMap<String, String>();
      params.put(KEY_INTERNAL_FREE_SPACE, DiskUtil.formatSize(DiskUtil.getFreeInternalMemory()));
      params.put(KEY_EXTERNAL_FREE_SPACE, DiskUtil.formatSize(DiskUtil.getFreeExternalMemory()));
    } catch (Exception e) {
      LogUtility.e(TAG, "error on get disk usage");
    }
    mProvider.statisEvent("com.nearme.instant.platform", "2021", "2103", -1L, params);
  }

  /**
   * Queues DiskUsageTask on the IO executor, so the size queries it makes through HapEngine run
   * off the calling thread.
   */
  public void recordAppDiskUsage(final String pkg) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Executors.io().execute(new RuntimeStatisticsManager.DiskUsageTask(pkg));
  }

  /**
   * Queues the weekly free-space report on the IO executor; the lambda goes back through
   * getDefault, which returns this same singleton.
   */
  public void recordWeeklyDiskUsage() {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Executors.io().execute(() -> {
      RuntimeStatisticsManager.getDefault().doRecordWeeklyDiskUsage();
    });
  }

  /**
   * Stores the type only when both values are non-empty, so a blank type never replaces an
   * existing entry.
   */
  public void setAppType(String pkg, String type) {
    if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(type)) {
      mAppTypeMap.put(pkg, type);
    }
  }

  /**
   * Empty names are ignored before reaching the map, which would throw on a null key.
   */
  public void removeAppType(String pkg) {
    if (TextUtils.isEmpty(pkg)) {
      return;
    }
    mAppTypeMap.remove(pkg);
  }

  /**
   * Falls back to APP_TYPE_UNDEFINE for an unknown package or an empty stored value. A null pkg
   * reaches ConcurrentHashMap.get, which throws NullPointerException; isWebApp guards against
   * that.
   */
  public String getAppType(String pkg) {
    String appType = mAppTypeMap.get(pkg);
    if (appType == null || appType.isEmpty()) {
      return APP_TYPE_UNDEFINE;
    }

    return appType;
  }

  /**
   * Returns true only when the stored type equals APP_TYPE_WEBVIEW, and false for empty or unknown
   * packages. Launch events use this result to choose between type codes "4" and "1".
   */
  public boolean isWebApp(String pkg) {
    if (TextUtils.isEmpty(pkg)) {
      return false;
    }
    String appType = getAppType(pkg);
    return APP_TYPE_WEBVIEW.equals(appType);
  }

  /**
   * Starts the app-load measurement and sends a start event straight away. The {pkg, start} record
   * sits in the single appLoad slot, so a second app starting before the first ends replaces it,
   * and the first app's end is then logged as a mismatch.
   */
  public void recordAppLoadStart(final String pkg, String enterPage) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long start = DateUtils.now();
    Object[] data = {pkg, start};
    synchronized (mStateLock) {
      mStates.put(STATE_APP_LOAD, data);
    }

    Map<String, String> params = new HashMap<String, String>();
    // An empty or null enter page is reported as the root path "/".
    if (TextUtils.isEmpty(enterPage)) {
      enterPage = "/";
    }

    params.put("E_enterPage", enterPage);
    if (getDefault().isWebApp(pkg)) {
      params.put("E_typeCode", "4");
    } else {
      params.put("E_typeCode", "1");
    }

    mProvider.statisEvent(pkg, "2010", "1006", -1, params);
  }

  /**
   * Pairs with recordAppLoadStart. The stored record must carry the same package and give a
   * non-negative elapsed time; otherwise the mismatch is logged and nothing is sent. pkg must be
   * non-null because equals is called on it. Example: start 5000 and end 5800 send the value 800.
   */
  public void recordAppLoadEnd(final String pkg, String enterPage) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_APP_LOAD);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch app load record, data is null");
      return;
    }

    String dataPkg = (String) data[0];
    if (!pkg.equals(dataPkg)) {
      LogUtility.e(TAG, "Mismatch app load record, dataPkg=" + dataPkg + ", pkg=" + pkg);
      return;
    }

    long start = (long) data[1];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch app load record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));

    if (TextUtils.isEmpty(enterPage)) {
      enterPage = "/";
    }
    params.put("E_enterPage", enterPage);
    if (getDefault().isWebApp(pkg)) {
      params.put("E_typeCode", "4");
    } else {
      params.put("E_typeCode", "1");
    }

    mProvider.statisEvent(pkg, "2010", "1004", cost, params);
  }

  /**
   * Sends the app-show event with launch-stage timings read from LaunchFromProvider. The two
   * helper calls run after the local parameters are filled, so any key they set replaces the local
   * value.
   */
  public void recordAppShow(String pkg, String enterPage, Context context) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_enterPage", TextUtils.isEmpty(enterPage) ? "/" : enterPage);
    if (getDefault().isWebApp(pkg)) {
      params.put("E_typeCode", "4");
    } else {
      params.put("E_typeCode", "1");
    }
    params.put("l_v_code", String.valueOf(LocalServiceUtil.getLocalServiceVersion(context)));

    // Without a LaunchFromProvider the event is still sent, just without the time_launch_* fields.
    LaunchFromProvider provider = ProviderManager.getDefault().getProvider("LaunchFromProvider");
    if (provider != null) {
      try {
        // each missing stage timestamp falls back to the current time
        long now = SystemClock.elapsedRealtime();
        // Each stage time is read twice, once to test it and once to parse it. A non-numeric value
        // throws NumberFormatException, caught below. Because all parsing happens before the first
        // put, none of the time_launch_* fields are added in that case.
        long clientStart = TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_clientStart"))
            ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_clientStart"));
        long createContainerStart =
            TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_createContainerStart"))
                ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_createContainerStart"));
        long prepareRpkStart = TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_prepareRPKStart"))
            ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_prepareRPKStart"));
        long parseStart = TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_parseStart"))
            ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_parseStart"));
        long splashStart = TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_splashStart"))
            ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_splashStart"));
        long renderStart = TextUtils.isEmpty(provider.getValue(pkg, "type_calculate_renderStart"))
            ? now : Long.parseLong(provider.getValue(pkg, "type_calculate_renderStart"));
        long appStartTime = TraceLogger.appStartTime;
        // application init time only counts when it is shorter than 1500 ms
        long appInit = clientStart - appStartTime < 1500L ? clientStart - appStartTime : 0L;
        // Example: appStartTime 1000 and clientStart 1800 give 800. A clientStart of 3000 gives a
        // difference of 2000, so 0 is sent. A clientStart earlier than appStartTime gives a
        // negative difference, which also passes the test and is sent.
        params.put("time_launch_applicationInit", "" + appInit);
        // Each stage is the gap to the next stage's start. Example: client 100, container 150,
        // prepare 300, parse 320, splash 400, render 500 and now 700 give client 50,
        // createContainer 150, prepareRPK 20, parse 80, splash 100 and render 200. A stage read as
        // now stretches the gap before it up to now and makes the gap after it zero or negative.
        params.put("time_launch_client", "" + (createContainerStart - clientStart));
        params.put("time_launch_createContainer", "" + (prepareRpkStart - createContainerStart));
        params.put("time_launch_prepareRPK", "" + (parseStart - prepareRpkStart));
        params.put("time_launch_parse", "" + (splashStart - parseStart));
        params.put("time_launch_splash", "" + (renderStart - splashStart));
        params.put("time_launch_render", "" + (now - renderStart));
        LogUtility.w("app_time_trace", "E_launch_state=" + provider.getValue(pkg, "E_launch_state"));
        // The logged total is the span from clientStart to now plus the application init time; it
        // goes only to the log and not into params.
        LogUtility.w("app_time_trace", "time_launch_total=" + (now - clientStart + appInit));
      } catch (Exception e) {
        LogUtility.w(TAG, "time launch error:" + e.getMessage());
      }
    }
    LogUtility.w("app_time_trace", "params=" + params);
    RuntimeStatisticsHelper.getDefault().handlerAppShowStatParam(pkg, params, "appShow");
    RuntimeStatisticsHelper.getDefault().handlerPlatformStatParam(pkg, params);
    mProvider.statisEvent(pkg, "2010", "1005", -1, params);
  }

  /**
   * Snapshot show sends a fixed type code of "1" without checking isWebApp, and carries no enter
   * page or timings.
   */
  public void recordAppSnapshotShow(String pkg) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_typeCode", "1");
    RuntimeStatisticsHelper.getDefault().handlerAppShowStatParam(pkg, params, "appSnapshotShow");
    RuntimeStatisticsHelper.getDefault().handlerPlatformStatParam(pkg, params);
    mProvider.statisEvent(pkg, "2010", "1007", -1, params);
  }

  /**
   * Close-before-finish and page-not-found send the app-show parameters without the timings and
   * with a fixed type code; only the event code differs.
   */
  public void recordAppPageCloseBeforeFinish(String pkg, String enterPage, Context context) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_enterPage", TextUtils.isEmpty(enterPage) ? "/" : enterPage);
    params.put("E_typeCode", "1");
    params.put("l_v_code", String.valueOf(LocalServiceUtil.getLocalServiceVersion(context)));
    mProvider.statisEvent(pkg, "2010", "1009", -1, params);
  }

  public void recordAppPageNotFound(String pkg, String enterPage, Context context) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_enterPage", TextUtils.isEmpty(enterPage) ? "/" : enterPage);
    params.put("E_typeCode", "1");
    params.put("l_v_code", String.valueOf(LocalServiceUtil.getLocalServiceVersion(context)));
    mProvider.statisEvent(pkg, "2010", "1008", -1, params);
  }

  public void recordAppRouter(String pkg, String uri) {
    checkProvider();
  }

  /**
   * Counts a router jump to a native activity, with the boolean result written as success or fail.
   */
  public void recordAppRouterNativeApp(
      String pkg, String uri, String nativeApp, String nativeActivity, String routerAppFrom,
      boolean result) {
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_NATIVE_APP, nativeApp);
    params.put(PARAM_NATIVE_ACTIVITY, nativeActivity);
    params.put(PARAM_ROUTER_NATIVE_FROM, routerAppFrom);
    params.put(PARAM_ROUTER_NATIVE_RESULT, result ? VALUE_SUCCESS : VALUE_FAIL);
    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_ROUTER_NATIVE_APP, params);
  }

  /**
   * Cuts the uri at its first '?' so only the path part is counted; for example "/detail?id=7" is
   * sent as "/detail". uri must be non-null.
   */
  public void recordAppRouterNoQueryParams(String pkg, String uri) {
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    int index = uri.indexOf("?");
    params.put(PARAM_URI, index != -1 ? uri.substring(0, index) : uri);
    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_ROUTER_NO_QUERY_PARAMS, params);
  }

  /**
   * Stores {pkg, millis} in the single appJsLoad slot, replacing any earlier start that was not
   * ended.
   */
  public void recordAppJsLoadStart(final String pkg) {
    if (mProvider == null) {
      return;
    }
    long start = System.currentTimeMillis();
    Object[] data = {pkg, start};
    synchronized (mStateLock) {
      mStates.put(STATE_APP_JS_LOAD, data);
    }
  }

  /**
   * Reports the wall-clock time since recordAppJsLoadStart when the package matches. A different
   * package silently consumes and drops the start record, whereas the app-load pair logs that
   * case.
   */
  public void recordAppJsLoadEnd(final String pkg) {
    if (mProvider == null) {
      return;
    }

    long end = System.currentTimeMillis();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_APP_JS_LOAD);
    }
    if (data == null) {
      LogUtility.e(TAG, "mismatch load record, data is null");
      return;
    }

    if (!pkg.equals(data[0])) {
      return;
    }

    long start = (long) data[1];
    long cost = end - start;
    if (cost < 0) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    mProvider.recordCalculateEvent(pkg, CATEGORY_APP_JS_LOAD, KEY_APP_JS_LOAD, cost, params);
  }

  /**
   * Stores a bare timestamp rather than an array; the end method only logs the cost and sends no
   * event.
   */
  public void recordPageChangeStart() {
    synchronized (mStateLock) {
      mStates.put(STATE_PAGE_CHANGE, DateUtils.now());
    }
  }

  public void recordPageChangeEnd() {
    Object data = null;
    synchronized (mStateLock) {
      data = mStates.remove(STATE_PAGE_CHANGE);
    }
    if (data != null) {
      // Example: a start at 2000 and an end at 2350 log a cost of 350.
      long cost = DateUtils.now() - (long) data;
      LogUtility.w("app_time_trace", "pageChangeCoast:" + cost);
    }
  }

  /**
   * Launcher creation uses System.currentTimeMillis, like the task and JS-load pairs, while the
   * app, page and card pairs use DateUtils.now. Each start/end pair in this class reads the same
   * clock at both ends.
   */
  public void recordLauncherCreateStart(final String pkg) {
    if (mProvider == null) {
      return;
    }
    long start = System.currentTimeMillis();
    Object[] data = {pkg, start};
    synchronized (mStateLock) {
      mStates.put(STATE_LAUNCHER_ACTIVITY_CREATE, data);
    }
  }

  /**
   * Follows the same rules as recordAppJsLoadEnd: a missing start is logged, while a package
   * mismatch or negative cost is dropped silently.
   */
  public void recordLauncherCreateEnd(final String pkg) {
    if (mProvider == null) {
      return;
    }

    long end = System.currentTimeMillis();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_LAUNCHER_ACTIVITY_CREATE);
    }
    if (data == null) {
      LogUtility.e(TAG, "mismatch create record, data is null");
      return;
    }

    if (!pkg.equals(data[0])) {
      return;
    }

    long start = (long) data[1];
    long cost = end - start;
    if (cost < 0) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    mProvider
        .recordCalculateEvent(pkg, CATEGORY_LAUNCHER_CREATE, KEY_LAUNCHER_CREATE, cost, params);
  }

  /**
   * Picks the caller package in two steps: callingPackage when it is non-empty and not the host's
   * own package, otherwise the package held in source. A Source is built when none is given, so
   * the JSON parameter has content. Only calls from a package other than the host are counted.
   * Example: host "a", callingPackage "a" and source package "b" report "b".
   */
  public void recordIllegalExternalCall(
      Context context, String callingPackage, Source source, Class component) {
    checkProvider();
    if (context == null || mProvider == null) {
      return;
    }

    String packageName = context.getPackageName();
    String pkg = null;
    if (!TextUtils.isEmpty(callingPackage) && !packageName.equals(callingPackage)) {
      pkg = callingPackage;
    } else if (source != null) {
      pkg = source.getPackageName();
    }

    if (source == null) {
      source = new Source();
      source.setPackageName(pkg);
    }

    if (!TextUtils.isEmpty(pkg) && !packageName.equals(pkg)) {
      Map<String, String> params = new HashMap<String, String>();
      params.put(PARAM_CALLING_PACKAGE, pkg);
      params.put(PARAM_SOURCE, source.toJson().toString());
      params.put(PARAM_COMPONENT, component.getName());
      mProvider.recordCountEvent(null, CATEGORY_EXTERNAL_CALL, KEY_CALL, params);
    }
  }

  /**
   * Overload with no Source, so callingPackage alone decides whether anything is counted.
   */
  public void recordExternalCall(Context context, String callingPackage, Class component) {
    recordExternalCall(context, callingPackage, null, component);
  }

  /**
   * Maps the uid to its first package. When the uid has no package, an empty string is passed on
   * so that the Source package decides instead.
   */
  public void recordExternalCall(
      Context context, int callingUid, Source source, Class component) {
    String[] packages = SystemPackageUtil.getPackagesForUid(context, callingUid);
    String pkg = packages != null && packages.length > 0 ? packages[0] : "";
    recordExternalCall(context, pkg, source, component);
  }

  public void recordExternalCall(Context context, int callingUid, Class component) {
    recordExternalCall(context, callingUid, null, component);
  }

  /**
   * Uses the same uid mapping as recordExternalCall but goes through the context's own
   * PackageManager, so context must be non-null here even though the String overload accepts null.
   */
  public void recordIllegalExternalCall(
      Context context, int callingUid, Source source, Class component) {
    String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
    String pkg = packages != null && packages.length > 0 ? packages[0] : "";
    recordIllegalExternalCall(context, pkg, source, component);
  }

  /**
   * Builds and sends the same parameters, category and key as the String overload of
   * recordIllegalExternalCall.
   */
  public void recordExternalCall(
      Context context, String callingPackage, Source source, Class component) {
    checkProvider();
    if (context == null || mProvider == null) {
      return;
    }

    String packageName = context.getPackageName();
    String pkg = null;
    if (!TextUtils.isEmpty(callingPackage) && !packageName.equals(callingPackage)) {
      pkg = callingPackage;
    } else if (source != null) {
      pkg = source.getPackageName();
    }

    if (source == null) {
      source = new Source();
      source.setPackageName(pkg);
    }

    if (!TextUtils.isEmpty(pkg) && !packageName.equals(pkg)) {
      Map<String, String> params = new HashMap<String, String>();
      params.put(PARAM_CALLING_PACKAGE, pkg);
      params.put(PARAM_SOURCE, source.toJson().toString());
      params.put(PARAM_COMPONENT, component.getName());
      mProvider.recordCountEvent(null, CATEGORY_EXTERNAL_CALL, KEY_CALL, params);
    }
  }

  /**
   * Share result, error and cancel differ only in the event key; the platform string is sent as
   * given.
   */
  public void recordMenuBarShareResult(String pkg, String platform) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_MENU_BAR_SHARE_PLATFORM, platform);

    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_MENU_BAR_SHARE_RESULT, params);
  }

  public void recordMenuBarShareError(String pkg, String platform) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_MENU_BAR_SHARE_PLATFORM, platform);

    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_MENU_BAR_SHARE_ERROR, params);
  }

  public void recordMenuBarShareCancel(String pkg, String platform) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_MENU_BAR_SHARE_PLATFORM, platform);

    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_MENU_BAR_SHARE_CANCEL, params);
  }

  /**
   * Counts a page change, sending the page's params as JSON along with its path. Keys are iterated
   * as Strings, so a params map with non-String keys throws ClassCastException. A value whose put
   * throws JSONException is logged and skipped, and the remaining keys are kept.
   */
  public void recordPageChanged(Page page) {
    if (mProvider == null) {
      return;
    }
    if (page == null || page.getRequest() == null) {
      return;
    }

    String pkg = page.getRequest().getPackage();
    Map<String, String> params = new HashMap<String, String>();

    Map objParams = page.params;
    if (objParams != null) {
      JSONObject json = new JSONObject();
      Set<String> keys = objParams.keySet();
      for (String s : keys) {
        try {
          json.put(s, objParams.get(s));
        } catch (JSONException e) {
          Log.e(TAG, "failed to add page parameter", e);
        }
      }
      params.put(PARAM_PAGE_PARAMS, json.toString());
    }

    params.put(PARAM_PATH, page.getPath());
    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_PAGE_CHANGED, params);
  }

  /**
   * args is merged last with putAll, so a key such as crashDesc in args replaces the value set
   * here; args must be non-null. The version code is read from the provider at call time.
   */
  public void recordJsError(
      String pkg, String pagePath, String crashDesc, String stackTrace, Map<String, String> args) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_CRASH_DESC, crashDesc);
    params.put(PARAM_ERROR_TYPE, "jsError");
    params.put(PARAM_STACK_TRACE, stackTrace);
    params.put("E_page", pagePath);
    params.put("E_ver_code", mProvider.getQuickAppVersionCode() + "");
    params.putAll(args);
    mProvider.statisEvent3(pkg, "2011", "104", params);
  }

  /**
   * Runs on the IO executor, so the stack trace is formatted off the caller's thread. Nothing is
   * sent when the system property runtime.debug is "true", and the provider is checked inside the
   * task when it runs.
   */
  public void recordPageError(final String pkg, final String pageName, final Exception e) {
    Executors.io().execute(new Runnable() {
      @Override
      public void run() {
        if ("true".equals(System.getProperty("runtime.debug", "false"))) {
          return;
        }
        checkProvider();
        if (mProvider == null) {
          return;
        }

        Map<String, String> params = new HashMap<String, String>();
        String message = e.getMessage();
        // crash description is cut to 255 characters
        params.put(PARAM_CRASH_DESC,
            message != null && message.length() >= 256 ? message.substring(0, 255) : message);
        params.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
        params.put("E_page", pageName);
        params.put("E_ver_code", mProvider.getQuickAppVersionCode() + "");
        mProvider.statisEvent(pkg, "2011", "104", -1, params);
      }
    });
  }

  /**
   * Page creation and page data both use category 2008 and key 801 with an empty package, and
   * differ only in which parameters are present.
   */
  public void recordPageCreate(String pagePath) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_PAGE_NAME, pagePath);
    mProvider.recordCountEvent("", "2008", "801", params);
  }

  public void recordPageData(String pageDataCount, String pageDataDetails) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_PAGE_DATA_COUNT, pageDataCount);
    params.put(PARAM_PAGE_DATA_DETAILS, pageDataDetails);
    mProvider.recordCountEvent("", "2008", "801", params);
  }

  /**
   * Starts a page-load measurement and sends a start event at once. The {pkg, pageName, refer,
   * start} record sits in the single pageLoad slot, so pages whose loads overlap replace each
   * other's start.
   */
  public void recordPageLoadStart(String pkg, String pageName, String refer) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long start = DateUtils.now();
    Object[] data = {pkg, pageName, refer, start};
    synchronized (mStateLock) {
      mStates.put(STATE_PAGE_LOAD, data);
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pageName);
    if (!TextUtils.isEmpty(refer)) {
      params.put(PARAM_REFERER, refer);
    }

    mProvider.statisEvent(pkg, "2011", "106", -1, params);
  }

  /**
   * Requires both the package and the page name to match the stored start, so pkg and pageName
   * must be non-null. The platform helper fills params first and the local keys are put after it,
   * so the local startTime, endTime, E_page and E_refer win on a clash.
   */
  public void recordPageLoadEnd(String pkg, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_PAGE_LOAD);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page load record, data is null");
      return;
    }

    String dataPkg = (String) data[0];
    String dataPageName = (String) data[1];
    if (!(pkg.equals(dataPkg) && pageName.equals(dataPageName))) {
      LogUtility.e(
          TAG,
          "Mismatch page load record, dataPkg="
              + dataPkg
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + pkg
              + ", mPageName="
              + pageName);
      return;
    }

    String refer = (String) data[2];
    long start = (long) data[3];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch page load record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    RuntimeStatisticsHelper.getDefault().handlerPlatformStatParam(pkg, params);
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    params.put("E_page", pageName);
    if (!TextUtils.isEmpty(refer)) {
      params.put(PARAM_REFERER, refer);
    }

    mProvider.statisEvent(pkg, "2011", "102", cost, params);
  }

  /**
   * Only this path stores the enter-page flag. Recreate and cache starts use the four-argument
   * overload, so their end events report enterpage "0".
   */
  public void recordPageCreateRenderStart(String pkg, String pageName, String pageUri, boolean isEnterPage) {
    recordPageRenderStart(pkg, pageName, "create", pageUri,
        isEnterPage);
  }

  public void recordPageRecreateRenderStart(String pkg, String pageName) {
    recordPageRenderStart(pkg, pageName, "recreate", null);
  }

  public void recordPageCacheRenderStart(String pkg, String pageName) {
    recordPageRenderStart(pkg, pageName, "cache", null);
  }

  /**
   * Stores {pkg, pageName, createType, start, pageUri} in the pageRender slot and tells the
   * provider the current page name before sending the start event.
   */
  private void recordPageRenderStart(
      String pkg, String pageName, String createType, String pageUri) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    mProvider.setStatPageName(pageName);
    long start = DateUtils.now();
    Object[] data = {pkg, pageName, createType, start, pageUri};
    synchronized (mStateLock) {
      mStates.put(STATE_PAGE_RENDER, data);
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pageName);
    params.put(PARAM_TYPE, createType);
    if (!TextUtils.isEmpty(pageUri)) {
      params.put(PARAM_REFERER, pageUri);
    }
    mProvider.statisEvent(pkg, "2011", "107", -1, params);
  }

  /**
   * Same as the four-argument overload, with the enter-page flag appended as a sixth element that
   * recordPageRenderEnd reads when present.
   */
  private void recordPageRenderStart(String pkg, String pageName, String createType, String pageUri, boolean isEnterPage) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    mProvider.setStatPageName(pageName);
    long start = DateUtils.now();
    Object[] data = {pkg, pageName, createType, start, pageUri, isEnterPage};
    synchronized (mStateLock) {
      mStates.put(STATE_PAGE_RENDER, data);
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pageName);
    params.put(PARAM_TYPE, createType);
    if (!TextUtils.isEmpty(pageUri)) {
      params.put(PARAM_REFERER, pageUri);
    }
    mProvider.statisEvent(pkg, "2011", "107", -1, params);
  }

  /**
   * Sends a white-screen event immediately with value 0; no start record is involved.
   */
  public void recordPageRenderWhiteScreen(
      String pkg, String pagePath, boolean existSubPackage) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pagePath);
    params.put("subPackageExist", String.valueOf(existSubPackage));
    mProvider.statisEvent(pkg, "2011", "108", 0, params);
  }

  /**
   * A missing start returns quietly here, while page load and page view log it. For an enter page
   * the app-show helper adds its parameters first, then the platform helper runs, and the local
   * keys overwrite any clash.
   */
  public void recordPageRenderEnd(String pkg, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_PAGE_RENDER);
    }
    if (data == null) {
      return;
    }

    String dataPkg = (String) data[0];
    String dataPageName = (String) data[1];
    if (!(pkg.equals(dataPkg) && pageName.equals(dataPageName))) {
      LogUtility.e(
          TAG,
          "Mismatch page render record, dataPkg="
              + dataPkg
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + pkg
              + ", mPageName="
              + pageName);
      return;
    }

    String createType = (String) data[2];
    long start = (long) data[3];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(
          TAG, "Mismatch page render record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }
    String pageUri = (String) data[4];
    boolean isEnterPage = false;
    // only the five-argument render start stores the enter page flag
    if (data.length > 5) {
      isEnterPage = (boolean) data[5];
    }
    Map<String, String> params = new HashMap<String, String>();
    // The app-show helper is called under the tag enterPageRenderEnd only for an enter page, so
    // ordinary page renders carry platform parameters alone.
    if (isEnterPage) {
      RuntimeStatisticsHelper.getDefault().handlerAppShowStatParam(pkg, params, "enterPageRenderEnd");
    }
    RuntimeStatisticsHelper.getDefault().handlerPlatformStatParam(pkg, params);
    params.put(PARAM_TYPE, createType);
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    params.put("E_page", pageName);
    params.put("enterpage", isEnterPage ? "1" : "0");
    if (!TextUtils.isEmpty(pageUri)) {
      params.put(PARAM_REFERER, pageUri);
    }

    mProvider.statisEvent(pkg, "2011", "103", cost, params);
  }

  /**
   * Sends a one-off event naming the page through statisEvent3, with no value and no start record.
   */
  public void recordRetryDownSubPakcage(String pkg, String pagePath) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pagePath);

    mProvider.statisEvent3(pkg, "2011", "109", params);
  }

  /**
   * Starts page-view timing. pageUri is stored in the record and reported by the end event as
   * E_refer.
   */
  public void recordPageViewStart(String pkg, String pageName, String pageUri) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long start = DateUtils.now();
    Object[] data = {pkg, pageName, pageUri, start};
    synchronized (mStateLock) {
      mStates.put(STATE_PAGE_VIEW, data);
    }

    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(pageUri)) {
      params.put(PARAM_REFERER, pageUri);
    }
    params.put("E_page", pageName);
    mProvider.statisEvent(pkg, "2011", "105", -1, params);
  }

  /**
   * Uses the same matching and drop rules as recordPageLoadEnd. Example: a view start of 10000 and
   * an end of 13500 send the value 3500 under event code 101.
   */
  public void recordPageViewEnd(String pkg, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_PAGE_VIEW);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page view record, data is null");
      return;
    }

    String dataPkg = (String) data[0];
    String dataPageName = (String) data[1];
    if (!(pkg.equals(dataPkg) && pageName.equals(dataPageName))) {
      LogUtility.e(
          TAG,
          "Mismatch page view record, dataPkg="
              + dataPkg
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + pkg
              + ", mPageName="
              + pageName);
      return;
    }

    String refer = (String) data[2];
    long start = (long) data[3];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch page view record, viewStart=" + start + ", viewEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(refer)) {
      params.put(PARAM_REFERER, refer);
    }
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    params.put("E_page", pageName);
    mProvider.statisEvent(pkg, "2011", "101", cost, params);
  }

  /**
   * Card create stores {start, pkg} with the timestamp first, unlike the other pairs; the end
   * reads only index 0 and ignores the package.
   */
  public void recordCardCreateStart(final String pkg) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    long start = DateUtils.now();
    Object[] data = {start, pkg};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_CREATE, data);
    }
  }

  /**
   * Takes no package, so any pending card-create start is consumed no matter which card began it,
   * and the event is sent with an empty package name.
   */
  public void recordCardCreateEnd() {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_CARD_CREATE);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page load record, data is null");
      return;
    }

    long start = (long) data[0];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch page load record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    mProvider.statisEvent("", "2022", "2203", cost, params);
  }

  /**
   * The bind-service record holds only the start time, and its end is sent with an empty package
   * under event code 2202.
   */
  public void recordCardBindServiceStart() {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    long start = DateUtils.now();
    Object[] data = {start};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_BIND_SERVICE, data);
    }
  }

  public void recordCardBindServiceEnd() {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_CARD_BIND_SERVICE);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page load record, data is null");
      return;
    }

    long start = (long) data[0];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch page load record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    mProvider.statisEvent("", "2022", "2202", cost, params);
  }

  /**
   * Stores {platform, start}; the end event reports the platform as E_card_platform.
   */
  public void recordCardEngineInitStart(String platform) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    long start = DateUtils.now();
    Object[] data = {platform, start};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_ENGINE_INIT, data);
    }
  }

  /**
   * Attaches the SDK version name and code given at the end, along with the platform saved at the
   * start.
   */
  public void recordCardEngineInitEnd(String sdkVerName, String sdkVerCode) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_CARD_ENGINE_INIT);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page load record, data is null");
      return;
    }

    String platform = (String) data[0];
    long start = (long) data[1];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch page load record, loadStart=" + start + ", loadEnd=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_TIME_START, String.valueOf(start));
    params.put(PARAM_TIME_END, String.valueOf(end));
    params.put("E_card_platform", platform);
    params.put(PARAM_SDK_VERSION_NAME, sdkVerName);
    params.put(PARAM_SDK_VERSION_CODE, sdkVerCode);

    mProvider.statisEvent("", "2022", "2201", cost, params);
  }

  /**
   * Sends a one-off failure event with value -1. It does not consume a pending engine-init start,
   * which stays in mStates until the next start replaces it or clearRecordStates runs.
   */
  public void recordCardEngineInitFailed(
      String code, String type, String info, String sdkVerName, String sdkVerCode) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_ERROR_CODE, code);
    params.put(PARAM_ERROR_TYPE, type);
    params.put(PARAM_ERROR_INFO, info);
    params.put(PARAM_SDK_VERSION_NAME, sdkVerName);
    params.put(PARAM_SDK_VERSION_CODE, sdkVerCode);
    mProvider.statisEvent("", "2022", "2206", -1, params);
  }

  /**
   * Keyed per package and page path through getCheckUpdateTaskKey, so checks for different pages
   * can run at the same time without replacing each other's start.
   */
  public void recordCheckUpdateStart(final String pkg, String pagePath) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long start = DateUtils.now();
    Object[] data = {start};
    synchronized (mStateLock) {
      mStates.put(getCheckUpdateTaskKey(pkg, pagePath), data);
    }
  }

  /**
   * Must be called with the same pkg and pagePath as the start to find its record. Example: a
   * start of 700 and an end of 760 send the value 60, with the versions and flags written as text.
   */
  public void recordCardCheckUpdateEnd(
      final String pkg,
      String pagePath,
      boolean isReady,
      String type,
      int cacheVersion,
      int remoteVersion,
      boolean valid) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object[] data = null;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(getCheckUpdateTaskKey(pkg, pagePath));
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch card check update record, data is null");
      return;
    }

    long start = (long) data[0];
    long cost = end - start;
    if (cost < 0) {
      LogUtility.e(TAG, "Mismatch card check update record, start=" + start + ", end=" + end);
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("E_page", pagePath);
    params.put("type", type);
    params.put(PARAM_CARD_READY, String.valueOf(isReady));
    params.put(PARAM_CACHE_VERSION, String.valueOf(cacheVersion));
    params.put(PARAM_REMOTE_VERSION, String.valueOf(remoteVersion));
    params.put(PARAM_INFO_VALID, String.valueOf(valid));

    mProvider.statisEvent(pkg, "2013", "512", cost, params);
  }

  /**
   * Example: pkg "p" and pagePath "/a" give "cardCheckUpdate#p#/a". A null part becomes the text
   * "null", so start and end still match as long as both pass null.
   */
  private String getCheckUpdateTaskKey(String pkg, String pagePath) {
    return STATE_CARD_CHECK_UPDATE + "#" + pkg + "#" + pagePath;
  }

  /**
   * Sends a launch event under the caller's event code. The launch is marked as from a shortcut
   * when the request says so or when LaunchFromProvider reports scene "8001", and hasBadge is then
   * true when the badge count is above zero. LaunchFromProvider must be registered, because
   * getScene is called on it directly.
   */
  public void recordAppLaunch(
      String eventCode, HybridRequest.HapRequest request, String path, String launchUrl,
      boolean refresh) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    String pkg = request.getPackage();
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_PATH, path);
    LaunchFromProvider provider =
        ProviderManager.getDefault().getProvider("LaunchFromProvider");
    String launchFrom = provider.getScene(pkg);
    params.put("E_l_url", launchUrl);
    if (request.isLaunchFromShortcut() || "8001".equals(launchFrom)) {
      params.put("from", "shortcut");
      params.put(
          "hasBadge",
          String.valueOf(DesktopBadgeUtil.INSTANCE.getBadgeCount(pkg) > 0));
    }
    boolean isWebApp = RuntimeStatisticsManager.getDefault().isWebApp(pkg);
    if (isWebApp) {
      params.put("E_typeCode", "4");
    } else {
      params.put("E_typeCode", "1");
    }
    params.put("refresh", refresh ? "1" : "0");
    mProvider.statisEvent(pkg, "2010", eventCode, -1, params);
  }

  /**
   * Delegates to recordLaunch, so the package and page may be filled in from the intent extras.
   */
  public void recordFailView(
      String packageName, String eventCode, Intent intent, Map<String, String> params) {
    recordLaunch(packageName, eventCode, intent, params);
  }

  /**
   * Forwards the given map unchanged; unlike recordJumpControlDialog, a null map is passed on as
   * null.
   */
  public void recordFrequencyLimitDialog(String eventCode, String pkg, Map<String, String> params) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent(pkg, "2010", eventCode, -1, params);
  }

  public void recordJumpControlDialog(String eventCode, String pkg, Map<String, String> params) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    if (params == null) {
      params = new HashMap<>();
    }
    mProvider.statisEvent(pkg, "2010", eventCode, -1, params);
  }

  /**
   * Prepends each clicked key to the array in the click slot, so the newest key comes first;
   * clicks "a" then "b" give ["b", "a"]. The read, copy and write all happen under mStateLock, so
   * concurrent clicks are not lost.
   */
  public void recordPhonePromptClick(final String key) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    synchronized (mStateLock) {
      Object tmp = mStates.get(STATE_PHONE_PROMPT_CLICK);
      Object[] newData = null;
      if (tmp != null) {
        Object[] data = (Object[]) tmp;
        newData = new Object[data.length + 1];
        newData[0] = key;
        System.arraycopy(data, 0, newData, 1, data.length);
      } else {
        newData = new Object[] {key};
      }

      mStates.put(STATE_PHONE_PROMPT_CLICK, newData);
    }
  }

  /**
   * Uses the same prepend scheme as recordPhonePromptClick under the delete slot; only the array's
   * length is used later.
   */
  public void recordPhonePromptDelete(final String key) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    synchronized (mStateLock) {
      Object tmp = mStates.get(STATE_PHONE_PROMPT_DELETE);
      Object[] newData = null;
      if (tmp != null) {
        Object[] data = (Object[]) tmp;
        newData = new Object[data.length + 1];
        newData[0] = key;
        System.arraycopy(data, 0, newData, 1, data.length);
      } else {
        newData = new Object[] {key};
      }

      mStates.put(STATE_PHONE_PROMPT_DELETE, newData);
    }
  }

  /**
   * Clears leftover click and delete arrays and any older start before storing {start, count}, so
   * the counts at the end cover one prompt session.
   */
  public void recordPhonePromptStart(final int count) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long start = DateUtils.now();
    Object[] data = {start, count};
    synchronized (mStateLock) {
      mStates.remove(STATE_PHONE_PROMPT_START);
      mStates.remove(STATE_PHONE_PROMPT_CLICK);
      mStates.remove(STATE_PHONE_PROMPT_DELETE);
      mStates.put(STATE_PHONE_PROMPT_START, data);
    }
  }

  /**
   * Removes all three records together and reports the session even when no click or delete
   * happened. useHistory is true when the final value equals any clicked key. Example: clicks
   * ["b","a"], one delete and value "a" give clickCount 2, deleteCount 1, useHistory true and
   * inputLength 1. value must be non-null.
   */
  public void recordPhonePromptEnd(final String value) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long end = DateUtils.now();
    Object dataStart = null;
    Object dataClick = null;
    Object dataDelete = null;
    synchronized (mStateLock) {
      dataStart = mStates.remove(STATE_PHONE_PROMPT_START);
      dataClick = mStates.remove(STATE_PHONE_PROMPT_CLICK);
      dataDelete = mStates.remove(STATE_PHONE_PROMPT_DELETE);
    }
    if (dataStart == null) {
      LogUtility.e(TAG, "Mismatch phone prompt start record");
      return;
    }

    long start = (long) ((Object[]) dataStart)[0];
    int count = (int) ((Object[]) dataStart)[1];
    int clickCount = dataClick == null ? 0 : ((Object[]) dataClick).length;
    int deleteCount = dataDelete == null ? 0 : ((Object[]) dataDelete).length;
    boolean useHistory = false;
    if (dataClick != null) {
      for (Object oneClick : (Object[]) dataClick) {
        if (value.equals(oneClick)) {
          useHistory = true;
        }
      }
    }
    long cost = end - start;
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_PHONE_COUNT, String.valueOf(count));
    params.put(PARAM_CLICK_COUNT, String.valueOf(clickCount));
    params.put(PARAM_DELETE_COUNT, String.valueOf(deleteCount));
    params.put(PARAM_USE_HISTORY, String.valueOf(useHistory));
    params.put(PARAM_INPUT_LENGTH, String.valueOf(value.length()));

    // The package comes from the runtime.app system property, not from an argument; when the
    // property is unset the event goes out with a null package.
    String appPkg = System.getProperty("runtime.app");
    mProvider.recordCalculateEvent(
        appPkg, CATEGORY_APP, KEY_PHONE_PROMPT, cost, params);
  }

  /**
   * Drops every pending start, so later End calls find no record instead of producing stale costs,
   * then clears the helper's own state as well.
   */
  public void clearRecordStates() {
    synchronized (mStateLock) {
      mStates.clear();
    }
    RuntimeStatisticsHelper.getDefault().clearRecordStates();
  }

  /**
   * Reports a hit as value 1 and a miss as 0 under the page-load category.
   */
  public void recordPageJsHit(String pkg, String page, boolean hit) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_PAGE_PATH, page);
    mProvider.recordCalculateEvent(pkg, CATEGORY_PAGE_LOAD, KEY_PAGE_JS_HIT, hit ? 1 : 0, params);
  }

  /**
   * Shortcut install, start-restore and backup events share category 2028 with an empty package,
   * and send the package, name and type as given.
   */
  public void recordInstallRestoreShortcut(String pkg,String name,String type){
    Map<String, String> params = new HashMap<String, String>();
    params.put("pkg", pkg);
    params.put("name", name);
    params.put("type", type);
    mProvider.statisEvent("", "2028", "1005", -1, params);
  }
  public void recordStartRestoreShortcut(String pkg,String name,String type){
    Map<String, String> params = new HashMap<String, String>();
    params.put("pkg", pkg);
    params.put("name", name);
    params.put("type", type);
    mProvider.statisEvent("", "2028", "1003", -1, params);
  }
  public void recordOnBackupShortcut(String pkg,String name,String type){
    Map<String, String> params = new HashMap<String, String>();
    params.put("pkg", pkg);
    params.put("name", name);
    params.put("type", type);
    mProvider.statisEvent("", "2028", "1002", -1, params);
  }

  public void recordBackupOnCreate(String  category,String eventId){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.put("eventId", eventId);
    mProvider.statisEvent("", "2028", "1001", -1, params);

  }
  /**
   * details is merged after type and eventId, so a details entry with either key replaces it;
   * details must be non-null.
   */
  public void recordBackupOnBackUp(String category,String eventId,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.put("eventId", eventId);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1007", -1, params);
  }
  /**
   * The destroy and fail events use the same merge order, with details applied last over type.
   */
  public void recordBackupOnDestroy(String category,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1008", -1, params);
  }
  public void recordBackupFail(String category,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1009", -1, params);
  }

  /**
   * The restore events mirror the backup ones, each with its own event code under category 2028.
   */
  public void recordRestoreOnCreate(String  category,String eventId){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.put("eventId", eventId);
    mProvider.statisEvent("","2028","1004",-1,params);

  }
  public void recordRestoreOnRestore(String category,String eventId,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.put("eventId", eventId);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1021", -1, params);
  }
  public void recordRestoreOnDestroy(String category,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1022", -1, params);
  }
  public void recordRestoreFail(String category,Map<String, String> details){
    Map<String, String> params = new HashMap<String, String>();
    params.put("type", category);
    params.putAll(details);
    mProvider.statisEvent("", "2028", "1023", -1, params);
  }

  /**
   * Fills params in place: a null map is replaced, otherwise the caller's map gains an E_page
   * entry. When the intent carries extras, an empty pkg is taken from EXTRA_APP, and E_page is set
   * from EXTRA_PATH even when that extra is absent, which gives a null value.
   */
  public void recordLaunch(String pkg ,String eventCode, Intent intent, Map<String, String> params) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    if (params == null) {
      params = new HashMap<>();
    }

    BaseBundle extras = intent == null ? null : intent.getExtras();
    if (extras != null) {
      if (TextUtils.isEmpty(pkg)) {
        pkg = extras.getString("EXTRA_APP");
      }
      params.put("E_page", extras.getString("EXTRA_PATH"));
    }

    mProvider.statisEvent(pkg, "2010",
        eventCode,
        -1, params);
  }

  /**
   * Web and default-mode launches pass a fresh map, so recordLaunch never changes caller state for
   * them.
   */
  public void recordWebLaunch(String pkg,Intent intent) {
    recordLaunch(pkg,"6050", intent, new HashMap<>());
  }

  public void recordLaunchFromDefaultMode(String pkg,Intent intent) {
    recordLaunch(pkg,"6052", intent, new HashMap<>());
  }

  /**
   * Counts a mini-program pull; appId is sent under the key miniProgramPath.
   */
  public void recordPullMiniProgram(String pkg, String userId, String appId) {
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("userId", userId);
    params.put("miniProgramPath", appId);
    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_PULL_MINI_PROGRAM, params);
  }

  /**
   * The failure variant adds the error code as decimal text along with the message.
   */
  public void recordPullMiniProgramFail(
      String pkg, String userId, String appId, int errorCode, String message) {
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put("userId", userId);
    params.put("miniProgramPath", appId);
    params.put("errorCode", String.valueOf(errorCode));
    params.put("message", message);
    mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_PULL_MINI_PROGRAM_FAIL, params);
  }

  /**
   * The permission name itself is the event key, so each permission is counted separately under
   * the permission category.
   */
  public void recordPermissionPrompt(
      String pkg, String permissionName, boolean accept, boolean forbidden) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_ACCEPT, String.valueOf(accept));
    params.put(PARAM_FORBIDDEN, String.valueOf(forbidden));
    mProvider.recordCountEvent(pkg, CATEGORY_PERMISSION, permissionName, params);
  }

  /**
   * Reads the app's cached AppInfo through ActivityNavigator to attach the package version when
   * known. The navigator cache for pkg must exist, because getAppInfo is called on it directly.
   */
  public void recordPayFeature(
      Request request, String resultCode, String message, String payType) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    String pkg = request.getApplicationContext().getPackage();
    AppInfo appInfo = ActivityNavigator.getInstance(request.getApplicationContext().getContext())
        .getCache(pkg).getAppInfo();
    if (appInfo != null) {
      params.put(PARAM_REPORT_RPK_VERSION, String.valueOf(appInfo.getVersionCode()));
    }
    params.put(PARAM_REPORT_RESULT_CODE, resultCode);
    params.put(PARAM_REPORT_ERR_MSG, message);
    params.put(PARAM_REPORT_PAY_TYPE, payType);
    mProvider.recordCountEvent(pkg, CATEGORY_FEATURE_INVOKE, KEY_PAY_FEATURE, params);
  }

  /**
   * Uses the same AppInfo lookup as recordPayFeature, without the pay type.
   */
  public void recordVideoFeature(Request request, String resultCode, String message) {
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<String, String>();
    String pkg = request.getApplicationContext().getPackage();
    AppInfo appInfo =
            ActivityNavigator.getInstance(request.getApplicationContext().getContext())
            .getCache(pkg).getAppInfo();
    if (appInfo != null) {
      params.put(PARAM_REPORT_RPK_VERSION, String.valueOf(appInfo.getVersionCode()));
    }
    params.put(PARAM_REPORT_RESULT_CODE, resultCode);
    params.put(PARAM_REPORT_ERR_MSG, message);
    mProvider.recordCountEvent(
        pkg,
        CATEGORY_FEATURE_INVOKE,
        KEY_VIDEO_FEATURE,
        params);
  }

  /**
   * Video events go through statisEvent3. The boxed drama and episode ids are left out when null
   * rather than sent as "null".
   */
  public void recordVideoStart(String pkg, String uri, int playingCode, boolean isFullscreen,
      Long dramaId, Long episodeId, int environment) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_PLAYING_CODE, String.valueOf(playingCode));
    params.put(PARAM_IS_FULLSCREEN, String.valueOf(isFullscreen));
    if (dramaId != null) {
      params.put(PARAM_DRAMA_ID, String.valueOf(dramaId));
    }
    if (episodeId != null) {
      params.put(PARAM_EPISODE_ID, String.valueOf(episodeId));
    }
    params.put(PARAM_ENVIRONMENT, String.valueOf(environment));
    mProvider.statisEvent3(pkg, "2001", "1001", params);
  }

  /**
   * playTime and totalTime are sent as decimal text, in whatever unit the caller uses.
   */
  public void recordVideoPause(String pkg, String uri, int pauseCode, long playTime,
      long totalTime, Long dramaId, Long episodeId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_PAUSE_CODE, String.valueOf(pauseCode));
    params.put(PARAM_PLAY_TIME, String.valueOf(playTime));
    params.put(PARAM_TOTAL_TIME, String.valueOf(totalTime));
    if (dramaId != null) {
      params.put(PARAM_DRAMA_ID, String.valueOf(dramaId));
    }
    if (episodeId != null) {
      params.put(PARAM_EPISODE_ID, String.valueOf(episodeId));
    }
    mProvider.statisEvent3(pkg, "2001", "1002", params);
  }

  /**
   * The completion event adds the scene and playCompletion codes as decimal text.
   */
  public void recordVideoComplete(String pkg, String uri, long playTime, long totalTime,
      Long dramaId, Long episodeId, int scene, int playCompletion) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_PLAY_TIME, String.valueOf(playTime));
    params.put(PARAM_TOTAL_TIME, String.valueOf(totalTime));
    if (dramaId != null) {
      params.put(PARAM_DRAMA_ID, String.valueOf(dramaId));
    }
    if (episodeId != null) {
      params.put(PARAM_EPISODE_ID, String.valueOf(episodeId));
    }
    params.put(PARAM_SCENE, String.valueOf(scene));
    params.put(PARAM_PLAY_COMPLETION, String.valueOf(playCompletion));
    mProvider.statisEvent3(pkg, "2001", "1003", params);
  }

  /**
   * The error event carries the error code, the info text and the fullscreen flag.
   */
  public void recordVideoError(String pkg, String uri, int errorCode, String errorInfo,
      boolean isFullscreen, Long dramaId, Long episodeId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
    params.put(PARAM_ERROR_INFO, errorInfo);
    params.put(PARAM_IS_FULLSCREEN, String.valueOf(isFullscreen));
    if (dramaId != null) {
      params.put(PARAM_DRAMA_ID, String.valueOf(dramaId));
    }
    if (episodeId != null) {
      params.put(PARAM_EPISODE_ID, String.valueOf(episodeId));
    }
    mProvider.statisEvent3(pkg, "2001", "1004", params);
  }

  public void recordVideoPlaySuccess(String pkg, String uri, long firstFrameRenderTime,
      long loadTime, Long dramaId, Long episodeId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put(PARAM_URI, uri);
    params.put(PARAM_FIRST_FRAME_RENDER_TIME, String.valueOf(firstFrameRenderTime));
    params.put(PARAM_LOAD_TIME, String.valueOf(loadTime));
    if (dramaId != null) {
      params.put(PARAM_DRAMA_ID, String.valueOf(dramaId));
    }
    if (episodeId != null) {
      params.put(PARAM_EPISODE_ID, String.valueOf(episodeId));
    }
    mProvider.statisEvent3(pkg, "2001", "1005", params);
  }

  public void recordFeatureInvoke(String pkg, String featureName, String action) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    if ("system.audio".equals(featureName)) {
    } else if ("system.storage".equals(featureName)) {
    }
  }

  /**
   * Logs the caller package under source and the level as decimal text, with an empty event
   * package.
   */
  public void recordNetworkAction(String callerPkg, String url, int level) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("source", callerPkg);
    params.put("url", url);
    params.put("level", Integer.toString(level));
    mProvider.statisEvent("", "2033", "1000", -1, params);
  }

  /**
   * Reads the url from the request's serialised params. When those are missing, the
   * SerializeException is printed and url stays empty. The failure is sent as an event and also
   * passed to the NetworkReport provider with code "2000" and the exception message.
   */
  public void recordAppFetchFailure(Request request, IOException e) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    String url = "";
    try {
      SerializeObject object = request.getSerializeParams();
      if (object == null) {
        throw new SerializeException("Invalid params");
      }
      url = object.getString("url");
    } catch (SerializeException e1) {
      e1.printStackTrace();
    }
    if (request != null && request.getApplicationContext() != null) {
      params.put("pkg", request.getApplicationContext().getPackage());
    }
    params.put(PARAM_ACTION, request.getAction());
    params.put("url", url);
    params.put("msg", e.getMessage());
    mProvider.statisEvent("", "2033", "1001", -1, params);
    ((NetworkReporter) ProviderManager.getDefault().getProvider("NetworkReport"))
        .reportEvent(
            url,
            "2000",
            e.getMessage(),
            request.getApiName());
  }

  /**
   * Sends the HTTP status and message from the okhttp Response. The NetworkReport provider then
   * gets reportError for a 2xx status and reportEvent with the status code otherwise.
   */
  public void recordAppFetchResponse(Request request, Response response) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    String url = "";
    try {
      SerializeObject object = request.getSerializeParams();
      if (object == null) {
        throw new SerializeException("Invalid params");
      }
      url = object.getString("url");
    } catch (SerializeException e) {
      e.printStackTrace();
    }
    if (request != null && request.getApplicationContext() != null) {
      params.put("pkg", request.getApplicationContext().getPackage());
    }
    params.put(PARAM_ACTION, request.getAction());
    params.put("url", url);
    params.put("code", Integer.toString(response.code()));
    params.put("msg", response.message());
    mProvider.statisEvent("", "2033", "1002", -1, params);

    NetworkReporter networkReporter =
        (NetworkReporter) ProviderManager.getDefault().getProvider("NetworkReport");
    if (response.isSuccessful()) {
      networkReporter.reportError(url, request.getApiName());
    } else {
      networkReporter.reportEvent(
          url,
          response.code() + "",
          response.message(),
          request.getApiName());
    }
  }

  /**
   * Blocked-sensor events go through recordMotionSensorBlockEvent after the field test.
   */
  public void recordMotionSensorBlocked(String feature, String sensor) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("method", feature);
    params.put("sensorType", sensor);
    recordMotionSensorBlockEvent("1001", params);
  }

  /**
   * Sends the policy as decimal text; there is no field test here, because the helper does its own
   * provider lookup.
   */
  public void recordMotionSensorPolicyChanged(int policy) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("policy", String.valueOf(policy));
    recordMotionSensorBlockEvent("1000", params);
  }

  /**
   * Fetches the provider fresh on every call instead of using mProvider, and drops the event when
   * none is registered.
   */
  private void recordMotionSensorBlockEvent(String eventCode, Map<String, String> params) {
    StatisticsProvider provider = ProviderManager.getDefault().getProvider("statistics");
    if (provider != null) {
      provider.statisEvent("", "2038", eventCode, -1, params);
    }
  }

  /**
   * Adds appName and E_source to the caller's map in place, so params must be non-null and is
   * changed after the call.
   */
  public void recordNfcAppInfo(String pkg, String eventCode, String desc, String appName,
      Map<String, String> params) {
    if (mProvider == null) {
      return;
    }
    params.put("appName", appName);
    params.put("E_source", "nfc");
    mProvider.statisEvent(pkg, "2025", eventCode, -1, params);
  }

  /**
   * Uses statStartEvent rather than statisEvent, with the same in-place E_source tag on the
   * caller's map.
   */
  public void recordNfcEvent(String pkg, String eventCode, String desc, Map<String, String> params) {
    if (mProvider == null) {
      return;
    }
    params.put("E_source", "nfc");
    mProvider.statStartEvent(pkg, "2025", eventCode, -1, params);
  }

  /**
   * The package comes from the provider itself, and the event carries no parameters.
   */
  public void recordOOMError() {
    if (mProvider == null) {
      return;
    }
    String packageName = mProvider.getQuickAppPackageName();
    mProvider.statisEvent3(packageName, "2021", "2016", null);
  }

  public void recordStorageManagePageView() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent3(null, "2037", "1001", new HashMap<String, String>());
  }

  /**
   * Sizes are sent as decimal text. The ratio is formatted with four decimals in the default
   * locale, so 0.5f becomes "0.5000" in an English locale.
   */
  public void recordStorageSpaceStat(long mobileSpace, long totalSpace, float ratio,
      long quickAppSpace, long miniGameSpace, long basicFilesSpace, String quickAppList) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("diskSpace_mobile", String.valueOf(mobileSpace));
    params.put("diskSpace_total", String.valueOf(totalSpace));
    params.put("diskSpace_ratio", String.format("%.4f", Float.valueOf(ratio)));
    params.put("diskSpace_quickapp", String.valueOf(quickAppSpace));
    params.put("diskSpace_minigame", String.valueOf(miniGameSpace));
    params.put("diskSpace_basicFiles", String.valueOf(basicFilesSpace));
    params.put("quickapp_list", quickAppList);
    mProvider.statisEvent3(null, "2037", "1000", params);
  }

  /**
   * Sends the package both as the event package and as the string property value.
   */
  public void recordSubpackageInfoError(String pkg) {
    mProvider.recordStringPropertyEvent(pkg, CATEGORY_SERVER_ERROR, KEY_SUBPACKAGEINFO_ERROR, pkg);
  }

  public void rewardedVideoAdLimit(String pkg, String type) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("type", type);
    mProvider.statisEvent3(pkg, "2024", "1020", map);
  }

  /**
   * Offline dialog show and click events carry the package twice, as the event package and as
   * package_name.
   */
  public void clickOfflineDialog(String pkg) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("package_name", pkg);
    mProvider.statisEvent3(pkg, "2010", "5002", map);
  }
  public void showOfflineDialog(String pkg) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("package_name", pkg);
    mProvider.statisEvent3(pkg, "2010", "5001", map);
  }

  /**
   * Freeze-setting read, write and sync events carry no package; the booleans are written as
   * "true" or "false".
   */
  public void readFromSettingEvent(String accept) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("read_freeze_setting", accept);
    mProvider.statisEvent3(null, "2010", "124", map);
  }
  public void writeSettingEvent(boolean use) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("write_freeze_setting", use + "");
    mProvider.statisEvent3(null, "2010", "123", map);
  }
  public void syncFreezeSettingEvent(boolean accept) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("sync_freeze_setting", accept + "");
    mProvider.statisEvent3(null, "2010",
            "125", map);
  }
  /**
   * The freeze and unfreeze dialog events send no parameters, only an event code.
   */
  public void recordUnFreezeDialogShow() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010",
            "120",-1,null);
  }

  public void recordUnFreezeDialogCancle() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010", "122", -1, null);
  }

  public void recordUnFreezeDialogAgree() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010", "121",-1, null);
  }

  public void recordFreezeDialogShow() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010", "110", -1, null);
  }

  public void recordFreezeDialogCancle() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010", "112", -1, null);
  }

  public void recordFreezeDialogAgree() {
    if (mProvider == null) {
      return;
    }
    mProvider.statisEvent("", "2010", "111",-1, null);
  }

  /**
   * Menu bar exposure under category 2023; all business ids are sent as given, nulls included.
   */
  public void showMenuBarEvent(String pkg, String expType, String bizPageId, String bizCardId, String bizCardName, String bizCardPos) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("exp_type", expType);
    params.put("biz_page_id", bizPageId);
    params.put("biz_card_id", bizCardId);
    params.put("biz_card_name", bizCardName);
    params.put("biz_card_pos", bizCardPos);
    mProvider.statisEvent(pkg, "2023", "1001", -1, params);
  }

  /**
   * A non-empty itemKey marks a point inside the pop-up, with card id menu_bar_pop; otherwise the
   * point is on the bar itself, with card id menu_bar.
   */
  public void showMenuBarPointEvent(String pkg,String itemKey) {
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(itemKey)){
      params.put("itemKey", itemKey);
      params.put("biz_card_id", "menu_bar_pop");
    }else{
      params.put("biz_card_id", "menu_bar");
    }
    mProvider.statisEvent(pkg, "2023", "2001", -1, params);
  }
  public void slideMenuBarEvent(String pkg, String pageId, String targetId) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", pageId);
    params.put("target_id", targetId);
    mProvider.statisEvent(pkg, "2023", "1003", -1, params);
  }
  /**
   * The rank is written as decimal text and isRec as "1" or "0".
   */
  public void clickMenuBarRecommendItem(String pkg, String pageId, String targetId, String itemPkg, int itemRank,boolean isRec,String appName,String platform) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", pageId);
    params.put("target_id", targetId);
    params.put("suggest_app_pkg", itemPkg);
    params.put("position", itemRank + "");
    params.put("recommend", isRec?"1":"0");
    params.put("serviceName", appName);
    params.put("platform", platform);
    mProvider.statisEvent(pkg, "2023", "1002", -1, params);
  }
  /**
   * Uses the same event code as showMenuBarEvent, but with recommendation fields in place of card
   * fields.
   */
  public void showMenuBarRecommendItem(String pkg, String pageId, String targetId, String itemPkg) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", pageId);
    params.put("target_id", targetId);
    params.put("suggest_app_pkg", itemPkg);
    mProvider.statisEvent(pkg, "2023", "1001", -1, params);
  }

  /**
   * Both public click overloads and the sub-pop variant go through clickMenuBarEventInternal,
   * passing null for whichever of type or parent id they lack.
   */
  public void clickMenuBarEvent(String pkg, String bizPageId,
                                String bizCardId, String bizCardName, String bizCardPos,
                                String ctrId, String ctrName, String ctrPos) {
    clickMenuBarEventInternal(pkg, bizPageId, bizCardId, bizCardName, bizCardPos, ctrId, ctrName, ctrPos, null, null);
  }

  public void clickMenuBarEvent(String pkg, String bizPageId,
                                String bizCardId, String bizCardName, String bizCardPos,
                                String ctrId, String ctrName, String ctrPos, String ctrType) {
    clickMenuBarEventInternal(pkg, bizPageId, bizCardId, bizCardName, bizCardPos, ctrId, ctrName, ctrPos, ctrType, null);
  }

  public void clickMenuBarSubPopEvent(String pkg, String bizPageId,
                                      String bizCardId, String bizCardName, String bizCardPos,
                                      String ctrId, String ctrName, String ctrPos, String parentId) {
    clickMenuBarEventInternal(pkg, bizPageId, bizCardId, bizCardName, bizCardPos, ctrId, ctrName, ctrPos, null, parentId);
  }

  /**
   * ctl_parent_id is put even when null, while ctl_type is added only when given, so the two
   * absent fields show up differently in the sent map.
   */
  private void clickMenuBarEventInternal(String pkg, String bizPageId,
                                         String bizCardId, String bizCardName, String bizCardPos,
                                         String ctrId, String ctrName, String ctrPos,
                                         String ctrType, String parentId) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", bizPageId);
    params.put("biz_card_id", bizCardId);
    params.put("biz_card_name", bizCardName);
    params.put("biz_card_pos", bizCardPos);
    params.put("ctl_id", ctrId);
    params.put("ctl_name", ctrName);
    params.put("ctl_pos", ctrPos);
    params.put("ctl_parent_id", parentId);
    if (ctrType != null) {
      params.put("ctl_type", ctrType);
    }
    mProvider.statisEvent(pkg, "2023", "1002", -1, params);
  }

  /**
   * Unlike showMenuBarPointEvent, a non-empty itemKey is sent without any biz_card_id.
   */
  public void clickMenuBarPointEvent(String pkg, String itemKey) {
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(itemKey)){
      params.put("itemKey", itemKey);
    }else{
      params.put("biz_card_id", "menu_bar");
    }
    mProvider.statisEvent(pkg, "2023", "2002", -1, params);
  }

  /**
   * Pause-service page show and click carry the package twice, as the event package and as
   * package_name.
   */
  public void showPauseServicePage(String packageName) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("package_name", packageName);
    mProvider.statisEvent3(
            packageName, "2010",
            "5003", map);
  }

  public void clickPauseServicePage(String packageName) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("package_name", packageName);
    mProvider.statisEvent3(
            packageName, "2010",
            "5004", map);
  }

  /**
   * Permission and URL settings events reuse the menu bar click code 1002 and are told apart by
   * their ctl fields.
   */
  public void setPermissionEvent(String pkg, String bizPageId,  String ctrId, String ctrName, String ctrStatus, String data) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", bizPageId);
    params.put("ctl_id", ctrId);
    params.put("ctl_name", ctrName);
    params.put("ctl_status", ctrStatus);
    params.put("ctl_permission", data);
    mProvider.statisEvent(pkg, "2023", "1002", -1, params);
  }

  public void setUrlEvent(String pkg, String bizPageId,  String ctrId, String ctrName, String ctrStatus) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("biz_page_id", bizPageId);
    params.put("ctl_id", ctrId);
    params.put("ctl_name", ctrName);
    params.put("ctl_status", ctrStatus);
    mProvider.statisEvent(pkg, "2023", "1002", -1, params);
  }

  /**
   * Maps four status strings onto the keys menubarShow, notShowCase, firstPage and menubarNoClose
   * exactly as passed.
   */
  public void showMenuBarCapsuleEvent(String pkg, String switchStatus, String battleStatus, String showBattle, String katSwitch) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("menubarShow", switchStatus);
    params.put("notShowCase", battleStatus);
    params.put("firstPage", showBattle);
    params.put("menubarNoClose", katSwitch);
    mProvider.statisEvent(pkg, "2023", "101", -1, params);
  }

  /**
   * The source package serves as both the event package and backPackage; the caller chooses the
   * event code.
   */
  public void SlideBackButtonEvent(String from, String msgType, String destPkg, String eventCode) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("backPackage", from);
    params.put("mode", msgType);
    params.put("destPkg", destPkg);
    mProvider.statisEvent3(from, "2009", eventCode, params);
  }

  /**
   * Passes an empty first argument and the package third to statisDataCenterEvent, whereas
   * statisticsWebApp passes the package first.
   */
  public void statisticsTraceIssue(String pkg, String issue) {
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("trace_msg", issue);
    mProvider.statisDataCenterEvent("", "trace_issue", pkg, -1, params);
  }


  public void statisticsWebApp(String pkg, String eventId, Map<String, String> params) {
    if (mProvider == null) {
      return;
    }
    mProvider.statisDataCenterEvent(pkg, "web_app", eventId, -1, params);
  }

  /**
   * Carries one package name to the IO executor; pkg is fixed at construction.
   */
  public static class DiskUsageTask implements Runnable {
    private String pkg;

    public DiskUsageTask(String pkg) {
      this.pkg = pkg;
    }

    /**
     * Sums the application's own disk usage with the size reported by the resource manager, so
     * HapEngine.getInstance(pkg) must return an engine whose contexts are set.
     */
    private long getDiskUsage() {
      HapEngine hapEngine = HapEngine.getInstance(pkg);
      return hapEngine.getApplicationContext().getDiskUsage()
          + hapEngine.getResourceManager().size(hapEngine.getContext());
    }

    /**
     * Measures first and then reports through the singleton, so the provider check happens on the
     * IO thread when the task runs.
     */
    @Override
    public void run() {
      long diskUsage = getDiskUsage();
      RuntimeStatisticsManager.getDefault().doRecordAppDiskUsage(pkg, diskUsage);
    }
  }
}
