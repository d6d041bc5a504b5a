package com.syvonix.lib.applet.sdk.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.syvonix.lib.applet.R

/**
 * Keeps an applet's background location going (LocationClientManager starts it once a background
 * client has begun, and stops it with that client): a foreground service with a notification.
 */
class FinAppLocationForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL_ID)
        } else {
            Notification.Builder(this)
        }
        builder.setSmallIcon(R.drawable.fin_applet_notification_logo)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
        startForeground(NOTIFICATION_ID, builder.build())
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "location"
        private const val NOTIFICATION_ID = 10002

        fun start(context: Context) {
            val intent = Intent(context, FinAppLocationForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, FinAppLocationForegroundService::class.java))
        }
    }
}
