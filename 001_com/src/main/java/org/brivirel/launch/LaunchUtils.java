package org.brivirel.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.common.utils.ProcessUtils;

/**
 * The clients that open apps from links and intents, and the launcher processes apps run in.
 * Launcher processes are named "&lt;package&gt;:Launcher&lt;id&gt;" for apps (launcher id 0 is the main
 * process) and "&lt;package&gt;:game&lt;id&gt;" for games.
 */
public class LaunchUtils {
    private static final String TAG = "LaunchUtils";
    /** Process type of apps, as LauncherProcessManager passes it. */
    public static final int TYPE_APP = 1;
    /** Process type of one-stack apps, which share the app launchers' names. */
    public static final int TYPE_ONE_STACK = 3;

    private static final Set<BaseLaunchCallback> sClients =
            Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Map<String, Integer> sActiveLaunchers = new ConcurrentHashMap<>();
    private static final Map<String, Long> sActiveTimes = new ConcurrentHashMap<>();

    /** What a launch is about: the app package and the page path an intent names. */
    public interface LaunchInfo {
        String getPackage(Intent intent);

        String getPath(Intent intent);
    }

    /** Opens apps for the intents it responds to. */
    public interface LaunchCallback extends LaunchInfo {
        boolean respond(Intent intent);

        /** The class of the launcher slot's component for the id. */
        String getClassName(int launcherId);

        /** Whether the launch needs a launcher slot chosen first. */
        boolean needLauncherId();

        void launch(Context context, Intent intent);
    }

    /** A client that LauncherManager hands out for a link. */
    public interface BaseLaunchCallback extends LaunchCallback {
    }

    /** The client for the intent; null when no client responds to it. */
    public static BaseLaunchCallback findClient(Intent intent) {
        LaunchCallback client = LauncherManager.getInstance().getLauncherClient(intent);
        if (!(client instanceof BaseLaunchCallback)) {
            return null;
        }
        sClients.add((BaseLaunchCallback) client);
        return (BaseLaunchCallback) client;
    }

    /** The clients found so far. */
    public static List<BaseLaunchCallback> getClients() {
        synchronized (sClients) {
            return new ArrayList<>(sClients);
        }
    }

    /** Has the intent's client open it. */
    public static void dispatchLaunch(Context context, Intent intent, boolean external) {
        LaunchCallback client = LauncherManager.getInstance().getLauncherClient(intent);
        if (client == null) {
            Log.e(TAG, "Fail to find responsible LauncherClient, external=" + external);
            return;
        }
        client.launch(context, intent);
    }

    /** The process of the launcher slot; launcher 0 of the app type is the main process. */
    public static String getProcessName(Context context, int launcherId, int type) {
        String packageName = context.getPackageName();
        if (type == TYPE_APP || type == TYPE_ONE_STACK) {
            return launcherId == 0 ? packageName
                    : packageName + ProcessUtils.LAUNCHER_PROCESS_SUFFIX + launcherId;
        }
        return packageName + ":game" + launcherId;
    }

    public static String getLauncherProcessName(Context context, int launcherId, int appType) {
        return getProcessName(context, launcherId, appType);
    }

    /** The launcher id of this process; see ProcessUtils.getCurrentLauncherId. */
    public static int getCurrentLauncherId(Context context) {
        return ProcessUtils.getCurrentLauncherId(context);
    }

    /** The launcher id of the activity's process, which numbers its per-slot components. */
    public static int getActivityIndex(Activity activity) {
        return getCurrentLauncherId(activity);
    }

    public static int getIndex(Activity activity) {
        return getCurrentLauncherId(activity);
    }

    /** The launcher id of this process; ids from 10 on are one-stack launchers. */
    public static int getStackCount(Context context) {
        return getCurrentLauncherId(context);
    }

    /** Records that the package runs in the launcher slot. */
    public static boolean activate(String pkg, int launcherId) {
        if (pkg == null || launcherId < 0) {
            return false;
        }
        sActiveLaunchers.put(pkg, launcherId);
        sActiveTimes.put(pkg, System.currentTimeMillis());
        return true;
    }

    /** When the package was last activated in a launcher slot; 0 for never. */
    public static long getActiveTime(String pkg) {
        Long time = pkg == null ? null : sActiveTimes.get(pkg);
        return time == null ? 0 : time;
    }

    /** Each activated package with the launcher slot it was last activated in. */
    public static Map<String, Integer> getActiveLaunchers() {
        return new HashMap<>(sActiveLaunchers);
    }

    /** The launcher slot the package was last activated in; -1 for none. */
    public static int getActiveLauncherId(String pkg) {
        Integer id = pkg == null ? null : sActiveLaunchers.get(pkg);
        return id == null ? -1 : id;
    }
}
