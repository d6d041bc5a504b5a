/*
 * Serializable holder for a Response, a result flag that defaults to false and a params string
 * that defaults to empty.
 */
package com.oplus.pay.opensdk.msp.pay

import com.heytap.msp.bean.Response

import java.io.Serializable

internal class PayPerResponse : Serializable {
    lateinit var response: Response
    var result = false
    var params = ""
}
