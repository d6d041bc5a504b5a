/*
 * Holds one process-wide hook that may consume activity starts. dispatchStartActivity reads the
 * field once, so a concurrent change cannot null it between the check and the call. It returns
 * false when no hook is set.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

public class StartActivityInterceptor {

    public static Interceptor2 interceptor;

    public interface Interceptor2 {

        boolean onStartActivity(Activity activity, Intent intent);
    }

    public static void setInterceptor(Interceptor2 interceptor) {
        StartActivityInterceptor.interceptor = interceptor;
    }

    public static boolean dispatchStartActivity(Activity activity, Intent intent) {
        Interceptor2 current = interceptor;
        return current != null && current.onStartActivity(activity, intent);
    }
}
