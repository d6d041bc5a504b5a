/*
 * Handles oaps instant-game launch links. The SDK path runs only when this is not an XRun launch
 * and no shortcut exists for the link and caller; otherwise the parent's onCreate runs. On the SDK
 * path it works out the real caller, makes sure the intent carries a global session id, and
 * resolves the target package. A caller with a trusted signature goes straight to
 * LaunchBridge.handleActivity. Any other caller first passes through
 * MultiLaunchController.handleMultipleLaunch, which can end the launch.
 */
package com.nearme.instant.platform.dispatch.activity;

import app.core.LaunchBridge;
import app.core.PackageFilter;
import app.core.ShortcutController;
import app.core.MultiLaunchController;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.UUID;

import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

public class InstantGameDispatcherActivity extends HapDispatcherActivity {
    public static final String TAG8 ="InstantGameDispatcherActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final ShortcutController shortcutController = (ShortcutController) ProviderManager.getDefault().getProvider("permission_check");
        initCallingPkg();
        if (!LaunchBridge.isXRunLaunch() && !shortcutController.hasShortcut(this, getIntent().getDataString(), mCallingPkg)) {
            Log.i("DpDispatch", "dispatch oaps://instant/game/ by game sdk");
            COUIDarkModeUtil.setForceDarkAllow(getWindow().getDecorView(), true);
            superOnCreate(savedInstanceState);
            final Intent intent = getIntent();
            // When the caller is the platform package itself and EXTRA_CALLING_PKG is non-empty,
            // that extra names the caller. Otherwise mCallingPkg is used.
            final String callerPkg = "com.nearme.instant.platform".equals(mCallingPkg)
                    && !TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_CALLING_PKG")) ?
                    getIntent().getStringExtra("EXTRA_CALLING_PKG") : mCallingPkg;
            final JSONObject config =MultiLaunchController.getJumpControlConfig();
            String type = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            // A missing or empty launch type counts as "deeplink".
            final String launchType = TextUtils.isEmpty(type) ? "deeplink" : type;
            String extraGlobalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            final String globalSessionId;
            // A fresh UUID is written back into the intent, so later handlers of the intent see
            // the same id that is passed to the multi-launch check.
            if (TextUtils.isEmpty(extraGlobalSessionId)) {
                globalSessionId = UUID.randomUUID().toString();
                intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", globalSessionId);
            } else {
                globalSessionId = extraGlobalSessionId;
            }
            final LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            final String jpType = intent.getExtras().getString("jp_type", "6");
            final String packageName  = RuntimeLauncher.findClient(intent).getPackage(intent);

            if(!TextUtils.isEmpty(callerPkg)) {
                // A caller with a trusted signature skips the multi-launch check entirely. An
                // empty caller never takes this shortcut.
                if (PackageFilter.isSignatureTrusted(this, callerPkg)) {
                    LaunchBridge.handleActivity(this, savedInstanceState);
                    return;
                }
            }

            // The callback's b and a both hand the activity to LaunchBridge. a first sets
            // IS_SHOW_ALERT_DIALOG to 0 on the same intent.
            int result = MultiLaunchController.handleMultipleLaunch(this, intent, packageName, callerPkg, launchType, config, launchFromProvider, globalSessionId, jpType, new AlertActivity.e(){
                @Override
                public void b() {
                    LaunchBridge.handleActivity(InstantGameDispatcherActivity.this, savedInstanceState);
                }

                @Override
                public void a() {
                    intent.putExtra("IS_SHOW_ALERT_DIALOG", 0);
                    LaunchBridge.handleActivity(InstantGameDispatcherActivity.this, savedInstanceState);
                }
            });
            // 2 表示启动被多开控制拦截
            if (result == 2) {
                LogUtility.w(TAG8, "launch intercepted by multiple launch control");
                finish();
                return;
            }
            // Any result other than 2 continues here to the normal launch.
            LaunchBridge.handleActivity(this, savedInstanceState);
        } else {
            Log.i("DpDispatch", "dispatch oaps://instant/game/ by xrun");
            super.onCreate(savedInstanceState);
        }
    }
}
