/*
 * Reports launch start for the app ID; does nothing when it is null.
 */
package com.nearme.instant.finclip

import app.core.EventReporter2

class AppIdReporter(private val appId: String?) : () -> Unit? {
    override fun invoke(): Unit? = appId?.let { EventReporter2.reportLaunchStart(it) }
}
