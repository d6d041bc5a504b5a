package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

/**
 * Multiple launch control for games: a game started again and again by another app gets the user's
 * confirmation first (result 2); the confirmation launches it again without the checks.
 */
public class PreLaunchInterceptor implements LaunchInterceptorChain.Interceptor {

    @Override
    public int onInterceptor(Context context, Intent intent, String pkg) {
        if (intent.getBooleanExtra(MultiLaunchController.ALREADY_HANDLED_KEY, false)) {
            return 0;
        }
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        if (!TextUtils.isEmpty(callingPkg) && PackageFilter.isSignatureTrusted(context, callingPkg)) {
            return 0;
        }
        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        if (TextUtils.isEmpty(launchType)) {
            launchType = "sdk";
        }
        String sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
            intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", sessionId);
        }
        JSONObject config = MultiLaunchController.getJumpControlConfig();
        LaunchFromProvider fromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        String jpType = intent.getExtras() == null ? "6" : intent.getExtras().getString("jp_type", "6");
        return MultiLaunchController.handleMultipleLaunch(context, intent, pkg, callingPkg, launchType, config,
            fromProvider, sessionId, jpType, new AlertActivity.e() {
                @Override
                public void b() {
                    LauncherDispatcher.dispatch(context, intent, false);
                }

                @Override
                public void a() {
                    intent.putExtra("IS_SHOW_ALERT_DIALOG", 0);
                    LauncherDispatcher.dispatch(context, intent, false);
                }
            });
    }
}
