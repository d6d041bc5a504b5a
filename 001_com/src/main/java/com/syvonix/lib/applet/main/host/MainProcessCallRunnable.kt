/*
 * When mainProcessCallHandler is null the call is skipped and the callback never gets an answer.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.client.FinAppProcessClient

internal class MainProcessCallRunnable(val action: MainProcessCallAction) : Runnable {
    override fun run() {
        FinAppProcessClient.mainProcessCallHandler?.onMainProcessCall(action.apiName, action.params, MainProcessCallbackAdapter(this))
    }
}
