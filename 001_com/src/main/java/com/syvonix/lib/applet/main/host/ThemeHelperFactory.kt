/*
 * Factory that builds a new ThemeHelper for the captured activity on each invocation.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.utils.ThemeHelper

internal class ThemeHelperFactory(private val activity: FragmentActivity) : () -> ThemeHelper {
    override fun invoke(): ThemeHelper {
        return ThemeHelper(activity)
    }
}
