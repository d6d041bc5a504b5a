/*
 * Sends a usage record describing the host app and device to a remote collection endpoint, at most
 * once per seven days as tracked in preferences. scheduleReport checks the stored time and waits a
 * random 2 to 10 seconds on the main thread. At the next idle moment it hands off to runAsync,
 * which builds the record and sends it. sendReport signs the request with digests over the JSON
 * body, a nonce and a timestamp. It then stores the send time and enqueues the call with a
 * callback that ignores the outcome.
 */
package com.syvonix.lib.applet.report

import android.app.Application
import android.os.Build
import android.os.Looper
import android.util.Base64
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.modules.common.DeviceManager
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.windowHeight
import com.syvonix.lib.applet.modules.ext.windowWidth
import com.syvonix.lib.applet.modules.report.model.CommonAppInfo
import com.syvonix.lib.applet.modules.report.model.CommonReportRecord
import com.syvonix.lib.applet.modules.report.model.DeviceInfo
import com.syvonix.lib.applet.net.FinHttpManager
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.utils.PreferenceProperty
import com.syvonix.lib.applet.utils.SdkCoreUtils
import java.io.IOException
import java.util.Locale
import java.util.UUID

class ReportManager(private val application: Application) {

    /**
     * Persisted under lastCommonReportTime with a default of 0, so a fresh install counts as never
     * reported; lastReportTime reads and writes through it.
     */
    private val lastReportTimeStore: PreferenceProperty<Long> =
        PreferenceProperty(application, "lastCommonReportTime", 0L)

    private var lastReportTime: Long by lastReportTimeStore

    private val deviceManager by lazy { DeviceManager(application) }

    private val mediaTypeJson by lazy { MediaType.parse("application/json; charset=utf-8") }

    fun scheduleReport() {
        // 7*24*60*60*1000 is 604800000 ms, one week, and fits in Int. A stored time of 0 skips the
        // age check entirely.
        if (lastReportTime > 0 && (System.currentTimeMillis() - lastReportTime < 7 * 24 * 60 * 60 * 1000)) {
            return
        }
        // The range includes both ends, so the delay is 2 to 10 whole seconds.
        val delaySecond = (2..10).random()
        MainThreadHandler.getHandler().postDelayed({
            // Returning false removes the idle handler after it has run once, so each schedule
            // triggers at most one report.
            Looper.myQueue().addIdleHandler {
                this@ReportManager.runAsync {
                    val record = buildRecord()
                    sendReport(record)
                }
                false
            }
        }, (delaySecond * 1000).toLong())
    }

    private fun buildRecord(): CommonReportRecord {
        val appInfo = CommonAppInfo(
            appName = AppUtils.getAppName(application).nullToEmpty(),
            bundleId = AppUtils.getBundleId(application).nullToEmpty(),
            appVersion = AppUtils.getAppVersion(application).nullToEmpty(),
            channel = ""
        )
        // Screen resolution is written height first, as height*width.
        val deviceInfo = DeviceInfo(
            deviceId = deviceManager.deviceId,
            osType = "Android",
            osVersion = Build.VERSION.RELEASE,
            phoneBrand = Build.BRAND,
            phoneModel = Build.MODEL,
            screenResolution = "${application.windowHeight()}*${application.windowWidth()}"
        )
        // The record's timestamp is taken when it is built, not when it is sent.
        return CommonReportRecord(appInfo, deviceInfo, System.currentTimeMillis())
    }

    // Decodes the Base64 text after removing its prefix
    private fun String.decodeBase64(): String? =
        if (startsWith("")) {
            String(Base64.decode(
                replace(
                    "",
                    ""
                ), Base64.DEFAULT
            )
        ) } else {
            null
        }

    private fun sendReport(record: CommonReportRecord) {
        val baseUrl = "".decodeBase64()
        // Nothing is sent, and lastReportTime stays unchanged, when the base URL is null.
        baseUrl?.run {
            val jsonStr = gSon.toJson(record)
            val sdkCoreManager = SdkCoreUtils.getInstance()
            // apiKey is the uppercase SM digest of the JSON body; it enters only the signed source
            // string, not the URL.
            val apiKey = sdkCoreManager.messageDigestBySM(jsonStr).uppercase(Locale.getDefault())
            val nonce = UUID.randomUUID().toString()
            val timestamp = System.currentTimeMillis()
            // sign covers nonce, timestamp and apiKey in exactly this order and format, so
            // changing either changes the signature.
            val source = "nonce=$nonce&timestamp=$timestamp&apiKey=$apiKey"
            val sign = sdkCoreManager.messageDigestBySM(source).uppercase(Locale.getDefault())
            val url =
                "$this/api/v1/teamwork/data/common/collect?nonce=$nonce&timestamp=$timestamp&sign=$sign"
            // apiKey was computed from jsonStr, while the body serializes record a second time.
            val request = Request.Builder().url(url)
                .b(RequestBody.create(mediaTypeJson, gSon.toJson(record)))
                .build()
            // The time is stored before the call is enqueued, so a failed request still holds off
            // reports for a week.
            lastReportTime = System.currentTimeMillis()
            FinHttpManager.Companion.instance.okhttpClient.newCall(request).enqueue(ReportCallback())
        }
    }

    /**
     * Both outcomes are discarded, with no retry and no rollback of lastReportTime.
     */
    class ReportCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // ignore
        }

        override fun onResponse(call: Call, response: Response) {
            // ignore
        }

    }

    companion object {

    }
}
