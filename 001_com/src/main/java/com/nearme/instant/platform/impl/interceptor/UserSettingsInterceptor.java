package com.nearme.instant.platform.impl.interceptor;

import app.core.AppPrefs;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.launch.ClientInterceptors;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;

/**
 * Hands the launch to AlertActivity.B with trigger scene 101 when AppPrefs.isJumpEnabledFor
 * returns true for this caller and package pair. The session id records the reason, and the call
 * returns 2; otherwise it returns 0 so the launch continues.
 */
public class UserSettingsInterceptor  implements ClientInterceptors.Interceptor {

    private static String TAG = "UserSettingsInterceptor";
    private static String TOKEN = "___TOKEN___";

    @Override
    public int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback launchInfo, String pkg) {

        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        // jp_type defaults to "1" when absent and is passed through to AlertActivity.B.
        String jpType = intent.getExtras().getString("jp_type", "1");


        // no-ask check
        boolean clickTimeResult = AppPrefs.isJumpEnabledFor(callingPkg, pkg);
        if (clickTimeResult) {
            String clickTimePopLog = "block of pkg checkNoAsk:" + pkg;
            LogUtility.w(TAG, clickTimePopLog);

            //  sessionId --> type
            LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            String sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", clickTimePopLog);

            intent.putExtra("EXTRA_TRIGGER_SCENE", 101);
            AlertActivity.B(context, pkg, callingPkg, intent, jpType);
            return 2;
        }
        return 0;
    }
}
