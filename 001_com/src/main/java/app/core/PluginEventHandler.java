package app.core;

import android.content.Context;

import com.qihoo360.replugin.RePluginEventCallbacks;

public class PluginEventHandler extends RePluginEventCallbacks {

    /**
     * Instantiates a new Plugin event handler.
     *
     * @param context the context
     */
    public PluginEventHandler(Context context) {
        super(context);
    }

}
