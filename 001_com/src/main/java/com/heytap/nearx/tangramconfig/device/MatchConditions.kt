package com.heytap.nearx.tangramconfig.device

import android.os.Build

/**
 * The conditions a check-update request carries so the server can pick matching config
 * versions. [toString] also names the condition directory, so every field takes part in it.
 */
class MatchConditions(
    val processName: String,
    var regionCode: String,
    val package_name: String,
    val version_code: Int,
    val build_number: String,
    val channel_id: String,
    val platform_brand: String,
    romVersion: String = "",
    val adg: Int = 0,
    customParams: Map<String, String> = emptyMap(),
    val versionName: String = "",
    gwidth: Int = 0,
    gHeight: Int = 0
) {
    val platform_os_version: String = romVersion
    val platform_android_version: String = Build.VERSION.RELEASE ?: ""
    val model: String = Build.MODEL ?: ""
    val preview: Int = 0
    val map: Map<String, String> = customParams
    val resolution_width: Int = gwidth
    val resolution_height: Int = gHeight

    fun toMap(): Map<String, String> = linkedMapOf(
        "processName" to processName,
        "regionCode" to regionCode,
        "package_name" to package_name,
        "version_code" to version_code.toString(),
        "build_number" to build_number,
        "channel_id" to channel_id,
        "platform_brand" to platform_brand,
        "platform_os_version" to platform_os_version,
        "platform_android_version" to platform_android_version,
        "model" to model,
        "adg" to adg.toString(),
        "preview" to preview.toString(),
        "versionName" to versionName,
        "resolution_width" to resolution_width.toString(),
        "resolution_height" to resolution_height.toString()
    ) + map

    override fun toString(): String = "MatchConditions" + toMap().toString()
}
