/*
 * Resumes a subscribe request after the account login finishes. On login success it passes its
 * stored arguments, unchanged, to GameAnnounceManager.requestSubscribe. The other three callbacks
 * do nothing, so a failed login drops the request.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.nearme.play.sdk.handler.AccountLoginListener

class AccountLoginListener2(
    private val activity: Activity,
    private val type: Int,
    private val announceId: Long,
    private val pkg: String,
    private val targetPkg: String,
    private val vid: String
) : AccountLoginListener {
    override fun onLoginSuccess() {
        GameAnnounceManager.requestSubscribe(activity, type, announceId, pkg, targetPkg, vid)
    }

    override fun onLoginEnd() {
    }

    override fun onLoginFailed() {
    }

    override fun onLoginStart() {
    }
}
