package com.oplus.recent.impl

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.oplus.recent.RecentSdk
import com.oplus.recent.model.RecentObserverNotifyReq
import com.oplus.recent.model.RecentObserverNotifyResp
import com.oplus.recent.model.RecentProgramRecord
import com.oplus.recent.model.RecentQueryReq
import com.oplus.recent.model.RecentQueryResp
import com.oplus.recent.model.RecentStaticNotifyReq
import com.oplus.recent.model.RecentStaticNotifyResp
import com.oplus.recent.model.RecentStaticNotifyResult
import com.oplus.recent.util.RecentContract
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The client of the recently-used program service, which is reached through its provider at
 * [RecentContract.AUTHORITY]: queries run on a worker thread and answer on the main thread;
 * observers follow the service's notification uri of each platform; static notifications come in
 * through RecentNotifyCallProvider and go to the listener from [com.oplus.recent.RecentSdkConfig].
 */
internal class RecentClientImpl {

    private val worker: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "RecentSdk") }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val observers =
        ConcurrentHashMap<RecentSdk.DataChangedListener<RecentObserverNotifyResp>, ContentObserver>()

    @Volatile
    private var staticListener: RecentSdk.DataChangedListener<RecentStaticNotifyResp>? = null

    fun applyConfigStaticListener(listener: RecentSdk.DataChangedListener<RecentStaticNotifyResp>) {
        staticListener = listener
    }

    fun queryRecentData(req: RecentQueryReq, callback: RecentSdk.DataChangedListener<RecentQueryResp>) {
        worker.execute {
            val resp = query(req)
            mainHandler.post { callback.onChanged(resp) }
        }
    }

    private fun query(req: RecentQueryReq): RecentQueryResp {
        val uri = req.buildQueryUri()
        return try {
            RecentSdk.getContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val extras = cursor.extras ?: Bundle.EMPTY
                val records = ArrayList<RecentProgramRecord>()
                while (cursor.moveToNext()) {
                    cursor.readRecentProgramRecord()?.let { records += it }
                }
                RecentQueryResp(
                    queryErrorCode = extras.getInt(RecentContract.QueryError.EXTRA_ERROR_CODE, RecentContract.QueryError.ERROR_NONE),
                    queryErrorMessage = extras.getString(RecentContract.QueryError.EXTRA_ERROR_MESSAGE),
                    records = records,
                    extras = extras.getString(RecentContract.QueryError.EXTRA_PASSTHROUGH)
                )
            } ?: RecentQueryResp(RecentContract.QueryError.ERROR_QUERY_FAILED, "no cursor from $uri")
        } catch (t: Throwable) {
            RecentLog.w(TAG, "query failed uri=$uri", t)
            RecentQueryResp(RecentContract.QueryError.ERROR_QUERY_FAILED, t.message)
        }
    }

    /**
     * The platforms the service answers for; none when the service is absent.
     */
    fun supportPlatforms(): List<Int> {
        return try {
            val key = RecentContract.SupportedPlatforms.SUPPORTED_PLATFORMS
            RecentSdk.getContext().contentResolver.call(RecentContract.BASE_URI, key, null, null)
                ?.getIntegerArrayList(key)?.toList() ?: emptyList()
        } catch (t: Throwable) {
            RecentLog.w(TAG, "supportPlatforms failed", t)
            emptyList()
        }
    }

    fun addRecentlyUsedObserverNotifyListener(
        req: RecentObserverNotifyReq,
        listener: RecentSdk.DataChangedListener<RecentObserverNotifyResp>,
    ) {
        val observer = object : ContentObserver(mainHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                listener.onChanged(RecentObserverNotifyResp(selfChange, uri))
            }
        }
        observers.put(listener, observer)?.let { RecentSdk.getContext().contentResolver.unregisterContentObserver(it) }
        val resolver = RecentSdk.getContext().contentResolver
        req.platformTypes.forEach { resolver.registerContentObserver(RecentContract.notificationUri(it), true, observer) }
    }

    fun removeRecentlyUsedObserverNotifyListener(listener: RecentSdk.DataChangedListener<RecentObserverNotifyResp>) {
        observers.remove(listener)?.let { RecentSdk.getContext().contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Asks the service to call this app's provider when the given platforms change; the listener
     * hears whether the service took the request.
     */
    fun setRecentlyUsedStaticNotifyListener(
        req: RecentStaticNotifyReq,
        listener: RecentSdk.DataChangedListener<RecentStaticNotifyResult>?,
    ) {
        worker.execute {
            val result = try {
                val extras = Bundle().apply {
                    putIntegerArrayList(RecentContract.StaticNotify.REGISTER_KEY_PLATFORM_TYPE, ArrayList(req.platformTypes))
                    putString(RecentContract.StaticNotify.EXTRAS_KEY_PASSTHROUGH, req.extras)
                }
                RecentSdk.getContext().contentResolver.call(
                    RecentContract.BASE_URI, RecentContract.StaticNotify.REGISTER_METHOD, null, extras
                )
                RecentStaticNotifyResult(true)
            } catch (t: Throwable) {
                RecentLog.w(TAG, "register static notify failed", t)
                RecentStaticNotifyResult(false, t.message)
            }
            listener?.let { mainHandler.post { it.onChanged(result) } }
        }
    }

    /**
     * A static notification from the service: [RecentContract.StaticNotify.EXTRAS_KEY_CONTENT]
     * holds the changed records as a JSON array of rows keyed by [RecentContract.Columns].
     */
    fun deliverStaticNotifyFromProvider(extras: Bundle?) {
        val listener = staticListener ?: return
        val content = extras?.getString(RecentContract.StaticNotify.EXTRAS_KEY_CONTENT)
        val records = ArrayList<RecentProgramRecord>()
        if (!content.isNullOrBlank()) {
            val rows = JSONArray(content)
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                records += RecentProgramRecord(
                    platformType = row.getInt(RecentContract.Columns.PLATFORM),
                    programName = row.optString(RecentContract.Columns.PROGRAM_NAME),
                    programId = row.optString(RecentContract.Columns.PROGRAM_ID),
                    iconUrl = row.optString(RecentContract.Columns.ICON_URL),
                    jumpLinks = row.optString(RecentContract.Columns.JUMP_LINKS),
                    enterTimeMs = row.optLong(RecentContract.Columns.ENTER_TIME),
                    exitTimeMs = row.optLong(RecentContract.Columns.EXIT_TIME),
                    description = row.optString(RecentContract.Columns.DESCRIPTION),
                    categories = row.optString(RecentContract.Columns.CATEGORIES),
                    certifyType = row.optString(RecentContract.Columns.CERTIFY_TYPE),
                    certifySubject = row.optString(RecentContract.Columns.CERTIFY_SUBJECT),
                )
            }
        }
        listener.onChanged(RecentStaticNotifyResp(records, extras?.getString(RecentContract.StaticNotify.EXTRAS_KEY_PASSTHROUGH)))
    }

    private companion object {
        const val TAG = "RecentClient"
    }
}
