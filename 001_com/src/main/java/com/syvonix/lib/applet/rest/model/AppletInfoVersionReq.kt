package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil

/**
 * Asks the store for one given version (sequence) of an applet, e.g. a version under review.
 */
class AppletInfoVersionReq(val appId: String, val sequence: Int, val userId: String?) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(sdkSecret, encryptionType, "appId=$appId", "sequence=$sequence",
            "timestamp=$timestamp", "userId=$userId", "uuid=$uuid")
    }
}
