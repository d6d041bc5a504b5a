/*
 * Handles calls from a running game: onCall switches on the method name and each branch, directly
 * or through a helper here, answers through the CloudCallback with an integer code and a message.
 * The branches check for and apply package updates, check for or install a home-screen shortcut,
 * report scenes and load stages to statistics, open another mini game, and read or write per-user
 * cloud storage. Some branches answer later from a transaction callback, a timeout runner, a
 * shortcut listener or a navigation callback, so the answer can arrive after onCall has returned.
 * Each cloud storage branch first needs a logged-in account with a non-empty platform token and
 * answers -1 without one. Codes used here include 0 for success, -1001 for an unknown method or
 * missing parameter, -1000 for permission denied, and -999 or -2 for parse or runtime errors.
 */
package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.heytap.cdo.instant.jits.domain.dto.cloudStorage.OptionKVDataDto;
import com.nearme.instant.game.util.TransactionUtil;
import com.nearme.instant.quickgame.CommandService;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.shortcut.IShortCutListener;
import com.nearme.play.sdk.utils.ProviderQueryHelper;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>通用接口</p>
 */
public class CommonProcessor2 implements GameCommandHandler {

    /**
     * Log tag; it holds the same text as the literal "CommonProcessor" that several cloud storage
     * branches pass directly, so their logs share one tag.
     */
    public static final String TAG = "CommonProcessor";

    public static final String DEFAULT_CATEGORY = "common";

