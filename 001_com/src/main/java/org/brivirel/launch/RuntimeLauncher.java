package org.brivirel.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.core.ComponentClassProvider;

import com.nearme.instant.webpage.ui.WebPageLauncherActivity;

import org.brivirel.LauncherActivity;
import org.brivirel.runtime.ProviderManager;

/**
 * The launcher: finds the client for an intent and starts the runtime screen for a launch intent
 * a client prepared (action LAUNCH with the extras EXTRA_APP and EXTRA_PATH).
 */
public final class RuntimeLauncher {
    private static final String TAG = "Launcher";
    public static final String EXTRA_APP = "EXTRA_APP";
    public static final String EXTRA_LAUNCHER_ID = "EXTRA_LAUNCHER_ID";

    private RuntimeLauncher() {
    }

    /** A launch client, as LauncherManager hands them out. */
    public interface Client extends LaunchUtils.BaseLaunchCallback {
    }

    /** The client for the intent; null when no client responds to it. */
    public static LaunchUtils.BaseLaunchCallback findClient(Intent intent) {
        return LaunchUtils.findClient(intent);
    }

    /** Dispatches the intent as LaunchIntentDispatcher does; external launches go through the interceptors. */
    public static int dispatch(Context context, Intent intent, boolean external) {
        return LaunchIntentDispatcher.dispatch(context, intent, external);
    }

    /**
     * Starts the runtime screen for the prepared launch intent, in the launcher slot the package
     * was last active in (the main one, 0, at first); a web page launch goes to the web page client.
     */
    public static void launch(Context context, Intent intent) {
        Client target = WebPageLauncherActivity.WebPageLauncherClient.Companion.getInstance();
        if (target.respond(intent)) {
            intent.setClassName(context, target.getClassName(Math.max(LaunchUtils.getActiveLauncherId(target.getPackage(intent)), 0)));
            target.launch(context, intent);
            return;
        }
        String pkg = intent.getStringExtra(EXTRA_APP);
        if (TextUtils.isEmpty(pkg)) {
            Log.e(TAG, "launch without a package: " + intent);
            return;
        }
        int launcherId = Math.max(LaunchUtils.getActiveLauncherId(pkg), 0);
        intent.setClass(context, getLauncherClass(context, launcherId));
        intent.putExtra(EXTRA_LAUNCHER_ID, launcherId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LaunchUtils.activate(pkg, launcherId);
        context.startActivity(intent);
    }

    /** The runtime screen's class for the launcher slot, as the component provider maps it. */
    private static Class<?> getLauncherClass(Context context, int launcherId) {
        ComponentClassProvider provider = ProviderManager.getDefault().getProxy() == null ? null
                : ProviderManager.getDefault().getProvider(ComponentClassProvider.COMPONENT_NAME);
        if (provider != null) {
            Class<?> clazz = provider.getComponentClass(context, LauncherActivity.class, launcherId);
            if (clazz != null) {
                return clazz;
            }
        }
        return LauncherActivity.class;
    }

    /** The launcher id of this process; ids from 10 on are one-stack launchers. */
    public static int getLauncherId(Context context) {
        return LaunchUtils.getStackCount(context);
    }
}
