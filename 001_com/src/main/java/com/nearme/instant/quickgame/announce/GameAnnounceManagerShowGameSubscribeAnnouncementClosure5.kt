/*
 * Schedules the subscribe dialog on the main handler. The dialog appears only if the user is
 * logged in when the posted task runs. The delay is read from a shared AtomicReference, and a
 * missing value counts as 0.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.account.QuickLoginManager
import com.nearme.play.sdk.announce.SubscribeDialog
import com.nearme.play.sdk.utils.HandlerUtil
import java.util.concurrent.atomic.AtomicReference

internal class GameAnnounceManagerShowGameSubscribeAnnouncementClosure5(
    private val manager: QuickLoginManager,
    private val downloadReady: Boolean,
    private val delayTime: AtomicReference<Int?>,
    private val activity: Activity,
    private val subscribeDialog: SubscribeDialog
) : Function0<Any> {
    override fun invoke(): Any {
        // Not logged in yet: give the game extra time before showing the dialog
        if (!manager.hasLogin()) {
            val dt = if (downloadReady) 1000 else 5000
            // Example: a stored null with downloadReady false gives 0+5000 = 5000 ms, and a stored
            // 2000 with downloadReady true gives 3000 ms. The sum is written back, so calling this
            // repeatedly while logged out makes the delay keep growing.
            delayTime.set((delayTime.get() ?: 0) + dt)

            QGLog.d(GameAnnounceManager.TAG, "showGameSubscribeAnnouncement; game has not start,wait " + delayTime.get().toString() + " ms")
        }
        // Returns the Boolean from postDelayed, which tells whether the task was queued, not
        // whether the dialog appeared.
        return HandlerUtil.getInstance().getMainHandler().postDelayed({
            showWhenLoggedIn(manager, activity, subscribeDialog)
        }, (delayTime.get() ?: 0).toLong())
    }

    companion object {
        private fun showWhenLoggedIn(
            manager: QuickLoginManager,
            activity: Activity,
            subscribeDialog: SubscribeDialog
        ) {
            // Login is checked again when the task runs. If the user is still logged out, only an
            // error is logged and the dialog is dropped.
            if (manager.hasLogin()) {
                QGLog.d(GameAnnounceManager.TAG, "showGameSubscribeAnnouncement; game load ok")
                if (activity.isFinishing) return
                subscribeDialog.publishShow()
            } else {
                QGLog.e(GameAnnounceManager.TAG, "showGameSubscribeAnnouncement; game load may be fail")
            }
        }
    }
}
