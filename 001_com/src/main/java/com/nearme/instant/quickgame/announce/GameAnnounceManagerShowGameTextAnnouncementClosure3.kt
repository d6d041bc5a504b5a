/*
 * Shows a prepared text announcement dialog. If the activity is already finishing it skips the
 * dialog and returns ""; it returns Unit once the dialog is shown.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.nearme.play.sdk.announce.TextAnnounceDialog

internal class GameAnnounceManagerShowGameTextAnnouncementClosure3(
    private val activity: Activity,
    private val textDialog: TextAnnounceDialog
) : Function0<Any> {
    override fun invoke(): Any {
        if (activity.isFinishing) return ""
        textDialog.publishShow()
        return Unit
    }
}
