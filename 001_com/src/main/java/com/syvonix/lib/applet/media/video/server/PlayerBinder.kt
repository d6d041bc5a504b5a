package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.IPlayer
import com.syvonix.lib.applet.media.video.IPlayerService

/** PlayerService's binder: each app page's player comes from the service's player manager. */
internal class PlayerBinder(service: PlayerService) : IPlayerService.Stub() {

    private val apm = AppPlayerManager(service)

    override fun getPlayer(appId: String, pageId: Int, playerId: String): IPlayer {
        return apm.getPlayer(appId, pageId, playerId)
    }
}
