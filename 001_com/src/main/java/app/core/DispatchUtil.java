package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Objects;

public class DispatchUtil {

    public static final String TAG = "DispatcherUtil";
    public static final String HAP_DISPATCHER_ACTIVITY =
            "com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity";
    public static final String GAME_DISPATCHER_ACTIVITY =
            "com.nearme.instant.platform.dispatch.activity.GameHapDispatcherActivity";
    public static final String GAME_ON_STACK_ACTIVITY =
            "com.nearme.instant.platform.dispatch.activity.GameOnStackDispatchActivity";
    public static final String KEY_IN_ONE_TASK = "in_one_task";
    public static final String ON_STACK_ACTION = "android.intent.action.instant.on_stack";
    public static final String HALF_SCREEN_KEY = "__HALF_SCREEN__";

    public static void dispatch(Context context, Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (Objects.nonNull(uri)
                    && "hap".equals(uri.getScheme())
                    && "game".equals(uri.getHost())) {
                boolean gameLaunchOnOneTask = isGameLaunchOnOneTask(uri.toString(), intent);
                new StringBuilder().append(" is game launch on one task = ").append(gameLaunchOnOneTask)
                        .append(", uri = ").append(uri);
                if (gameLaunchOnOneTask) {
                    intent.setClassName(context, GAME_ON_STACK_ACTIVITY);
                } else {
                    intent.setClassName(context, HAP_DISPATCHER_ACTIVITY);
                }
                intent.setData(uri);
                boolean isRestartGame = intent.getBooleanExtra("key_is_restart_game", false);
                // A restart keeps the new-task flag even on one task; other one-task launches
                // clear it so the game is not forced into a new task.
                if (gameLaunchOnOneTask && !isRestartGame) {
                    // exclude the new-task flag
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
                // Game links return here and skip ActivityLaunchHelper.
                return;
            } else if (Objects.nonNull(uri)
                    && "hap".equals(uri.getScheme())
                    && "app".equals(uri.getHost())
                    && "true".equals(uri.getQueryParameter(HALF_SCREEN_KEY))) {
                uri = Uri.parse(uri.toString().replace("hap://app/", "hap://on_stack/"));
                intent.setData(uri);
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(ON_STACK_ACTION);
                intent.putExtra("EXTRA_LAUNCH_TYPE", "onstack");
                intent.putExtra("EXTRA_HALF_SCREEN", true);
            }
        }
        // Reached by non-view intents, by hap links that are neither game nor half-screen app
        // links, and by rewritten half-screen intents; the calling package extra is passed as the
        // source and may be null.
        ActivityLaunchHelper.startActivityWithSource(context, intent,
                intent.getStringExtra("EXTRA_CALLING_QUICK_PKG"));
    }

    /**
     * 判断是否是游戏在同一任务栈中启动
     */
    public static boolean isGameLaunchOnOneTask(String gameLaunchUri, Intent intent) {
        // A null or non-game URI is never a one-task launch, whatever the extras hold.
        if (gameLaunchUri == null || !gameLaunchUri.startsWith("hap://game")) {
            return false;
        }
        try {
            Uri uri = Uri.parse(gameLaunchUri);
            String oneTask = uri.getQueryParameter(KEY_IN_ONE_TASK);
            // A URI flag of 1 decides at once; any other value, or a parse failure, falls through
            // to the extras check.
            if ("1".equals(oneTask)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Second source: the extend_params bundle in the extras, holding in_one_task as the string
        // 1; a missing intent, extras or bundle gives false.
        return intent != null && intent.getExtras() != null &&
                intent.getExtras().getBundle("extend_params") != null &&
                "1".equals(intent.getExtras().getBundle("extend_params").getString(KEY_IN_ONE_TASK, ""));
    }

    public static void launch(@NonNull Context context, Intent intent) {
        Uri uri = intent.getData();
        // Missing data counts as not one-task; the on-stack path also needs an Activity context,
        // because starting an activity from any other context requires a new task.
        String oneTask = uri != null ? uri.getQueryParameter(KEY_IN_ONE_TASK) : "0";
        if ("1".equals(oneTask) && context instanceof Activity) {
            launchOnStack((Activity) context, intent);
        } else {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launchOnStack(@NonNull Activity activity, Intent intent) {
        // exclude the new-task flag
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = intent.getData();
        String uriStr;
        if ("hap".equals(uri.getScheme()) && "game".equals(uri.getHost())) {
            uriStr = uri.toString().replace("hap://game/", "hap://on_game_stack/");
        } else {
            uriStr = uri.toString().replace("hap://app/", "hap://on_stack/");
        }
        uri = Uri.parse(uriStr);
        intent.setData(uri);
        intent.setAction(ON_STACK_ACTION);
        activity.startActivity(intent);
    }
}
