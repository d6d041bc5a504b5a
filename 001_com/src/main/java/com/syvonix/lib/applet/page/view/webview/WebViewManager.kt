package com.syvonix.lib.applet.page.view.webview

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import java.util.LinkedList

/**
 * The host's page web views: one made ahead (at setup, when the service is prepared, or after a
 * "static" page's DOM is ready) is handed to the next page that asks; else a new one is made.
 */
class WebViewManager(private val host: Host) {

    private val pool = LinkedList<PageWebView>()

    fun clearAndReloadPool(finAppInfo: FinAppInfo) {
        pool.forEach { it.destroy() }
        pool.clear()
        preload(finAppInfo, null)
    }

    fun prepare(finAppInfo: FinAppInfo) {
        if (pool.isEmpty()) preload(finAppInfo, null)
    }

    fun preload(finAppInfo: FinAppInfo, type: String?) {
        pool.add(PageWebView(host))
    }

    fun createPageWebView(finAppInfo: FinAppInfo): PageWebView = pool.poll() ?: PageWebView(host)

    fun obtainPageWebView(finAppInfo: FinAppInfo): PageWebView = createPageWebView(finAppInfo)
}
