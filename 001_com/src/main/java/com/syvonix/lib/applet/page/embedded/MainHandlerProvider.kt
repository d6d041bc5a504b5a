/*
 * Returns a new Handler bound to the main looper each time it is invoked.
 */
package com.syvonix.lib.applet.page.embedded

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
