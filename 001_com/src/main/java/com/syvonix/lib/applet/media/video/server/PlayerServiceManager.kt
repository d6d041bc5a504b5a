/*
 * Keeps one bound connection to the player service and a cache of player contexts keyed by app,
 * page and player id. createPlayerContext reserves a cache slot at once. It then either reuses a
 * still-playing context with the same source, or binds the service and wraps the remote player in
 * VideoPlayer2. Until the service connects, work waits in onConnectedTasks, which
 * onServiceConnected runs in insertion order after storing playerBinder. obtainPlayerContext and
 * destroyPlayerContext treat a slot whose player is still null as a sign that they must queue
 * behind that connection.
 */
package com.syvonix.lib.applet.media.video.server

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.IPlayer as b
import com.syvonix.lib.applet.media.video.IPlayerService
import com.syvonix.lib.applet.media.video.PlayerEnv as p
import com.syvonix.lib.applet.media.video.player.VideoPlayer2
import com.syvonix.lib.applet.modules.log.FLog

import java.util.HashMap
import java.util.LinkedList

object PlayerServiceManager {
    private const val TAG = "PlayerServiceManager"

    /**
     * First-in, first-out list of callbacks waiting for the service connection. A non-empty list
     * also counts as a bind in progress, and each new bind adds one task.
     */
    private var onConnectedTasks = LinkedList<Runnable>()

