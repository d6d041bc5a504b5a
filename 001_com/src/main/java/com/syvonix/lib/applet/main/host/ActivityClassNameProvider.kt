/*
 * Returns the fully qualified class name of the wrapped activity on each call.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity

internal class ActivityClassNameProvider(private val activity: FragmentActivity) : () -> String {
    override fun invoke(): String {
        return activity.javaClass.name
    }
}
