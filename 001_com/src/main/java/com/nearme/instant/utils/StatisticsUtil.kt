/*
 * Looks up the "statistics" provider once through ProviderManager and hands each event to its
 * statisEvent3 call. The wrappers below fix the event group and pass an empty package. Kotlin's
 * lazy caches the first result even when it is null, so a provider registered after first use is
 * never seen; while it is null, events are logged as warnings and dropped.
 */
@file:JvmName("StatisticsUtil")

package com.nearme.instant.utils

import android.util.Log
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatisticsProvider

private const val TAG = "StatisticsExt"

private val lazyStatisticsProvider: StatisticsProvider? by lazy {
    ProviderManager.getDefault().getProvider("statistics")
            as StatisticsProvider?
}

fun getStatisticsProvider() = lazyStatisticsProvider

fun reportEvent(appPkg: String, eventGroup: String, eventId: String, params: MutableMap<String, String>) {
    if (getStatisticsProvider() == null) {
        Log.w(TAG, "$eventGroup:$eventId statisticsProvider is null")
    }
    getStatisticsProvider()?.statisEvent3(appPkg, eventGroup, eventId, params)
    "appPkg:$appPkg , eventGroup:$eventGroup , eventId:$eventId , params:$params"
}

fun reportEvent2024(eventId: String, params: MutableMap<String, String>) {
    reportEvent("", "2024", eventId, params)
}

fun reportEvent2027(eventId: String, params: MutableMap<String, String>) {
    reportEvent("", "2027", eventId, params)
}
