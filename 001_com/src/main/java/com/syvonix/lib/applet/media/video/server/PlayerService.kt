/*
 * Runs media playback as a foreground service with a silent notification when embedded-video mode
 * is on. The companion's start requests notification permission where both target and device are
 * at API 33 or above, then starts the service whatever the answer, after checking the manifest for
 * the foreground-service permissions the target and device levels require. onStartCommand and
 * onBind read the embedded-video flag from their intent, and onStartCommand then calls
 * startNormalForeground, which posts the notification once. destroyNormalForeground, called from
 * onDestroy, removes the notification and resets that state so a later start can post it again.
 */
package com.syvonix.lib.applet.media.video.server

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import app.core.NotificationBuilderFactory
import app.core.NotificationChannelFactory
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.isPermissionDeclared
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions

open class PlayerService : Service() {

    companion object {
        private const val TAG = "PlayerService"
        private const val NOTIFICATION_CHANNEL_ID = "media"
        private const val NOTIFICATION_CHANNEL_NAME = "media"
        private const val NOTIFICATION_ID = 10001

        /**
         * 启动PlayerService，targetSdk>=33时先申请通知权限，
         * 并针对targetSdk>=28、targetSdk>=34所需的uses-permission作检查
         *
         * @param isEmbedVideoPlayer 是否启用内嵌播放器
         */
        fun start(activity: Activity, isEmbedVideoPlayer: Boolean) {
            // This comes from the app, not the device, and the checks below need both: a device on
            // API 34 with targetSdk 33 checks FOREGROUND_SERVICE but skips the
            // FOREGROUND_SERVICE_MEDIA_PLAYBACK check.
            val targetSdkVersion = activity.applicationInfo.targetSdkVersion
            fun startService() {
                val forgroundService = getForegroundService()
                val intent = Intent(activity, forgroundService)
                // The key must match what onStartCommand and onBind read; without it the service
                // never goes foreground.
                intent.putExtra("isEmbedVideoPlayerWording", isEmbedVideoPlayer)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Devices on API 26 to 27 take the else branch and call startForegroundService
                    // with no manifest checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (targetSdkVersion >= Build.VERSION_CODES.P) {
                            //When targetSdk version is >= Build.VERSION_CODES.P, check 'uses-permission'
                            if (!activity.isPermissionDeclared("android.permission.FOREGROUND_SERVICE")) {
                                FLog.e("PlayerService", "PlayerService need uses-permission:android.permission.FOREGROUND_SERVICE")
                                // This leaves only startService, so the service is not started and
                                // this log is the only trace.
                                return
                            }
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            if (targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                if (!activity.isPermissionDeclared("android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK")) {
                                    FLog.e("PlayerService", "PlayerService need uses-permission:android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK")
                                    return
                                }
                            }
                        }

                        // Any Throwable from starting is printed and swallowed, so callers of
                        // start get no error.
                        try {
                            activity.startForegroundService(intent)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    } else {
                        try {
                            activity.startForegroundService(intent)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                } else {
                    try {
                        // Before API 26 a plain start is used, and onStartCommand still moves the
                        // service to the foreground itself.
                        activity.startService(intent)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }

            // POST_NOTIFICATIONS only has to be requested at runtime when both levels are 33 or
            // above.
            if (targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // All three outcomes end in startService, so the request only delays the start
                // until the user or applet has answered.
                askForPermissions(activity, Manifest.permission.POST_NOTIFICATIONS)
                    .onGranted { startService() }
                    .onDenied {
                        // 用户拒绝通知权限时仍启动服务
                        FLog.d(TAG, "user not granted permission POST_NOTIFICATIONS")
                        startService()
                    }
                    .onDisallowByApplet {
                        // 小程序未获授权时仍启动服务
                        FLog.d(TAG, "applet not granted permission POST_NOTIFICATIONS")
                        startService()
                    }
                    .go()
            } else {
                // targetSdk<33或系统版本<33时无需申请通知权限，直接启动
                startService()
            }
        }

        /**
         * 返回需要启动的前台Service类
         */
        internal fun getForegroundService(): Class<*> = PlayerService::class.java
    }

    /**
     * This holds the notification given to startForeground; it is cleared in
     * destroyNormalForeground.
     */
    private var normalNotification: Notification? = null
    /**
     * This is set before startForeground runs and reset only in destroyNormalForeground.
     */
    private var startNormalForeground = false

    /**
     * It defaults to false, so a service started or bound without the extra stays in the
     * background.
     */
    private var isEmbedVideoPlayerWording = false

    /**
     * Only the bind intent sets this; start never puts the extra, so a service that is only
     * started keeps logging off.
     */
    private var isLogEnable: Boolean = false

    override fun onBind(intent: Intent): IBinder {
        // Binding overwrites the flag, defaulting to false, whereas onStartCommand keeps the
        // current value when the extra is absent.
        isEmbedVideoPlayerWording = intent.getBooleanExtra("isEmbedVideoPlayerWording", false)
        isLogEnable = intent.getBooleanExtra("isLogEnable", false)
        logD("onBind isEmbedVideoPlayerWording：$isEmbedVideoPlayerWording")
        return PlayerBinder(this)
    }

    override fun onDestroy() {
        logD("onDestroy")
        destroyNormalForeground()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flag: Int, startId: Int): Int {
        logD("onStartCommand")
        if (intent != null) {
            // The current value is the default, so a start intent without the extra leaves the
            // mode unchanged.
            isEmbedVideoPlayerWording = intent.getBooleanExtra("isEmbedVideoPlayerWording", isEmbedVideoPlayerWording)
        }
        startNormalForeground()
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, in which case the current mode is kept.
        return Service.START_STICKY
    }

    fun destroyNormalForeground() {
        Log.d(TAG, "destroyNormalForeground()")
        // stopForeground(true) also removes the notification, and it is only called if this
        // service went foreground.
        if (startNormalForeground) {
            stopForeground(true)
        }
        // This is reset unconditionally so that a later startNormalForeground can post again.
        startNormalForeground = false
        normalNotification = null
    }

    fun startNormalForeground() {
        // isEmbedVideoPlayerWording is set in onBind and from the start command's intent; when it
        // is false the service does not go foreground.
        if (!isEmbedVideoPlayerWording) return

        // For example, two start commands in embedded mode post the notification once, and the
        // second returns here.
        if (startNormalForeground) return
        startNormalForeground = true

        logD("startNormalForeground")
        val notification = createNotification()
        normalNotification = notification

        // From API 29 the media playback type is passed, matching the permission that start checks
        // for targetSdk 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun createNotification(): Notification {
        val notification: Notification
        val builder: Notification.Builder
        // Channels are required from API 26; creating one with an existing id on each call does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannelFactory.create(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            // Channel sound is off so the notification is silent; setSound(null) on the builder
            // does the same before API 26.
            channel.setSound(null, null)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            builder = NotificationBuilderFactory.create(this, NOTIFICATION_CHANNEL_ID)
        } else {
            builder = Notification.Builder(this)
            builder.setPriority(Notification.PRIORITY_DEFAULT)
            builder.setSound(null)
        }
        // This string is the only text set; the notification has no title or tap action.
        val appName = getString(R.string.fin_applet_media_notification_text)
        with(builder) {
            setSmallIcon(R.drawable.fin_applet_notification_logo)
            setContentText(appName)
            setShowWhen(true)
        }
        notification = builder.build()
        return notification
    }

    private fun logD(message: String) {
        // This uses Log rather than FLog, and only when the bind intent enabled logging.
        if (isLogEnable) Log.d(TAG, message)
    }
}
