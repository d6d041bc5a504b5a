package com.syvonix.lib.applet.api.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/** Component callbacks that ignore every event; a subclass overrides the ones it needs. */
open class ComponentCallbacksBase : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }
}
