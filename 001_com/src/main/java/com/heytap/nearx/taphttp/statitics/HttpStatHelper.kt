package com.heytap.nearx.taphttp.statitics

import android.content.Context
import android.content.SharedPreferences
import app.core.DeviceInfo2
import app.core.TrackLogger
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Reports the SDK's network stats (http-dns requests here, call stats through
 * [com.heytap.okhttp.extension.track.CallTrackHelper]) to the app's statistics channel or the track
 * SDK, within the rate of [statRateHelper].
 */
class HttpStatHelper(
    val heyCenter: HeyCenter,
    val statConfig: HttpStatConfig,
    val spConfig: SharedPreferences,
    val deviceInfo: DeviceInfo2?
) {
    val logger: TrackLogger get() = heyCenter.logger
    val context: Context get() = heyCenter.context
    val statisticSdkCaller: StatisticCallback? get() = statConfig.statisticCaller
    val statRateHelper = StatRateHelper(spConfig, statConfig.sampleRatio)

    /** One request to the http-dns servers: which, from where, and how it went. */
    fun reportHttpDns(
        success: Boolean,
        host: String?,
        ip: String?,
        region: String?,
        carrier: String?,
        aug: String?,
        errorMsg: String?
    ) {
        if (!statConfig.enable || !statRateHelper.canUpload()) return
        TrackAdapter.create(context, statisticSdkCaller, logger)
            .add("success", success.toString())
            .add("host", host)
            .add("ip", ip)
            .add("region", region)
            .add("carrier", carrier)
            .add("aug", aug)
            .add("error_msg", errorMsg)
            .track(APP_CODE, CATEGORY, EVENT_HTTP_DNS)
        statRateHelper.save()
    }

    companion object {
        /** The track app id of the network SDK. */
        const val APP_CODE = 20214
        const val CATEGORY = "10000"
        const val EVENT_HTTP_DNS = "10011"
    }
}
