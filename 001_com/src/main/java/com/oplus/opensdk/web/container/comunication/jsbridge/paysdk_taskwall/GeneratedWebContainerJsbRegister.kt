package com.oplus.opensdk.web.container.comunication.jsbridge.paysdk_taskwall

import com.oplus.pay.opensdk.taskwall.jsapi.PayOpenZoomWindowExecute
import com.oplus.pay.opensdk.taskwall.jsapi.PaySyncPackageStatusExecute
import com.oplus.web.container.comunication.jsapi.JsApiRegister

/** The pay SDK task wall module's bridge register: hands the module's @JsApi executors to the web container. */
object GeneratedWebContainerJsbRegister {
    fun init() {
        JsApiRegister.getInstance().register(PayOpenZoomWindowExecute::class.java)
        JsApiRegister.getInstance().register(PaySyncPackageStatusExecute::class.java)
    }
}