    @Override
    public void onCall(GameActivity activity, String method, JSONObject json, CloudCallback reply) {
        QGLog.d(TAG, "onCall; " + method);
        //noinspection ConstantConditions
        switch (method) {
            case "cp_function_test":
                handleFunctionTest(activity, json, reply);
                break;
            case "checkForRpkUpdate":
                QGLog.w(TAG, "checkForRpkUpdate  pkg = " + activity.gamePackage + ", vid = " + activity.gameVid);
                // With fromBackdoor set, the update check is skipped and the game is told there is
                // no update, without touching the server.
                if (activity.fromBackdoor) {
                    QGLog.w(TAG, "no game rpk update when backdoor open");
                    reply.onResult(0, "no game rpk update when backdoor open.");
                    break;
                }
                // The cached remote info for the package goes into the transaction together with
                // the current version id; Long.parseLong needs gameVid to be a decimal number, and
                // a NumberFormatException from it is not caught, so onCall ends without any reply.
                RemoteGameInfo newGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(activity.gamePackage);
                // The answer for this case is sent from one of the two callbacks below once the
                // transaction reports back, not from onCall itself.
                TransactionUtil.startIOTransaction(new GameInfoTransaction(activity.gamePackage, Long.parseLong(activity.gameVid), newGameInfo).setCallback(new GameConnectManager.Callback() {
                    @Override
                    public void onFail() {
                        // A failed insert or update reaches the game as "no update" with code 0,
                        // not as an error code.
                        QGLog.w(TAG, "on Insert Or Update Info Fail.");
                        if (reply != null) {
                            reply.onResult(0, "no game rpk update.");
                        }
                    }

                    @Override
                    public void onSuccess(RemoteGameInfo appInfo) {
                        QGLog.w(TAG, "on Insert Or Update Info Success.");
                        if (reply != null) {
                            // Only an update flag of exactly 1 gives code 1; any other flag value,
                            // such as 0 or 2, gives code 0.
                            if (appInfo.getUpdateFlag() == 1) {
                                QGLog.w(TAG, "server return need update.");
                                reply.onResult(1, "game rpk update.");
                            } else {
                                reply.onResult(0, "no game rpk update.");
                            }
                        }
                    }
                }));
                break;
            case "has_shortcut_installed":
                handleShortcutInstalledCheck(activity, json, reply);
                break;
            case "applyRpkUpdate":
                try {
                    // FORCE_UPDATE is put on the intent before the restart, so the restarted game
                    // can read it.
                    activity.getIntent().putExtra("FORCE_UPDATE", true);
                    // Any exception from the restart is only logged; this case sends no reply
                    // whether the restart succeeds or fails.
                    CommandService.restartGame(activity);
                    QGLog.w(TAG, "cp apply rpk update.");
                } catch (Exception e) {
                    QGLog.e(TAG, "cp apply rpk update. e = " + e.toString());
                }
                break;
            case "install_shortcut":
                installShortcut(activity, json, reply);
                break;
            case "report_cp_scene":
                reportGameScene(activity, json, reply);
                break;
            case "stat_cp_game_load":
                statGameLoad(activity, json, reply);
                break;
            case "navigate_to_minigame":
                navigateToMinigame(activity, json, reply);
                break;
            case "setUserCloudStorage":
                try {
                    // KVDataList must be a JSON array of strings, each string itself a JSON
                    // object; for example ["{\"a\":\"1\",\"b\":\"2\"}","{\"c\":\"3\"}"] gives
                    // three entries: a=1, b=2 and c=3.
                    String kvDataListJsonStr = json.getString("KVDataList");
                    QGLog.d("GameUserCloudManager", "setUserCloudStorage ketdatalistjson = "
                            + " " + kvDataListJsonStr);
                    List<String> keysList = JSON.parseArray(kvDataListJsonStr, String.class);
                    List<OptionKVDataDto> optionKVDataDtoList = new ArrayList<>();

                    // Each key of each inner object becomes its own entry, so a key repeated in
                    // two strings is kept twice in the list.
                    for (String s : keysList) {
                        org.json.JSONObject kvDataMapJson = new org.json.JSONObject(s);
                        Iterator<String> it = kvDataMapJson.keys();
                        while (it.hasNext()) {
                            OptionKVDataDto optionKVDataDto = new OptionKVDataDto();
                            String key = it.next();
                            // getString turns a number or boolean into its text form, so every
                            // value is sent to the cloud as a string.
                            String value = kvDataMapJson.getString(key);
                            optionKVDataDto.setKey(key);
                            optionKVDataDto.setValue(value);
                            optionKVDataDtoList.add(optionKVDataDto);
                            QGLog.d("GameUserCloudManager",
                                    key + "-" + value + ", optionKVDataDto = " + optionKVDataDto);
                        }
                    }
                    // Login is checked only after the whole list has parsed, so malformed input
                    // answers -2 even when nobody is logged in.
                    boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
                    String token = QuickLoginManager.getInstance().getPlatToken();
                    if (!hasLogin || TextUtils.isEmpty(token)) {
                        reply.onResult(-1, " has no login!");
                    } else {
                        // Storage is addressed by the game's numeric id from the cache as well as
                        // by its package name; reply is handed on to the manager, so no success
                        // answer is sent here.
                        RemoteGameInfo gameInfo = GameInfoCache.getInstance().getRemoteGameInfo(activity.gamePackage);
                        GameUserCloudManager.getInstance(activity).setUserCloudStorage(token, String.valueOf(gameInfo.getId()),
                                activity.gamePackage, optionKVDataDtoList, reply);
                    }

                } catch (Exception e) {
                    // A missing KVDataList or malformed JSON ends here with code -2 and the
                    // exception text as the message.
                    reply.onResult(-2, e.toString());
                    QGLog.e("CommonProcessor", "setUserCloudStorage e =  " + e.toString());
                }
                break;
            case "removeUserCloudStorage":// 根据key删除托管数据的接口
                try {
                    // keyList is a JSON array of key strings such as ["score","level"], passed on
                    // to the manager unchanged.
                    String keyListJsonStr = json.getString("keyList");
                    QGLog.d("CommonProcessor", "removeUserCloudStorage keylistJson = " + " " + keyListJsonStr);
                    List<String> keysList = JSON.parseArray(keyListJsonStr, String.class);
                    boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
                    String token = QuickLoginManager.getInstance().getPlatToken();
                    if (!hasLogin || TextUtils.isEmpty(token)) {
                        reply.onResult(-1, " has no login!");
                    } else {
                        GameUserCloudManager.getInstance(activity).removeUserCloudStorage(token, activity.gamePackage, keysList, reply);
                    }
                } catch (Exception e) {
                    reply.onResult(-2, e.toString());
                    QGLog.e("CommonProcessor", "removeUserCloudStorage e = " + " " + e.toString());
                }
                break;
            // This case reads no parameters; only the login state and token decide between code -1
            // and handing reply on to the manager.
            case "getUserCloudStorageKeys":// 获取游戏在服务器上托管的数据key的列表
                try {
                    boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
                    String token = QuickLoginManager.getInstance().getPlatToken();
                    if (!hasLogin || TextUtils.isEmpty(token)) {
                        reply.onResult(-1, " has no login!");
                    } else {
                        GameUserCloudManager.getInstance(activity).requestStorageKeys(token, activity.gamePackage, reply);
                    }
                } catch (Exception e) {
                    reply.onResult(-2, e.toString());
                    QGLog.e("CommonProcessor", "getUserCloudStorageKeys e = " + " " + e);
                }
                break;
            case "getUserCloudStorage":// 获取当前游戏在服务器上托管的数据
                try {
                    // Same keyList format as for removeUserCloudStorage; a missing keyList throws
                    // before the login check and answers -2.
                    String keyListJsonStr = json.getString("keyList");
                    QGLog.d("GameUserCloudManager", "getUserCloudStorage keylistJson = " + " " + keyListJsonStr);
                    List<String> keysList = JSON.parseArray(keyListJsonStr, String.class);
                    boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
                    String token = QuickLoginManager.getInstance().getPlatToken();

                    if (!hasLogin || TextUtils.isEmpty(token)) {
                        reply.onResult(-1, " has no login!");
                    } else {
                        GameUserCloudManager.getInstance(activity).requestUserCloudStorage(token, activity.gamePackage, keysList, reply);
                    }
                } catch (Exception e) {
                    reply.onResult(-2, e.toString());
                    QGLog.e("CommonProcessor", "getUserCloudStorage e = " + " " + e.toString());
                }
                break;
            default:
                // Any method name not matched above answers -1001.
                reply.onResult(-1001, "method not found");
                break;
        }
    }

