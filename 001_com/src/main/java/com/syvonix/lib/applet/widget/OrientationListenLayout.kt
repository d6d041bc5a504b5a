/*
 * A FrameLayout that records its context's orientation at construction. It calls an optional
 * listener only when a configuration change brings a different orientation value, and updates the
 * stored value first.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 监听窗口朝向，横屏切换的布局
 */
open class OrientationListenLayout : FrameLayout {
    private var orientationListener: OrientationListener? = null
    private var orientation = 0

    constructor(context: Context) : super(context) {
        orientation = context.resources.configuration.orientation
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = context.resources.configuration.orientation
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = context.resources.configuration.orientation
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Configuration changes that keep the same orientation, such as a locale change, are
        // ignored, so the listener hears each switch once.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            orientationListener?.onOrientationChanged(newConfig.orientation)
        }
    }

    /**
     * Passing null removes the listener; orientation tracking continues regardless.
     */
    fun setOnOrientationChangedListener(listener: OrientationListener?) {
        orientationListener = listener
    }

    interface OrientationListener {
        fun onOrientationChanged(orientation: Int)
    }

}
