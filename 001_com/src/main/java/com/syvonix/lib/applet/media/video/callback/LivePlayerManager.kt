/*
 * Holds process-wide registries of live players keyed by caller-chosen id and of their PiP
 * controllers keyed by the player's native view id. createLivePlayer builds a player by reflection
 * and stores it, and destroyLivePlayer removes it and runs its destroy hook. createContainer wraps
 * a player and its view in a LivePlayerPipController and registers it in the second map. That map
 * is only cleared through removeContainer, separately from player destruction.
 */
package com.syvonix.lib.applet.media.video.callback

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipController

object LivePlayerManager {

    private val livePlayers = mutableMapOf<String, ILivePlayer>()

    private val livePlayerContainers = mutableMapOf<String, LivePlayerPipController>()

    fun createLivePlayer(host: Host, livePlayerId: String): ILivePlayer? {
        instantiateLivePlayer(host)?.let {
            livePlayers[livePlayerId] = it
            return it
        }
        return null
    }

    fun getLivePlayer(livePlayerId: String): ILivePlayer? {
        return livePlayers[livePlayerId]
    }

    fun destroyLivePlayer(context: Context, livePlayerId: String, livePlayerView: View) {
        // Only an id that is still registered gets its destroy hook; calling this again for the
        // same id does nothing.
        livePlayers.remove(livePlayerId)?.onDestroyLivePlayer(context, livePlayerId, livePlayerView)
    }

    fun createContainer(
        host: Host,
        livePlayer: ILivePlayer?,
        livePlayerView: View?,
        pageCore: PageCore?
    ): LivePlayerPipController? {
        // Without both a player and its view no controller is built or registered.
        if (livePlayer == null || livePlayerView == null) {
            return null
        }
        return LivePlayerPipController(
            host,
            livePlayer, livePlayerView, pageCore
        ).also {
            // The key is the player's nativeViewId, not a livePlayerId argument, so getContainer
            // and removeContainer must be given that view id.
            livePlayerContainers[livePlayer.showNativeViewParams.nativeViewId] = it
        }
    }

    fun getContainer(livePlayerId: String): LivePlayerPipController? {
        return livePlayerContainers[livePlayerId]
    }

    fun removeContainer(livePlayerId: String): LivePlayerPipController? {
        return livePlayerContainers.remove(livePlayerId)
    }

    fun instantiateLivePlayer(host: Host): ILivePlayer? {
        try {
            // If the host maps no class to "live-player", no player is created and null is
            // returned.
            val className = host.getNativeViewClassNames()["live-player"]
            if (className != null) {
                val clazz = Class.forName(className)
                // A constructor taking Host is tried first; if it is absent or throws, the
                // no-argument constructor is used. A failure there, including a failed cast,
                // reaches the outer catch and gives null.
                val c = try {
                    val constructor = clazz.getConstructor(Host::class.java)
                    constructor.newInstance(host) as ILivePlayer
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                return c ?: clazz.newInstance() as ILivePlayer
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
