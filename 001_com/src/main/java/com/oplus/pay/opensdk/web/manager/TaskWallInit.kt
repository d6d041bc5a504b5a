/*
 * Registers JS bridge handlers for the paysdk_web set, then the paysdk_taskwall set.
 */
package com.oplus.pay.opensdk.web.manager

import com.oplus.opensdk.web.container.comunication.jsbridge.paysdk_web.GeneratedWebContainerJsbRegister
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil as WebPayLogUtil

object TaskWallInit {

    fun init() {
        GeneratedWebContainerJsbRegister.init()
        // Only this second registration is guarded: any Throwable, errors included, is logged and
        // dropped, so init still returns.
        try {
            com.oplus.opensdk.web.container.comunication.jsbridge.paysdk_taskwall.GeneratedWebContainerJsbRegister.init()
        } catch (e: Throwable) {
            WebPayLogUtil.e("TaskWallInit JsbRegister.init() error")
        }
    }
}
