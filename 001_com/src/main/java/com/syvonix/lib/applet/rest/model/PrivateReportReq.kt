package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil
import java.util.UUID

/**
 * A batch of private report events sent to the store.
 */
class PrivateReportReq : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(sdkSecret, encryptionType, "timestamp=$timestamp", "uuid=$uuid")
    }

    /**
     * Makes the request new for a retry: a fresh id and time, signed again.
     */
    fun resetData(sdkSecret: String, encryptionType: String) {
        uuid = UUID.randomUUID().toString()
        timestamp = System.currentTimeMillis()
        generateSign(sdkSecret, encryptionType)
    }
}
