package app.core;

import android.os.Handler;

import com.nearme.common.util.ReflectHelp;

/**
 * Calls {@code Handler.hasCallbacks} through reflection.
 */
public class HandlerReflection {
    public static final boolean hasPendingCallback(Handler handler, Runnable runnable) {
        // A null result from the reflective call is treated as false.
        Boolean hasCallbacks = (Boolean) ReflectHelp.invoke(handler,
                "hasCallbacks", new Class[]{Runnable.class}, new Object[]{runnable});
        return hasCallbacks != null && hasCallbacks;
    }
}