    /**
     * Fallback for has_shortcut_installed: answers code 0 with the text "false", the same answer
     * as a real "no shortcut", so the game cannot tell the two apart.
     */
    public static void replyShortcutTimeout(CloudCallback reply) {
        QGLog.w(TAG, "has_shortcut_installed timeout, return false as default");
        reply.onResult(0, "false");
    }

    /**
     * The answer is the text "true" or "false" under code 0, not a boolean, and is based on the
     * running game's package with an empty third argument.
     */
    public static void replyHasShortcut(GameActivity context, CloudCallback reply) {
        boolean hasShortcut = ShortcutUtil.isQuickGameShortcutInstalled(context, context.gamePackage, "");
        reply.onResult(0, hasShortcut ? "true" : "false");
    }

    public final void handleFunctionTest(GameActivity context, JSONObject params, CloudCallback reply) {

        try {
            // pkg is the game package only once gameInfo is loaded; otherwise it stays null and is
            // used that way in the log and in the list check.
            String pkg = context.gameInfo != null ? context.gamePackage : null;
            // A missing method key throws JSONException and ends in -999, while a present but
            // empty method answers -1003.
            String method = params.getString("method");
            if (TextUtils.isEmpty(method)) {
                if (reply != null) {
                    reply.onResult(-1003, "当前测试功能接口不支持");
                }
                QGLog.d(TAG, "cp_function_test;  pkg=" + pkg + " 未传入测试的方法名");
                return;
            }
            QGLog.d(TAG, "cp_function_test;  method=" + method);
            switch (method) {
                // Only "screenRecord" is recognised; any other test name answers -1003.
                case "screenRecord": {
                    performScreenRecordTest(method, pkg, reply);
                }
                break;
                default: {
                    if (reply != null) {
                        reply.onResult(-1003, "当前测试功能接口不支持");
                    }
                }
                break;
            }
        } catch (JSONException e) {
            if (reply != null) {
                reply.onResult(-999, "传入json参数解析错误");
            }
        }
    }

    public final void handleShortcutInstalledCheck(GameActivity context, JSONObject params, CloudCallback reply) {
        // 2000 is passed as the limit, with replyHasShortcut as the work and replyShortcutTimeout
        // as the fallback, so the game receives "true" or "false" either from the real check or
        // from the fallback.
        ProviderQueryHelper.executeWithTimeout(2000, () -> replyHasShortcut(context, reply),
                () -> replyShortcutTimeout(reply));
    }

