/*
 * Restarts and clears quick games. A GameActivity calls restartGameWithIntent, which removes
 * per-launch data from its launch extras and adds the current pid, the intent flags and the
 * restart action. It then starts this service. onStartCommand runs actionRestart, which rebuilds
 * the launch intent from the raw hap URI, kills the old pid and dispatches the game again; the
 * service stops itself after every command. clearGame wipes a game's data and leaves the result,
 * cost and message in the activity intent, where a later reportClearGameResult reports and removes
 * them.
 */
package com.nearme.instant.quickgame;

import app.core.ClearResult;
import app.core.GameClearManager;
import app.core.GameStatManager;
import app.core.LaunchTaskManager;

import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandService extends Service {
    public static final String TAG = "CommandService";

    /**
     * Extra key whose value selects the command; ACTION_RESTART is the only value onStartCommand
     * acts on.
     */
    public static final String ACTION_KEY = "cs_action";

    public static final String ACTION_RESTART = "restart";

    public static final String EXTRA_RESTART_INTENT_FLAGS = "restart_intent_flags";
    public static final String EXTRA_RESTART_PID = "restart_pid";
    public static final String EXTRA_CLEAR_GAME_RESULT = "clear_game_result";
    public static final String EXTRA_CLEAR_GAME_RESULT_MSG = "clear_game_result_msg";
    public static final String EXTRA_CLEAR_GAME_COST = "clear_game_cost";
    public static final String EXTRA_RESTART_FROM_PKG_NAME = "restart_from_pkg_name";
    public static final String EXTRA_RESTART_GAME_PKG_NAME = "restart_game_pkg_name";
    public static final String EXTRA_RESTART_USE_ASSISTANT = "restart_game_use_assistant";

    public static void restartGame(GameActivity activity) {
        restartGameWithIntent(activity, null);
    }

    public static void restartGameWithIntent(GameActivity activity, Intent data) {
        QGLog.d(TAG, "doActionRestartGame");
        if (null != activity) {
            activity.setKillOnDetach(true);
        }
        FloatingManager.getInstance().notifyAssistant("STOP", "GAME_RESTART");
        // Without launch extras there is nothing to rebuild, so the method returns before starting
        // the service, although the assistant has already been told to stop.
        Bundle extras = activity.getIntent().getExtras();
        if (null == extras) {
            return;
        }
        Intent serviceIntent = new Intent(activity, CommandService.class);
        // Each step edits the extras in turn. An exception, such as malformed JSON in a source
        // field, skips the remaining steps, but the service is still started with the edits made
        // so far.
        try {
            // 重启时去掉来源信息里的点击 id
            if (extras.containsKey("EXTRA_LAUNCH_FROM")) {
                String str = extras.getString("EXTRA_LAUNCH_FROM");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject object = new JSONObject(str);
                    object.remove("E_source_click_id");
                    extras.putString("EXTRA_LAUNCH_FROM", object.toString());
                }
            }
            if (extras.containsKey("EXTRA_FROM")) {
                String str = extras.getString("EXTRA_FROM");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject object = new JSONObject(str);
                    object.remove("click_id");
                    extras.putString("EXTRA_FROM", object.toString());
                }
            }
            // 去掉 router_start_time，记录重启开始时间
            if (extras.containsKey("extend_params")) {
                Bundle bundle = extras.getBundle("extend_params");
                if (bundle.containsKey("router_start_time")) {
                    bundle.remove("router_start_time");
                }
                // Stamped with SystemClock.elapsedRealtime(), milliseconds since boot, which keep
                // counting during deep sleep.
                bundle.putString("restart_start_time", String.valueOf(SystemClock.elapsedRealtime()));
            }
            if (extras.containsKey("APP_READY")) {
                extras.remove("APP_READY");
            }
            // 读取 gsp_fv_cg 下面的 fv_k_sfvh 的值，放到 extend_params 的 gfv 里面
            if (FloatingManager.getInstance().hasInit()) {
                String gfv = SPUtil.getString(activity, "gsp_fv_cg", "fv_k_sfvh", "");
                if (!TextUtils.isEmpty(gfv)) {
                    BaseBundle bundle = activity.getIntent().getBundleExtra("extend_params");
                    if (null != bundle) {
                        bundle.putString("gfv", gfv);
                    }
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "doActionRestartGame e =" + e.toString());
        }
        // Order matters: the edited extras replace everything, then the flags, pid and action are
        // added, and the extras from data go in last, so a key in data overrides an earlier value
        // with the same name.
        serviceIntent.replaceExtras(extras);
        serviceIntent.putExtra(CommandService.EXTRA_RESTART_INTENT_FLAGS, activity.getIntent().getFlags());
        serviceIntent.putExtra(CommandService.EXTRA_RESTART_PID, Process.myPid());
        serviceIntent.putExtra(CommandService.ACTION_KEY, CommandService.ACTION_RESTART);
        if (null != data) {
            serviceIntent.putExtras(data);
        }
        activity.startService(serviceIntent);
    }

    /**
     * 清除游戏
     *
     * @param activity GameActivity instance
     * @param force force clean
     * @return msg json string
     */
    public static String clearGame(GameActivity activity, boolean force) {
        // Returns a JSON string with code and msg: "403" when there is no game package, "404" when
        // the intent has no extras, otherwise the ClearResult code and message.
        JSONObject object = new JSONObject();
        final String gamePkg = activity.gamePackage;
        if (TextUtils.isEmpty(gamePkg)) {
            try {
                object.put("code", "403");
                object.put("msg", "game pkg name is null or empty");
            } catch (JSONException e) {
                QGLog.d(TAG, "clearGame error:" + e.getMessage());
            }
            return object.toString();
        }
        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            try {
                object.put("code", "404");
                object.put("msg", "game intent extras is null");
            } catch (JSONException e) {
                QGLog.d(TAG, "clearGame error:" + e.getMessage());
            }
            return object.toString();
        }
        // A missing "user-id" defaults to "0".
        final String userId = extras.getString("user-id", "0");
        QGLog.d(TAG, "clearGame");
        long start = System.currentTimeMillis();
        GameStatManager.getInstance().reportClearCacheStart(gamePkg);
        ClearResult result = GameClearManager.Companion.clear(userId, gamePkg, force);
        intent.putExtra(EXTRA_CLEAR_GAME_RESULT, result.getCode());
        // Cost is wall-clock milliseconds from just before the start report to the end of the
        // clear; for example, a start at 1000 and an end at 1350 store 350.
        intent.putExtra(EXTRA_CLEAR_GAME_COST, System.currentTimeMillis() - start);
        intent.putExtra(EXTRA_CLEAR_GAME_RESULT_MSG, result.getMessage());
        // reportClearGameResult reads these four extras back and removes them.
        intent.putExtra("FORCE_UPDATE", true);
        try {
            object.put("code", result.getCode());
            object.put("msg", result.getMessage());
        } catch (JSONException e) {
            QGLog.d(TAG, "clearGame error:" + e.getMessage());
        }
        return object.toString();
    }

    public static void reportClearGameResult(GameActivity activity) {
        if (null != activity) {
            Intent intent = activity.getIntent();
            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    // Reports only when a clear result is present, then removes all four extras so
                    // a second call reports nothing; a missing cost reads as 0 and a missing
                    // message as "".
                    if (bundle.containsKey(EXTRA_CLEAR_GAME_RESULT)) {
                        String result = bundle.getString(EXTRA_CLEAR_GAME_RESULT, "100");
                        long cost = bundle.getLong(EXTRA_CLEAR_GAME_COST, 0);
                        String msg = bundle.getString(EXTRA_CLEAR_GAME_RESULT_MSG, "");
                        QGLog.d(TAG, String.format(Locale.ROOT, "clear game result:%s msg:%s cost:%d",
                                result, msg, cost));
                        GameStatManager.getInstance().reportClearResult(activity.gamePackage, result, msg, cost);
                        intent.removeExtra(EXTRA_CLEAR_GAME_RESULT);
                        intent.removeExtra(EXTRA_CLEAR_GAME_COST);
                        intent.removeExtra(EXTRA_CLEAR_GAME_RESULT_MSG);
                        intent.removeExtra("FORCE_UPDATE");
                    }
                }
            }
        }
    }


    public final void actionRestart(Intent extraIntent) {
        QGLog.d(TAG, "actionRestart");
        try {
            Bundle extra = extraIntent.getExtras();
            // Both default to 0 when absent, and 0 turns off their use below: no process is killed
            // and the stored flags are not restored.
            int pid = extraIntent.getIntExtra(EXTRA_RESTART_PID, 0);
            int flags = extraIntent.getIntExtra(EXTRA_RESTART_INTENT_FLAGS, 0);
            QGLog.d(TAG, "actionRestart extra=" + extra + ", pid=" + pid + ", flags=" + flags);
            if (null == extra) {
                return;
            }
            String rawUri = extra.getString("raw_hap_uri", null);
            if (TextUtils.isEmpty(rawUri)) {
                return;
            }
            // The raw hap URI is parsed back into an Intent with the intent: scheme; a malformed
            // string throws, the catch below logs it, and nothing restarts.
            Intent intent = Intent.parseUri(rawUri, Intent.URI_INTENT_SCHEME);
            // All incoming extras, including the pid, flags and cs_action keys, replace whatever
            // extras the parsed URI carried.
            intent.replaceExtras(extra);
            if (flags > 0) {
                intent.setFlags(flags);
            }
            // Worked case: stored flags 0x10100000 (NEW_TASK plus LAUNCHED_FROM_HISTORY) become
            // 0x10108000 after CLEAR_TASK 0x8000 is added, then 0x10008000 once the history bit is
            // masked off below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // 去掉从最近任务启动的标记
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            if (pid > 0) {
                // The old process is killed only after the new intent's flags are settled, just
                // before the restart marker is added and the intent is dispatched.
                Process.killProcess(pid);
            }
            intent.putExtra("key_is_restart_game", true);
            // Dispatch happens only when both the application and the registered provider are
            // available.
            if (null != LaunchTaskManager.application) {
                PatformGameAbilityProvider provider = (PatformGameAbilityProvider)
                        GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                if (null != provider) {
                    provider.dispatcherHap(LaunchTaskManager.application, intent);
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "actionRestart Exception=" + e.getMessage());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        QGLog.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra(ACTION_KEY);
        QGLog.d(TAG, "onStartCommand");
        if (ACTION_RESTART.equals(action)) {
            actionRestart(intent);
        }
        // The service stops after every command, whatever the action, so it does not stay running
        // between restarts.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
