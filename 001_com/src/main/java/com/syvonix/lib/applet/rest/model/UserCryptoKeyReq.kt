/*
 * Builds a request for a user's crypto key and signs it with the SDK secret through SignUtil,
 * using the timestamp and uuid inherited from BaseReq.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.store.SignUtil

data class UserCryptoKeyReq(
        private val appId: String,
        private val userId: String?,
        private val encryptedUserId: String?
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // When a non-empty encrypted user id is present, it replaces userId in the signed fields,
        // so the plain userId is not signed at all.
        if (StringUtils2.isNotNullOrEmpty(encryptedUserId)) {
            setSign(
                    SignUtil.sign(
                            sdkSecret,
                            encryptionType,
                            "appId=$appId",
                            "encryptedUserId=$encryptedUserId",
                            "timestamp=$timestamp",
                            "uuid=$uuid"
                    )
            )
        } else {
            // The fields are passed in alphabetical key order, as in the other branch, and a null
            // userId is signed as the text "userId=null".
            setSign(
                    SignUtil.sign(
                            sdkSecret,
                            encryptionType,
                            "appId=$appId",
                            "timestamp=$timestamp",
                            "userId=$userId",
                            "uuid=$uuid"
                    )
            )
        }
    }

}
