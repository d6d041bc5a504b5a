package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch checks of one game SDK client, run in list order. The first check that blocks (1),
 * asks the user (2), redirects (3), limits the frequency (4) or waits for a check (5) ends the
 * chain with its result; 0 lets the launch go on.
 */
public class LaunchInterceptorChain {
    public static final String TAG = "LaunchInterceptorChain";

    public interface Interceptor {
        int onInterceptor(Context context, Intent intent, String pkg);
    }

    public final List<Interceptor> interceptors;

    public LaunchInterceptorChain(List<Interceptor> interceptors) {
        this.interceptors = interceptors == null ? new ArrayList<>() : interceptors;
    }

    public int proceed(Context context, Intent intent, String pkg) {
        for (Interceptor interceptor : interceptors) {
            int result = interceptor.onInterceptor(context, intent, pkg);
            if (result >= 1 && result <= 5) {
                Log.w(TAG, interceptor.getClass().getSimpleName() + " intercepted " + pkg + ": " + result);
                return result;
            }
        }
        return 0;
    }
}
