/*
 * Declares the "syncPackageStatus" JS API for the pay product, adding nothing to
 * BaseJsApiExecutor.
 */
package com.oplus.pay.opensdk.taskwall.jsapi

import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor

@JsApi(method = "syncPackageStatus", product = "pay")
class PaySyncPackageStatusExecute: BaseJsApiExecutor() {
}
