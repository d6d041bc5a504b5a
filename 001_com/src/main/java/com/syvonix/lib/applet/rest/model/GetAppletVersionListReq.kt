package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.store.SignUtil

/**
 * Asks the store for the versions of an applet the user may switch to (the manage-applet page).
 */
class GetAppletVersionListReq(val appId: String, val ext: List<AppletInfoReqExt>) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        sign = SignUtil.sign(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }
}
