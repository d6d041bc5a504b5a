/*
 * Routes a launch Intent to the client chosen by LaunchUtils.findClient and returns a status code
 * for the caller. launchDispatch prepares the intent, marks a trace point and hands launch
 * reporting and package recording to the io executor, so neither delays dispatch. A client that is
 * a BaseLaunchClient launches directly, going through ClientInterceptorManager first when the
 * launch is external; any other client is passed to LaunchUtils.dispatchLaunch.
 */
package org.brivirel.launch;

import app.core.AdStatsLogger;
import app.core.BaseLaunchClient;
import app.core.IntentStats;
import app.core.LaunchIntentHelper;
import app.core.StatisticsEvents;
import app.core.TraceKeys;
import app.core.TraceLogger;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.executors.Executors;

public class LauncherManagerSimple {

    public static final String TAG = "LauncherManagerSimple";

    public static void reportLaunch(Intent intent) {
        StatisticsEvents.reportLaunchUrl("", "2050", intent);
    }

    public static void recordPackage(String pck) {
        AdStatsLogger.record(pck);
    }


    /**
     * Returns 0 when the launch went ahead or was redirected and 1 when an interceptor blocked it.
     * It returns 17 when no client was found, when a user check is pending, or on an external
     * launch whose intent lacks the IntentStats flag.
     */
    public static int launchDispatch(Context context, Intent intent, boolean external) {

        LogUtility.w(TAG, " launchDispatch:external=" + external + " intent:" + intent);

        LaunchIntentHelper.prepare(intent);

        TraceLogger.mark(TraceKeys.Launch.DISPATCH);

        //reportLaunch
        Executors.io().execute(() -> reportLaunch(intent));

        LaunchUtils.BaseLaunchCallback launcherClient = LaunchUtils.findClient(intent);
        // A missing client is reported with code "8002" and ends the call, so neither interception
        // nor launch happens.
        if (launcherClient == null) {
            LogUtility.e(TAG, "Fail to find responsible LauncherClient");
            StatisticsEvents.reportLaunchWithContext(
                    context, intent, "", "8002",
                    "launcher_client_null", 1, "Fail to find responsible LauncherClient");
            return 17;
        }

        for (LaunchUtils.BaseLaunchCallback callback : LaunchUtils.getClients()) {
            StringBuilder builder = new StringBuilder();
            builder.append("launcherClient:").append(callback.getClass().getSimpleName());
        }

        LogUtility.w(TAG, "use launcherClient = " + launcherClient.getClass().getSimpleName());
        if (launcherClient instanceof BaseLaunchClient) {
            // Computed once and shared by the background package record and by intercept2 below.
            String packageName = launcherClient.getPackage(intent);
            Executors.io().execute(() -> recordPackage(packageName));

            if (external) {
                // interceptResult: 0 pass, 1 blocked, 2 user check, 3 redirect
                int interceptResult = ClientInterceptorManager.getInstance().intercept2(context, intent, launcherClient, packageName);
                if (IntentStats.readFlag(intent, false)) {
                    if (interceptResult == 1) {
                        LogUtility.w(TAG, "blocked:" + packageName);
                        return 1;
                    } else if (interceptResult == 2) {
                        LogUtility.w(TAG, "uer check:" + packageName);
                        return 17;
                    } else if (interceptResult == 3) {
                        LogUtility.w(TAG, "redirect:" + packageName);
                        return 0;
                    } else {
                        // Result 0, and any value other than 1, 2 or 3, launches normally.
                        launcherClient.launch(context, intent);
                        return 0;
                    }
                } else {
                    // Without the flag, the interceptor result only decides whether the client
                    // launches, and 17 is returned either way. For example, result 0 still
                    // launches and yields 17.
                    if (interceptResult == 0) {
                        launcherClient.launch(context, intent);
                    }
                    return 17;
                }
            } else {
                launcherClient.launch(context, intent);
            }
        } else {
            LaunchUtils.dispatchLaunch(context, intent, external);
        }

        return 0;
    }

}
