package com.syvonix.lib.applet.page.view.moremenu

import android.os.Bundle
import com.syvonix.lib.applet.main.EXTRA_APP_ID
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/** The more menu's own actions, which the page's buttons (ButtonModule) take too. */
object MoreMenuHelper {

    /** Hands [block] the applet's feedback bundle (its app id), for the host app's feedback page. */
    @JvmStatic
    fun goToFeedbackPage(host: Host, block: (Bundle) -> Unit) {
        block(Bundle().apply { putString(EXTRA_APP_ID, host.appId) })
    }

    /** Asks the current page's applet for its share message (onShareAppMessage), saying where the share came from. */
    @JvmStatic
    fun invokeForwardMenuAction(host: Host, from: String) {
        host.currentPage()?.pageCore?.sendToServiceBridge("onShareAppMessage", JSONObject().put("from", from).toString())
    }
}
