/*
 * Debounces height changes from an OrientationSource on the main thread. Each new height restarts
 * a 50 ms delay, and only the last height then reaches onKeyboardShown or onKeyboardHidden, which
 * subclasses override. attach and detach register and unregister this listener with a single
 * source.
 */
package com.syvonix.lib.applet.utils.screen

import com.syvonix.lib.applet.apppage.OrientationListener
import com.syvonix.lib.applet.utils.MainThreadHandler

open class OrientationObserver : OrientationListener {

    private var source: OrientationSource? = null
    private var pendingUpdate = false
    private var pendingHeight = 0

    // Runs 50 ms after the last height change
    private val debounceRunnable: Runnable = Runnable {
        when {
            pendingHeight > 0 -> onKeyboardShown(pendingHeight)
            // A negative height, such as an unmeasured -1, calls neither hook.
            pendingHeight == 0 -> onKeyboardHidden(pendingHeight)
        }
        pendingUpdate = false
    }

    companion object {}

    open fun onKeyboardShown(height: Int) {
    }

    open fun onKeyboardHidden(height: Int) {
    }

    fun attach(source: OrientationSource) {
        this.source = source
        source.addObserver(this)
    }

    fun detach() {
        source?.removeObserver(this)
        source = null
    }

    override fun onHeightChanged(height: Int, orientation: Int, visible: Boolean) {
        // A height equal to the pending or last delivered value posts nothing and does not restart
        // the delay.
        if (pendingHeight == height)
            return

        if (pendingUpdate) {
            MainThreadHandler.get().removeCallbacks(debounceRunnable)
        }

        MainThreadHandler.get().postDelayed(debounceRunnable, 50)
        pendingUpdate = true
        pendingHeight = height
    }
}
