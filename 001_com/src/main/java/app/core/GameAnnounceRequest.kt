/*
 * Fetches the announcement popup for one game package and version, and opens a breakdown screen
 * over the GameActivity when the server returns one. request() runs the GET inside a block passed
 * to CommonUtil.runInTransaction, with this object describing the request: the URL, the result
 * class and a network-only cache strategy. If the call throws while no network is available, it
 * falls back to breakdown info that GameAnnounceManager has stored. A NO_CONTENT reply removes
 * that stored info. The companion flag hasRequested is shared by all instances, so while it is
 * true, every request() returns early.
 */
package app.core

import android.content.Context
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.heytap.instant.game.web.proto.popup.BreakdownPopupRsp
import com.heytap.instant.game.web.proto.popup.PopupRsp
import com.nearme.common.util.AppUtil
import com.nearme.common.util.NetworkUtil
import com.nearme.instant.game.util.VersionUtil
import com.nearme.instant.quickgame.GameActivity
import com.nearme.instant.quickgame.announce.GameAnnounceManager
import com.nearme.network.cache.CacheStrategy
import com.nearme.network.request.GetRequest
import com.nearme.network.request.Ignore
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import kotlin.jvm.JvmField

class GameAnnounceRequest(@field:Ignore private val activity: GameActivity, @field:Ignore private val gamePkg: String?, @field:Ignore private val gameVid: String?, @field:Ignore private val gameReady : Boolean) : GetRequest() {
    override fun getUrl(): String {
        // Both values are trimmed. For example, pkg " a.b " appears as "pkgName=a.b". request()
        // rejects null or empty values before sending.
        return URLConfig.getAnnouncementUrl() + "?pkgName=" + gamePkg?.trim() + "&gameVersion=" + gameVid?.trim()
    }

    override fun getResultDtoClass(): Class<Response<PopupRsp>> {
        // Creates an empty Response only to read its runtime class. The PopupRsp argument is
        // erased, so the cast is unchecked.
        return Response<PopupRsp>()::class.java as Class<Response<PopupRsp>>
    }

    override fun cacheStrategy(): CacheStrategy {
        return CacheStrategy.FORCE_NETWORK
    }


    fun request(from: String) {
        QGLog.d(TAG, "request; start from $from")
        // This guard also covers the gamePkg!! and gameVid!! uses in both show helpers.
        if (gamePkg.isNullOrEmpty() || gameVid.isNullOrEmpty()) {
            QGLog.e(TAG, "request; pkg or vid is null")
            return
        }
        // Checked again after the network call, because another request may set the flag while
        // this one waits.
        if (hasRequested) {
            QGLog.e(TAG, "request; has requested and receive success")
            return
        }

        CommonUtil.runInTransaction {
            val map = HashMap<String, String>()
            // Sends the game version from VersionUtil under instPlatCode along with the request.
            map.put("instPlatCode", VersionUtil.getGameVersion(AppUtil.getAppContext(), false))
            var resp : Response<PopupRsp>? = null

            try {
                resp = QgNetWorkManager.getInstance().request(this, map)
            } catch (e : Exception) {
                e.printStackTrace()
                // Cached data is shown only when the failure happens with no network. Any other
                // exception just ends the block.
                if (!NetworkUtil.isNetworkAvailable(activity.applicationContext)) {
                    showWhenNoNetWork()
                }
                return@runInTransaction
            }

            if (resp == null) {
                QGLog.e(TAG, "Resp response is null")
                return@runInTransaction
            }

            if (ResponseCode.SUCCESS.code != resp.code) {
                QGLog.e(TAG, "Resp code is ${resp.code} msg is ${resp.msg}")

                // Removes the stored breakdown for this package and version, so a later offline
                // failure finds nothing to show.
                if (ResponseCode.NO_CONTENT.code == resp.code) {
                    GameAnnounceManager.removeBreakDownInfo(activity.applicationContext, gamePkg, gameVid)
                }

                return@runInTransaction
            }

            if (hasRequested) {
                QGLog.e(TAG, "request; has requested so return")
                return@runInTransaction
            }

            showWhenNormal(resp)
        }
    }

    private fun showWhenNoNetWork() {
        val announceManager = GameAnnounceManager
        val data = announceManager.getBreakDownInfo(activity.applicationContext, gamePkg!!, gameVid!!)
        if (data == null) {
            QGLog.d(TAG, "showWhenNoNetWork; no cache data in no net")
            return
        } else {
            QGLog.d(TAG, "showWhenNoNetWork; data is $data")
            // This path leaves hasRequested false, so a later successful response can still show
            // the breakdown.
            announceManager.showBreakdownActivity(activity, data, gamePkg!!, gameVid!!, activity.launchFrom, activity.isOneTask)
        }
    }

    private fun showWhenNormal(resp: Response<PopupRsp>) {
        val announceManager = GameAnnounceManager
        // Sets the current announce for this game's app id to null before the payload is checked,
        // even when the payload is not a breakdown.
        announceManager.setCurrentAnnounce(activity.gameAppId.toString(), null)
        val rsp: PopupRsp? = resp.data
        when (rsp) {
            is BreakdownPopupRsp -> {
                QGLog.d(TAG, "showWhenNormal; data is $rsp")
                // The flag is set before the screen opens, so later or concurrent requests stop
                // early.
                hasRequested = true
                announceManager.showBreakdownActivity(activity, rsp, gamePkg!!, gameVid!!, activity.launchFrom, activity.isOneTask)
            }

            else -> {
                QGLog.e(TAG, "showWhenNormal; but data is not popup type")
            }
        }
    }

    companion object {
        @JvmField
        var hasRequested = false
        private const val TAG = "GameAnnounceRequest"
    }
}
