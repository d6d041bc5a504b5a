package com.syvonix.lib.applet.utils

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object NavigationBarUtil {

    /** The system's navigation bar height in pixels (0 when the system defines none). */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Whether the window's navigation bar is showing now. */
    @JvmStatic
    fun isNavigationBarShown(window: Window): Boolean {
        val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.navigationBars())
    }
}
