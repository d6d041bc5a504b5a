/*
 * Picks the launch client for an incoming Intent by checking its target component, then its data
 * URL prefix, then its action, and reports which launcher slot an app package holds.
 * getLauncherClient returns shared singletons for the built-in clients. It builds a new object on
 * every call for the reflected game, swan and applet clients and for push. getLauncherInfo
 * combines the slot id and start time kept by LaunchUtils with a live-process lookup from
 * ProcessUtils.
 */
package org.brivirel.launch;

import app.core.PushLaunchClient;
import app.core.InstantAppLauncher;
import app.core.PrefixedAppLauncher;
import app.core.AlipayH5PayClient;
import app.core.WebPageLauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.common.utils.ReflectUtils;

public class LauncherManager {
    public static final String HAP_APP_URL_PREFIX = "hap://app/";
    public static final String OAPS_INSTANT_APP_URL_PREFIX = "oaps://instant/app/";
    public static final String HEYTAPSWAN_SWAN_URL_PREFIX = "heytapswan://swan/";
    public static final String HAP_APPLET_URL_PREFIX = "hap://applet/";
    public static final String HAP_PWA_URL_PREFIX = "hap://pwa/";
    public static final String INSTANT_GAME_URL_PREFIX = "oaps://instant/game/";
    public static final String HAP_GAME_URL_PREFIX = "hap://game/";
    /**
     * Set lazily by getInstance and reused after that; the class has no instance fields, so it
     * holds no per-instance state.
     */
    public static LauncherManager instance = null;

    public static LauncherManager getInstance() {
        if (instance == null) {
            instance = new LauncherManager();
        }
        return instance;
    }

    /**
     * Checks run in a fixed order and the first match wins: Alipay H5 pay component, then
     * InstantAppLauncher prefixes, PrefixedAppLauncher prefixes, the web page prefix, reflected clients, and finally
     * the push action. Returns null when nothing matches.
     */
    public LaunchUtils.LaunchCallback getLauncherClient(Intent intent) {
        Log.d("LauncherManager", "getLauncherClient");
        ComponentName cn = intent.getComponent();
        // Implicit intents have no component, so cls is null here, and calling equals on the
        // literal handles that without throwing.
        String cls = cn == null ? null : cn.getClassName();
        if ("com.alipay.sdk.app.H5PayActivity".equals(cls)) {
            return AlipayH5PayClient.getInstance();
        } else if (intent.getData() != null) {
            // Only intents that carry data reach the URL checks; without data, control goes
            // straight to the push action test.
            String url = intent.getData().toString();
            Log.d("LauncherManager", "getLauncherClient: " + url);
            // The InstantAppLauncher prefixes are scanned first, so a URL that also matches a
            // PrefixedAppLauncher prefix or a fixed prefix below still goes to InstantAppLauncher.
            String[] prefixes = InstantAppLauncher.PREFIXES;
            int count = prefixes.length;

            int i;
            String prefix;
            for (i = 0; i < count; ++i) {
                prefix = prefixes[i];
                // This startsWith test is case-sensitive, unlike the reflected-client checks
                // below.
                if (url.startsWith(prefix)) {
                    return InstantAppLauncher.getInstance();
                }
            }

            prefixes = PrefixedAppLauncher.PREFIXES;
            count = prefixes.length;

            for (i = 0; i < count; ++i) {
                prefix = prefixes[i];
                if (url.startsWith(prefix)) {
                    return PrefixedAppLauncher.getInstance();
                }
            }
            if (url.startsWith(HAP_PWA_URL_PREFIX)) {
                return WebPageLauncher.Companion.getInstance();
            }
            // Game, swan and applet clients are loaded by reflection
            if (url.toLowerCase().startsWith(INSTANT_GAME_URL_PREFIX)) {
                // The object built from the class name is cast to LaunchCallback, so a class that
                // does not implement it raises ClassCastException here.
                return (LaunchUtils.LaunchCallback) ReflectUtils
                        .createInstance("com.nearme.instant.quickgame.client.InstantGameClient");
            } else if (url.toLowerCase().startsWith(HAP_GAME_URL_PREFIX)) {
                return (LaunchUtils.LaunchCallback) ReflectUtils
                        .createInstance("com.nearme.instant.quickgame.client.HapGameClient");
            } else if (url.toLowerCase().startsWith(HEYTAPSWAN_SWAN_URL_PREFIX)) {
                return (LaunchUtils.LaunchCallback) ReflectUtils.createInstance("com.nearme.instant.baidu.client.HapSwanClient");
            } else if (url.toLowerCase().startsWith(HAP_APPLET_URL_PREFIX)) {
                return (LaunchUtils.LaunchCallback) ReflectUtils
                        .createInstance("com.nearme.instant.finclip.AppletAppClient");
            }
        }

        // Reached both when there is no data and when the URL matched no prefix, so a push action
        // with an unrecognised URL still gets a PushLaunchClient.
        if ("com.nearme.instant.action.PUSH".equals(intent.getAction())) {
            return new PushLaunchClient();
        }
        // Callers must handle null, which means no client applies.
        return null;
    }

    /** The launcher slot an app runs in: its id, whether its process runs, and since when. */
    public static class LauncherInfo {
        public final int id;
        public final String pkg;
        public final boolean isAlive;
        public final long activeAt;
        /** 1 for apps, 2 for games. */
        public final int type;

        public LauncherInfo(int id, String pkg, boolean isAlive, long activeAt, int type) {
            this.id = id;
            this.pkg = pkg;
            this.isAlive = isAlive;
            this.activeAt = activeAt;
            this.type = type;
        }
    }

    /** The launcher slot the app was last started in; null when it was not started. */
    public static LauncherInfo getLauncherInfo(Context context, String pkg) {
        // A negative id means LaunchUtils has no active slot recorded for this package.
        int id = LaunchUtils.getActiveLauncherId(pkg);
        if (id < 0) {
            return null;
        }
        // The process name is derived from the slot id with the app type, and isAlive is true only
        // if a running process has exactly that name.
        String processName = LaunchUtils.getProcessName(context, id, LaunchUtils.TYPE_APP);
        boolean alive = ProcessUtils.getAppProcesses(context).containsKey(processName);
        // activeAt is a separate LaunchUtils lookup by package, not taken from the process list.
        return new LauncherInfo(id, pkg, alive, LaunchUtils.getActiveTime(pkg), LaunchUtils.TYPE_APP);
    }
}
