/*
 * Shows a subscribe dialog that is already built, but only once account login succeeds. The dialog
 * is shown 500 ms after that, through the main handler. The start, end and failure callbacks do
 * nothing, so after a failed login the dialog is never shown.
 */
package com.nearme.instant.quickgame.announce

import com.nearme.play.sdk.announce.SubscribeDialog
import com.nearme.play.sdk.handler.AccountLoginListener
import com.nearme.play.sdk.utils.HandlerUtil

class DelayedDialogLoginListener(private val dialog: SubscribeDialog) : AccountLoginListener {
    override fun onLoginSuccess() {
        // 登录成功回调线程不确定， 统一切换到主线程
        HandlerUtil.getInstance().getMainHandler().postDelayed({
            showDelayedDialog(dialog)
        }, 500)
    }

    override fun onLoginEnd() {
    }

    override fun onLoginFailed() {
    }

    override fun onLoginStart() {
    }

    companion object {
        /**
         * Kept separate so that the posted lambda captures only the dialog and not the listener.
         */
        private fun showDelayedDialog(subscribeDialog: SubscribeDialog) {
            subscribeDialog.publishShow()
        }
    }
}