    public final void installShortcut(final GameActivity activity, JSONObject json, CloudCallback reply) {

        // pkg is null while gameInfo is not loaded, and the empty check below turns that into
        // -1001.
        final String pkg = activity.gameInfo != null ? activity.gamePackage : null;
        QGLog.d("GameShortcutManager", "install_shortcut; pkg=" + pkg);

        // 埋点：快捷方式创建
        GameStatManager.getInstance().reportShortcutCreate(pkg, 1);

        // Each failure path reports a result code of its own: -4 for an empty package and -5 for a
        // disallowed scene; success reports 0 and a failed install -3, always with 1 as the second
        // argument.
        if (TextUtils.isEmpty(pkg)) {
            reply.onResult(-1001, "pkg is null");
            // 埋点：快捷方式创建失败（包名为空）
            GameStatManager.getInstance().reportShortcutResult(pkg, 1, -4);
            return;
        }

        // The scene check comes after the package check, so a null package is reported as -4 even
        // in a scene that would also be refused.
        if (EngineConfigManager.getInstance().isNotAllowCreateShortcut()) {
            QGLog.d("GameShortcutManager", "install_shortcut; scene error");
            reply.onResult(-1002, "not allow in this scene");
            // 埋点：快捷方式创建失败（当前场景不允许）
            GameStatManager.getInstance().reportShortcutResult(pkg, 1, -5);
            return;
        }

        final String pkgName = pkg;

        // The listener is registered before creation starts; when the activity calls it, it checks
        // again whether the shortcut exists, answers 0 or -3, reports the matching result and
        // removes itself.
        activity.setShortcutListener(new IShortCutListener() {
            @Override
            public Boolean onHasShortCutInstalled() {
                boolean hasShortcut = ShortcutUtil.isQuickGameShortcutInstalled(activity, pkgName, "");
                if (hasShortcut) {
                    QGLog.w("GameShortcutManager", "pkg  " + pkgName + " 创建快捷方式成功");
                    reply.onResult(0, " install shortcut success");
                    // 埋点：快捷方式创建成功
                    GameStatManager.getInstance().reportShortcutResult(pkgName, 1, 0);
                } else {
                    QGLog.w("GameShortcutManager", "pkg  " + pkgName + " 创建快捷方式失败");
                    reply.onResult(-3, " install shortcut failed");
                    // 埋点：快捷方式创建失败
                    GameStatManager.getInstance().reportShortcutResult(pkgName, 1, -3);
                }
                // Removing the listener means this install request gets a single answer through
                // this path.
                activity.setShortcutListener(null);
                return hasShortcut;
            }
        });

        // The creation callback removes the listener as well and passes its own code and message
        // to the game unchanged.
        ShortcutUtil.createShortcutForRunningGame(activity, new ShortcutCallback() {
            @Override
            public void onCallback(int errorCode, String msg) {
                activity.setShortcutListener(null);
                reply.onResult(errorCode, msg);
            }
        });

    }

    public final void navigateToMinigame(GameActivity activity, JSONObject json, CloudCallback reply) {
        // The calling package must be on the navigation whitelist and off the blacklist; failing
        // either check answers -1000 before any parameter is read.
        if (!EngineConfigManager.getInstance().inInNavigateGameWhiteList(activity.gamePackage)) {
            QGLog.d("CommonProcessor",
                    "navigate_to_minigame; pkg not in white list:" + activity.gamePackage);
            reply.onResult(-1000, "Permission Denied");
            return;
        }

        if (EngineConfigManager.getInstance().isInNavigateGameBlackList(activity.gamePackage)) {
            QGLog.d("CommonProcessor",
                    "navigate_to_minigame; pkg in blacklist:" + activity.gamePackage);
            reply.onResult(-1000, "Permission Denied");
            return;
        }

        // A missing pkgName becomes an empty string and is passed to navigate as it is.
        String pkgName = json.optString("pkgName", "");
        try {
            // Launch params take the form {query: path, referrerInfo: {package: caller,
            // extraData}}; a missing or non-object path or extraData becomes null, and putting
            // null leaves that key out.
            JSONObject params = new JSONObject();
            JSONObject query = json.optJSONObject("path");

            JSONObject referrerInfo = new JSONObject();
            referrerInfo.put("package", activity.gamePackage);
            referrerInfo.put("extraData", json.optJSONObject("extraData"));

            params.put("query", query);
            params.put("referrerInfo", referrerInfo);
            // The launch params are stored before navigate is called, so they are already set when
            // navigation begins.
            MiniGameNavigator.setLaunchParams(params.toString());

            MiniGameNavigator.navigate(activity, pkgName, "1", query, new ShortcutCallback() {
                @Override
                public void onCallback(int errorCode, String msg) {
                    // The navigation code and message are passed to the game unchanged.
                    reply.onResult(errorCode, msg);
                }

            });
        } catch (Throwable e) {
            // Any failure while building the params or navigating is only printed, and the game
            // receives no reply in that case.
            e.printStackTrace();
        }
    }

