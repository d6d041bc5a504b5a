package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil

/**
 * Asks the store for the current version of an applet (or of the applet a QR code names).
 */
class AppletInfoReq(
    val apiServer: String,
    val appId: String,
    val grayConfigs: List<GrayAppletVersionConfig>,
    val ext: List<AppletInfoReqExt>,
    val type: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // Keys in alphabetical order, as the store expects them.
        sign = SignUtil.sign(sdkSecret, encryptionType, "apiServer=$apiServer", "appId=$appId",
            "timestamp=$timestamp", "type=$type", "uuid=$uuid")
    }
}
