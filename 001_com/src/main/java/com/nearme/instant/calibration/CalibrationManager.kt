package com.nearme.instant.calibration

import android.Manifest
import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.telephony.SubscriptionManager
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.android.contacts.business.IBusinessHallInquireCallback
import com.android.contacts.business.IBusinessHallService
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.oplus.providers.AppSettings

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue

import org.brivirel.common.executors.Executors
import org.json.JSONObject

class CalibrationManager {

    var businessHallService: IBusinessHallService? = null

    private var connectionState: Int = STATE_IDLE

    private val pendingTasks = PriorityBlockingQueue<InquireTask>()

    /**
     * Each slot's list lives from its first inquire until one path removes it: onFinish, a nonzero
     * return, the per-slot timeout or binder death. Removal happens under the lock, so whichever
     * path removes it first delivers the code and the others get null. No listener is therefore
     * called twice.
     */
    private val listenersBySlot = ConcurrentHashMap<Int, MutableList<CalibrationService.CalibrationCallback>>()

    /**
     * Per-slot timeouts and the idle unbind are posted here, so they run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val deathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            Log.d(TAG, "binderDied")
            // Queued tasks are dropped and their listeners are removed and told the inquiry timed
            // out, so a later inquire on the same slot queues a new task.
            while (true) {
                val task = pendingTasks.poll() ?: break
                val listeners = synchronized(listenersBySlot) { listenersBySlot.remove(task.slotId) }
                listeners?.forEach { listener ->
                    listener.onCalibrated(CODE_TIMEOUT)
                }
            }
            pendingTasks.clear()
            businessHallService?.asBinder()?.unlinkToDeath(this, 0)
            // With the reference gone and the state idle, the next inquire sees STATE_IDLE and
            // binds again.
            businessHallService = null
            connectionState = STATE_IDLE
        }
    }

    var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                businessHallService = IBusinessHallService.Stub.asInterface(service)
                // linkToDeath throws RemoteException if the remote process has already died; the
                // catch below then resets the state so a later inquire binds again.
                businessHallService?.asBinder()?.linkToDeath(deathRecipient, 0)
                connectionState = STATE_BOUND
                // Tasks queued by inquire while the bind was pending are sent now.
                drainTaskQueue()
            } catch (e: RemoteException) {
                e.printStackTrace()
                connectionState = STATE_IDLE
                businessHallService = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the state is reset here; businessHallService keeps its old value. The next
            // inquire sees STATE_IDLE and calls bindBusinessHall again.
            connectionState = STATE_IDLE
            LogUtility.e(TAG, "calibration onServiceDisconnected")
        }
    }

    private fun bindBusinessHall() {
        val applicationContext = AppUtil.getAppContext()
        val conn = serviceConnection
        if (conn != null) {
            val intent = Intent("com.android.contacts.action.BUSINESS_HALL_INQUIRE")
            intent.`package` = "com.android.contacts"
            // When bindService returns false the state is left as it was, so the queued task stays
            // in pendingTasks.
            val bindSuccess = applicationContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            if (!bindSuccess) {
                LogUtility.e(TAG, "cannot bind service!")
            } else {
                // While binding, further inquire calls leave their tasks queued until the
                // connection drains them.
                connectionState = STATE_BINDING
            }
        }
    }

    /**
     * Callers for the same slot share one request. Example: inquire(0, a) then inquire(0, b)
     * before a result arrives queues a single task for slot 0, and both a and b receive the same
     * onCalibrated code.
     */
    fun inquire(slotId: Int, calibrationListener: CalibrationService.CalibrationCallback) {
        synchronized(listenersBySlot) {
            if (listenersBySlot.containsKey(slotId)) {
                listenersBySlot[slotId]?.add(calibrationListener)
            } else {
                listenersBySlot[slotId] = mutableListOf(calibrationListener)
                pendingTasks.offer(InquireTask(slotId))
            }
        }

        // The alive check only comes out false when a service reference exists and its binder is
        // dead. While STATE_BINDING neither branch runs, and the task waits for onServiceConnected
        // to drain it.
        if (connectionState == STATE_IDLE || (businessHallService?.asBinder()?.isBinderAlive == false)) {
            bindBusinessHall()
        } else if (connectionState == STATE_BOUND) {
            drainTaskQueue()
        }

        // Every inquire pushes the idle unbind back to 120 seconds from now.
        scheduleTimeout(120000L)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun isInquireSupported(): Boolean {
        // getApplicationInfo throws NameNotFoundException when the package is not installed, and
        // that exception reaches the caller.
        val applicationInfo = AppUtil.getAppContext().packageManager?.getApplicationInfo(
            "com.android.contacts",
            PackageManager.GET_META_DATA
        )
        val supported = applicationInfo?.metaData?.get("contacts_businesshall_inquire_support")?.toString()
        // The result is true only when the metadata value's string form is exactly "true". A
        // boolean true entry also prints as "true".
        return "true" == supported
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getCalibrationInfo(slotId: Int): String {
        val subscriptionManager = AppUtil.getAppContext().getSystemService(SubscriptionManager::class.java)
        if (ContextCompat.checkSelfPermission(AppUtil.getAppContext(), Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }

        val subscriptions = subscriptionManager?.activeSubscriptionInfoList
        var result: JSONObject? = null
        subscriptions?.forEach { subscription ->
            if (slotId == subscription.simSlotIndex) {
                val calibrationInfo = AppSettings.System.getString(
                    AppUtil.getAppContext().contentResolver,
                    "oplus_contacts_businesshall_calibration_${subscription.subscriptionId}"
                )
                if (!TextUtils.isEmpty(calibrationInfo)) {
                    result = JSONObject(calibrationInfo)
                }
                if (result == null) {
                    LogUtility.w(TAG, "getCalibrationInfo null, must calibration first")
                    result = JSONObject()
                }
                val number = subscription.number
                val cityName = getCityName(number)
                result?.put("number", number)
                result?.put("carrierName", subscription.carrierName)
                result?.put("cityName", cityName)
            }
        }
        return result.toString()
    }

    /**
     * Returns "" for an empty number. It returns null below API 26, when no client can be
     * acquired, when the query yields no row, or when there is no cityname column.
     */
    fun getCityName(phoneNumber: String?): String? {
        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtility.e(TAG, " getCityName phoneNumber is empty")
            return ""
        }
        var cityName: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var cursor: Cursor? = null
            var client: ContentProviderClient? = null
            val noAreaUri = "content://inquirenoarea/phoneno/$phoneNumber?force_query_domestic=true&countryiso=CN"
            try {
                // An unstable client is used so that the provider process dying surfaces as an
                // exception rather than taking this process down with it.
                client = AppUtil.getAppContext().contentResolver.acquireUnstableContentProviderClient(Uri.parse(noAreaUri))
                if (client != null) {
                    cursor = client.query(Uri.parse(noAreaUri), null, null, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The client is released once the query returns, before the cursor is read in the
                // second try block.
                client?.release()
            }
            try {
                if (cursor?.moveToFirst() == true) {
                    val index = cursor.getColumnIndex("cityname")
                    // getColumnIndex returns -1 when the column is absent.
                    if (index > -1) {
                        cityName = cursor.getString(index)
                    }
                }
            } finally {
                cursor?.close()
            }
        }
        return cityName
    }

    /**
     * This runs on the io executor. The per-slot timeout is posted before the remote call, so
     * listeners are answered even if onFinish never comes. A return of 0 means the result will
     * arrive through onFinish. Any other value is handed straight to the listeners.
     */
    private fun sendInquire(service: IBusinessHallService?, slotId: Int) {
        if (service != null) {
            val runnable = createTimeoutRunnable(slotId)
            handler.postDelayed(runnable, 120000L)
            val inquireRet = try {
                service.inquire(slotId, object : IBusinessHallInquireCallback.Stub() {
                    override fun onFinish(res: Int) {
                        LogUtility.w(TAG, "calibration $res")
                        // onFinish runs on a binder thread. If the timeout has already fired,
                        // remove returns null and nothing more is delivered.
                        handler.removeCallbacks(runnable)
                        val listeners = synchronized(listenersBySlot) { listenersBySlot.remove(slotId) }
                        listeners?.forEach { listener ->
                            listener.onCalibrated(res)
                        }
                    }
                })
            } catch (e: RemoteException) {
                // A failed call leaves the posted timeout to report to the listeners.
                e.printStackTrace()
                // Returning 0 keeps the nonzero branch below from cancelling the timeout.
                0
            }
            if (inquireRet != 0) {
                handler.removeCallbacks(runnable)
                val listeners = synchronized(listenersBySlot) { listenersBySlot.remove(slotId) }
                listeners?.forEach { listener ->
                    listener.onCalibrated(inquireRet)
                }
                LogUtility.e(TAG, "bind service fail,inquireRet=$inquireRet")
            }
        }
    }

    // Reports a timeout to every listener still waiting on this slot
    private fun createTimeoutRunnable(slotId: Int): Runnable = Runnable {
        val listeners = synchronized(listenersBySlot) { listenersBySlot.remove(slotId) }
        listeners?.forEach { listener ->
            listener.onCalibrated(CODE_TIMEOUT)
        }
    }

    class InquireTask(var slotId: Int) : Comparable<InquireTask> {
        /**
         * Ordering is by slot number, so with slots 1 and 0 queued, slot 0 is polled first. Two
         * tasks for the same slot compare as equal.
         */
        override fun compareTo(other: InquireTask): Int = this.slotId - other.slotId
    }

    private fun drainTaskQueue() {
        // Each send is handed to the io executor, so the binder call does not run on the thread
        // that drained the queue. businessHallService is read when the runnable runs, not when it
        // is queued.
        while (!pendingTasks.isEmpty()) {
            val task = pendingTasks.poll() ?: break
            Executors.io().execute {
                sendInquire(businessHallService, task.slotId)
            }
        }
    }

    fun unbindService2() {
        // Unbinding happens only from STATE_BOUND. The service reference and any waiting listeners
        // are left as they are.
        if (connectionState == STATE_BOUND) {
            AppUtil.getAppContext().unbindService(serviceConnection)
            connectionState = STATE_IDLE
            Log.d(TAG, "unbind service")
        }
    }

    companion object {
        const val TAG = "CalibrationManager"
        const val STATE_IDLE = 0
        const val STATE_BINDING = 1
        const val STATE_BOUND = 2
        /**
         * Listeners receive this code on a per-slot timeout and on binder death, alongside the
         * codes the service returns.
         */
        const val CODE_TIMEOUT = -13

        @JvmStatic
        val instance: CalibrationManager = ManagerInstanceHolder.manager
    }

    object ManagerInstanceHolder {
        val manager: CalibrationManager = CalibrationManager()
    }

    // Unbinds from the service once no inquiry has been made for the given delay
    fun scheduleTimeout(delay: Long) {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, delay)
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks in scheduleTimeout cancels the
     * earlier posting.
     */
    private val timeoutRunnable = Runnable {
        unbindService2()
    }
}
