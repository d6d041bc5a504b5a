package com.oplus.pay.opensdk.statistic.helper

import android.util.Base64

/**
 * Digests of the pay SDK's trace keys.
 */
object DigestHelper {
    fun base64Encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
