/*
 * On phones, routes the launch to the ShortcutController registered as the permission_check
 * provider and returns its result, except for clients that handle one particular URI prefix. On
 * other platforms it returns 0 without any check.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.BaseLaunchClient;
import app.core.ShortcutController;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.compat.BuildPlatform;
import org.brivirel.launch.ClientInterceptorManager;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.runtime.ProviderManager;

public class LauncherClientInterceptor implements ClientInterceptorManager.Interceptor2 {
    private static final String TAG = "LauncherClientInterceptor";

    @Override
    public int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback callback, String pkg) {
        LogUtility.w(TAG, "onInterceptor:" + pkg);
        if (!BuildPlatform.isPhone()) {
            return 0;
        } else {
            if (callback instanceof BaseLaunchClient) {
                String[] prefixs = ((BaseLaunchClient) callback).getPrefixes();
                for (String prefix : prefixs) {
                    if (TextUtils.equals(prefix, "heytapswan://swan/")) {
                        return 0;
                    }
                }
            }
        }
        return ((ShortcutController) ProviderManager.getDefault()
                .getProvider("permission_check")).dispatch(context, intent, pkg);
    }
}
