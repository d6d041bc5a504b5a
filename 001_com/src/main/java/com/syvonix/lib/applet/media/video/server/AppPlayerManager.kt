package com.syvonix.lib.applet.media.video.server

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.media.video.IPlayer

/**
 * The player service's players, one per app, page and player id (a released one is replaced), and
 * the notifications of those playing in the background.
 */
internal class AppPlayerManager(private val service: PlayerService) {

    val context: Context
        get() = service

    private val players = HashMap<String, MediaPlayerProxy>()
    private val notifications = HashMap<IPlayer, Pair<String?, Bitmap?>>()

    fun getPlayer(appId: String, pageId: Int, playerId: String): IPlayer {
        val key = "$appId/$pageId/$playerId"
        return players[key]?.takeIf { it.getState() != 8 }
            ?: MediaPlayerProxy(pageId, playerId, this).also { players[key] = it }
    }

    fun removeIPlayer(player: IPlayer) {
        players.values.remove(player)
    }

    fun startNormalForeground() = service.startNormalForeground()

    fun destroyNormalForeground() = service.destroyNormalForeground()

    fun showNotify(player: IPlayer, title: String?, cover: Bitmap?) {
        notifications[player] = title to cover
        updateNotify(player)
    }

    /** Posts the player's notification again (its state changed); only for one shown by showNotify. */
    fun updateNotify(player: IPlayer) {
        val (title, cover) = notifications[player] ?: return
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(service, CHANNEL_ID)
        } else {
            Notification.Builder(service)
        }
        builder.setSmallIcon(R.drawable.fin_applet_notification_logo)
            .setContentTitle(title)
            .setContentText(service.getString(R.string.fin_applet_media_notification_text))
            .setLargeIcon(cover)
            .setOngoing(player.isPlaying())
        manager.notify(TAG, player.hashCode(), builder.build())
    }

    fun hideNotify(player: IPlayer) {
        notifications.remove(player) ?: return
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(TAG, player.hashCode())
    }

    companion object {
        private const val TAG = "AppPlayerManager"
        private const val CHANNEL_ID = "media"
    }
}
