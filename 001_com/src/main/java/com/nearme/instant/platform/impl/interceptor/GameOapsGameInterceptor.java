/*
 * Adapts OapsQuickGameInterceptor to the InterceptorRegistry.Interceptor contract. It logs the
 * package and passes the result of that check straight back.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.InterceptorRegistry;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nearme.instant.game.dispatch.interceptor.OapsQuickGameInterceptor;

public class GameOapsGameInterceptor implements InterceptorRegistry.Interceptor {
    public static final String LOG_TAG = "OapsGameInterceptor";

    @Override
    public int onInterceptor(Context context, Intent intent, String pkg) {
        Log.w(LOG_TAG, "onInterceptor pkg =" + pkg);
        // Results 1, 2 and 3 are returned unchanged, and any other value, negative ones included,
        // collapses to 0.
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
