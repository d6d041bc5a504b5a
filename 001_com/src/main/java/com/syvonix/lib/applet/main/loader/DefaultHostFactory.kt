/*
 * Factory function that builds a new AppletEventReporter on every invocation.
 */
package com.syvonix.lib.applet.main.loader

import com.syvonix.lib.applet.report.AppletEventReporter

internal object DefaultHostFactory : () -> AppletEventReporter {
    override fun invoke(): AppletEventReporter {
        return AppletEventReporter()
    }

}
