package com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui

import android.app.Activity
import android.os.Bundle

/**
 * The camera screen createEasyCameraIntent starts. While one is open, a new launch waits: the
 * callback set last runs once when the open screen goes away.
 */
class EasyCameraActivity : Activity() {

    interface Callback {
        fun call()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true
    }

    override fun onDestroy() {
        super.onDestroy()
        active = false
        val pending = callback
        callback = null
        pending?.call()
    }

    companion object {
        private var active = false
        private var callback: Callback? = null

        @JvmStatic
        fun isActive(): Boolean = active

        @JvmStatic
        fun setCallback(callback: Callback) {
            this.callback = callback
        }
    }
}
