/*
 * Builds the short-link request body and signs it with the SDK secret over the long URL plus the
 * inherited timestamp and uuid.
 */
package com.syvonix.lib.applet.modules.short_link

import com.syvonix.lib.applet.rest.model.BaseReq
import com.syvonix.lib.applet.store.SignUtil

data class ShortLinkReq(
    val lUrl: String,
) : BaseReq() {
    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(
            sdkSecret,
            encryptionType,
            *arrayOf(
                "lUrl=$lUrl",
                "timestamp=$timestamp",
                "uuid=${uuid}"
            )
        )
    }
}
