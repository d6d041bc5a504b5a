/*
 * On the UI thread, requests page content through a result adapter.
 */
package com.syvonix.lib.applet.main.host

internal class EvaluateRunnable(val action: EvaluateAction) : Runnable {
    override fun run() {
        action.host.getPageContent(EvaluateResultCallback(this))
    }
}
