/*
 * Stand-in for RePlugin's RePluginConfig (com.qihoo360.replugin, a plugin framework not served by any registry): takes
 * the host's callbacks and switches; no plugin framework runs here to read them.
 */
package com.qihoo360.replugin;

public class RePluginConfig {

    public void setCallbacks(RePluginCallbacks callbacks) {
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
