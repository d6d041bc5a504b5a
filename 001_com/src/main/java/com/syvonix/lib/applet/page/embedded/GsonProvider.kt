/*
 * Supplies a new Gson instance with default settings each time it is invoked.
 */
package com.syvonix.lib.applet.page.embedded

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {

    override fun invoke(): Gson {
        return Gson()
    }
}
