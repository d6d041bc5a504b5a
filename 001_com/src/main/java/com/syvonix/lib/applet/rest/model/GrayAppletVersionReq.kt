package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil

/**
 * Asks the store which version of an applet the gray-release rules give for these key/values.
 */
class GrayAppletVersionReq(
    val appId: String,
    val configs: List<GrayAppletVersionConfig>,
    val exp: Exp
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }

    /**
     * The signature of the encrypted request, which also covers the rule key/values (in their order).
     */
    fun generateSignV2(sdkSecret: String, encryptionType: String) {
        val rules = configs.joinToString(",") { "${it.key}:${it.value}" }
        sign = SignUtil.sign(sdkSecret, encryptionType, "appId=$appId", "configs=$rules",
            "timestamp=$timestamp", "uuid=$uuid")
    }
}