    public final void reportGameScene(GameActivity activity, JSONObject json, CloudCallback reply) {
        // "-1" serves as the missing marker, so a game that really sends "-1" as its scene gets
        // the same -1001 as one that leaves it out.
        String scene = json.optString("game_scene", "-1");
        if ("-1".equals(scene)) {
            reply.onResult(-1001, "param game_scene not found.");
            return;
        }

        GameStatManager.getInstance().reportCpScene(activity.gamePackage, scene);

        if (reply != null) {
            reply.onResult(0, "game scene success");
        }
        // When the toolkit is present, a toast such as "reportMonitor:level_3" echoes the scene
        // after the reply has been sent.
        if (InstantGameSDK.hasToolkit()) {
            ToastUtil.showQuickToast(activity.getApplicationContext(), "reportMonitor:" + scene);
        }
    }

    public final void statGameLoad(GameActivity activity, JSONObject json, CloudCallback reply) {
        try {
            // A missing method key throws, and the catch below answers -999 with the exception
            // text; an empty method answers -999 with "method is null".
            String method = json.getString("method");
            if (TextUtils.isEmpty(method)) {
                if (reply != null) {
                    reply.onResult(-999, "method is null");
                }
                QGLog.e(TAG, "stat cp game load method null! ");
                return;
            }
            QGLog.d(TAG, "stat cp game load method value =" + method);

            //noinspection ConstantConditions
            switch (method) {
                // Each known stage makes one stats call for the package and then answers 0; any
                // other stage name answers -999 and names the method.
                case "load_res_begin":
                    GameStatManager.getInstance().reportCpLoadAssetsStart(activity.gamePackage);
                    if (reply != null) {
                        reply.onResult(0, "load_res_begin calls success");
                    }
                    break;
                case "load_res_complete":
                    GameStatManager.getInstance().reportCpLoadAssetsEnd(activity.gamePackage);
                    if (reply != null) {
                        reply.onResult(0, "load_res_complete calls success");
                    }
                    break;
                case "begin_click_btn":
                    GameStatManager.getInstance().reportCpClick(activity.gamePackage);
                    if (reply != null) {
                        reply.onResult(0, "begin_click_btn calls success");
                    }
                    break;
                default:
                    if (reply != null) {
                        reply.onResult(-999, "当前方法" + method + " 不支持");
                    }
                    break;
            }
        } catch (Exception e) {
            QGLog.e(TAG, "stat cp game load method value exception = " + e.toString());
            if (reply != null) {
                reply.onResult(-999, e.toString());
            }
        }
    }


    /**
     * 检查测试方法是否在白名单中
     *
     * @param method 当前调用的方法
     * @param pkg    当前调用的游戏包名
     * @param reply  回调
     */
    public final void performScreenRecordTest(String method, String pkg, CloudCallback reply) {
        // Support is decided by the engine config list for this method name and package pair; pkg
        // can be null when gameInfo was not loaded.
        if (EngineConfigManager.getInstance().isInTestMethodWhileList(method, pkg)) {
            reply.onResult(0, "当前测试功能接口支持");
        } else {
            QGLog.e(TAG, "performScreenRecordTest; pkg in blacklist:" + pkg);
            reply.onResult(-1000, "Permission Denied");
        }
    }
}
