package com.syvonix.lib.applet.page.components.keyboard

/** A bar kept just above the soft keyboard: it is moved to the keyboard's top and hidden with it. */
interface KeyboardHeightListener {

    /** Places the bar [bottomOffset] pixels above the bottom of its container. */
    fun setBottomOffset(bottomOffset: Int)

    fun onHide()
}
