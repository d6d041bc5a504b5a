package com.syvonix.lib.applet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvonix.lib.applet.interfaces.IApi;

/**
 * Base of the applet's built-in API modules; a module is created with the host activity and
 * answers the API names of {@link #apis()}.
 */
public abstract class BaseApi implements IApi {

    private final Context context;

    /** The main thread's handler: results computed elsewhere are answered through it. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
