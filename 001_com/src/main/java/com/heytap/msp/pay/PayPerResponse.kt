/*
 * Holds the wrapped response, the check outcome and the serialized intent string.
 */
package com.heytap.msp.pay

import com.heytap.msp.bean.Response
import java.io.Serializable

class PayPerResponse : Serializable {
    lateinit var response: Response

    var result = false

    var params = ""
}
