package card.engine.support;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the absent card engine's activity start interceptor: no host rule is in the tree,
 * so no start is intercepted.
 */
public final class ActivityInterceptor {
    private ActivityInterceptor() {
    }

    public static boolean intercept(Context context, Intent intent) {
        return false;
    }
}
