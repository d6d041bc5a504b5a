/*
 * Request to change an applet's favorite state for a user. generateSign sets a fresh timestamp
 * before signing, because the timestamp is one of the signed fields.
 */
package com.syvonix.lib.applet.modules.favorite.req

import com.syvonix.lib.applet.rest.model.BaseReq
import com.syvonix.lib.applet.store.SignUtil

data class AppletFavoriteStateChangeReq internal constructor(
    val appId: String,
    val currentUserId: String,
    val encryptedUserId: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        // Fields go in alphabetical key order; calling again replaces both timestamp and sign.
        sign = SignUtil.sign(
            sdkSecret,
            encryptionType,
            "appId=$appId",
            "currentUserId=$currentUserId",
            "encryptedUserId=$encryptedUserId",
            "timestamp=$timestamp",
            "uuid=$uuid"
        )
    }
}
