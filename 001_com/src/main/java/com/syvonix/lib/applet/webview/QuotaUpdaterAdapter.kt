/*
 * Presents an X5 storage quota updater as the platform WebStorage.QuotaUpdater, passing the
 * requested quota through unchanged.
 */
package com.syvonix.lib.applet.webview

internal class QuotaUpdaterAdapter(private val updater: com.tencent.smtt.sdk.WebStorage.QuotaUpdater) : android.webkit.WebStorage.QuotaUpdater {
    override fun updateQuota(requestedQuota: Long) {
        updater.updateQuota(requestedQuota)
    }
}
