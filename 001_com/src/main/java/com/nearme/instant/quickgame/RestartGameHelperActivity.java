/*
 * Restarts a game by relaunching the intent that started it. startRestartHelper copies a game
 * activity's extras, intent flags and process id into this activity. onCreate shows a full-screen
 * placeholder, calls restartGame and finishes itself two seconds later. restartGame rebuilds the
 * original intent from the raw_hap_uri extra, checks its component, resets flags and timing data,
 * kills the old process and hands the intent to the platform game provider for dispatch.
 */
package com.nearme.instant.quickgame;

import app.core.LaunchTaskManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

public class RestartGameHelperActivity extends Activity {
    public static final String TAG = "CommandService";
    /**
     * Used only to post the delayed finish, so the Runnable runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void restartGame(Intent intent) {
        try {
            Bundle extra = intent.getExtras();
            // Both values default to 0, which means no process is killed and the parsed intent's
            // own flags are kept.
            int restartPid = intent.getIntExtra("restart_pid", 0);
            int intentFlag = intent.getIntExtra("restart_intent_flags", 0);
            QGLog.d(TAG,"actionRestart extra=" + extra + ", pid=" + restartPid + ", flags=" + intentFlag);
            if (extra == null) {
                return;
            }
            String promoteIntentStr = extra.getString("raw_hap_uri", null);
            if (TextUtils.isEmpty(promoteIntentStr)) {
                return;
            }
            // The nested bundle is changed in place, so the edit reaches the relaunch through
            // replaceExtras below. The old router start time is dropped and a restart time is
            // stamped from elapsedRealtime, which counts from boot and ignores wall-clock changes.
            if (extra.containsKey("extend_params")) {
                Bundle extendBundle = extra.getBundle("extend_params");
                if (extendBundle.containsKey("router_start_time")) {
                    extendBundle.remove("router_start_time");
                }

                extendBundle.putString("restart_start_time", String.valueOf(SystemClock.elapsedRealtime()));
            }

            // The selector is cleared before the component check so that the check covers what
            // actually gets launched.
            Intent restart = Intent.parseUri(promoteIntentStr, Intent.URI_INTENT_SCHEME);
            restart.setSelector(null);
            if (!isOwnComponent(restart)) {
                QGLog.e(TAG, "actionRestart unexpected component=" + restart.getComponent());
                return;
            }
            // All extras of the incoming intent, including restart_pid and restart_intent_flags,
            // replace those parsed from the URI.
            restart.replaceExtras(extra);
            // Example: a game launched with flags 0x10000000 gets that value back here, then
            // CLEAR_TASK is added so the game's previous task is cleared when it starts.
            if (intentFlag > 0) {
                restart.setFlags(intentFlag);
            }
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Clears launched-from-history and every grant-URI flag, whichever source set them, so
            // the relaunch carries none of them.
            restart.setFlags(restart.getFlags() & ~(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // The kill happens only after the intent is fully built, so a parse failure or a
            // rejected component leaves the old game running.
            if (restartPid > 0) {
                Process.killProcess(restartPid);
            }

            // Marks the launch as a restart for the receiving side; without the application or the
            // provider nothing is dispatched, even though the process above may already be killed.
            restart.putExtra("key_is_restart_game", true);
            if (LaunchTaskManager.application != null) {
                BasePatformGameAbilityProvider patformGameAbilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                if (patformGameAbilityProvider != null) {
                    patformGameAbilityProvider.dispatcherHap(LaunchTaskManager.application, restart);
                }
            }
        } catch (Exception ex) {
            QGLog.e(TAG, "actionRestart ex=" + ex.getMessage());
        }

    }

    /**
     * An intent with no component passes; one with a component passes only when its package equals
     * the application's, and fails while the application is unset.
     */
    private static boolean isOwnComponent(Intent intent) {
        if (intent.getComponent() == null) {
            return true;
        }
        if (LaunchTaskManager.application == null) {
            return false;
        }
        return LaunchTaskManager.application.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /**
     * Returns early when the game intent has no extras, since restartGame needs raw_hap_uri from
     * them. The pid stored is the game process's own.
     */
    public static void startRestartHelper(GameActivity activity){
        if(activity.getIntent().getExtras() == null) return;
        Intent i = new Intent(activity, RestartGameHelperActivity.class);
        i.replaceExtras(activity.getIntent().getExtras());
        i.putExtra("restart_intent_flags", activity.getIntent().getFlags());
        i.putExtra("restart_pid", Process.myPid());
        i.putExtra("cs_action", "restart");
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_restart_game_helper_layout);



        restartGame(getIntent());

        // The helper finishes after 2000 ms whether or not the restart succeeded.
        mainHandler.postDelayed(new Runnable() {
            @Override public void run() {
                finish();
            }
        }, 2000);
    }
}
