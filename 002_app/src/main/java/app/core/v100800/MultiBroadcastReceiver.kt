/*
 * Routes broadcasts from several subsystems through one BroadcastReceiver class. The kind field
 * picks the branch in onReceive, and target is cast to the type that branch expects. The branches
 * handle these cases: kind 0 fans out multi-process preference changes, kind 1 handles
 * connectivity-driven flushes, kind 2 hands network work to the IO executor, kind 3 forwards
 * screen state to the inspector's handler, kind 4 tracks device screen state, kind 5 delivers
 * permission results, and any other kind invalidates the skin cache. The typed constructors fix
 * kind 1, 2 or 3; other kinds need the primary constructor.
 */
package app.core.v100800

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import com.oplus.nearx.track.internal.storage.sp.MultiProcessSharedPreferences
import com.oplus.nearx.track.internal.utils.TrackLogger
import java.util.WeakHashMap
import org.brivirel.common.executors.IoExecutors
import org.brivirel.features.Network
import org.brivirel.inspector.InspectorImpl

class MultiBroadcastReceiver : BroadcastReceiver {

    /**
     * A target whose type does not match the branch for this kind fails with ClassCastException
     * only when a broadcast arrives. kind is mutable, so it is read again on every receive.
     */
    var kind: Int
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(manager: Network) : this(2, manager)

    constructor(provider: InspectorImpl) : this(3, provider)

    constructor(callback: FlushScheduler) {
        this.kind = 1
        this.target = callback
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // Kinds 0, 2, 3, 5 and the default branch use intent!!, so a null intent throws
                // there. Kind 4 returns instead.
                val moduleName = intent!!.getStringExtra("name")
                @Suppress("UNCHECKED_CAST")
                val keys = intent.getSerializableExtra("value") as List<String?>

                val sp = this.target as MultiProcessSharedPreferences
                if (sp.name == moduleName) {
                    // Listeners are copied into a HashSet before any callback runs. Listeners that
                    // register or unregister during a callback then cannot disturb iteration over
                    // the WeakHashMap keys.
                    val registered = HashSet((sp.listeners.value as WeakHashMap<*, *>).keys)
                    // Keys are delivered from the last one to the first.
                    for (index in keys.indices.reversed()) {
                        // For example, keys ["a", "b"] make every listener see "b" first and then
                        // "a".
                        val key = keys[index]
                        registered.forEach { listener ->
                            (listener as SharedPreferences.OnSharedPreferenceChangeListener)
                                .onSharedPreferenceChanged(sp, key)
                        }
                    }
                }
            }
            1 -> {
                if (context != null && "android.net.conn.CONNECTIVITY_CHANGE" == intent?.action) {
                    NetworkUtil.updateNetworkInfo()
                    TrackLogger.log(
                        LogTags.logger, "TrackUpload",
                        "The network status changes, upload data. NetworkConnectedStatus = " +
                                NetworkUtil.isNetworkAvailable(context), null, 12
                    )
                    // scheduleFlush is static. The check only makes the flush depend on this
                    // receiver having been built with a non-null scheduler.
                    if ((target as FlushScheduler?) != null) {
                        FlushScheduler.scheduleFlush()
                    }
                }
            }
            2 -> {
                if (intent!!.extras != null) {
                    // The receiver passes itself inside a DispatchRunnable so the work runs off
                    // the main thread.
                    IoExecutors.ioExecutor.execute(DispatchRunnable(12, this))
                }
            }
            3 -> {
                val action = intent!!.action
                if (Intent.ACTION_SCREEN_ON == action) {
                    val provider = target as InspectorImpl
                    // Message what is 4, arg1 is the session id, arg2 is -1, and obj is true for
                    // screen on or false for screen off.
                    provider.handler.obtainMessage(4, provider.sessionId, -1, true).sendToTarget()
                } else if (Intent.ACTION_SCREEN_OFF == action) {
                    val provider = target as InspectorImpl
                    provider.handler.obtainMessage(4, provider.sessionId, -1, false).sendToTarget()
                }
            }
            4 -> {
                val action = intent?.action ?: return
                when (action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        val monitor = target as DeviceStateMonitor
                        // The compareAndSet lets only a real on-to-off transition through.
                        // Repeated SCREEN_OFF broadcasts return early, so screenOffTime keeps the
                        // first timestamp.
                        if (!monitor.screenOff.compareAndSet(false, true)) return
                        Log.d(
                            "DeviceStateMonitor",
                            "source = ${monitor.source}; mScreenOff = ${monitor.screenOff} , ${DeviceStateMonitor.isScreenOff()}"
                        )
                        // uptimeMillis does not advance during deep sleep.
                        monitor.screenOffTime = SystemClock.uptimeMillis()
                        DeviceStateMonitor.markScreenOff(monitor)
                    }
                    Intent.ACTION_SCREEN_ON -> {
                        val monitor = target as DeviceStateMonitor
                        // Likewise, only an off-to-on transition clears the timestamp and calls
                        // markScreenOn.
                        if (!monitor.screenOff.compareAndSet(true, false)) return
                        Log.d(
                            "DeviceStateMonitor",
                            "source = ${monitor.source}; mScreenOff = ${monitor.screenOff} , ${DeviceStateMonitor.isScreenOff()}"
                        )
                        monitor.screenOffTime = 0L
                        DeviceStateMonitor.markScreenOn(monitor)
                    }
                }
            }
            5 -> {
                // A missing result code becomes -1, and a missing message becomes "".
                val result = intent!!.getIntExtra("resultCode", -1)
                val message = intent.getStringExtra("message") ?: ""
                val client = target as PermissionButton
                client.handleResult(result, message)
                client.onResultHandled()
            }
            else -> {
                // The expected action string depends on the OS version and is re-evaluated on
                // every broadcast.
                val skinChangeAction = if (OplusVersionUtils.isOplusOsAtLeast11_3()) {
                    "oplus.intent.action.SKIN_CHANGED"
                } else {
                    "oppo.intent.action.SKIN_CHANGED"
                }
                if (intent!!.action == skinChangeAction) {
                    val registry = target as SkinStateRegistry
                    // This only flips true to false. A cache that is already invalid stays false.
                    synchronized(registry.skinCacheValid) {
                        registry.skinCacheValid.compareAndSet(true, false)
                    }
                }
            }
        }
    }
}
