package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity this context belongs to, unwrapping context wrappers; throws when there is none.
 */
fun Context.requireActivity(): Activity {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("Context $this is not attached to an activity")
}
