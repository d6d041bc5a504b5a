/*
 * Stand-in for RePlugin's RePluginConfig (com.qihoo360.replugin, a plugin framework not served by any registry): takes
 * the host's callbacks (b() answers them, default callbacks when none are set) and switches; no plugin framework runs
 * here to read them.
 */
package com.qihoo360.replugin;

public class RePluginConfig {
    private RePluginCallbacks callbacks;

    public void setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The host's callbacks. */
    public RePluginCallbacks b() {
        if (callbacks == null) {
            callbacks = new RePluginCallbacks(null);
        }
        return callbacks;
    }

    public void setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
    }

    public void x(boolean value) {
    }

    public void y(boolean value) {
    }

    public void u(boolean value) {
    }

    public void w(boolean value) {
    }
}
