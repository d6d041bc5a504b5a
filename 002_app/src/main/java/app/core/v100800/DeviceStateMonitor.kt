/*
 * Tracks whether the screen is off and notifies registered observers of changes. Screen on and off
 * broadcasts are received either through LocalBroadcastManager or through the application context,
 * chosen by a manifest meta-data flag. The initial state is read from PowerManager at
 * construction. markScreenOff and markScreenOn record the change time and dispatch to every
 * observer. registerReceiver2 and unregisterReceiver2 belong together, because unregistering uses
 * the source recorded at registration to choose where the receiver is removed.
 */
package app.core.v100800

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Observable
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.atomic.AtomicBoolean

class DeviceStateMonitor() : Observable<Any>() {

    val screenOff = AtomicBoolean(false)
    var receiver: ScreenReceiver? = null
    var source = BROADCAST_SOURCE_SYSTEM
    /**
     * Uptime in milliseconds of the last screen-off, or 0 after markScreenOn; init sets it only
     * when the screen is already off.
     */
    var lastChangeTime: Long = 0L


    init {
        screenOff.set(isScreenOff())
        if (screenOff.get()) {
            this.lastChangeTime = SystemClock.uptimeMillis()
        }
    }

    companion object {

        private const val TAG = "DeviceStateMonitor"
        private const val BROADCAST_SOURCE_SYSTEM = "BROADCAST_SOURCE_SYSTEM"
        private const val BROADCAST_SOURCE_LOCAL = "BROADCAST_SOURCE_LOCAL"

        @JvmStatic
        fun isScreenOff(): Boolean {
            // "power" is the value of Context.POWER_SERVICE; a non-interactive device counts as
            // screen off.
            val powerManager = BaseParams.getContext().getSystemService("power") as PowerManager
            return !powerManager.isInteractive
        }

        @JvmStatic
        fun markScreenOff(wd: DeviceStateMonitor) {
            wd.lastChangeTime = SystemClock.uptimeMillis()
            // mObservers is the Observable's own list and its lock; every observer is
            // dispatched to.
            synchronized(wd.mObservers) {
                var i = wd.mObservers.size - 1
                while (i >= 0) {
                    ObserverCalls.dispatch(wd.mObservers[i])
                    // Observers are visited from the last registered to the first.
                    i--
                }
            }
        }

        @JvmStatic
        fun markScreenOn(wd: DeviceStateMonitor) {
            wd.lastChangeTime = 0L
            synchronized(wd.mObservers) {
                var i = wd.mObservers.size - 1
                while (i >= 0) {
                    ObserverCalls.dispatch(wd.mObservers[i])
                    i--
                }
            }
        }

    }

    fun registerReceiver2() {
        var singleReceiverSource = BROADCAST_SOURCE_SYSTEM
        // Registration happens only while no receiver exists, so repeated calls do not register
        // twice.
        if (receiver == null) {
            singleReceiverSource = registerReceiverWithAction()
            source = singleReceiverSource
        }
    }

    private fun registerReceiverWithAction(): String {
        receiver = ScreenReceiver(4, this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        var singleReceiverSource = BROADCAST_SOURCE_SYSTEM
        var isLocalBroadcast = false
        try {
            val pkgName = BaseParams.getContext().packageName
            val appInfo = BaseParams.getContext().packageManager.getApplicationInfo(
                pkgName, PackageManager.GET_META_DATA
            )
            // ApplicationInfo.metaData is null when the manifest has no meta-data; the resulting
            // exception is caught below, leaving the flag false.
            isLocalBroadcast = appInfo.metaData.getBoolean("isSupportQuickAppLocalBroadcast")
            Log.d(TAG, "isLocalBroadcast metaData: isSupportQuickAppLocalBroadcast = $isLocalBroadcast")
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLogger.log("isLocalBroadcast metaDataName not found: ", e.message, TAG)
        } catch (e: Exception) {
            DebugLogger.log("isLocalBroadcast exception: ", e.message, TAG)
        }
        if (isLocalBroadcast) {
            // If local registration throws, the receiver is registered with the context instead
            // and the returned source stays BROADCAST_SOURCE_SYSTEM, matching where it was
            // registered.
            try {
                LocalBroadcastManager.getInstance(BaseParams.getContext()).registerReceiver(receiver!!, intentFilter)
                singleReceiverSource = BROADCAST_SOURCE_LOCAL
            } catch (e: Throwable) {
                e.message
                BaseParams.getContext().registerReceiver(receiver, intentFilter)
            }
        } else {
            BaseParams.getContext().registerReceiver(receiver, intentFilter)
        }
        return singleReceiverSource
    }

    fun unregisterReceiver2() {
        receiver?.let {
            // The source recorded at registration decides which manager the receiver is removed
            // from.
            when (source) {
                BROADCAST_SOURCE_LOCAL -> {
                    LocalBroadcastManager.getInstance(BaseParams.getContext()).unregisterReceiver(it)
                }
                BROADCAST_SOURCE_SYSTEM -> {
                    BaseParams.getContext().unregisterReceiver(it)
                }
            }
        }
        receiver = null
        // Observable.unregisterAll also drops every registered observer.
        unregisterAll()
    }
}
