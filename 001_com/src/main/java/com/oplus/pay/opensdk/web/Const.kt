/*
 * Holds one shared string key; no logic lives here.
 */
package com.oplus.pay.opensdk.web

object Const {
    const val THIRD_PART = "thirdPart"
}
