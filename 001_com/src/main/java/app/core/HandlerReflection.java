package app.core;

import android.os.Handler;

import com.nearme.common.util.ReflectHelp;

/**
 * Calls {@code Handler.hasCallbacks} through reflection.
 */
public class HandlerReflection {
    public static final boolean hasPendingCallback(Handler handler, Runnable runnable) {
        // The unboxing on return throws if the reflective call yields null.
        Boolean hasCallbacks = (Boolean) ReflectHelp.invoke(handler,
                "hasCallbacks", new Class[]{Runnable.class}, new Object[]{runnable});
        return hasCallbacks;
    }
}