    var playerBinder: IPlayerService? = null
        private set

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val playerService = IPlayerService.Stub.asInterface(binder)
            try {
                // Registers deathRecipient so that a dead service process clears playerBinder. If
                // registration throws, the error is only printed and the binder is still stored.
                playerService.asBinder().linkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Assigned before the queued tasks run, because each task dereferences playerBinder
            // with !!.
            playerBinder = playerService
            onConnectedTasks.forEach(Runnable::run)
            onConnectedTasks.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private val deathRecipient: IBinder.DeathRecipient = IBinder.DeathRecipient {
        playerBinder = null
    }

    private fun isConnecting(): Boolean {
        return onConnectedTasks.isNotEmpty()
    }

    fun isReady(): Boolean {
        // True only when a binder is stored and its process is alive. After the death callback,
        // playerBinder is null, so the next bindService call starts a fresh bind.
        return playerBinder?.asBinder()?.isBinderAlive == true
    }

    /**
     * Takes one of three paths: reuse the live binder, queue behind a bind already in progress, or
     * start a new bind. With embedded rendering, PlayerService.start is called with the context
     * cast to Activity.
     */
    private fun bindService(
        context: Context,
        isEmbedVideoPlayerWording: Boolean,
        onReady: (IPlayerService) -> Unit
    ) {
        if (isReady()) {
            if (isEmbedVideoPlayerWording) {
                PlayerService.start(context as Activity, isEmbedVideoPlayerWording)
            }
            onReady(playerBinder!!)
        } else if (isConnecting()) {
            onConnectedTasks.add(Runnable {
                onReady(playerBinder!!)
            })
        } else {
            val intent = Intent(context.applicationContext, PlayerService::class.java).apply {
                putExtra("isEmbedVideoPlayerWording", isEmbedVideoPlayerWording)
                putExtra("isLogEnable", FLog.isEnableLog)
            }
            context.applicationContext.bindService(
                intent,
                connection,
                Context.BIND_AUTO_CREATE
            )
            if (isEmbedVideoPlayerWording) {
                PlayerService.start(context as Activity, isEmbedVideoPlayerWording)
            } else {
                // On Android, a service that is started as well as bound keeps running
                // independently of the binding.
                context.applicationContext.startService(intent)
            }

            onConnectedTasks.add(Runnable {
                onReady(playerBinder!!)
            })
        }
    }

    private fun obtainPlayer(host: Host, pageId: Int, playerId: String, onGet: (b) -> Unit) {
        val activity = host.activity
        val page = host.n()?.pageCore
        // False when the page or its embedded manager is absent.
        val isEmbedVideoPlayerWording = page?.embeddedManager?.isEmbeddedRenderEnabled() ?: false
        bindService(activity, isEmbedVideoPlayerWording) {
            val player = it.getPlayer(host.appId, pageId, playerId)
            player.setup(p())
            onGet(player)
        }
    }

    fun createPlayerContext(
        host: Host,
        pageId: Int,
        playerId: String,
        videoSource: String? = null,
        effect: VideoPlayer2? = null,
        onGet: (VideoPlayer2) -> Unit
    ) {
        val appId = host.appId
        val key = Key(appId, pageId, playerId)
        val wrapper = playerCache[key]
        if (wrapper == null) {
            // An empty Wrapper is stored before any asynchronous work. Repeated calls for the same
            // key, and obtainPlayerContext, then find a pending slot instead of creating a second
            // player.
            playerCache[key] = Wrapper()
            // An existing player context is reused only when it keeps playing and its source equals
            // the requested one. It is moved under the new key, and its old page and player ids
            // are replaced.
            if (effect?.isKeepPlaying() == true && videoSource == effect.videoSource) {
                playerCache[key]?.player = effect
                playerCache.remove(Key(appId, effect.pageId, effect.playerId))
                effect.videoPlayer = null
                effect.pageId = pageId
                effect.playerId = playerId
                effect.setKeepPlaying(true)
                onGet(effect)
            } else {
                obtainPlayer(host, pageId, playerId) {
                    val wrapper = VideoPlayer2(host, it)
                    playerCache[key]?.player = wrapper
                    onGet(wrapper)
                }
            }
        } else {
            // If the slot is still pending, with player null, onGet is not called on this path.
            wrapper.player?.let { onGet(it) }
        }
    }

    fun getPlayerContext(
        appId: String,
        pageId: Int,
        playerId: String
    ): VideoPlayer2? {
        return playerCache[Key(appId, pageId, playerId)]?.player
    }

    fun obtainPlayerContext(
        appId: String,
        pageId: Int,
        playerId: String,
        onGet: (VideoPlayer2) -> Unit
    ) {
        val key = Key(appId, pageId, playerId)
        val wrapper = playerCache[key]
        if (wrapper == null) {
            FLog.d(TAG, "You need call createPlayerContext before obtainPlayerContext")
            return
        }

        // A null player means the bind has not finished. This task runs when onServiceConnected
        // drains the queue, after the obtainPlayer task that fills this slot, which was queued
        // earlier. For key (app, 1, "v"), create and then obtain run in that order.
        if (wrapper.player == null) {
            onConnectedTasks.add(Runnable {
                val player = getPlayerContext(appId, pageId, playerId) ?: return@Runnable
                onGet(player)
            })
        } else {
            val player = getPlayerContext(appId, pageId, playerId) ?: return
            onGet(player)
        }
    }

    fun destroyPlayerContext(appId: String, pageId: Int, playerId: String) {
        val key = Key(appId, pageId, playerId)
        playerCache[key]?.let {
            // bindService未完成不会存在playerBinder,所以无法直接调用c.getPlayer
            // 所以这里bindService未完成就直接弹出移除销毁的任务对象,后续bindService完成playerBinder赋值后执行销毁任务
            if (it.player == null) {
                onConnectedTasks.add(Runnable {
                    it.release()
                    playerCache.remove(key)
                })
            } else {
                it.release()
                playerCache.remove(key)
            }
        }
    }

    /**
     * Data class equality lets a newly built Key find the cached entry.
     */
    data class Key(val appId: String, val pageId: Int, val playerId: String)

    /**
     * Lets a cache slot exist before its player does. release sets player back to null after
     * releasing it.
     */
    data class Wrapper(var player: VideoPlayer2? = null) {
        fun release() {
            player?.release()
            player = null
        }
    }

    /**
     * Entries are added in createPlayerContext and removed by destroyPlayerContext, or when a
     * kept-playing context moves to a new key.
     */
    private val playerCache = HashMap<Key, Wrapper>()
}
