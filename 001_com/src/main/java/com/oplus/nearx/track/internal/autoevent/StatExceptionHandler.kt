/*
 * Connects crash capture to event tracking. init installs an adapter that turns each recorded
 * exception entity into a preset crash event on the tracker for that entity's module. It gives the
 * app instance a default exception process only when none is set. It also configures a collector
 * whose filter keeps only throwables that come from the tracking package.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionAdapter
import com.oplus.nearx.track.IExceptionProcess
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.TrackExceptionCollector
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.db.ExceptionEntity
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.visulization_assist.TrackSerializable
import org.json.JSONObject

object StatExceptionHandler {

    internal fun init() {
        ExceptionAdapter.setExceptionAdapter(object : ExceptionAdapter() {
            override fun recordException(entity: ExceptionEntity): Boolean {
                // The event goes to the tracker registered for the entity's module id, not to the
                // app instance.
                TrackApi.getInstance(entity.moduleId).track(
                    "\$preset_event", "\$app_crash",
                    JSONObject().also {
                        // Copies the entity's track fields into the event's JSON properties.
                        TrackParseUtil.convertToJsonByTrackField(entity, it)
                    }
                )
                logger.d("TrackCrash", "recordException----->" + entity.exception)
                return true
            }
        })


        // 应用实例未设置异常处理时，使用默认处理
        TrackApi.getInstanceForApp()?.run {
            // An app-provided process is kept. The default process accepts every thread and
            // throwable and reports the app's version code.
            if (exceptionProcess == null) {
                exceptionProcess = object : IExceptionProcess {
                    override fun getKvProperties(): TrackSerializable? {
                        return null
                    }

                    override fun getModuleVersion(): String {
                        return PhoneMsgUtil.getVersionCode().toString()
                    }

                    override fun filter(t: Thread?, e: Throwable?): Boolean {
                        return true
                    }

                }
            }
        }


        TrackExceptionCollector.get(GlobalConfigHelper.getContext(), 30388).apply {
            exceptionProcess = object : IExceptionProcess {
                override fun getKvProperties(): TrackSerializable? {
                    return null
                }

                override fun getModuleVersion(): String {
                    return "3.4.31.3"
                }

                override fun filter(t: Thread, e: Throwable): Boolean {
                    // Only throwables whose stack text contains the tracking package name pass
                    // this filter.
                    return getStackMsg(e).contains("com.oplus.nearx.track")
                }
            }
        }

    }
}
