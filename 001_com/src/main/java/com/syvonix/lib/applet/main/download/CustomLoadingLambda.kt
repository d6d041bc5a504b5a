/*
 * Disables both capsule buttons (skipped if capsuleView is null) and, only when showCustom is set
 * and the registered loading callback accepts this appInfo, posts a CustomLoadingRunnable to the
 * UI thread.
 */
package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient

class CustomLoadingLambda(
    val outer: AppletStartStep,
    private val showCustom: Boolean,
    val appInfo: FinAppInfo
) : () -> Unit {
    override fun invoke() {
        outer.capsuleView?.updateButtons(false, false)

        if (showCustom) {
            // A null callback or a false shouldShowCustomContent posts nothing.
            FinAppProcessClient.getAppletLoadingCallback()
                ?.takeIf { it.shouldShowCustomContent(appInfo) }
                ?.let { loadingCallback ->
                    outer.activity.runOnUiThread(CustomLoadingRunnable(this, loadingCallback))
                }
        }
    }
}
