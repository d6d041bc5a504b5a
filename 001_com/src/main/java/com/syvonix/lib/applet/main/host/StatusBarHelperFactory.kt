/*
 * Factory that builds a new PopupOrientationSource for the captured activity each time it is
 * invoked.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.utils.screen.PopupOrientationSource

internal class StatusBarHelperFactory(private val activity: FragmentActivity) :
    () -> PopupOrientationSource {
    override fun invoke(): PopupOrientationSource {
        return PopupOrientationSource(activity)
    }
}
