/*
 * Opens the game breakdown page for a server breakdown reply and shuts down the game when the page
 * opens. The reply is turned into JSON with Gson. That JSON goes to
 * GameFaultPublishActivity.startGameFaultPublish with the current package, launch source, task
 * flag and GameAnnounceManager.currentAppId. Only a true return stores the popup id in
 * GameAnnounceManager.announceId, closes a GameActivity together with its task, and saves the
 * breakdown info. When the JSON is empty it returns ""; otherwise it returns Unit, whether or not
 * the page opened.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.google.gson.Gson
import com.heytap.instant.game.web.proto.popup.BreakdownPopupRsp
import com.nearme.instant.quickgame.GameActivity
import com.nearme.instant.quickgame.activity.GameFaultPublishActivity
import com.nearme.play.log.QGLog

internal class GameAnnounceManagerShowGameFaultActivityClosure(
    private val serverDataObject: BreakdownPopupRsp,
    private val activity: Activity,
    private val currentPkg: String,
    private val currentLaunchFrom: String?,
    private val currentInOneTask: Boolean,
    private val currentVid: String
) : Function0<Any> {
    override fun invoke(): Any {
        // If serialization throws, the result is "", so the next check stops the whole flow and
        // nothing opens.
        val serverData = try {
            Gson().toJson(serverDataObject)
        } catch (ex: Exception) {
            ""
        }
        if (serverData.isNullOrEmpty()) {
            return ""
        }
        QGLog.d(GameAnnounceManager.TAG, "showGameFaultActivity; try start fault activity")
        // On a successful launch the game task is closed and the breakdown info is stored
        if (GameFaultPublishActivity.startGameFaultPublish(
                activity,
                serverData,
                currentPkg,
                GameAnnounceManager.currentAppId,
                currentLaunchFrom,
                currentInOneTask,
                GameFaultPublishActivity.breakdownType
            )
        ) {
            // The shared announceId is set only after a successful launch, so a failed launch
            // leaves the previous id in place.
            GameAnnounceManager.announceId = serverDataObject.popupId
            // Only a GameActivity is finished and removed from recents; any other activity stays
            // open, but the breakdown info is still saved.
            if (activity is GameActivity) {
                activity.finishAndRemoveTask()
            }
            GameAnnounceManager.saveBreakDownInfo(
                activity.application, currentPkg, currentVid, serverData
            )
        }
        return Unit
    }
}
