/*
 * Shows a prepared off announcement dialog. If the activity is already finishing it skips the
 * dialog and returns ""; it returns Unit once the dialog is shown.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.nearme.play.sdk.announce.PublishOffDialog

internal class GameAnnounceManagerShowGameOffAnnouncementClosure4(
    private val activity: Activity,
    private val offDialog: PublishOffDialog
) : Function0<Any> {
    override fun invoke(): Any {
        if (activity.isFinishing) return ""
        offDialog.publishShow()
        return Unit
    }
}
