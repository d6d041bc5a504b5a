/*
 * Login callback that, on success, passes its stored arguments to
 * GameAnnounceManager.requestSubscribe and ignores the result string. A failed login does nothing,
 * so the subscribe request is silently dropped.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.nearme.play.sdk.account.ILoginListener

class LoginSuccessListener(
    private val activity: Activity,
    private val type: Int,
    private val announceId: Long,
    private val pkg: String,
    private val targetPkg: String,
    private val vid: String
) : ILoginListener {
    override fun onLoginSuccess(loginResult: String?) {
        GameAnnounceManager.requestSubscribe(activity, type, announceId, pkg, targetPkg, vid)
    }

    override fun onLoginFail(errorCode: Int, errorMsg: String?) {
    }
}
