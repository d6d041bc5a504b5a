package com.syvonix.lib.applet.modules.shortcut

import android.content.Context

import com.syvonix.lib.applet.client.FinAppInfo

/**
 * Override and register via the app config to customize how an applet is added to the desktop.
 */
open class ShortcutHandler {
    /**
     * Called on the instance created by its class name, so a subclass needs a public no-argument
     * constructor; the default does nothing.
     */
    open fun addToDesktop(context: Context, appInfo: FinAppInfo, appletCurrentPath: String) {}
}
