/*
 * Keeps one Messenger connection to a remote service chosen by subscribeType and passes connection
 * events and replies to a Listener. bindService starts or reuses the bind. onServiceConnected
 * stores the remote Messenger and sets isConnected, and after that sendMessage can deliver
 * messages whose replyTo points at a local handler that hands replies to the listener on the main
 * thread. unbindService resets all state, so a later bindService starts afresh.
 */
package com.oplus.assistantscreen.subscribe.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 负责与目标 Service 的 Messenger 连接管理（绑定/断开/发送/接收）。
 */
internal class SubscribeIpcManager(
    private val listener: Listener,
) {
    private var context: Context? = null
    private var handler: Handler? = null
    @Volatile
    private var remoteMessenger: Messenger? = null
    var replyMessenger: Messenger? = null
        private set
    /**
     * True only between a connect with a non-null binder and a disconnect or unbind.
     */
    val isConnected = AtomicBoolean(false)
    /**
     * Prevents a second bind while one is pending; cleared when a result arrives or the bind
     * fails.
     */
    private val isBinding = AtomicBoolean(false)
    @Volatile
    private var subscribeType: Int? = null

    interface Listener {
        fun onConnected()
        fun onDisconnected()
        fun onBindingFailed()
        fun onMessageReceived(msg: Message)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBinding.set(false)
            // A null binder is reported as a failed bind, leaving isConnected false.
            if (service == null) {
                Log.e(TAG, "onServiceConnected: service is null")
                listener.onBindingFailed()
                return
            }
            Log.i(TAG, "onServiceConnected")
            isConnected.set(true)
            remoteMessenger = Messenger(service)
            listener.onConnected()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "onServiceDisconnected")
            // Context stays set, so unbindService can still unregister this connection.
            isConnected.set(false)
            remoteMessenger = null
            listener.onDisconnected()
        }
    }

    fun bindService(context: Context, subscribeType: Int = 1) {
        // Reconnecting to the same type only reports onConnected again so the caller drains its
        // queue; a different type falls through and binds with that type's action.
        if (isConnected.get() && this.subscribeType == subscribeType) {
            Log.i(TAG, "bindService: already connected to $subscribeType service")
            listener.onConnected()
            return
        }
        // Only the caller that flips the flag starts a bind; later callers wait for that bind's
        // result.
        if (!isBinding.compareAndSet(false, true)) {
            Log.d(TAG, "bindService: already binding, wait for result")
            return
        }
        val appContext = context.applicationContext
        this.context = appContext
        this.subscribeType = subscribeType
        // Created once per bind cycle; unbindService nulls both, so the next bind recreates them.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper()) { msg ->
                listener.onMessageReceived(msg)
                true
            }
            replyMessenger = Messenger(handler)
        }

        val intent = Intent().apply {
            // subscribeType 2 selects the shortcut action; every other value selects the card
            // action.
            action = when (subscribeType) {
                2 -> "oplus.intent.action.assistantscreen.card.EXTERNAL_SUBSCRIBE_SHORTCUT"
                else -> "oplus.intent.action.assistantscreen.card.EXTERNAL_SUBSCRIBE_CARD"
            }
            `package` = "com.coloros.assistantscreen"
        }
        try {
            val result = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            Log.d(TAG, "bindService result: $result")
            if (!result) {
                Log.e(TAG, "bindService failed")
                isBinding.set(false)
                listener.onBindingFailed()
            }
        } catch (e: Throwable) {
            isBinding.set(false)
            Log.e(TAG, "bindService error: ${e.message}", e)
            listener.onBindingFailed()
        }
    }

    fun unbindService() {
        val localContext = context
        // State is cleared before unbinding, so sendMessage fails at once and a later bindService
        // starts fresh.
        isConnected.set(false)
        isBinding.set(false)
        remoteMessenger = null
        subscribeType = null
        handler = null
        replyMessenger = null
        context = null
        // unbindService is called whenever a bind was requested, including a bind still in flight
        // or a connection whose service process has died.
        if (localContext != null) {
            try {
                localContext.unbindService(serviceConnection)
            } catch (e: Exception) {
                Log.e(TAG, "unbindService error: ${e.message}")
            }
        }
    }

    fun sendMessage(msg: Message): Boolean {
        // Sets replyTo so the service's reply reaches the local handler; any exception from send
        // becomes a false return.
        val messenger = remoteMessenger
        if (messenger == null || !isConnected.get()) {
            Log.e(TAG, "sendMessage: service not connected")
            return false
        }
        return try {
            msg.replyTo = replyMessenger
            messenger.send(msg)
            true
        } catch (e: Exception) {
            Log.e(TAG, "sendMessage error: ${e.message}")
            false
        }
    }

    companion object {
        private const val TAG = "SubscribeIPCManager"
    }
}
