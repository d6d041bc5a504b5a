/*
 * Groups video player widgets and controller clients by the video-player-id param. It keeps one
 * holder per id, so whichever kind is created first makes the holder and the other joins it. Both
 * create methods return null for a missing or blank id. Every call builds a new client and
 * replaces the previous one of its kind in that holder.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

internal class VideoEmbeddedClientsManager {

    companion object VideoClientsManagerCompanion {
        private const val TAG = "VideoEmbeddedClientsManager"
    }

    /**
     * Holders stay in the map until removeClient is called for their id.
     */
    private val clientsMap by lazy { HashMap<String, VideoEmbeddedClientHolder>() }

    fun createVideoPlayerClient(
        pageCore: PageCore,
        params: Map<String, String>,
        widget: IEmbeddedWidget
    ): VideoPlayerEmbeddedWidget? {
        val playerId = params["video-player-id"]
        if (playerId.isNullOrBlank()) {
            return null
        }
        // Get-or-create, so later player or controller clients with this id reuse the same holder.
        val holder = clientsMap[playerId] ?: VideoEmbeddedClientHolder().also {
            clientsMap[playerId] = it
        }
        val client = VideoPlayerEmbeddedWidget(pageCore, params, widget, holder)
        // Replaces any earlier player client for this id, and the controller then reaches the new
        // one through its player getter.
        holder.playerClient = client
        FLog.d(TAG, "createVideoPlayerEmbeddedClient ${clientsMap}")
        return client
    }

    fun createVideoControllerClient(
        embeddedManager: EmbeddedWidgetManager,
        pageCore: PageCore,
        params: Map<String, String>,
        widget: IEmbeddedWidget
    ): VideoControllerEmbeddedClient? {
        val playerId = params["video-player-id"]
        if (playerId.isNullOrBlank()) {
            return null
        }
        val holder = clientsMap[playerId] ?: VideoEmbeddedClientHolder().also {
            clientsMap[playerId] = it
        }
        val client = VideoControllerEmbeddedClient(pageCore, params, widget, holder)
        // Assigning a controller fires the holder's listener, if one is set, with the new
        // controller.
        holder.controller = client
        FLog.d(TAG, "createVideoControllerEmbeddedClient ${clientsMap}")
        return client
    }

    fun removeClient(videoPlayerId: String) {
        // A later create call with this id starts a fresh holder, while an existing controller
        // client keeps its reference to the old one.
        clientsMap.remove(videoPlayerId)
    }

}
