/*
 * Applies OapsQuickGameInterceptor as a ClientInterceptorManager.Interceptor2, with the same
 * result mapping as GameOapsGameInterceptor; the launch callback is ignored.
 */
package com.nearme.instant.platform.impl.interceptor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nearme.instant.game.dispatch.interceptor.OapsQuickGameInterceptor;

import org.brivirel.launch.ClientInterceptorManager;
import org.brivirel.launch.LaunchUtils;

public class OapsGameInterceptor implements ClientInterceptorManager.Interceptor2 {
    private static final String TAG = "OapsGameInterceptor";

    @Override
    public int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback callback, String pkg) {
        Log.w(TAG, "onInterceptor pkg =" + pkg);
        // Codes 1, 2 and 3 pass through unchanged, and every other value, negatives included,
        // becomes 0.
        int result = OapsQuickGameInterceptor.onInterceptor(context, intent, pkg);
        if (result == 1) {
            return 1;
        } else if (result == 2) {
            return 2;
        } else if (result == 3) {
            return 3;
        }
        return 0;
    }
}
