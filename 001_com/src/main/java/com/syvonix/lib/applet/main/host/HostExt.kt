/*
 * Finds the Host that owns a view by walking up the parent chain, the view itself included, to the
 * first Host.HostView. Returns null when the chain ends first.
 */
package com.syvonix.lib.applet.main.host

import android.view.View
import android.view.ViewParent
import androidx.annotation.Keep

@Keep
fun View.findHostFromParent(): Host? {
    if (this is Host.HostView) {
        return host
    }
    var parent: ViewParent = parent ?: return null
    while (parent !is Host.HostView) {
        parent = parent.parent ?: return null
    }
    return (parent as Host.HostView).host
}
