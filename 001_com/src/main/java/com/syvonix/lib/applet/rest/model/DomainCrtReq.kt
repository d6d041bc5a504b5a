package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil

/**
 * Asks the store for the domain certificates of an applet, telling it which ones the SDK holds
 * (domain to certificate hash), so that it answers only the changes.
 */
class DomainCrtReq(val appId: String, val domainCrts: Map<String, ValidateDomainCrtValue>?) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }
}
