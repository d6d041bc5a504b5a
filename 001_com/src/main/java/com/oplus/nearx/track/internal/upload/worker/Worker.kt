/*
 * Runs upload and config-refresh work for one appId on its own HandlerThread, so callers never
 * block on it. Each public sender builds a Message with the appId in arg1, usually the data type
 * in arg2, and sometimes a payload in obj. It then passes the message to runMessage or
 * runMessageOnce, which check for a matching queued message and enqueue under mHandlerLock.
 * AnalyticsMessageHandler then runs on the worker thread and sends each `what` code to
 * ITrackUpload or to the remote config manager.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import com.oplus.nearx.track.internal.utils.logger

class Worker(private val appId: Long, trackUploadManager: ITrackUpload) {
    /**
     * Assigned once in init and read only under mHandlerLock; when null, every sender logs and
     * drops its message.
     */
    private val mHandler: Handler?
    private val mHandlerLock = Any()

    /**
     * Each call enqueues a new message even while others are pending, because runMessage exempts
     * this `what` from the duplicate check.
     */
    fun sendFlushWithTrackBeanMessage(trackBean: TrackBean) {
        val message = Message.obtain()
        message.what = FLUSH_TIMING_WITH_TRACK_BEAN
        message.obj = trackBean
        // The appId travels as an Int and the handler widens it back with toLong, which restores
        // the original only when it fits in Int range.
        message.arg1 = appId.toInt()
        runMessage(message)
    }

    fun sendTimingFlushMessage(dataType: Int) {
        val message = Message.obtain()
        // Biz and tech get separate codes so their flushes deduplicate independently: a queued
        // FLUSH_TIMING_BIZ (100) does not suppress FLUSH_TIMING_TECH (110). Any dataType other
        // than BIZ maps to the tech code.
        message.what = if (DataType.BIZ.value() == dataType) FLUSH_TIMING_BIZ else FLUSH_TIMING_TECH
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        runMessage(message)
    }

    fun sendHashFlushMessage(dataType: Int) {
        val message = Message.obtain()
        message.what = if (DataType.BIZ.value() == dataType) FLUSH_HASH_BIZ else FLUSH_HASH_TECH
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        runMessage(message)
    }

    fun sendFlushAllMessage() {
        val message = Message.obtain()
        message.what = FLUSH_All
        message.arg1 = appId.toInt()
        runMessage(message)
    }

    /**
     * If a message with the same code is already queued, this call is skipped, so the first delay
     * stands and is not reset.
     */
    fun sendHashDelayFlushMessage(delay: Long, dataType: Int) {
        val message = Message.obtain()
        message.what =
            if (DataType.BIZ.value() == dataType) FLUSH_DELAY_HASH_BIZ else FLUSH_DELAY_HASH_TECH
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        runMessageOnce(message, delay)
    }

    fun sendTimingDelayFlushMessage(delay: Long, dataType: Int) {
        val message = Message.obtain()
        message.what =
            if (DataType.BIZ.value() == dataType) FLUSH_DELAY_TIMING_BIZ else FLUSH_DELAY_TIMING_TECH
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        runMessageOnce(message, delay)
    }

    /**
     * The caller picks `what`; the handler only acts on the two gateway update codes and logs any
     * other value as unexpected.
     */
    fun sendDelayNotifyUpdateMessage(
        what: Int,
        delay: Long,
        productId: String,
        dataType: Int
    ) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        message.obj = productId
        runMessageOnce(message, delay)
    }

    private fun runMessage(message: Message) {
        synchronized(mHandlerLock) {
            if (mHandler == null) {
                logger.i(TAG, "Dead worker dropping a message: " + message.what)
                return
            }
            val what = message.what
            // Collapses repeated flush requests into the one already queued; only track-bean
            // messages bypass this because each carries its own payload.
            if (what == FLUSH_TIMING_WITH_TRACK_BEAN || !mHandler.hasMessages(what)) {
                logger.d(
                    TAG,
                    "appId=[$appId] send immediately messageId=[" + message.what + "]---current thread[" + Thread.currentThread() + "]"
                )
                mHandler.sendMessage(message)
            }
        }
    }

    private fun runMessageOnce(message: Message, delay: Long) {
        synchronized(mHandlerLock) {
            if (mHandler == null) {
                logger.i(TAG, "Dead worker dropping a message: " + message.what)
                return
            }
            // hasMessages also sees delayed messages that are not yet due, so a pending delayed
            // flush blocks a second one with the same code.
            if (!mHandler.hasMessages(message.what)) {
                logger.d(
                    TAG,
                    "appId=[$appId] delay ${delay}ms send messageId=[" + message.what + "]---current thread[" + Thread.currentThread() + "]"
                )
                mHandler.sendMessageDelayed(message, delay)
            } else {
                logger.i(TAG, "appId=[$appId] mHandler has Messages what: " + message.what)
            }
        }
    }

    class AnalyticsMessageHandler(looper: Looper, val trackUploadManager: ITrackUpload) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                // The appId is taken from the message rather than the Worker, and selects which
                // TrackApi instance handles config updates.
                val appId = msg.arg1.toLong()
                val dataType = msg.arg2
                logger.d(TAG, "appId[$appId] do upload messageId=[${msg.what}]")
                when (msg.what) {
                    FLUSH_TIMING_BIZ, FLUSH_TIMING_TECH, FLUSH_DELAY_TIMING_BIZ, FLUSH_DELAY_TIMING_TECH -> trackUploadManager.flush(
                        UploadType.TIMING.value(), dataType
                    )
                    FLUSH_HASH_BIZ, FLUSH_HASH_TECH, FLUSH_DELAY_HASH_BIZ, FLUSH_DELAY_HASH_TECH -> trackUploadManager.flush(
                        UploadType.HASH.value(), dataType
                    )
                    FLUSH_TIMING_WITH_TRACK_BEAN -> {
                        // An obj that is not a TrackBean throws ClassCastException, which the
                        // RuntimeException catch below absorbs.
                        val trackBean = msg.obj as TrackBean
                        trackUploadManager.uploadWithTrackBean(trackBean)
                    }
                    FLUSH_All -> trackUploadManager.flushAll()
                    DELAY_CC_1281_GATEWAY_UPDATE -> {
                        val pid1281 = msg.obj as String
                        logger.d(TAG, "do delay notifyUpdate($pid1281, $dataType)")
                        TrackApi.getInstance(appId).remoteConfigManager.notifyUpdate(pid1281, dataType)
                    }
                    DELAY_CC_50351_GATEWAY_UPDATE -> {
                        val pid50351 = msg.obj as String
                        logger.d(TAG, "do delay notifyUpdate($pid50351, $dataType)")
                        TrackApi.getInstance(appId)
                            .remoteConfigManager.notifyUpdate(pid50351, dataType)
                    }
                    else -> logger.i(TAG, "Unexpected message received by TrackData worker: $msg")
                }
            } catch (e: RuntimeException) {
                // Catching here keeps the looper thread alive, so later messages are still
                // processed after one fails.
                logger.i(TAG, "Worker throw an unhandled exception", e)
            }
        }
    }

    companion object {
        private const val TAG = "Worker"
        /**
         * Code pattern: hundreds digit 1 means timing, 3 hash, 4 all; tens digit 0 means biz, 1
         * tech; units digit 1 marks the delayed variant.
         */
        const val FLUSH_TIMING_BIZ = 100
        const val FLUSH_DELAY_TIMING_BIZ = 101
        const val FLUSH_DELAY_HASH_BIZ = 301
        const val FLUSH_HASH_BIZ = 300
        const val FLUSH_TIMING_TECH = 110
        const val FLUSH_DELAY_TIMING_TECH = 111
        const val FLUSH_DELAY_HASH_TECH = 311
        const val FLUSH_HASH_TECH = 310
        const val FLUSH_All = 400
        const val FLUSH_TIMING_WITH_TRACK_BEAN = 10
        const val DELAY_CC_1281_GATEWAY_UPDATE = 1281
        const val DELAY_CC_50351_GATEWAY_UPDATE = 50351
    }

    init {
        val ANALYTICS_MESSAGE_THREAD_NAME: String =
            "com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker." + appId
        val thread = HandlerThread(
            ANALYTICS_MESSAGE_THREAD_NAME,
            Thread.NORM_PRIORITY
        )
        thread.start()
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // attached to a live queue before any sender can run.
        val looper = thread.looper
        mHandler = AnalyticsMessageHandler(looper, trackUploadManager)
    }
}
