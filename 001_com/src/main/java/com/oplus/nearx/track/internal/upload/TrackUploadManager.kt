/*
 * Routes upload requests for one appId either to in-process upload tasks or, when tracking is
 * disabled in this process, to a content provider call at TrackEventContract.AUTHORITY_URI so
 * another process does the work. Gated flushes first check isCanUpload (the CTA flag plus
 * connectivity), then enableTrackInCurrentProcess. After that they run one TrackUploadTask per
 * upload-type and net-type pair and send a flush message to the real-time worker. Per-bean and
 * checked flushes are queued on the Worker or RealtimeWorker, and both workers hold this manager.
 * uploadWithTrackBean builds a single-bean task using primary and backup hosts from
 * TrackUploadHelper.
 */
package com.oplus.nearx.track.internal.upload

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.upload.worker.RealtimeWorker
import com.oplus.nearx.track.internal.upload.worker.Worker
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.logger

/**
 * appId scopes every log line, task and remote Bundle. trackEventDao and remoteConfigManager are
 * handed to each upload task.
 */
class TrackUploadManager(
    private val appId: Long,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: IRemoteConfig
) : ITrackUpload {

    /**
     * Both workers receive this manager. Real-time messages go to realTimeWorker, and delayed or
     * non-real-time bean flushes go to worker.
     */
    internal val worker: Worker = Worker(appId, this)
    internal val realTimeWorker: RealtimeWorker =
            RealtimeWorker(appId, this)
    /**
     * Read once at construction, so GlobalConfigHelper.context must already be set when a manager
     * is built. It is used for the provider calls.
     */
    private val context: Context = GlobalConfigHelper.context

    override fun flush(uploadType: Int, dataType: Int) {
        logger.d("TrackUploadManager", "appId=[$appId] dataType=[$dataType] " +
                "flush isMainProcess=${ProcessUtil.isMainProcess()}," +
                " enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}, uploadType=$uploadType")
        // The connectivity gate runs first. Without CTA or network nothing is sent, not even the
        // remote flush request that enableTrackInCurrentProcess would issue.
        if (!isCanUpload()) return
        if (!enableTrackInCurrentProcess()) return

        // REALTIME only drains real-time events over any network. HASH and TIMING also message the
        // real-time worker, upload their all-net queue, and add the Wi-Fi-only queue when on
        // Wi-Fi. Example: TIMING on mobile data sends the flush message and runs one task with
        // NET_TYPE_ALL_NET, skipping NET_TYPE_WIFI.
        if (uploadType == UploadType.REALTIME.value()) {
            flushRealTimeEvent(dataType)
        } else if (uploadType == UploadType.HASH.value()) {
            realTimeWorker.sendFlushMessage(dataType)
            flushHashAllNetEvent(dataType)
            if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
                flushHashWifiEvent(dataType)
            }
        } else if (uploadType == UploadType.TIMING.value()) {
            realTimeWorker.sendFlushMessage(dataType)
            flushTimingAllNetEvent(dataType)
            if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
                flushTimingWifiEvent(dataType)
            }
        } else {
            logger.w("TrackUploadManager", "uploadType=[$uploadType] is error")
        }
    }

    /**
     * Uses the same gate as flush, then covers business data before tech data.
     */
    override fun flushAll() {
        logger.d("TrackUploadManager", "appId=[$appId] flushAll isMainProcess=${ProcessUtil.isMainProcess()},"
                + " enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}")
        if (!isCanUpload()) return
        if (!enableTrackInCurrentProcess()) return
        flushAll(DataType.BIZ.value())
        flushAll(DataType.TECH.value())
    }

    /**
     * Uploads only the real-time queue of each data type, with each TrackUploadTask run on the
     * calling thread.
     */
    override fun flushCache() {
        logger.d("TrackUploadManager", "appId=[$appId] flushCache isMainProcess=${ProcessUtil.isMainProcess()},"
                + " enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}")
        if (!isCanUpload()) return
        if (!enableTrackInCurrentProcess()) return
        flushRealTimeEvent(DataType.BIZ.value())
        flushRealTimeEvent(DataType.TECH.value())
    }

    /**
     * There is no CTA or network check here; routing depends only on whether this process may
     * track. REALTIME beans go to realTimeWorker and any other upload_type goes to worker. In a
     * non-tracking process, the bean is serialized to JSON and sent to the provider.
     */
    override fun flushWithTrackBean(trackBean: TrackBean) {
        if (GlobalConfigHelper.enableTrackInCurrentProcess) {
            if (trackBean.upload_type == UploadType.REALTIME.value()) {
                realTimeWorker.sendFlushWithTrackBeanMessage(trackBean)
            } else
                worker.sendFlushWithTrackBeanMessage(trackBean)
        } else {
            flushWithTrackBeanRemote(appId, trackBean)
        }
    }

    /**
     * Delegates straight to worker without the CTA, network or process checks that the flush
     * methods apply.
     */
    override fun notifyFlushUpload() {
        worker.sendFlushAllMessage()
    }

    /**
     * @param uploadType {@link UploadType}
     */
    override fun flushChecked(count: Int, uploadType: Int, dataType: Int) {
        // count is unused in-process and is only forwarded in the remote call. Any uploadType
        // other than REALTIME or HASH, including unknown values, schedules a timing-delayed flush.
        // Hash and timing use separate intervals read from remote config.
        logger.d("TrackUploadManager", "appId=[$appId] flushChecked count=$count, uploadType=$uploadType, dataType=$dataType, enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}")
        if (GlobalConfigHelper.enableTrackInCurrentProcess) {
            if (uploadType == UploadType.REALTIME.value()) {
                realTimeWorker.sendFlushMessage(dataType)
            } else if (uploadType == UploadType.HASH.value()) {
                worker.sendHashDelayFlushMessage(remoteConfigManager.getHashUploadIntervalTime(), dataType)
            } else {
                worker.sendTimingDelayFlushMessage(remoteConfigManager.getUploadIntervalTime(), dataType)
            }
        } else {
            flushCheckRemote(appId, count, uploadType, dataType)
        }
    }


    override fun uploadWithTrackBean(trackBean: TrackBean) {
        logger.d("TrackUploadManager", "appId=[$appId] trackBean=[$trackBean] " +
                "uploadWithTrackBean isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}")
        // Only the CTA and network gate applies. The task runs in whichever process calls this,
        // directly on the calling thread.
        if (!isCanUpload()) return
        val dataType = trackBean.data_type
        val task = TrackUploadWithTrackBeanTask(
            appId,
            TrackUploadHelper.getUploadHost(dataType, remoteConfigManager),
            TrackUploadHelper.getBackupHost(dataType),
            trackBean,
            remoteConfigManager
        )
        task.run()
    }

    /**
     * Unlike flush, runs the timing and hash queues in one pass: two all-net tasks, then two Wi-Fi
     * tasks when the connection is Wi-Fi.
     */
    private fun flushAll(dataType: Int) {
        realTimeWorker.sendFlushMessage(dataType)
        flushTimingAllNetEvent(dataType)
        flushHashAllNetEvent(dataType)
        if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
            flushTimingWifiEvent(dataType)
            flushHashWifiEvent(dataType)
        }
    }

    /**
     * Any exception from the provider call is caught and logged at error level. The bean is not
     * requeued here.
     */
    private fun flushWithTrackBeanRemote(appId: Long, trackBean: TrackBean) {
        logger.d("TrackUploadManager", "appId=[$appId] flushWithTrackBeanRemote trackBean=$trackBean enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}")
        runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI,
                "flushWithTrackBean",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putString("trackBean", TrackBean.toJsonWhenRemote(trackBean).toString())
                })
        }.onFailure {
            logger.e("TrackUploadManager", "appId=[$appId] trackBean=[$trackBean] flushWithTrackBeanRemote: error=$it")
        }
    }

    /**
     * Asks the provider to run a flush for appId. It is called whenever
     * enableTrackInCurrentProcess refuses a gated flush, and errors are logged at debug level and
     * dropped.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun flushRemote(appId: Long) {
        logger.d("TrackUploadManager", "appId=[$appId] flushRemote")
        runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "flush", null, Bundle().apply {
                putLong("appId", appId)
            })
        }.onFailure {
            logger.d("TrackUploadManager", "appId=[$appId] flushRemote: error=$it")
        }
    }

    /**
     * Forwards flushChecked's arguments under the keys num, uploadType and dataType. Exceptions
     * are logged and dropped.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun flushCheckRemote(appId: Long, num: Int, uploadType: Int, dataType: Int) {
        logger.d("TrackUploadManager", "appId=[$appId] flushCheckRemote count=$num, uploadType=$uploadType, dataType=$dataType enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}")
        runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "flushCheck", null, Bundle().apply {
                putLong("appId", appId)
                putInt("num", num)
                putInt("uploadType", uploadType)
                putInt("dataType", dataType)
            })
        }.onFailure {
            logger.d("TrackUploadManager", "appId=[$appId] dataType=[$dataType] flushCheckRemote: error=$it")
        }
    }

    /**
     * The five task helpers differ only in upload type and net type. Each builds a fresh
     * TrackUploadTask and calls run directly.
     */
    private fun flushRealTimeEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.REALTIME.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushTimingAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        )
            .run()
    }

    private fun flushTimingWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()

    }

    private fun flushHashAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()

    }

    private fun flushHashWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()

    }

    /**
     * Both the CTA flag and a connected network are required, and a false result stops every gated
     * flush.
     */
    private fun isCanUpload(): Boolean {
        val canUpload =
            GlobalConfigHelper.isCtaOpen && NetworkUtil.isNetworkConnected(GlobalConfigHelper.context)
        if (!canUpload) {
            logger.d("UploadTaskStart", "appId=[$appId], flush isCanUpload:$canUpload")
        }
        return canUpload
    }

    /**
     * Returning false has a side effect: it also sends flushRemote for appId. Because callers
     * check isCanUpload first, that remote request only goes out when a network is present.
     */
    private fun enableTrackInCurrentProcess(): Boolean {
        if (!GlobalConfigHelper.enableTrackInCurrentProcess) {
            //如果不能在当前进程进行埋点数据的同步，应该通知主进程进行数据同步。
            logger.d(TAG, "appId=[$appId] not allow upload in this process, it will be execute in main process")
            flushRemote(appId)
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "TrackUploadManager"
    }
}
