package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient

/**
 * Runs the loading-page update, then hands custom content to the UI thread only when a loading
 * callback exists and accepts this app.
 */
class CustomLoadingLambda(
    private val outer: AppletStartStep,
    private val showCustom: Boolean,
    private val appInfo: FinAppInfo
) : () -> Unit {
    override fun invoke() {
        outer.loadingPage.update(false, false)

        if (showCustom) {
            FinAppProcessClient.getAppletLoadingCallback()
                ?.takeIf { it.shouldShowCustomContent(appInfo) }
                ?.let { loadingCallback ->
                    outer.activity.runOnUiThread(CustomLoadingRunnable(this, loadingCallback))
                }
        }
    }
}
