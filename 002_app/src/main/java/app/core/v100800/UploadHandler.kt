/*
 * Processes upload messages on the given looper, routing each by workerType and by the message's
 * what code to uploadManager, which every branch casts to a_2. In worker type 0, code 20 passes a
 * TrackBean to k, 200 starts a realtime upload for the pid and 500 calls e. Any other worker type
 * takes 10 for a TrackBean, 100, 101, 110 and 111 for timing uploads, 300, 301, 310 and 311 for
 * hash uploads, 400 for c, and 1281 or 50351 for a delayed notify with an event id and retry
 * count. Unknown codes are logged.
 */
package app.core.v100800

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.a_2

/**
 * 事件上报线程
 */
class UploadHandler(
    looper: Looper,
    val uploadManager: UploadManager,
    val workerType: Int
) : Handler(looper) {

    override fun handleMessage(msgBean: Message) {
        // workerType is fixed at construction: 0 selects the realtime branch, and any other value
        // selects the second branch.
        when (workerType) {
            0 -> {
                try {
                    // arg1 carries the app id and arg2 the pid passed to the upload calls.
                    val appId = msgBean.arg1.toLong()
                    val appPid = msgBean.arg2
                    LogTags.logger.b(
                        "RealtimeWorker",
                        "appId[$appId] do upload messageId=[${msgBean.what}]"
                    )
                    when (msgBean.what) {
                        20 -> {
                            // obj must hold a TrackBean; a wrong type, like an uploadManager that
                            // is not an a_2, throws ClassCastException, which the RuntimeException
                            // handler below logs.
                            val oldData = msgBean.obj as TrackBean
                            (uploadManager as a_2).k(oldData)
                        }
                        200 -> {
                            (uploadManager as a_2).b(
                                UploadType.REALTIME.value(),
                                appPid
                            )
                        }

                        500 -> {

                            (uploadManager as a_2).e()
                        }
                        else -> {
                            LogTags.logger.h(
                                "RealtimeWorker",
                                "Unexpected message received by TrackData worker: $msgBean"
                            )
                        }
                    }
                } catch (exception: RuntimeException) {
                    LogTags.logger.h(
                        "RealtimeWorker",
                        "Worker throw an unhandled exception",
                        exception
                    )
                }
            }
            else -> {
                try {
                    val appId = msgBean.arg1.toLong()
                    val appPid = msgBean.arg2
                    LogTags.logger.b(
                        TAG,
                        "appId[$appId] do upload messageId=[${msgBean.what}]"
                    )
                    when (msgBean.what) {
                        10 -> {
                            val oldData = msgBean.obj as TrackBean
                            (uploadManager as a_2).k(oldData)
                        }
                        100,
                        101,
                        110,
                        111 -> {
                            (uploadManager as a_2).b(
                                UploadType.TIMING.value(),
                                appPid
                            )
                        }
                        1281, 50351 -> {
                            val eventId = msgBean.obj as String
                            // Here arg2 is read as the retry count rather than a pid.
                            val retryCount = msgBean.arg2
                            LogTags.logger.b(
                                TAG,
                                "do delay notifyUpdate($eventId, $retryCount)"
                            )
                            // The object looked up by appId receives the retry count and event id
                            // in that order.
                            com.oplus.nearx.track.internal.common.content.a_2.a_3.a(appId)
                                .j.g(retryCount, eventId)
                        }
                        300,
                        301,
                        310,
                        311 -> {
                            (uploadManager as a_2).b(
                                UploadType.HASH.value(),
                                appPid
                            )
                        }
                        400 -> {

                            (uploadManager as a_2).c()
                        }
                        else -> {
                            LogTags.logger.h(
                                TAG,
                                "Unexpected message received by TrackData worker: $msgBean"
                            )
                        }

                    }
                } catch (exception: RuntimeException) {
                    // Runtime exceptions are logged and not rethrown, so the handler goes on with
                    // later messages.
                    LogTags.logger.h(
                        TAG,
                        "Worker throw an unhandled exception", exception
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "Worker"
    }
}
