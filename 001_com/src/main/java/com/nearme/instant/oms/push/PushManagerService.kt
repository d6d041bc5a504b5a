/*
 * Relays push traffic between a push SDK and client apps over Android Messengers, keyed by an
 * appId. Clients send register, unregister or resend requests with a reply Messenger, which is
 * stored per appId and calling package. Incoming push data is broadcast, cached as the latest
 * bundle for its appId and forwarded to every stored Messenger. Register and unregister results
 * come back through PushCallback and are fanned out to the same Messengers.
 */
package com.nearme.instant.oms.push

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import com.heytap.msp.push.a_2
import com.heytap.msp.push.callback.ICallBackResultService
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.runtime.PermissionEnhanceService
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class PushManagerService : PermissionEnhanceService(true) {
    /**
     * Maps appId to calling package to that client's reply Messenger; a later request from the
     * same package for an appId replaces its Messenger.
     */
    private val clientMessengers: MutableMap<String, MutableMap<String, Messenger>> =
        ConcurrentHashMap()
    /**
     * Holds only the most recent push bundle per appId, so each new push overwrites the previous
     * one until a resend finds it stale and removes it.
     */
    private val cachedBundles: MutableMap<String, Bundle> = ConcurrentHashMap()

    /**
     * Dispatches one incoming message: code 0 needs only an appId, and every other code also needs
     * a callingPkg and a replyTo. Any exception, such as a ClassCastException when obj is not a
     * Bundle, is caught and logged here, so that message is dropped.
     */
    override fun a(msg: Message) {
        try {
            val bundle = msg.obj as Bundle
            val appId = bundle.getString("appId")
            val callingPkg = bundle.getString("callingPkg")
            if (TextUtils.isEmpty(appId)) {
                LogUtility.e(TAG, "Fail to get valid appId")
                return
            }
            // Push data needs no callingPkg or replyTo, because it goes to whichever clients are
            // already stored for the appId.
            if (msg.what == MSG_PUSH_DATA) {
                sendReceivedBroadcast(appId!!)
                synchronized(cachedBundles) {
                    cachedBundles.put(appId!!, bundle)
                }
                notifyClients(appId!!, bundle)
            } else {
                if (TextUtils.isEmpty(callingPkg)) {
                    LogUtility.e(TAG, "Fail to get valid callingPkg")
                    return
                }
                // Without a replyTo the request is dropped without a log; with one, the Messenger
                // is recorded before the code is examined, so even an unrecognised code stores the
                // client.
                if (msg.replyTo != null) {
                    synchronized(clientMessengers) {
                        // The lock makes create-if-absent plus put one step, so two first requests
                        // for the same appId cannot each install a separate inner map and lose a
                        // Messenger.
                        if (clientMessengers[appId] == null) {
                            clientMessengers[appId!!] = ConcurrentHashMap()
                        }
                        clientMessengers[appId]?.put(callingPkg!!, msg.replyTo)
                    }
                    when (msg.what) {
                        MSG_REGISTER -> registerPush(appId!!)
                        MSG_UNREGISTER -> unregisterPush(appId!!)
                        // Resend the cached push data if it is still fresh, otherwise drop it
                        3 ->
                            synchronized(cachedBundles) {
                                val cachedData = cachedBundles[appId]
                                if (cachedData != null) {
                                    // Example: a timeStamp of 1,000,000 with now at 1,200,000
                                    // gives an age of 200,000 ms, under 300,000, so the bundle is
                                    // resent; with now at 1,400,000 it is removed instead. A
                                    // missing timeStamp reads as -1 and is removed.
                                    val timeStamp = cachedData.getLong("timeStamp", -1L)
                                    if (
                                        timeStamp > 0L &&
                                            System.currentTimeMillis() - timeStamp <
                                                RESEND_TIMEOUT_MS
                                    ) {
                                        notifyClients(appId!!, cachedData)
                                    } else {
                                        cachedBundles.remove(appId)
                                    }
                                }
                            }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "onInvokeAccepted exception: ", e)
        }
    }

    /**
     * Messages handed to b are only logged at warning level; nothing is sent back to replyTo.
     */
    override fun b(msg: Message) {
        LogUtility.w(TAG, "reject message: $msg")
    }

    /**
     * Sends the same Bundle to every Messenger stored for appId, each in its own Message from
     * Message.obtain. A RemoteException from one client, e.g. a dead process, is printed and the
     * loop goes on to the rest.
     */
    private fun notifyClients(appId: String, data: Bundle) {
        val messengers = getMessengers(appId)
        if (messengers != null) {
            for ((key, value) in messengers) {
                val what = MSG_PUSH_DATA
                val message = Message.obtain()
                message.what = what
                message.obj = data
                try {
                    value.send(message)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        } else {
            LogUtility.e(TAG, "Fail to get ClientMessenger: $appId")
        }
    }

    /**
     * Returns the live inner map, not a copy; callers may iterate it while another thread adds a
     * client, since ConcurrentHashMap iterators are weakly consistent.
     */
    private fun getMessengers(appId: String): MutableMap<String, Messenger>? {
        synchronized(clientMessengers) {
            return clientMessengers[appId]
        }
    }

    /**
     * Wraps appId under the miniProgramPkg key and passes it with APP_KEY, APP_SECRET and a new
     * PushCallback to a_2.D; that PushCallback is what relays register and unregister results to
     * clients.
     */
    private fun registerPush(appId: String) {
        val params = JSONObject()
        try {
            params.put("miniProgramPkg", appId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        a_2.D(applicationContext, APP_KEY, APP_SECRET, params, PushCallback())
    }

    /**
     * The action is derived from appId, e.g. com.example.game gives
     * com.example.game.action.PUSH_MESSAGE_RECEIVED; the intent carries no extras.
     */
    private fun sendReceivedBroadcast(appId: String) {
        val intent = Intent()
        intent.setAction("$appId.action.PUSH_MESSAGE_RECEIVED")
        sendBroadcast(intent)
    }

    /**
     * Builds the same miniProgramPkg parameter as registerPush and passes only that to a_2.T, with
     * no callback.
     */
    private fun unregisterPush(appId: String) {
        val params = JSONObject()
        try {
            params.put("miniProgramPkg", appId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        a_2.T(params)
    }

    /**
     * Forwards register and unregister outcomes to the clients stored for the matching key; other
     * results are logged or ignored.
     */
    private inner class PushCallback : ICallBackResultService {
        override fun onRegister(resultCode: Int, regId: String, callbackPkg: String, appId: String?) {
            StringBuilder().append("onRegister:")
                .append(resultCode)
                .append(", ")
                .append(regId)
                .append(", app = ")
                .append(callbackPkg)
                .append(", quickApp = ")
                .append(appId)
            // Lookup falls back to callbackPkg when appId is null; the forwarded bundle still
            // carries that possibly null appId, plus code and regId, under code MSG_REGISTER.
            val messengers = if (appId == null) getMessengers(callbackPkg) else getMessengers(appId)
            if (messengers != null) {
                for ((key, value) in messengers) {
                    val what = MSG_REGISTER
                    val message = Message.obtain()
                    message.what = what
                    val data = Bundle()
                    data.putString("appId", appId)
                    data.putInt("code", resultCode)
                    data.putString("regId", regId)
                    message.obj = data
                    try {
                        value.send(message)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            } else {
                LogUtility.e(TAG, "onRegister: client messenger is null: $appId")
            }
        }

        override fun onUnRegister(resultCode: Int, callbackPkg: String, appId: String?) {
            StringBuilder().append("onUnRegister:")
                .append(resultCode)
                .append(", app = ")
                .append(callbackPkg)
                .append(", quickApp = ")
                .append(appId)
            // Same lookup rule as onRegister; the reply uses code MSG_UNREGISTER and carries appId
            // and code but no regId.
            val messengers = if (appId == null) getMessengers(callbackPkg) else getMessengers(appId)
            if (messengers != null) {
                for ((key, value) in messengers) {
                    val what = MSG_UNREGISTER
                    val message = Message.obtain()
                    message.what = what
                    val data = Bundle()
                    data.putString("appId", appId)
                    data.putInt("code", resultCode)
                    message.obj = data
                    try {
                        value.send(message)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            } else {
                LogUtility.e(TAG, "onUnRegister: client messenger is null: $appId")
            }
        }

        /**
         * Errors are only logged; no client is notified.
         */
        override fun onError(errorCode: Int, arg1: String, arg2: String, arg3: String) {
            LogUtility.e(TAG, "onError: code = $errorCode, msg = $arg1, $arg2, $arg3")
        }

        override fun onGetPushStatus(i: Int, i1: Int) {}

        override fun onSetPushTime(i: Int, msg: String) {}

        override fun onGetNotificationStatus(i: Int, i1: Int) {}
    }

    /**
     * START_NOT_STICKY tells the system not to recreate the service after its process is killed
     * just to redeliver this start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    companion object {
        const val TAG = "PushManagerService"
        /**
         * Message codes shared with clients: 0 carries push data in both directions, 1 and 2 are
         * register and unregister requests and their replies, and 3, written as a literal in a,
         * asks to resend the cached bundle.
         */
        const val MSG_PUSH_DATA = 0
        const val MSG_REGISTER = 1
        const val MSG_UNREGISTER = 2
        const val RESULT_OK = 0
        const val RESULT_FAILED = 1
        const val APP_KEY = "YOUR_APP_KEY"
        const val APP_SECRET = "YOUR_APP_SECRET"
        const val PUSH_ID = "YOUR_PUSH_ID"
        const val PUSH_SECRET = "YOUR_PUSH_SECRET"
        const val MINI_PROGRAM_PKG_KEY = "miniProgramPkg"
        /**
         * Maximum age for resending a cached bundle: 300,000 ms, which is five minutes.
         */
        const val RESEND_TIMEOUT_MS = 300000
    }
}
