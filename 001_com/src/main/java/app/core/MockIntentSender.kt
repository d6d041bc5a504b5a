/*
 * Lazily binds to a service through a Messenger and exchanges Message codes with it. sendIntent
 * delivers at once when the bound binder is alive; otherwise it queues a retry and starts binding,
 * and UmsConnection then stores the Messenger, marks the state bound and drains the queue. Replies
 * land in ReplyHandler on the main looper, where a service-ID list becomes scored intent JSON sent
 * back with code 2001, and an unbind reply releases the connection.
 */
package app.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log
import com.nearme.common.util.AppUtil
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

class MockIntentSender {
    private var context: Context? = null
    private var serviceMessenger: Messenger? = null

    companion object {
        const val TAG = "MockIntentSender"
        const val UMS_PACKAGE = "com.oplus.pantanal.ums"
        const val BIND_ACTION = "com.oplus.ums.BIND_INTENT_SERVICE"
        const val STATE_IDLE = 0
        const val STATE_BINDING = 1
        const val STATE_BOUND = STATE_IDLE + 2

        const val MSG_SERVICE_ID = 1
        const val MSG_UNBIND = 2

        const val CODE_SEND_INTENTS = 2001
        const val CODE_ALTERNATE = 2002
    }

    /**
     * Deferred sends waiting for a connection; each one re-calls sendIntent once
     * onServiceConnected drains the list.
     */
    private val pendingTasks = mutableListOf<Runnable>()
    /**
     * Holds one STATE_* value; compare-and-set transitions keep binding and unbinding from running
     * twice.
     */
    private val bindState = AtomicInteger(0)
    private val serviceConnection = UmsConnection()
    private val replyHandler = ReplyHandler(Looper.getMainLooper())

    private inner class ReplyHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            Log.d(TAG, "receiveMessage from ums. what=${msg.what} data = ${msg.data}")
            for (key in msg.data.keySet()) {
                Log.d(TAG, "receiveMessage from ums.data key= $key,value = ${msg.data[key]}")
            }
            when (msg.what) {
                MSG_SERVICE_ID -> {
                    val serviceIdJsonString = msg.data.getString("serviceID")
                    Log.d(TAG, "receive service id: $serviceIdJsonString")
                    // A missing or empty ID list logs a setup hint and sends nothing.
                    if (serviceIdJsonString.isNullOrEmpty()) {
                        Log.d(
                            TAG,
                            "请确认速览、UMS是否为测试环境，增强服务中服务治理框架是否开启"
                        )
                        return
                    }
                    // Each array element must carry the string keys action and serviceID;
                    // getString throws JSONException if either is missing.
                    val serviceIdArray = JSONArray(serviceIdJsonString)
                    val intentStringList = mutableListOf<String>()
                    (0 until serviceIdArray.length()).map { index ->
                        val serviceIdJsonObject = serviceIdArray.getJSONObject(index)
                        val intentJsonObject = JSONObject().apply {
                            put("action", serviceIdJsonObject.getString("action"))
                            put(
                                "sub_domain",
                                "train"
                            )
                            put(
                                "service_id",
                                serviceIdJsonObject.getString("serviceID")
                            )
                            put("final_score", 10.0)
                            put(
                                "last_update_time",
                                System.currentTimeMillis()
                            )
                        }
                        intentStringList.add(intentJsonObject.toString())
                    }
                    val dataBundle = Bundle().also {
                        // The list's toString joins elements with a comma and space inside
                        // brackets, so two entries give [{...}, {...}], which is valid JSON array
                        // text.
                        it.putString("intentlist", intentStringList.toString())
                    }
                    // Goes through sendIntent, so if the binder has died the send is queued and a
                    // rebind starts.
                    sendIntent(CODE_SEND_INTENTS, dataBundle)
                }

                MSG_UNBIND -> {
                    unbindService()
                }
            }
            super.handleMessage(msg)
        }
    }

    private inner class UmsConnection : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName?,
            event: IBinder?
        ) {
            Log.d(TAG, "Service connected")
            serviceMessenger = Messenger(event)
            bindState.set(STATE_BOUND)
            // Iterating a copy matters because a task whose binder is already dead re-adds itself
            // to pendingTasks while the loop runs.
            val tasks = pendingTasks.toList()
            pendingTasks.clear()
            tasks.forEach { it.run() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    @Synchronized
    fun bindUmsService(connection: ServiceConnection) {
        // Only an idle instance starts binding; calls made while binding or bound return at once,
        // leaving queued tasks for the pending connection.
        if (bindState.compareAndSet(STATE_IDLE, STATE_BINDING)) {
            val intent = Intent().apply {
                action = BIND_ACTION
                `package` = UMS_PACKAGE
            }
            Log.d(TAG, "sendIntent")
            try {
                val success = try {
                    AppUtil.getAppContext().also { context = it }
                        .bindService(intent, connection, Context.BIND_AUTO_CREATE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // On success the state stays binding until onServiceConnected sets it to bound.
                if (success) return
            } catch (e: Throwable) {
                bindState.set(STATE_IDLE)
                throw e
            }
            // Binding failed or threw: allow a later retry
            bindState.set(STATE_IDLE)
        }
    }

    fun sendIntent(
        code: Int,
        data: Bundle?
    ) {
        Log.d(TAG, "DecisionService sendIntent from Demo: code=$code ")
        for (key in data?.keySet().orEmpty()) {
            Log.d(TAG, "DecisionService sendIntent from Demo:  key= $key,value = ${data?.get(key)}")
        }
        serviceMessenger?.binder?.takeIf { it.isBinderAlive }?.let {
            val msg = Message.obtain().apply {

                what = code
                this.data = data
                // Replies from the service reach ReplyHandler through this reply messenger.
                replyTo = Messenger(replyHandler)
            }
            // A failed send is only logged; it is not queued for retry.
            runCatching { serviceMessenger?.send(msg) }
                .onFailure {
                    Log.d(TAG, "sendIntent: error ${it.message}")
                }
        } ?: run {
            // Not connected yet: queue the send and bind to the service
            pendingTasks.add(Runnable { sendIntent(code, data) })
            bindUmsService(serviceConnection)
        }
    }

    @Synchronized
    fun unbindService() {
        // Only a bound instance unbinds; context was set when binding began, and clearing the
        // messenger makes the next sendIntent bind afresh.
        if (bindState.compareAndSet(STATE_BOUND, STATE_IDLE)) {
            context!!.unbindService(serviceConnection)
            serviceMessenger = null
            Log.d(TAG, "unbind service")
        }
    }
}
