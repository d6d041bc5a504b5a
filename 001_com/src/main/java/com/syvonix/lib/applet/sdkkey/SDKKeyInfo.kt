/*
 * Parses an SDK key into typed fields and caches the results per key. It decodes the key through
 * SdkCoreUtils, splits the result on '&', and maps the parts into an SDKKeyInfo.
 * getOrDecodeSdkKeyInfo is the entry point: it looks up a soft-referenced map and decodes on a
 * miss. A key that fails stores null, so it is decoded again on the next call. The garbage
 * collector may clear the map, and a later call then starts a new one.
 */
package com.syvonix.lib.applet.sdkkey

import android.util.Log
import com.syvonix.lib.applet.utils.SdkCoreUtils
import java.lang.ref.SoftReference

data class SDKKeyInfo(
    val version: Int?,
    val bundleID: String?,
    val apm: Boolean?,
    val offline: Boolean?,
    val getLicenseConfig: Int?,
    val apiOverride: Boolean?
) {
    val isLicenseConfigTwo: Boolean
        get() {
            return getLicenseConfig == 2
        }

    val isLicenseConfigOneOrTwo: Boolean
        get() {
            return getLicenseConfig == 1 || getLicenseConfig == 2
        }

    companion object {
        /**
         * Requires a leading number and at least four '&'-separated fields; it is checked only
         * against the first decoder's output.
         */
        private val sdkKeyRegex by lazy { Regex("^\\d+&.*&.*&.*") }
        private var decodedMapSoftReference: SoftReference<HashMap<String, SDKKeyInfo?>>? = null

        private fun decodeSdkKey(sdkKey: String): SDKKeyInfo? {
            var result: String? = null
            val manager = SdkCoreUtils.getInstance()

            result = manager.decodeKeyBySM(sdkKey)
            // If decodeKeyBySM gives nothing usable, decodeKey is tried instead, and its output is
            // not matched against the regex.
            if (result  == null || result.isBlank() || !sdkKeyRegex.matches(result)) {
                result = manager.decodeKey(sdkKey)
            }
            if (result  == null || result .isBlank()) {
                Log.w("SDKKeyInfo", "decode sdkKey:$sdkKey decoded info is null!")
                return null
            }
            val list = result .split("&")
            if (list.isEmpty()) {
                Log.w("SDKKeyInfo", "decode sdkKey:$sdkKey result list is null!")
                return null
            }
            val size = list.size
            if (size < 2) {
                Log.e("SDKKeyInfo", "decode sdkKey:$sdkKey sdkKey is invalid!")
                return null
            }
            // Example: '3&app&2&1' gives version 3, bundleID 'app', apm true, offline true, and
            // null for the last two fields; a non-numeric first or fifth field throws
            // NumberFormatException.
            try {
                val info = SDKKeyInfo(
                    list[0].toInt(), // version
                    list[1], // bundleID
                    if (size > 2) list[2] == "2" else null,  // apm
                    if (size > 3) list[3] == "1" else null, // offline
                    if (size > 4) list[4].toInt() else null, // getLicenseConfig
                    if (size > 5) list[5] == "1" else null
                )
                Log.d("SDKKeyInfo", "decode sdkKey:$sdkKey info:$info")
                return info
            } catch (e: NumberFormatException) {
                Log.e("SDKKeyInfo", "decode sdkKey:$sdkKey error", e)
                return null
            }
        }

        /**
         * Synchronized on the companion, so concurrent callers share one map and never decode the
         * same key at the same time.
         */
        @Synchronized
        fun getOrDecodeSdkKeyInfo(sdkKey: String?): SDKKeyInfo? {
            if (sdkKey.isNullOrBlank()) {
                return null
            }
            val softRef = decodedMapSoftReference
            var map = softRef?.get()
            var info: SDKKeyInfo?

            if (map == null) {
                map = hashMapOf()
                decodedMapSoftReference = SoftReference(map)
                info = decodeSdkKey(sdkKey)
                map[sdkKey] = info
            } else {
                info = map[sdkKey]
                if (info == null) {
                    info = decodeSdkKey(sdkKey)
                    map[sdkKey] = info
                }
            }
            return info
        }
    }
}
