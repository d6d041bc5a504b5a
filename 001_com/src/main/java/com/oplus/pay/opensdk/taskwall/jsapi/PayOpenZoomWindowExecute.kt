/*
 * Handles the web page's "openZoomWindow" call. It checks the hosting activity's context, then the
 * packageName argument, then platform support, and fails with -1, -2 or -3 at the first check that
 * does not pass. If all pass, it asks PayZoomWindowManager to open the window and then hands it
 * the fragment.
 */
package com.oplus.pay.opensdk.taskwall.jsapi

import android.os.Build
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import com.oplus.pay.opensdk.taskwall.manager.PayZoomWindowManager
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject

@JsApi(method = "openZoomWindow", product = "pay")
class PayOpenZoomWindowExecute : BaseJsApiExecutor() {
    private val TAG = "PayOpenZoomWindowExecute"

    override fun handleJsApi(
        fragment: IJsApiFragment?,
        jsApiObject: JsApiObject?,
        callback: IJsApiCallback?
    ) {
        PayLogUtil.d("$TAG handleJsApi called")
        val context = fragment?.activity?.applicationContext
        val packageName = jsApiObject?.getString("packageName")
        // Read but not used further
        jsApiObject?.getString("remainingTime")

        // The checks run in this order, so a missing context reports -1 even when packageName is
        // also absent.
        if (context == null) {
            callback?.fail(-1, "context is null")
            return
        }
        if (packageName == null) {
            callback?.fail(-2, "packageName is null")
            return
        }
        if (!PayZoomWindowManager.isSupport()) {
            callback?.fail(-3, "must higher than OS11, current is ${Build.VERSION.SDK_INT}")
            return
        }
        try {
            PayZoomWindowManager.openZoomWindow(fragment?.activity, packageName)
            // The fragment is stored only after openZoomWindow returns normally; if it throws,
            // this call and success are both skipped.
            PayZoomWindowManager.setFragment(fragment)
            callback?.success()
        } catch (e: Exception) {
            // Shares code -3 with the support check, so only the message tells the two apart.
            callback?.fail(-3, "Failed to open zoom window: ${e.message}")
        }
    }
}
