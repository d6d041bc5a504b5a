/*
 * Bridges the page in a WebView to native SDK services through @JavascriptInterface methods:
 * statistics events, login state, device and engine details, launching games or app pages, log
 * collection, and restarting, clearing or closing the game. Each call from script is forwarded to
 * a singleton such as StatMgr, QuickLoginManager, LogCollectUtil or InstantGameSDK. The getters
 * return their answer directly as a primitive or a JSON string. Results that arrive later go back
 * to the page through onCallJsMethod, which builds a JavaScript call and posts it to the WebView.
 * The one piece of shared mutable state, mSelfServiceExposureTime, is set by recordStatExposure
 * for the self-service page and read and cleared by onKeyBack to report how long that page was
 * shown.
 */
package com.nearme.play.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.heytap.log.uploader.ResponseWrapper;
import com.heytap.log.uploader.UploadManager;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.StringUtils;
import com.nearme.instant.game.utils.NetWorkUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.common.AppVersionUtil;
import com.nearme.play.sdk.common.BrandUtil;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.LogCollectUtil;
import com.nearme.play.sdk.utils.SystemInfoUtil;
import com.nearme.play.sdk.utils.UploadResultListener;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewJsInterface extends BaseJsInterface {

  //<editor-fold desc="参数定义">
  private static final String TAG = "Instant_JsInterface";

  /**
   * js调用成功
   */
  private static final int JS_CODE_SUCCESS = 0;
  /**
   * js调用失败
   */
  private static final int JS_CODE_FAIL = 1;

  /**
   * webview
   */
  protected WebView mWebView;
  /**
   * 自助客服的曝光时间
   */
  private long mSelfServiceExposureTime = 0L;

  /**
   * 游戏跳转返回值：正常的
   */
  private int OPEN_GAME_RESULT_OK = 0;
  /**
   * 游戏跳转返回值：空值
   */
  private int OPEN_GAME_RESULT_URL_EMPTY = 1;
  /**
   * 游戏跳转返回值：非法值
   */
  private int OPEN_GAME_RESULT_URL_ILLEGAL = 2;
  /**
   * 游戏跳转返回值：畸形url导致无包名
   */
  private int OPEN_GAME_RESULT_URL_NO_PKG = 3;
  /**
   * 游戏跳转返回值：无调用实现类
   */
  private int OPEN_GAME_RESULT_URL_NO_HELPER = 4;

  /**
   * 自助客服模块
   */
  public static final String SELF_SERVICE_MOD = "110";
  /**
   * 自助客服页面
   */
  public static final String SELF_SERVICE_PAGE = "1003";

  /**
   * 小卡片加载完成的监听
   */
  private IMiniPageListener mMiniPageListener;
  //</editor-fold>

  //<editor-fold desc="基础方法">
  public H5WebViewJsInterface(Context context, WebView webView) {
    super(context);
    this.mWebView = webView;
  }

  /**
   * Turns args into a JavaScript argument list. Integer and Boolean values are written as
   * literals, and everything else goes through String.valueOf and JSONObject.quote so quotes and
   * control characters are escaped. For example, callback "cb" with (1, true, "a\"b") becomes
   * javascript:cb(1,true,"a\"b").
   */
  private void onCallJsMethod(@NonNull String callback, @NonNull Object... args) {
    if (mWebView == null) {
      return;
    }
    // No script is run in a page whose Activity is already finishing.
    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
      return;
    }

    // An empty argument list would leave the builder empty, and substring(0, -1) below would
    // throw, so the call is dropped instead.
    if (args.length == 0) {
      return;
    }
    StringBuilder stringBuilder = new StringBuilder();
    for (Object object : args) {
      if (object instanceof Integer) {
        stringBuilder.append(object).append(",");
      } else if (object instanceof Boolean) {
        stringBuilder.append(object).append(",");
      } else {
        stringBuilder.append(JSONObject.quote(String.valueOf(object))).append(",");
      }
    }
    // Removes the trailing comma appended after the last argument.
    String parms = stringBuilder.substring(0, stringBuilder.length() - 1);
    // evaluateJavascript has to run on the WebView's thread, and this method can be reached from
    // listener callbacks, so the call is posted. The script's return value is only logged.
    mWebView.post(() -> mWebView.evaluateJavascript("javascript:" + callback + "(" + parms + ")",
        value -> QGLog.d(TAG, "evaluateJavascript result: " + value)));
  }


  /**
   * 设置小卡片的提示加载逻辑
   */
  public void setMiniPageListener(IMiniPageListener miniPageListener) {
    // onMiniPagerCompleted notifies this listener; passing null stops the notification.
    mMiniPageListener = miniPageListener;
  }

  /**
   * action返回键回调
   *
   * @param url 当前url
   */
  public void onKeyBack(String url) {
    // The exit event is sent only when the url being left equals a non-empty configured
    // self-service URL and recordStatExposure has started the timer. For example, a start at 10000
    // ms and a back press at 13500 ms send dur "3500".
    String selfServiceUrl = EngineConfigManager.getInstance().getSelfServiceUrl();
    //自助客服的曝光统计
    if (!TextUtils.isEmpty(selfServiceUrl) && TextUtils.equals(url, selfServiceUrl)
        && mSelfServiceExposureTime != 0) {
      recordStatExposureExit(SELF_SERVICE_MOD, SELF_SERVICE_PAGE,
          String.valueOf((System.currentTimeMillis() - mSelfServiceExposureTime)));
      // Resetting to zero stops a second back press on the same URL from reporting a duration
      // again.
      mSelfServiceExposureTime = 0;
    }
  }
  //</editor-fold>

  //<editor-fold desc="统计方法">

  /**
   * 曝光开始统计
   */
  @JavascriptInterface
  public void recordStatExposure(String module_id, String page_id) {
    QGLog.d(TAG, "recordStatExposure: " + module_id + "_" + page_id);
    // The start time is kept only for the self-service module and page pair, because onKeyBack
    // uses it to compute the duration. Every other pair just sends the begin event.
    if (TextUtils.equals(SELF_SERVICE_MOD, module_id) && TextUtils
        .equals(SELF_SERVICE_PAGE, page_id)) {
      mSelfServiceExposureTime = System.currentTimeMillis();
    }
    StatMgr.getInstance().begin(mContext, "1002", "602")
        .add("page_id", page_id)
        .add("module_id", module_id)
        .send();
  }

  /**
   * 曝光结束统计
   */
  @JavascriptInterface
  public void recordStatExposureExit(String module_id, String page_id, String dur) {
    QGLog.d(TAG, "recordStatExposureExit: " + module_id + "_" + page_id + "_" + dur);
    // dur is forwarded as given; when onKeyBack calls this method, the value is a count of
    // milliseconds.
    StatMgr.getInstance().begin(mContext, "1002", "603")
        .add("page_id", page_id)
        .add("module_id", module_id)
        .add("dur", dur)
        .send();
  }

  /**
   * 数据统计,客服信息反馈
   */
  @JavascriptInterface
  public void recordStat(String feedbackOptions) {
    // Tags the feedback event with the running game's getAppId, getVid and getPkgName values from
    // the SDK.
    IGameEngineHelper.GameInfo gameInfo = InstantGameSDK.getGameInfo();
    StatMgr.getInstance().begin(mContext, "2011", "113")
        .add("cont_type", "game_selfservice")
        .add("app_id", String.valueOf(gameInfo.getAppId()))
        .add("opt_obj", String.valueOf(gameInfo.getVid()))
        .add("p_k", gameInfo.getPkgName())
        .add("feedback_options", feedbackOptions)
        .send();
  }

  /**
   * Expects a JSON object string. Keys that are missing are sent as empty strings, because
   * optString defaults to "". Returns "success", or "error: " plus the parser message when
   * clickString is not valid JSON, and in that case no event is sent.
   */
  @JavascriptInterface
  public String recordStatClick(String clickString) {
    QGLog.d(TAG, "recordStatClick: " + clickString);
    JSONObject reJSONObject;
    try {
      reJSONObject = new JSONObject(clickString);
    } catch (JSONException e) {
      QGLog.e(TAG, "recordStatClick e: " + e.getMessage());
      return "error: " + e.getMessage();
    }
    StatMgr.getInstance()
        .begin(mContext, "10_1002", "10_1002_001")
        .add("page_id", reJSONObject.optString("page_id"))
        .add("mod_id", reJSONObject.optString("mod_id"))
        .add("cont_type", reJSONObject.optString("cont_type"))
        .add("cont_desc", reJSONObject.optString("cont_desc"))
        .add("rela_cont_type", reJSONObject.optString("rela_cont_type"))
        .add("rela_cont_desc", reJSONObject.optString("rela_cont_desc"))
        .add("result", reJSONObject.optString("result"))
        .send();
    return "success";
  }
  //</editor-fold>

  //<editor-fold desc="登录相关">

  /**
   * 用户登录
   */
  @JavascriptInterface
  public void doLogin() {
    QGLog.d(TAG, "doLogin start");
    // If a token is already cached, no login is started.
    if (!TextUtils.isEmpty(getToken())) {
      return;
    }
    // Starts quick login for the current game's package. The listener below only logs the outcome,
    // so nothing is pushed back to the page.
    QuickLoginManager.getInstance()
        .login(mContext, InstantGameSDK.getGameInfo().getPkgName(), false,
            false,
            new ILoginListener() {
              @Override
              public void onLoginSuccess(String loginJSN) {
                QGLog.d(TAG, "onLoginSuccess: " + loginJSN);
              }

              @Override
              public void onLoginFail(int loginMod, String errString) {
                QGLog.d(TAG, "onLoginFail errorCode：" + loginMod + " msg：" + errString);
              }
            });
  }

  /**
   * Returns "{}" when there is no app context, or when the cached user info is missing or its
   * token differs from QuickLoginManager's platform token. Cached data that no longer matches the
   * signed-in session is therefore not handed out.
   */
  @Nullable
  @JavascriptInterface
  public String getLoginUserInfo() {
    final JSONObject loginInfoUndefined = new JSONObject();
    Context context = AppUtil.getAppContext();
    if (context == null) {
      return loginInfoUndefined.toString();
    }
    String ssoid = QuickLoginManager.getInstance().getAccountSsoid();
    JSONObject result = AccountUtil.getCacheUserInfo(context, ssoid);
    if (result == null || !result.optString("token")
        .equals(QuickLoginManager.getInstance().getPlatToken())) {
      return loginInfoUndefined.toString();
    }
    // Adds the o-token and the ssoid (as oUid) to the cached object. If a put fails, the error is
    // ignored and the object is returned with the fields it already had.
    try {
      result.put("oToken", getToken());
      result.put("oUid", ssoid);
    } catch (JSONException e) {
    }
    return result.toString();
  }

  /**
   * 判断用户是否登录
   */
  @JavascriptInterface
  public boolean isLogin() {
    // Login is judged only by whether getToken returns a non-empty string.
    boolean result = !TextUtils.isEmpty(getToken());
    QGLog.d(TAG, "isLogin:" + result);
    return result;
  }

  //</editor-fold>

  //<editor-fold desc="手机信息">

  /**
   * 获取移动品牌
   */
  @JavascriptInterface
  public String getPhoneBrand() {
    // Returns a fixed brand string instead of throwing when BrandUtil fails.
    try {
      return BrandUtil.getPhoneBrand(mContext);
    } catch (Exception e) {
      QGLog.d(TAG,
          "getPhoneBrand error: " + e.toString());
    }
    return "OPPO";
  }

  /**
   * 获取手机型号
   */
  @JavascriptInterface
  public String getModel() {
    String result = Build.MODEL;
    QGLog.d(TAG, "getModel:" + result);
    return result;
  }

  /**
   * 获取网络类型
   */
  @JavascriptInterface
  public String getNetworkType() {
    String result = NetWorkUtils.getConnectedType(mContext);
    QGLog.d(TAG, "getNetworkType:" + result);
    return result;
  }

  /**
   * 获取引擎版本
   */
  @JavascriptInterface
  public int getAppVersion() {
    return AppVersionUtil.getAppVersionCode(mContext);
  }

  /**
   * 获取引擎版本
   */
  @JavascriptInterface
  public String getAppVersionName() {
    return AppVersionUtil.getAppVersionName(mContext);
  }

  /**
   * 获取设备信息
   */
  @JavascriptInterface
  public String getDeviceInfo() {
    JSONObject jsonObject = new JSONObject();
    try {
      // Below Android 10 (API 29, VERSION_CODES.Q) the uuid comes from getIMEIInsteadID; from
      // Android 10 on, the OAID is used.
      jsonObject.put("uuid",
          Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? DeviceUtil.getIMEIInsteadID(mContext)
              : DeviceUtil.getOAID());
      jsonObject.put("mobileName", DeviceUtil.getPhoneName());
      jsonObject.put("colorOsVersion", DeviceUtil.getMobileRomVersion());
      jsonObject.put("mobileRomVersion", DeviceUtil.getRomName());
      jsonObject.put("androidReleaseVersion", DeviceUtil.getOSName());
      // The key is spelled netWorKType; renaming it changes the JSON the page receives.
      jsonObject.put("netWorKType", getNetworkType());
    } catch (JSONException e) {
      // If a put fails, the fields added before the failure are still returned.
      QGLog.d(TAG, "getDeviceInfo error: " + e.getMessage());
    }
    return jsonObject.toString();
  }

  /**
   * 获取设备信息 V2 版本
   */
  @JavascriptInterface
  public String getDeviceInfoV2() {
    // Contains the same first six keys as getDeviceInfo, plus the API level, brand, engine version
    // code and name, and extra device identifiers.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("uuid",
          Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? DeviceUtil.getIMEIInsteadID(mContext)
              : DeviceUtil.getOAID());
      jsonObject.put("mobileName", DeviceUtil.getPhoneName());
      jsonObject.put("colorOsVersion", DeviceUtil.getMobileRomVersion());
      jsonObject.put("mobileRomVersion", DeviceUtil.getRomName());
      jsonObject.put("androidReleaseVersion", DeviceUtil.getOSName());
      jsonObject.put("netWorKType", getNetworkType());
      jsonObject.put("androidApiVersion", Build.VERSION.SDK_INT);
      jsonObject.put("brand", getPhoneBrand());
      // When AppVersionUtil reports -1, engineVersionCode is set to the constant 70900 below; any
      // other code is passed through unchanged.
      int versionCode = getAppVersion();
      // 兜底返回版本
      jsonObject.put("engineVersionCode", versionCode == -1 ? 70900 : versionCode);
      jsonObject.put("engineVersionName", getAppVersionName());
      // duid comes from getVAID, ouid repeats the OAID, and ouidStatus is always the string "0".
      jsonObject.put("duid", DeviceUtil.getVAID());
      jsonObject.put("ouid", DeviceUtil.getOAID());
      jsonObject.put("ouidStatus",
          "0");
    } catch (JSONException e) {
      QGLog.d(TAG, "getDeviceInfoV2 error: " + e.getMessage());
    }
    return jsonObject.toString();
  }

  /**
   * 获取系统版本号
   */
  @JavascriptInterface
  public String getRomVersion() {
    // Returns an empty string rather than null when SystemInfoUtil throws.
    String result = "";
    try {
      result = SystemInfoUtil.getRomVersion();
    } catch (Exception e) {
      QGLog.d(TAG,
          "getRomVersion error: " + e.toString());
    }
    return result;
  }

  /**
   * token
   */
  @Nullable
  @JavascriptInterface
  public String getToken() {
    // A null or empty value means not logged in; isLogin and doLogin both depend on this.
    return AccountUtil.getOToken(mContext);
  }

  /**
   * nightMode 获取夜间模式信息
   *
   * @return true夜间模式，false 不是夜间模式
   */
  @JavascriptInterface
  public boolean isNightMode() {
    return COUIDarkModeUtil.isNightMode(mContext);
  }

  /**
   * 判断指定应用是否存在
   */
  @JavascriptInterface
  public boolean isInstalled(String pkgName) {
    // Checks by package name through AppUtil.
    return AppUtil.appExistByPkgName(mContext, pkgName);
  }

  /**
   * 显示 titlebar,title 为标题
   */
  @JavascriptInterface
  public void showTitleBar(String title) {
    try {
      // Only an H5WebActivity host has a title bar to show, so in any other context the call does
      // nothing.
      if (mContext instanceof H5WebActivity) {
        ((H5WebActivity) mContext).showTitleBar(title);
      }
    } catch (Exception e) {
      QGLog.d(TAG,
          "showTitleBar error: " + e.getMessage());
    }
  }

  //</editor-fold>

  //<editor-fold desc="打开">

  /**
   * h5 跳转游戏的api
   */
  @JavascriptInterface
  public int openGame(String inputUrl) {
    if (TextUtils.isEmpty(inputUrl)) {
      QGLog.w(TAG, "openGame; url is empty");
      return OPEN_GAME_RESULT_URL_EMPTY;
    }
    QGLog.d(TAG, "openGame; " + inputUrl);

    if (!inputUrl.startsWith("hap://game/") && !inputUrl
        .startsWith("oaps://instant/game/")) {
      QGLog.w(TAG, "openGame; url not match");
      return OPEN_GAME_RESULT_URL_ILLEGAL;
    }

    Uri gameUri = Uri.parse(inputUrl);
    String targetScheme = gameUri.getScheme();
    String pkg = null;

    //eg: "hap://game/com.nearme.play.card.apptest?bnh=1&untrack=-5189187734449391305"
    if (targetScheme.equals("hap")) {
      String sourcePkg = gameUri.getPath();
      pkg = (sourcePkg != null && sourcePkg.length() >= 1) ? sourcePkg.substring(1) : null;
    } else { // eg: "oaps://instant/game/com.nearme.play.card.apptest?bnh=1"
      String sourcePkg = gameUri.getPath();
      pkg = (sourcePkg != null && sourcePkg.length() >= 6) ? sourcePkg.substring(6) : null;
    }

    if (TextUtils.isEmpty(pkg)) {
      QGLog.w(TAG, "openGame; pkg is " + pkg);
      return OPEN_GAME_RESULT_URL_NO_PKG;
    }

    // Every query parameter is copied into uri_query for the engine. The _fs_ key, matched without
    // regard to case, also feeds LaunchUtil. For a repeated key only the first value is kept,
    // because getQueryParameter returns the first occurrence.
    Set<String> queryParameters = gameUri.getQueryParameterNames();
    HashMap<String, Object> extrasMap = new HashMap<>();
    if (queryParameters != null && queryParameters.size() > 0) {
      HashMap<String, String> queryParameterMap = new HashMap<>();
      String fs = "";
      for (String queryParameter : queryParameters) {
        String value = gameUri.getQueryParameter(queryParameter);
        queryParameterMap.put(queryParameter, value);
        if ("_fs_".equalsIgnoreCase(queryParameter)) {
          // 游戏设置的from source, CP定义的参数
          fs = value;
        }
      }
      if (!queryParameterMap.isEmpty()) {
        extrasMap.put("uri_query", queryParameterMap);
      }
      // When there is no _fs_ parameter, fs is "". EXTRA_ORIGIN is added only if LaunchUtil
      // returns a non-empty value.
      String from = LaunchUtil.getLaunchFrom(fs);
      if (!TextUtils.isEmpty(from)) {
        extrasMap.put("EXTRA_ORIGIN", from);
      }
    }

    IGameEngineHelper engineHelper = InstantGameSDK.getGameEngineHelper();
    if (engineHelper != null) {
      IGameEngineHelper.GameInfo gameInfo = new IGameEngineHelper.GameInfo();
      gameInfo.setPkgName(pkg);
      gameInfo.setGameUrl(inputUrl);
      // The play type is fixed at 1 for launches from this bridge, and the full input url, query
      // included, is passed as the game url.
      gameInfo.setPlayType(1);
      engineHelper.startQuickGame(gameInfo, extrasMap);
      return OPEN_GAME_RESULT_OK;
    }
    return OPEN_GAME_RESULT_URL_NO_HELPER;
  }

  /**
   * 打开app指定页面 url scheme
   */
  @JavascriptInterface
  public void openActivity(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    if (url.startsWith("oaps://qg/")
        && !com.nearme.play.sdk.utils.AppUtil.isGameHallExist(mContext)) {
      Toast toast = Toast
          .makeText(mContext, mContext.getString(R.string.eg_sdk_text_please_download_hall),
              Toast.LENGTH_SHORT);
      // For text toasts on newer Android versions getView can return null, so the restyling is
      // skipped in that case.
      View view = toast.getView();
      if (view != null) {
        view.setBackgroundResource(R.drawable.eg_sdk_black_toast_bg);
        toast.setView(view);
      }
      toast.show();
      return;
    }
    // Every other url opens through an implicit Intent built from its data. tel urls use
    // ACTION_DIAL, which opens the dialer without placing the call.
    Intent intent = new Intent();
    intent.setData(Uri.parse(url));
    if (url.startsWith("tel")) {
      intent.setAction(Intent.ACTION_DIAL);
    }
    // resolveActivity checks that something can handle the url before starting it, and a "no jump"
    // toast is shown otherwise. The options bundle carries the launch source type from LaunchUtil.
    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
      mContext.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
    } else {
      ToastUtil.showToast(mContext.getString(R.string.eg_sdk_text_no_jump));
    }
  }

  /**
   * 打开弹窗 url scheme
   */
  @JavascriptInterface
  public void openActivityPopupWindow(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Uses the same hall check as openActivity, but a missing hall opens the install guide dialog
    // instead of a toast.
    if (url.startsWith("oaps://qg/")
        && !com.nearme.play.sdk.utils.AppUtil.isGameHallExist(mContext)) {
      HallGuideInstallManager.getInstance().showGuideDialog(mContext, null);
      return;
    }
    // Any other url is handed to InstantGameSDK.goToApkActivity.
    InstantGameSDK.goToApkActivity(url);
  }

  //</editor-fold>

  //<editor-fold desc="其他">

  /**
   * 小卡片广告位异步操作数据返回接口 OAPS-MINICARD专用
   */
  @JavascriptInterface
  public void onMiniPagerCompleted() {
    // Ignored when no listener has been set through setMiniPageListener.
    if (mMiniPageListener != null) {
      mMiniPageListener.onMiniPageCompleted();
    }
  }

  /**
   * 重启游戏
   */
  @JavascriptInterface
  public void restartGame() {
    // Finishes the hosting Activity and the ones below it in the same task, then asks the engine
    // helper to restart. Any exception, including a missing engine helper, is only logged.
    try {
      if (mContext instanceof Activity) {
        ((Activity) mContext).finishAffinity();
      }
      InstantGameSDK.getGameEngineHelper().restartGame();
    } catch (Exception e) {
      QGLog.e(TAG, "restartGame error: " + e.getMessage());
    }
  }

  /**
   * 开始日志抓取
   */
  @JavascriptInterface
  public void startLogCollect() {
    try {
      QGLog.d(TAG, "startLogCollect");
      // A failure to start capture is logged and not passed on to the page.
      LogCollectUtil.startLogCollect(mContext);
    } catch (Exception e) {
      QGLog.e(TAG, "startLogCollect error:" + e.getMessage());
    }
  }

  /**
   * 复制文本
   */
  @JavascriptInterface
  public boolean copyText(String text) {
    // The return value is true regardless of the clipboard result.
    StringUtils.setClipboardText(text);
    return true;
  }

  /**
   * 弹出提示
   */
  @JavascriptInterface
  public void makeToast(String toast) {
    ToastUtil.showToast(toast);
  }

  /**
   * 清除游戏数据
   */
  @JavascriptInterface
  public String clearGame(boolean clearUserData) {
    try {
      QGLog.d(TAG, "clearGame clearUserData: " + clearUserData);
      // Returns the engine helper's string unchanged. On any exception it returns instead a
      // JSON-style string with code "400" and the exception message.
      return InstantGameSDK.getGameEngineHelper().clearGame(clearUserData);
    } catch (Exception e) {
      return "{\"code\":\"400\", \"msg\":\"clearGame error:" + e.getMessage() + "\"}";
    }
  }

  /**
   * 获取log抓取状态
   *
   * @return 当前抓取状态
   */
  @JavascriptInterface
  public int getLogCollectState() {
    // Reads the current value held by LogCollectUtil.getSLogState().
    return LogCollectUtil.getSLogState().get();
  }

  /**
   * 停止日志抓取
   *
   * @param inputParam {"upload":"true/false", "callback":"结果回调函数名"}
   */
  @JavascriptInterface
  public void stopLogCollect(String inputParam) {
    // Expects JSON such as {"upload":true,"callback":"fn"}, where upload defaults to true and
    // callback to "". With upload, fn later receives {"code":0,"logId":...,"time":...} on success
    // or {"code":1,"error":...} on failure. Without upload, fn receives {"code":0} right away.
    // Empty input does nothing, and a JSON parse failure is only printed.
    QGLog.d(TAG, "stopLogCollect");
    if (TextUtils.isEmpty(inputParam)) {
      QGLog.w(TAG, "stopLogCollect; input params is null");
      return;
    }
    try {
      JSONObject reJSONObject = new JSONObject(inputParam);
      boolean upload = reJSONObject.optBoolean("upload", true);
      String callback = reJSONObject.optString("callback", "");
      String backReason = "自助客服日志抓取";
      boolean isDisplayView = false;
      LogCollectUtil.stopLogCollect(mContext, upload, backReason, isDisplayView,
          new UploadResultListener() {
            @Override
            public void onUploadSuc(@NonNull String logId, long time,
                @Nullable ResponseWrapper response) {
              QGLog.w(TAG, "stopLogCollect onUploadSuc：" + logId);
              // Success is reported only when a callback name was given.
              if (!TextUtils.isEmpty(callback)) {
                try {
                  JSONObject sucJSON = new JSONObject();
                  sucJSON.put("code", JS_CODE_SUCCESS);
                  sucJSON.put("logId", logId);
                  sucJSON.put("time", time);
                  onCallJsMethod(callback, sucJSON.toString());
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            }

            @Override
            public void onUploadFailed(@Nullable String errorMessage,
                @Nullable UploadManager.ReportBody body) {
              try {
                JSONObject sucJSN = new JSONObject();
                sucJSN.put("code", JS_CODE_FAIL);
                sucJSN.put("error", errorMessage);
                onCallJsMethod(callback, sucJSN.toString());
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });
      // Without upload, success is reported right after stopLogCollect returns rather than through
      // the listener.
      if (!upload && !TextUtils.isEmpty(callback)) {
        try {
          JSONObject sucJSN = new JSONObject();
          sucJSN.put("code", JS_CODE_SUCCESS);
          onCallJsMethod(callback, sucJSN.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 关闭当前page
   */
  @JavascriptInterface
  public void closePage() {
    // Outside an Activity there is no page to finish, so nothing happens.
    if (mContext instanceof Activity) {
      ((Activity) mContext).finish();
    }
  }

  /**
   * 屏幕切换
   */
  public void onWebViewPageChanged(boolean isHide) {
    // Calls the page's global onMiniPagerChanged with true or false as a literal. This is skipped
    // when the WebView is missing or the Activity is finishing, and unlike onCallJsMethod the
    // script result is discarded.
    if (mWebView == null) {
      return;
    }
    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
      return;
    }

    mWebView.post(() -> {
      String param = String.valueOf(isHide);
      mWebView.evaluateJavascript("javascript:onMiniPagerChanged(" + param + ")",
          value -> {
          });
    });
  }
  //</editor-fold>
}
