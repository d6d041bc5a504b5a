package app.core.v100800;

import android.content.Context;

/** Initialises itself with a context off the caller's thread (CrashListenerTask kind 17: first = this, second = the context). */
public interface ContextInitializer {
    void init(Context context);
}
