/*
 * Handles a game's calls to built-in host methods. onCall reads the method name from the JSON
 * arguments, checks permission, then hands off to one handle method, and that method reports back
 * through the callback with a code and a string. Permission passes when the method is in
 * notNeedCheckList. It also passes when the game's package is on the engine config allow list and
 * the SHA-256 of its stored signature file equals that package's entry in INNER_METHOD_SIGN_MAP.
 * That map is static and shared, and verifySignByPkg replaces its built-in contents whenever the
 * config supplies a non-empty map. Codes used are 0 for success, -1000 for denial, -1001 for bad
 * arguments and -999 for other failures.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.util.Base64;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.instant.game.util.SignatureStore;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.utils.IOUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerMethodProcessor implements GameCommandHandler {

  public static final String TAG = "InnerMethodProcessor";
  // 无需进行校验的接口
  public HashSet<String> notNeedCheckList = new HashSet<>();

  public static final String METHOD_CALL = "call_method";
  // 跳转应用
  public static final String METHOD_JUMP_APP = "jump_app";
  // 获取oToken
  public static final String METHOD_GET_O_TOKEN = "get_o_token";

  /**
   * 通过物理返回键调用切换返回键模式
   */
  public static final String METHOD_BACK_PRESS_CHANGE = "back_press_change";

  /**
   * 物理返回键拦截提示弹窗
   */
  public static final String METHOD_SHOW_EXIT_DIALOG = "show_exit_dialog";

  /**
   * 检测设备上是否存在对应 package 的 apk
   */
  public static final String METHOD_IS_APK_INSTALLED = "is_apk_installed";

  /**
   * 获取设备的imei和openid
   */
  public static final String METHOD_GET_DEVICE_ID = "get_device_id";

  /**
   * 获取拉起快游戏时携带的扩展参数。
   */
  public static final String METHOD_GET_EXT_PARAM = "get_ext_param";

  /**
   * 包名 => 签名证书的 sha256，服务端下发时会被替换
   */
  public static Map<String, String> INNER_METHOD_SIGN_MAP = new HashMap<>();

  static {
    // Built-in entries stay in use until verifySignByPkg finds a non-empty map in the engine
    // config. Keys are package names, and each value is compared with exact, case-sensitive string
    // equality against the FileDigestUtils.sha256 output, so format and letter case must match.
    INNER_METHOD_SIGN_MAP.put("com.fenrenia.duck",
        "740b24f0a2a59877a84108473cc8ae584846d8158aa90387bf87e6a07859ad37");
    INNER_METHOD_SIGN_MAP.put("com.fenrenia.duckswim",
        "d1a40497837b3eff939424335dad46d6a12e715fd9de00035b52d5ecd352edfe");
    INNER_METHOD_SIGN_MAP.put("com.fenrenia.duckjump",
        "a8bae4dc3739e215f500e51ae0b767f51f6dc6b059a693869ac79caead80c6e8");
    INNER_METHOD_SIGN_MAP.put("com.rsg.xync.nearme.gamecenter",
        "a26cabd02da791f124fce80ecc782233c3c86405c5691fa2365c19b75c925d33");
    INNER_METHOD_SIGN_MAP.put("com.volleyball.nearme.gamecenter",
        "fbbe496a3db1255bd7a3c6fa83bc7b9b0ec1934251778b4fff6cd07110aca56b");
    INNER_METHOD_SIGN_MAP.put("com.Athletics.nearme.gamecenter",
        "fbbe496a3db1255bd7a3c6fa83bc7b9b0ec1934251778b4fff6cd07110aca56b");
    INNER_METHOD_SIGN_MAP.put("com.Archery.nearme.gamecenter",
        "fbbe496a3db1255bd7a3c6fa83bc7b9b0ec1934251778b4fff6cd07110aca56b");
      INNER_METHOD_SIGN_MAP.put("com.heytap.duck.theme",
              "79493ed2b3064d75b2ffe239d02aa136d7cc2bfc3dea6d680361ecdced50ef4f");
      INNER_METHOD_SIGN_MAP.put("com.nearme.dragonbaby",
              "70ac58486ee626e6a79dcfd08601d38c78a113b627a1c6353229cde477f3dc77");

  }

  /**
   * At construction get_ext_param is the one name exempt from the permission check. The set is
   * public, so more names can be added later.
   */
  public InnerMethodProcessor() {
    notNeedCheckList.add(METHOD_GET_EXT_PARAM);
  }

  /**
   * Takes the package from the activity's gamePackage field. onCall runs this through
   * IOUtil.runBlockingOnIO because it loads a file.
   */
  public static Boolean verifySignByActivity(GameActivity gameActivity) {
    return verifySignByPkg(gameActivity.gamePackage);
  }

  /**
   * 校验签名
   */
  public static boolean verifySignByPkg(String packName) {
    // A null or empty package name fails at once, before the cache or config is touched.
    if (TextUtils.isEmpty(packName)) {
      QGLog.e(TAG, "verifySignByPkg pkg is null.");
      return false;
    }
    try {
      // The signature file is looked up per package in the game cache, and a missing file rejects
      // the game.
      File signatureFile = GameCacheManager.getInstance().getSignatureFile(packName);
      if (!SignatureStore.exist(signatureFile)) {
        QGLog.e(TAG, "cert file is not exist. ");
        return false;
      }
      byte[] signatureContent = SignatureStore.load(signatureFile);
      String base64SigBytes = Base64.encodeToString(signatureContent, Base64.DEFAULT);
      // sigHash is the SHA-256 digest of the stored signature bytes, in the string form
      // FileDigestUtils.sha256 returns. It is logged so it can be compared with the configured
      // values, and an empty digest counts as failure.
      String sigHash = FileDigestUtils.sha256(Base64.decode(base64SigBytes, Base64.DEFAULT));
      QGLog.d(TAG, "pkg = " + packName + ", sha256 cert = " + sigHash);
      if (TextUtils.isEmpty(sigHash)) {
        QGLog.e(TAG, packName + " cert file content is not exist. ");
        return false;
      }
      Map<String, String> innerMethodSignMap = EngineConfigManager.getInstance()
          .getInnerMethodSignMap();
      // A null or empty config map leaves the current contents in place. A non-empty one replaces
      // every entry, which also drops built-in packages the config omits. The map is static, so
      // the change holds for all later calls and instances.
      if (innerMethodSignMap != null && innerMethodSignMap.size() != 0) {
        INNER_METHOD_SIGN_MAP.clear();
        INNER_METHOD_SIGN_MAP.putAll(innerMethodSignMap);
        QGLog.d(TAG, packName + " get inner method sign from svr.");
      }
      QGLog.d(TAG, packName + "inner method sign = " + INNER_METHOD_SIGN_MAP.toString());
      // A package with no entry fails. Otherwise the stored value and the computed digest must be
      // equal strings.
      String sign = INNER_METHOD_SIGN_MAP.get(packName);
      if (TextUtils.isEmpty(sign)) {
        QGLog.e(TAG, packName + " cert value is not exist.");
        return false;
      }
      boolean ret = sign.equals(sigHash);
      if (ret) {
        QGLog.d(TAG, "pkg = " + packName + " verify sign  true");
        return true;
      }
      QGLog.d(TAG, "pkg = " + packName + " verify sign  false");
    } catch (Exception e) {
      QGLog.e(TAG, "verifySignByPkg e = " + e.toString());
    }
    return false;
  }

  /**
   * Checks args, then the method name, then permission, and each early exit reports through 回调 and
   * returns. group is only logged. Because && short-circuits, the signature check runs only for
   * allow-listed packages, and it runs even for exempt methods. Example: get_ext_param from a
   * package off the allow list gives notNeedCheck true and verifyWhileList false, so it passes;
   * jump_app from the same package gets -1000 "Permission Denied".
   */
  @Override
  public void onCall(GameActivity gameActivity, String group, JSONObject args, CloudCallback 回调) {
    QGLog.d(TAG, "onCall:" + group);
    if (args == null) {
      回调.onResult(-1001, "args invalid");
      return;
    }
    // A missing method key yields the empty default, which is rejected with -1001.
    String method = args.optString("method", "");
    if (TextUtils.isEmpty(method)) {
      回调.onResult(-1001, "method invalid");
      return;
    }
    // 无需进行校验的接口列表
    boolean notNeedCheck = notNeedCheckList.contains(method);
    // 校验白名单列表及签名
    boolean verifyWhileList =
        EngineConfigManager.getInstance().isInInnerMethodWhileList(gameActivity.gamePackage)
            && IOUtil.runBlockingOnIO(() -> verifySignByActivity(gameActivity));

    QGLog.w(TAG, " pkg = " + gameActivity.gamePackage + " notNeedCheck = " + notNeedCheck
        + " in in while list = " + verifyWhileList);

    if (!notNeedCheck && !verifyWhileList) {
      回调.onResult(-1000, "Permission Denied");
      return;
    }
    switch (method) {
      case METHOD_CALL:
        break;
      case METHOD_JUMP_APP:
        handleJumpApp(gameActivity, args, 回调);
        break;
      case METHOD_GET_O_TOKEN:
        handleGetOToken(gameActivity, args, 回调);
        break;
      case METHOD_BACK_PRESS_CHANGE:
        handleBackPressChange(gameActivity, args, 回调);
        break;
      case METHOD_SHOW_EXIT_DIALOG:
        handleShowExitDialog(gameActivity, args, 回调);
        break;
      case METHOD_IS_APK_INSTALLED:
        handleIsApkInstalled(gameActivity, args, 回调);
        break;
      case METHOD_IS_SUPPORT_NFC:
        handleIsSupportNfc(gameActivity, args, 回调);
        break;
      case METHOD_GET_DEVICE_ID:
        handleGetDeviceId(gameActivity, args, 回调);
        break;
      case METHOD_GET_EXT_PARAM:
        handleGetExtParam(gameActivity, args, 回调);
        break;
      default:
        break;
    }
  }

  /**
   * Reads the mode from args.args.num, defaulting to 0 when the key is absent or not numeric, and
   * passes it to the BackPressManager singleton, which interprets it. Example:
   * {"method":"back_press_change","args":{"num":1}} sets mode 1 and answers 0 with an empty
   * string.
   */
  public final void handleBackPressChange(GameActivity gameActivity, JSONObject args,
      CloudCallback cb) {
    QGLog.d(TAG, "back_press_change args=" + args);
    JSONObject argsObj = args.optJSONObject("args");
    if (argsObj == null) {
      cb.onResult(-1001, "args not found");
    } else {
      int backPressMode = argsObj.optInt("num", 0);
      BackPressManager.getInstance().setBackPressMode(backPressMode);
      cb.onResult(0, "");
    }
  }

  /**
   * Runs the activity's own back-press handling, then reports 0 straight away whatever that
   * handling did.
   */
  public final void handleShowExitDialog(GameActivity gameActivity, JSONObject args, CloudCallback cb) {
    QGLog.d(TAG, "show_exit_dialog");
    gameActivity.handleBackPress();
    cb.onResult(0, "");
  }

  /**
   * Answers under code 0 with the plain strings "true" or "false", not a JSON body. A missing
   * package key is passed on as the empty string.
   */
  public final void handleIsApkInstalled(GameActivity gameActivity, JSONObject args, CloudCallback cb) {
    QGLog.d(TAG, "is_apk_installed");
    JSONObject argsObj = args.optJSONObject("args");
    if (argsObj == null) {
      QGLog.d(TAG, "is_apk_installed args not found");
      cb.onResult(-1001, "args not found");
    } else {
      String packageName = argsObj.optString("package", "");
      if (AppUtil.appExistByPkgName(gameActivity, packageName)) {
        QGLog.d(TAG, "is_apk_installed " + packageName + ", true");
        cb.onResult(0, "true");
      } else {
        QGLog.d(TAG, "is_apk_installed " + packageName + ", false");
        cb.onResult(0, "false");
      }
    }
  }

  /**
   * 跳转到指定应用
   */
  public final void handleJumpApp(GameActivity activity, JSONObject args, CloudCallback cb) {
    // A missing inner args object is -1001. When both deeplink and package are given, deeplink
    // wins and package is ignored.
    JSONObject argsObj = args.optJSONObject("args");
    if (argsObj == null) {
      cb.onResult(-1001, "args not found");
      return;
    }

    String deeplink = argsObj.optString("deeplink", "");
    String pkgName = argsObj.optString("package", "");
    // 参数校验
    if (TextUtils.isEmpty(deeplink) && TextUtils.isEmpty(pkgName)) {
      cb.onResult(-1001, "deeplink and pkgName not found");
      return;
    }

    if (!TextUtils.isEmpty(deeplink)) {
      boolean isOapsUri =
          deeplink.startsWith("oap:") || deeplink.startsWith("oaps:");
      boolean forceDl = "true".equals(argsObj.optString("force_dl", ""));
      boolean jump;
      if (isOapsUri && !forceDl) {
        jump = JumpUtil.jumpOaps(activity, deeplink);
      } else {
        jump = JumpUtil.jumpDeepLink(activity, deeplink);
      }

      // A false return from either jump is reported as -1001, the same code used for bad
      // arguments.
      if (jump) {
        cb.onResult(0, "");
      } else {
        cb.onResult(-1001, "invalid params");
      }
    } else if (!TextUtils.isEmpty(pkgName)) {
      // Starts the package's launch intent with a bundle carrying the launch source type. Any
      // exception thrown while resolving or starting it becomes -999 "invalid pkgName".
      try {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
        activity.startActivity(launchIntent, LaunchUtil.addLaunchSourceTypeToBundle(null));
        cb.onResult(0, "");
      } catch (Exception e) {
        cb.onResult(-999, "invalid pkgName");
      }
    }
  }

  /**
   * 外部启动快游戏传入的参数
   */
  public final void handleGetExtParam(GameActivity activity, JSONObject args, CloudCallback cb) {
    // Parses the raw launch URI from the activity's intent and returns its _EXT_ query value. A
    // missing parameter or any parsing exception leaves the empty string, and the code sent is 0
    // in every case. Example: a URI ending in ?_EXT_=abc answers "abc".
    String result = "";
    try {
      String rawHapUri = LaunchTaskManager.getRawHapUri(activity.getIntent());
      result = Uri.parse(rawHapUri).getQueryParameter("_EXT_");
      if (TextUtils.isEmpty(result)) {
        result = "";
      }
    } catch (Exception ignored) {
    }
    QGLog.d(TAG, "get_ext_param, result=" + result);
    cb.onResult(0, result);
  }

  /**
   * Wraps the account token as {"token":...}, mapping null to an empty string. Only a JSON error,
   * not a missing token, yields -999.
   */
  public final void handleGetOToken(GameActivity gameActivity, JSONObject args, CloudCallback cb) {
    try {
      String oToken = AccountUtil.getOToken(gameActivity);
      if (oToken == null) {
        oToken = "";
      }
      JSONObject result = new JSONObject();
      result.put("token", oToken);
      cb.onResult(0, result.toString());
    } catch (JSONException e) {
      e.printStackTrace();
      cb.onResult(-999, "unknown error");
    }
  }

  public static final String METHOD_IS_SUPPORT_NFC = "is_support_nfc";

  /**
   * Answers {"isSupport":...,"isEnable":...}. With no NFC adapter both are false, and isEnabled is
   * queried only when an adapter exists.
   */
  public final void handleIsSupportNfc(GameActivity gameActivity, JSONObject args, CloudCallback cb) {
    QGLog.d(TAG, "is_support_nfc");
    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(gameActivity);

    boolean isSupport = nfcAdapter != null;
    boolean isEnable = isSupport && nfcAdapter.isEnabled();
    JSONObject jsonObject = new JSONObject();
    QGLog.d(TAG, "is_support_nfc isSupport: " + isSupport + " isEnable: " + isEnable);
    try {
      jsonObject.put("isSupport", isSupport);
      jsonObject.put("isEnable", isEnable);
      cb.onResult(0, jsonObject.toString());
    } catch (JSONException exception) {
      cb.onResult(-999, "");
    }
  }

  /**
   * Fails with -999 only when both identifiers are empty. If just one is present, both are still
   * put. JSONObject.put with a null value removes the key, so a null identifier is left out, while
   * an empty one is sent as "".
   */
  public final void handleGetDeviceId(GameActivity gameActivity, JSONObject args, CloudCallback cb) {
    QGLog.d(TAG, "get_device_id");
    final String imei = DeviceUtil.getIMEI(gameActivity);
    final String openId = DeviceUtil.getOpenId();
    if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(openId)) {
      cb.onResult(-999, "Can't read imei and openid.");
      return;
    }
    JSONObject result = new JSONObject();
    try {
      result.put("imei", imei);
      result.put("openid", openId);
      cb.onResult(0, result.toString());
    } catch (JSONException e) {
      cb.onResult(-999, "imei invalid");
    }
  }
}
