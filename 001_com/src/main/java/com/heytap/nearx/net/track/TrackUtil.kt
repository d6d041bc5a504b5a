/*
 * Probes which statistics libraries are usable at run time, and each check catches Throwable so
 * that a missing class or a failing call yields false.
 */
package com.heytap.nearx.net.track

import android.content.Context
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.statistics.NearMeStatistics
import com.oplus.nearx.track.TrackApi

object TrackUtil {

    /**
     * When this is false, hasV3 reports false and create skips the V3 adapter.
     */
    var enableV3: Boolean = true

    fun hasV1(context: Context) = try {
        NearMeStatistics.isSwitchOn(context)
    } catch (e: Throwable) {
        false
    }

    fun hasV2() = try {
        NearxTrackHelper.hasInit
    } catch (e: Throwable) {
        false
    }

    fun hasV3() = try {
        if (!enableV3) {
            false
        } else {
            TrackApi.getInstance(20214).let {
                true
            }
        }
    } catch (e: Throwable) {
        false
    }

    fun initTrackV3() {
        // Uses the same instance number that hasV3 probes and V3TrackAdapter sends to.
        TrackApi.getInstance(20214).init(
            TrackApi.Config.Builder("YOUR_APP_ID", "YOUR_APP_SECRET")
            .build())
    }
}
