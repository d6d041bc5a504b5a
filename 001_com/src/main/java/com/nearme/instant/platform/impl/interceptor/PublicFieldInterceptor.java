/*
 * Rewrites the calling-package extras once, for launches whose caller is the platform package
 * itself and which IntentStats does not report as applied. It then always returns 0 so the launch
 * continues.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.IntentStats;
import app.core.LauncherProviderUris;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.launch.ClientInterceptors;
import org.brivirel.launch.RunningApps;
import org.brivirel.launch.RuntimeLauncher;

public class PublicFieldInterceptor implements ClientInterceptors.Interceptor {
    @Override
    public int onInterceptor(Context ctx,
                             Intent intent,
                             LaunchUtils.LaunchCallback launchInfo,
                             String pkg) {
        boolean applied = IntentStats.isApplied(intent, true);

        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        if (TextUtils.equals(callingPkg, "com.nearme.instant.platform")
                && !applied) {
            // The original caller is kept in EXTRA_CALLING_APK before EXTRA_CALLING_PKG may be
            // replaced.
            intent.putExtra("EXTRA_CALLING_APK", callingPkg);

            LauncherProviderUris.CallingAppInfo recentCallingAppInfo = RunningApps.getRecentCallingApp(ctx);
            String quickAppCallingPkg = recentCallingAppInfo == null ? "" : recentCallingAppInfo.packageName;
            int count = MMKVUtil.getInstance().getDefaultMMKV().decodeInt("key_in_foreground_count", 0);
            // The caller is replaced only when the foreground count is above 0 and a recent
            // calling app exists. With a count of 0, the platform package stays the caller.
            callingPkg = (count > 0 && !TextUtils.isEmpty(quickAppCallingPkg)) ? quickAppCallingPkg : callingPkg;
            intent.putExtra("EXTRA_CALLING_PKG", callingPkg);

            // The quick-app caller is recorded even when the count kept the original caller.
            if (!TextUtils.isEmpty(quickAppCallingPkg)) {
                intent.putExtra("EXTRA_CALLING_QUICK_PKG", quickAppCallingPkg);
            }
        }

        return 0;
    }
}
