/*
 * A foreground service that rebuilds game shortcuts from rows supplied by a content provider.
 * onStartCommand creates the notification channel and promotes the service to foreground with
 * notification id 1. It then hands recoverShortcuts to an IO executor, which reads the "recover"
 * URI, restores the qualifying rows, clears the table, resets a system setting and stops the
 * service. START_NOT_STICKY means the system does not recreate the service if it is killed.
 */
package com.nearme.instant.quickgame.shortcut

import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.NotificationChannelFactory as ChannelFactory
import app.core.ChannelInitializer
import app.core.GameShortcutManager
import com.nearme.instant.game.common.executors.Executors
import com.nearme.instant.game.db.tables.GameShortcutTable
import com.nearme.instant.game.db.tables.RecoverShortcut
import com.nearme.play.sdk.utils.SettingsSystemUtil
import java.util.ArrayList

class RecoverShortcutService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun recoverShortcuts(service: RecoverShortcutService) {
        val contentValues = ContentValues()
        contentValues.put("hide_quick_game_icon_switch", false)
        val uri = GameShortcutTable.getActionUri("recover")

        // Columns are read by position 0 to 6, so the provider's column order is part of the
        // contract here.
        val query = service.baseContext.contentResolver
            .query(uri, null, null, null, null)
        val shortcutList: MutableList<RecoverShortcut> = ArrayList()
        // use closes the cursor even if reading throws. Rows collected before an exception are
        // still restored.
        query?.use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    // Only rows whose column 3 equals 0 are rebuilt; every other row is skipped.
                    if (cursor.getInt(3) == 0) {
                        val pkg = cursor.getString(0)
                        val name = cursor.getString(1)
                        val source = cursor.getString(2)
                        val shortcutFrom = cursor.getString(4)
                        val extraMessage = cursor.getString(5)
                        // The quickEntrance flag is true only when column 6 is exactly 1. Values 0
                        // and 2 both give false.
                        val quickEntrance = cursor.getInt(6) == 1
                        val shortcut = RecoverShortcut(
                            pkg,
                            name,
                            source,
                            shortcutFrom,
                            extraMessage,
                            quickEntrance
                        )
                        shortcutList.add(shortcut)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The clear call runs only when at least one shortcut was restored. If no row qualified,
        // the table is left as it is.
        if (shortcutList.isNotEmpty()) {
            GameShortcutManager.restoreShortcuts(service.baseContext, shortcutList)
            //清除恢复快捷方式表
            val clearUri =
                GameShortcutTable.getActionUri("clear")
            service.baseContext.contentResolver.update(clearUri, null, null, null)
        }
        // This setting reset and stopSelf run whether or not any shortcut was restored, so the
        // service ends once the worker is done.
        SettingsSystemUtil.putInt(service.baseContext, "hide_quick_game_icon_switch", 0)
        stopSelf()
    }

    /**
     * The channel is created only on API 26 and above, with id "channel_id" and IMPORTANCE_NONE.
     */
    fun createShortcutChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelInitializer.init()
            // 创建Service Notification Channel
            val notificationChannel =
                ChannelFactory.create("channel_id", "Shortcut Channel", NotificationManager.IMPORTANCE_NONE)

            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * The provider query and shortcut restore run on the IO executor so that onStartCommand, which
     * runs on the main thread, returns at once.
     */
    fun startRecoverInBackground() {
        Executors.io().execute { this.recoverShortcuts(this@RecoverShortcutService) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 创建前台服务通知的Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.createShortcutChannel()
        }
        // The notification uses "channel_id", the same id that createShortcutChannel registers.
        val notification =
            NotificationCompat.Builder(this, "channel_id").build()

        // 在 Android 10 及以上版本，需要指定 foreground service 的类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                1,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(
                1,
                notification
            )
        }
        // Recovery starts only after startForeground, so the service has already met the
        // foreground requirement that startForegroundService imposes.
        startRecoverInBackground()
        return START_NOT_STICKY
    }
}
