package com.nearme.play.frame;

import android.content.Context;

import com.nearme.play.api.InitParams;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.task.GlobalTaskManager;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;

/**
 * Sets up the processes of the game card: the card (game) process, the task process that runs the
 * downloads, and the smallest setup that preloading needs.
 */
public class LaunchHelper {
    private static final String TAG = "LaunchHelper";

    private static int sLaunchPid;
    private static String sLaunchActivity;

    /**
     * Context, logging and game storage only.
     */
    public static void tinyInit(Context context, InitParams initParams) {
        AppUtil.setContext(context);
        if (initParams != null) {
            SLogger.enable(initParams.isDebuggable());
        }
        GamePkgManager.getInstance().init(context);
    }

    public static void initCardProcess(Context context, InitParams initParams) {
        tinyInit(context, initParams);
        GlobalTaskManager.getInstance().init(initParams);
    }

    public static void initTaskProcess(Context context, InitParams initParams) {
        tinyInit(context, initParams);
    }

    /**
     * Records which game activity runs in this process.
     */
    public static void saveLaunchInfo(int pid, String activityClass) {
        sLaunchPid = pid;
        sLaunchActivity = activityClass;
        SLogger.d(TAG, "launch info: pid=" + pid + ", activity=" + activityClass);
    }
}
