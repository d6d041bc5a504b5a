package com.oplus.opensdk.web.container.comunication.jsbridge.paysdk_web

/**
 * The pay SDK web module's bridge register: hands the module's @JsApi executors to the web container.
 * The module (com.oplus.pay.opensdk.web) holds none: its interceptors are added to a page's web view.
 */
object GeneratedWebContainerJsbRegister {
    fun init() {
    }
}
