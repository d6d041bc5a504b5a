package app.core;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.game.dispatch.interceptor.HapAppUrlInterceptor;
import com.nearme.instant.game.dispatch.interceptor.HapUrlVirPkgRedirectInterceptor;

/**
 * Turns mini game and game center app links into game links and launches those instead.
 */
public class GameLaunchInterceptor implements LaunchInterceptorChain.Interceptor {

    @Override
    public int onInterceptor(Context context, Intent intent, String pkg) {
        if (HapUrlVirPkgRedirectInterceptor.match(context, intent, pkg)) {
            return HapUrlVirPkgRedirectInterceptor.onInterceptor(context, intent, pkg);
        }
        if (HapAppUrlInterceptor.match(intent, pkg)) {
            return HapAppUrlInterceptor.onInterceptor(context, intent, pkg);
        }
        return 0;
    }
}
