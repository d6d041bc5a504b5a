package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.IApi;

/**
 * Base of the applet's built-in API modules; a module is created with the host activity and
 * answers the API names of {@link #apis()}.
 */
public abstract class BaseApi implements IApi {

    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
