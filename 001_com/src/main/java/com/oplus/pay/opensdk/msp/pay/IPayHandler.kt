/*
 * Starts a payment for a Request and reports the outcome through a PayCallback.
 */
package com.oplus.pay.opensdk.msp.pay

import com.heytap.msp.bean.Request

internal interface IPayHandler {

    fun pay(request: Request, showLoading: Boolean, callback: PayCallback)
}
