package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context

/** Holds when [context] is no Activity, so a screen started from it needs a new task. */
class NotActivityCheck(private val context: Context) : () -> Boolean {
    override fun invoke(): Boolean = context !is Activity
}
