/*
 * Binds an Android service on the thread of a worker Handler, keeps the bound binder as a typed
 * interface, and runs callers' requests against it. A status guard moves only from unbind to
 * binding to bound and back to unbind, which stops duplicate binds. Connection callbacks reach the
 * worker thread through an executor that posts to the handler. Those callbacks publish the service
 * under serviceLock and wake blocked callers. Callers that find no service post one shared bind
 * request. Binder death, a dead binding, a failed link or a failed bind all unbind and ask
 * RetryHelper to retry, and onRetry rebinds only when onReconnect returns true.
 */
package com.oplus.posteffect.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.RemoteException
import com.oplus.posteffect.util.Log
import com.oplus.posteffect.util.addDebugTrace
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode

/**
 * [ServiceConnector]
 * 管理服务绑定逻辑
 *
 */
internal class ServiceConnector<Service : IInterface, Connection : IInterface>(
    private val appContext: Context,
    private val serviceIntent: Intent,
    private val connection: Connection,
    private val workThreadHandler: Handler,
    private val binderAsInterface: (IBinder) -> Service,
    private val onConnectionStateChanged: (connected: Boolean) -> Unit,
    private val onReconnect: () -> Boolean, // 返回值：是否需要重新connect
) {

    // If device isn't support binding service, SecurityException will be thrown
    private var bindServiceException: Exception? = null
    /**
     * Written only by onServiceConnected and unbindService, and also read under serviceLock; it
     * becomes non-null only after status has moved to bound.
     */
    @Volatile
    private var service: Service? = null
    private val serviceLock = Any()
    /**
     * True while a bindServiceRunnable post is pending; the runnable resets it before binding, so
     * many callers between post and run share one post.
     */
    private val isRequestScheduled = AtomicBoolean(false)
    private val bindServiceRunnable = Runnable {
        if (isRequestScheduled.compareAndSet(true, false)) {
            bindService()
        }
    }
    private val serviceConnection: ServiceConnection = ServiceConnectionImpl()
    /**
     * Runs on a binder thread, so it hops to the work thread before touching status; it unbinds
     * first so the retry's later bindService finds status unbind.
     */
    private val deathRecipient = IBinder.DeathRecipient {
        runInWorkThread {
            Log.e(TAG, "[binderDied] status=$status")
            unbindService()
            retryHelper.requestRetry()
            onConnectionStateChanged(false)
        }
    }

    /**
     * Every access shown runs on the work thread, which is why unsynchronized lazy init is used;
     * the delay provider's arguments name a 1,000 ms start, ratio 2 and a one-hour cap.
     */
    private val retryHelper by lazy(LazyThreadSafetyMode.NONE) {
        RetryHelper(
            30_000,
            workThreadHandler,
            newRatioRetryDelayProvider(
                startDelayInMillions = 1_000,
                ratio = 2,
                maxDelayInMillions = 60 * 60 * 1_000
            ),
            ::onRetry
        )
    }
    /**
     * Posting every runnable to the handler makes ServiceConnection callbacks run on the same
     * thread as bindService and the status updates.
     */
    private val workThreadExecutor by lazy(LazyThreadSafetyMode.NONE) {
        Executor {
            workThreadHandler.post(it)
        }
    }
    /**
     * Holds latch-release callbacks that getServiceBlock adds under serviceLock; they are run and
     * cleared once when a service is published.
     */
    private val serviceListener = mutableListOf<Runnable>()
    /**
     * Not synchronized: it is read and written only on the work thread.
     */
    private var status = STATUS_UNBIND

    fun init() {
        runInWorkThread {
            bindService()
        }
    }

    /**
     * Must not be called on the work thread: latch.await would block the looper, so the posted
     * bind and the connection callback could never run; if five waits pass without a service, the
     * request's default value is returned.
     */
    fun <Result> sendBlockingRequest(request: BlockingRequest<Service, Result>): Result {
        return try {
            processSafely(request, getServiceBlock())
        } catch (e: InterruptedException) {
            request.defaultValue()
        }
    }

    /**
     * When no service is bound, the request is dropped, not queued; only a bind is scheduled.
     */
    fun sendRequest(request: Request<Service, Connection>) {
        val service = getService()
        if (service == null) {
            scheduleBindService()
        } else {
            processSafely(request, service)
        }
    }

    /**
     * Stops at the first DeadObjectException, since later requests would hit the same dead binder;
     * a plain RemoteException does not stop the loop.
     */
    fun sendRequests(requests: List<Request<Service, Connection>>) {
        var service = getService()
        if (service == null) {
            scheduleBindService()
        } else {
            for (request in requests) {
                val disconnect = processSafely(request, service)
                if (disconnect) {
                    break
                }
            }
        }
    }

    /**
     * Checks run in order: pending retry, earlier SecurityException, then status must be unbind.
     * On failure unbindService returns status to unbind so a later retry can pass that check; no
     * retry is asked after a SecurityException, because canBindService would stay false.
     */
    private fun bindService() {
        if (retryHelper.isWaitForRetry()) {
            Log.w(TAG, "[bindService] wait for retry")
            return
        }
        if (!canBindService()) {
            Log.e(TAG, "[bindService] device isn't supported", bindServiceException)
            return
        }
        if (!updateStatus(STATUS_BINDING)) {
            Log.e(TAG, "[bindService] illegal status=$status")
            return
        }
        var success = false
        try {
            success = appContext.bindService(
                serviceIntent,
                Context.BIND_AUTO_CREATE,
                workThreadExecutor,
                serviceConnection
            )
        } catch (e: SecurityException) {
            Log.e(TAG, "[bindService] fail to bind service", e)
            bindServiceException = e
        }
        Log.i(TAG, "[bindService] success=$success")
        if (!success) {
            unbindService()
            if (!canBindService()) {
                return
            }
            retryHelper.requestRetry()
        }
    }

    private fun getService(): Service? {
        synchronized(serviceLock) {
            return service
        }
    }

    /**
     * Checking the service, registering the listener and scheduling the bind all happen under
     * serviceLock, so onServiceConnected cannot publish between the null check and registration
     * and miss the latch. Only a successful connection counts the latch down. With wait starting
     * at 0, wait++ < 5 allows five waits before the throw.
     */
    private fun getServiceBlock(): Service {
        var wait = 0
        while (wait++ < 5) {
            val latch = CountDownLatch(1)
            synchronized(serviceLock) {
                service?.apply { return@getServiceBlock this }
                serviceListener += Runnable {
                    latch.countDown()
                }
                scheduleBindService()
            }
            latch.await()
        }
        Log.e(TAG, "[getServiceBlock] interrupt for exceeding loop limit 5")
        throw InterruptedException("Fail to get service in loop limit")
    }

    /**
     * Runs inline on the work thread, otherwise posts, so the action never runs on the caller's
     * thread.
     */
    private fun runInWorkThread(action: Runnable) {
        if (isInWorkThread()) {
            action.run()
        } else {
            workThreadHandler.post(action)
        }
    }

    private fun isInWorkThread() = workThreadHandler.looper == Looper.myLooper()

    /**
     * Ignores times and delay; whether to rebind is left to onReconnect.
     */
    private fun onRetry(times: Long, delay: Int) {
        if (onReconnect()) {
            bindService()
        }
    }

    /**
     * Any RemoteException, dead binder included, turns into defaultValue(); other exceptions reach
     * the caller.
     */
    private fun <Result> processSafely(
        request: BlockingRequest<Service, Result>,
        service: Service
    ): Result {
        try {
            return request.process(service)
        } catch (e: DeadObjectException) {
            Log.e(TAG, "[processSafely] service is dead")
        } catch (e: RemoteException) {
            Log.e(TAG, "[processSafely] fail to request", e)
        }
        return request.defaultValue()
    }

    /**
     * Returns true only for DeadObjectException, which tells sendRequests to stop; drawableId is
     * -1 when the request is not a BlurRequest.
     */
    private fun processSafely(
        request: Request<Service, Connection>,
        service: Service
    ): Boolean {
        var dead = false
        try {
            val drawableId = (request as? BlurDrawableManager.BlurRequest)?.drawableId ?: -1
            addDebugTrace(
                16_777_216L,
                "SendRequest=${request.javaClass.simpleName} drawable=$drawableId",
            ) {
                request.process(service, connection)
            }
        } catch (e: DeadObjectException) {
            Log.e(TAG, "[processSafely] service is dead")
            dead = true
        } catch (e: RemoteException) {
            Log.e(TAG, "[processSafely] fail to request", e)
        }
        return dead
    }

    private fun canBindService() = bindServiceException == null

    /**
     * Chart of status transfer:
     * STATUS_UNBIND -> STATUS_BINDING -> STATUS_BOUND -> STATUS_UNBIND
     *                 |                               |
     *                 <-------------------------------
     */
    private fun checkCurrentStatus(nextStatus: Int): Boolean {
        // Example: status binding with next bound gives true; status unbind with next bound gives
        // false, so a late onServiceConnected after an unbind is rejected and unbound again.
        return when (nextStatus) {
            STATUS_UNBIND -> {
                // unbind service if current status is bound or binding
                (status != STATUS_UNBIND)
            }
            STATUS_BOUND -> {
                (status == STATUS_BINDING)
            }
            STATUS_BINDING -> {
                (status == STATUS_UNBIND)
            }
            else -> {
                false
            }
        }
    }

    private fun scheduleBindService() {
        if (isRequestScheduled.compareAndSet(false, true)) {
            workThreadHandler.post(bindServiceRunnable)
        }
    }

    /**
     * Acts only when status is not already unbind, so a second call does nothing. Clearing service
     * under the lock first makes new requests see null and schedule a bind.
     * Context.unbindService's IllegalArgumentException is caught and logged.
     */
    private fun unbindService() {
        if (updateStatus(STATUS_UNBIND)) {
            try {
                val currentService = synchronized(serviceLock) {
                    val currentService = service
                    this.service = null
                    currentService
                }
                Log.d(TAG, "[unbindService] service=$currentService")
                currentService?.asBinder()?.unlinkToDeath(deathRecipient, 0)
                appContext.unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "[unbindService] fail. e=${e.message}")
            }
        }
    }

    private fun updateStatus(targetStatus: Int): Boolean {
        val success = checkCurrentStatus(targetStatus)
        if (success) {
            status = targetStatus
        }
        return success
    }

    private fun isBound(): Boolean {
        return (status == STATUS_BOUND)
    }

    fun interface BlockingRequest<Service, Result> {

        fun process(service: Service): Result

        /**
         * Returns null cast to Result unless the implementation overrides it.
         */
        fun defaultValue(): Result {
            @Suppress("UNCHECKED_CAST")
            return null as Result
        }
    }

    fun interface Request<Service, Connection> {

        fun process(service: Service, connection: Connection)
    }

    inner class ServiceConnectionImpl : ServiceConnection {

        override fun onNullBinding(name: ComponentName?) {
            Log.e(TAG, "[onNullBinding] name=$name")
        }

        /**
         * Only logs; cleanup on process death comes from deathRecipient.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            Log.e(TAG, "[onServiceDisconnected] name=$name")
        }

        /**
         * Unbinds and asks for a retry but does not call onConnectionStateChanged.
         */
        override fun onBindingDied(name: ComponentName?) {
            Log.e(TAG, "[onBindingDied] name=$name")
            unbindService()
            retryHelper.requestRetry()
        }

        /**
         * Links to death before publishing; if the binder is already dead the link throws and the
         * connection is torn down. The service is published only on a binding-to-bound move, and
         * listeners run under serviceLock so the waiters see it set.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            var linkSuccess = false
            try {
                service.linkToDeath(deathRecipient, 0)
                linkSuccess = true
            } catch (e: DeadObjectException) {
                Log.e(TAG, "[onServiceConnected]")
            }
            Log.i(
                TAG,
                "[onServiceConnected] service=$service, linkSuccess=$linkSuccess, status=$status"
            )
            if (linkSuccess && updateStatus(STATUS_BOUND)) {
                synchronized(serviceLock) {
                    this@ServiceConnector.service = binderAsInterface(service)
                    serviceListener.forEach {
                        it.run()
                    }
                    serviceListener.clear()
                }
                retryHelper.notifyRetrySuccessful()
                onConnectionStateChanged(true)
            } else {
                unbindService()
                retryHelper.requestRetry()
                onConnectionStateChanged(false)
            }
        }
    }

    private companion object {

        private const val TAG = "ServiceConnector"
        /**
         * Distinct codes for the three states in the chart above checkCurrentStatus.
         */
        private const val STATUS_UNBIND = 100
        private const val STATUS_BOUND = 101
        private const val STATUS_BINDING = 102
    }
}
