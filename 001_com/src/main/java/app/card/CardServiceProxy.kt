/*
 * Proxies card requests to a bound service over Android Messenger IPC. sendMessage tags each
 * request with a sequence id in Message.what, stores its callback under that id, queues the
 * message, arms a 10-second timeout, and then either binds the service or flushes the queue;
 * onServiceConnected flushes once the binder arrives. Replies land on a private HandlerThread,
 * where handleReply parses the bundle on CardExecutors.dispatcher and passes the result to the
 * callback. The reply, timeout and bind-failure paths share the callback map, and whichever
 * removes an id first answers it. unbindService runs after each outcome but only unbinds once
 * nothing is outstanding.
 */
package app.card

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import app.benchmark.AssistantVersionChecker
import app.card.executor.CardExecutors
import app.card.util.LogFormatter
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CardServiceProxy {

    companion object {
        private const val TAG = "CardRequestSDK.CardServiceReqProxy"
        /**
         * Delay in milliseconds before an unanswered request is failed: 10 * 1000 = 10000 ms.
         */
        private const val MSG_TIME_OUT = 10 * 1000
        /**
         * Added to STATUS_ERROR_SERVER_ERROR so callers can tell a bundle type failure from an
         * ordinary server error.
         */
        private const val RESPONSE_BUNDLE_COMPAT_ISSUE = 1000

        /**
         * Runs on the handler thread 10 s after sending. If a reply already took the callback,
         * nothing happens; otherwise the caller gets -103, the still-queued message is dropped and
         * the connection may be released.
         */
        private fun onTimeout(proxy: CardServiceProxy, message: Message) {
            proxy.callbacks.remove(message.what)?.let {
                Log.e(TAG, LogFormatter.withSdkTag("dealTimeOutMsg,message:" + message.what))
                it.dispatchResult(-103, "server not response")
                proxy.removeMessages(message.what)
                proxy.unbindService()
            }

        }

        private fun handleReply(proxy: CardServiceProxy, msg: Message): Boolean {
            Log.i(TAG, LogFormatter.withSdkTag("receive: ${msg.what}"))
            // Set before any read so the bundle can unparcel this SDK's Parcelable classes, such
            // as ResponseBean in the old flow.
            msg.data.classLoader = proxy.javaClass.classLoader
            // Removing by id makes reply and timeout exclusive: whichever comes second finds no
            // callback and does nothing.
            proxy.callbacks.remove(msg.what)?.let {
                val data = msg.data
                // Parsing and the callback run off the handler thread, so this method returns at
                // once and the looper stays free for further replies.
                CoroutineScope(CardExecutors.dispatcher).launch {
                    kotlin.runCatching {
                        val jsonString = data.getString(CardConstants.KEY_CARD_JSON_LIST_STRING)
                        // The JSON form is used when its string is non-empty or the parcelable
                        // list key is absent; an empty string with the list key present falls back
                        // to the parcelable list.
                        val isNewFlow = !jsonString.isNullOrEmpty() || !data.containsKey(
                            CardConstants.KEY_CARD_JSON_LIST
                        )
                        when (data.getInt(CardConstants.KEY_RESPONSE_CODE)) {
                            CardResponse.STATUS_SUCCESS -> {
                                if (isNewFlow) {
                                    val list = CardManager.gson.fromJson<List<Card>>(
                                        jsonString,
                                        object : TypeToken<List<Card>>() {}.type
                                    )
                                    it.dispatchResult(CardResponse.STATUS_SUCCESS, list)
                                } else {
                                    // A missing list yields an empty result rather than a failure;
                                    // each old bean is then mapped into a Card.
                                    val oldFlowData: ArrayList<Card.Response.ResponseBean> =
                                        data.getParcelableArrayList(CardConstants.KEY_CARD_JSON_LIST)
                                            ?: arrayListOf()
                                    it.dispatchResult(
                                        CardResponse.STATUS_SUCCESS,
                                        oldFlowData.map { oldItem ->
                                            Card(
                                                oldItem.appWidgetId,
                                                Card.Component(oldItem.cardName),
                                                oldItem.cardJson,
                                                oldItem.extras
                                            )
                                        }
                                    )
                                }
                            }
                            else ->
                                it.dispatchResult(
                                    CardResponse.STATUS_ERROR_SERVER_ERROR,
                                    data.getString(CardConstants.KEY_CARD_RESPONSE_FAIL_MSG),
                                    data.getParcelableArray(CardConstants.KEY_CARD_RESPONSE_BUNDLE)
                                )
                        }
                    }.getOrElse { e ->
                        if (CardManager.responseBundleTypeError(e)) {
                            // A bundle type error is reported with the code offset by
                            // RESPONSE_BUNDLE_COMPAT_ISSUE and the exception text; any other
                            // failure sends a plain server error with null data.
                            Log.e(
                                TAG,
                                LogFormatter.withSdkTag("handleReply responseBundleTypeError")
                            )
                            it.dispatchResult(
                                CardResponse.STATUS_ERROR_SERVER_ERROR + RESPONSE_BUNDLE_COMPAT_ISSUE,
                                e.toString()
                            )
                        } else {
                            Log.e(TAG, LogFormatter.withSdkTag("handleReply error:${e.message}"))
                            it.dispatchResult(CardResponse.STATUS_ERROR_SERVER_ERROR, null)
                        }
                    }
                }
            }
            // Runs for every reply, even one whose callback the timeout already took; it only
            // unbinds when no requests remain.
            proxy.unbindService()
            // Returning true tells Handler the message was consumed.
            return true
        }

        /**
         * Only forgets the dead binder so the next request rebinds; callbacks in flight are not
         * failed here and are answered by their timeouts.
         */
        private fun onBinderDied(proxy: CardServiceProxy) {
            Log.e(TAG, LogFormatter.withSdkTag("binderDied"))
            proxy.serviceMessenger?.binder?.unlinkToDeath(proxy.deathRecipient, 0)
            proxy.serviceMessenger = null
        }
    }

    /**
     * Non-null only while connected; sendMessage and flushQueue use it to choose between sending
     * and binding.
     */
    private var serviceMessenger: Messenger? = null
    private var action: String = ""
    private var packageName: String = ""
    private var handler: Handler? = null
    private var replyMessenger: Messenger? = null
    /**
     * Source of request ids; each id is both the key in callbacks and the what of the matching
     * request and reply.
     */
    private val requestSeq = AtomicInteger(0)
    /**
     * Requests waiting for a connection, in send order, so ids ascend unless the counter was
     * reset.
     */
    private val pendingMessages = ConcurrentLinkedQueue<Message>()
    private val callbacks = ConcurrentHashMap<Int, CardCallback<Any>>()
    private val deathRecipient = IBinder.DeathRecipient { onBinderDied(this) }
    private var context: Context? = null

    init {
        val thread = HandlerThread("CardRequestSDK.CardServiceReqProxy")
        thread.start()
        // Every reply sent to replyMessenger arrives here on the dedicated thread; timeout
        // runnables also run on this looper.
        handler = Handler(thread.looper) {
            handleReply(this, it)
        }
        replyMessenger = Messenger(handler)
    }

    private val connection: ConnectionListener = ConnectionListener()

    fun scheduleTimeout(message: Message) {
        handler?.postDelayed({
            onTimeout(this, message)
        }, MSG_TIME_OUT.toLong())
    }

    /**
     * Must be called before sendMessage, otherwise every request fails with -104. The application
     * context is kept, not the caller's.
     */
    fun init(context: Context, action: String, packageName: String) {
        this.context = context.applicationContext
        this.action = action
        this.packageName = packageName
    }

    @Synchronized
    fun <T> sendMessage(
        serviceType: Int, methodType: Int, arg: Bundle,
        callback: CardCallback<T>?

    ) {
        runCatching {
            Log.i(TAG, LogFormatter.withSdkTag("sendMessage,serviceType=$serviceType,methodType=$methodType"))
            if (context == null) {
                Log.e(TAG, LogFormatter.withSdkTag("sendMessage sdk not init!"))
                callback?.dispatchResult(-104, "")
                return
            }

            // Service type 0 is checked against the installed assistant version and rejected with
            // -1 when unsupported.
            if (serviceType == 0 && !AssistantVersionChecker.instance.isSupported(context!!)) {
                Log.e(
                    TAG, LogFormatter.withSdkTag("sendMessage,assistantscreen version not support,return!")
                )
                callback?.dispatchResult(
                    -1,
                    "assistantscreen version not support"
                )
                return
            }

            // Ids restart only when no callback is outstanding, so a reset cannot reuse a live
            // key; at 100001 with an empty map, the next id is 1.
            if (requestSeq.get() > 100000 && callbacks.isEmpty()) {
                requestSeq.set(0)
            }

            // With 11 or more queued messages the request is refused with -102, so at most 11 wait
            // for a connection.
            if (pendingMessages.size > 10) {
                Log.e(
                    TAG, LogFormatter.withSdkTag("sendMessage,too much request,return!")
                )
                callback?.dispatchResult(
                    -102,
                    "too much request, please wait"
                )
                return
            }

            val msg = Message.obtain()
            msg.what = requestSeq.incrementAndGet()
            msg.arg1 = serviceType
            msg.arg2 = methodType
            msg.data = arg
            msg.replyTo = replyMessenger

            // Keyed by the id just given to msg.what; this matches because the method is
            // synchronized. A null callback is not stored.
            @Suppress("UNCHECKED_CAST")
            (callback as CardCallback<Any>?)?.let { callbacks[requestSeq.get()] = it }
            pendingMessages.add(msg)
            // The timeout is armed even when no callback was stored; it then finds nothing to
            // answer.
            scheduleTimeout(msg)

            // Without a connection the message stays queued until onServiceConnected flushes it.
            if (serviceMessenger == null) {
                bindService()
            } else {
                flushQueue()
            }
        }.getOrElse {
            Log.e(TAG, LogFormatter.withSdkTag("sendMessage error:${it.message}"))
        }
    }

    @Synchronized
    fun flushQueue() {
        if (LogFormatter.debugEnabled) {
            Log.d(TAG, LogFormatter.withSdkTag("dealMessage"))
        }
        // Each message is removed only after send returns, so one whose send throws stays at the
        // head of the queue.
        val iterator = pendingMessages.iterator()
        while (iterator.hasNext()) {
            val messenger = serviceMessenger ?: break
            messenger.send(iterator.next())
            iterator.remove()
        }
        // If the connection was lost mid-flush, the leftover messages trigger a new bind.
        if (pendingMessages.size > 0 && serviceMessenger == null) {
            bindService()
        }
    }

    @Synchronized
    fun bindService() {
        runCatching {
            val intent = Intent(action)
            if (packageName.isNotEmpty()) {
                intent.setPackage(packageName)
            }
            if (LogFormatter.debugEnabled) {
                Log.d(TAG, LogFormatter.withSdkTag("bindService"))
            }
            // BIND_AUTO_CREATE starts the service if needed; the boolean result is not checked, so
            // only thrown exceptions reach the fallback.
            context?.bindService(
                intent,
                connection,
                Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
            )
        }.getOrElse {
            // On a bind exception every stored callback is failed with -105 and its queued message
            // dropped, so the later timeouts find nothing to answer.
            callbacks.iterator().let { iterator ->
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    entry.value.dispatchResult(
                        -105,
                        "bind service exception"
                    )
                    removeMessages(entry.key)
                    iterator.remove()
                }
            }
            Log.e(TAG, LogFormatter.withSdkTag("bindService error:${it.message}"))
        }
    }

    @Synchronized
    fun unbindService() {
        runCatching {
            // Unbinding only when connected with no callbacks and no queued messages keeps the
            // connection open while any awaited request is in flight.
            if (serviceMessenger != null
                && callbacks.isEmpty()
                && pendingMessages.isEmpty()
            ) {
                serviceMessenger?.binder?.unlinkToDeath(deathRecipient, 0)
                if (LogFormatter.debugEnabled) {
                    Log.d(TAG, LogFormatter.withSdkTag("unBindService"))
                }
                context?.unbindService(connection)
                serviceMessenger = null
            }
        }.getOrElse {
            Log.e(TAG, LogFormatter.withSdkTag("unBindService error:${it.message}"))
        }
    }

    /**
     * Stops at the first larger id, relying on the queue being in ascending id order.
     */
    fun removeMessages(what: Int) {
        val iterator = pendingMessages.iterator()
        while (iterator.hasNext()) {
            val msgWhat = iterator.next().what
            when {
                msgWhat == what -> iterator.remove()
                msgWhat > what -> return
            }
        }
    }

    private inner class ConnectionListener : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.i(TAG, LogFormatter.withSdkTag("onServiceConnected"))
            if (service != null) {
                kotlin.runCatching {
                    // The messenger is set before flushing so queued messages can be sent, and
                    // linkToDeath lets onBinderDied clear it if the service process dies.
                    serviceMessenger = Messenger(service)
                    service.linkToDeath(deathRecipient, 0)
                    flushQueue()
                    // Releases the connection at once when no flushed request left a callback;
                    // otherwise it stays bound until replies or timeouts.
                    unbindService()
                }.onFailure {
                    Log.e(TAG, LogFormatter.withSdkTag("onServiceConnected error:${it.message}"))
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, LogFormatter.withSdkTag("onServiceDisconnected"))
            // Clearing the messenger makes the next request bind again.
            serviceMessenger = null
        }
    }

}
