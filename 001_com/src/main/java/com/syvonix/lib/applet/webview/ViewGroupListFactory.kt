/*
 * Singleton factory that returns a new, empty mutable ViewGroup list on each call.
 */
package com.syvonix.lib.applet.webview

import android.view.ViewGroup

internal object ViewGroupListFactory : Function0<MutableList<ViewGroup>> {

    override fun invoke(): MutableList<ViewGroup> {
        return mutableListOf<ViewGroup>()
    }
}
