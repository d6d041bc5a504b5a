/*
 * Public AreaHost that wires area handling into the config controller and hands host selection to
 * CloudConfigInnerHost. onAttach registers the country-code annotation parser and adds the area
 * host adapter factory at index 0 before attaching the inner host, so those are in place before
 * the inner host registers its hardcode source. getConfigUpdateUrl simply delegates. The companion
 * holds the log tag, the entity match states and the system property keys that name the device
 * region.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.impl.AreaHostAdapter
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler

class DynamicAreaHost : AreaHost {

    private val innerHost: CloudConfigInnerHost = CloudConfigInnerHost()

    override fun onAttach(cloudConfig: TangramConfigCtrl) {
        cloudConfig.registerAnnotationParser(CountryCodeHandler.DEFAULT_PARSER)
        cloudConfig.appendEntityAdapter(0, AreaHostAdapter.FACTORY)
        innerHost.onAttach(cloudConfig)
    }

    override fun getConfigUpdateUrl(): String {
        return innerHost.getConfigUpdateUrl()
    }

    companion object {

        internal const val TAG = "DynamicAreaHost"

        /**
         * Values for AreaHostEntity.state; new entities start as STATE_UNMATCHED.
         */
        internal const val STATE_UNMATCHED = 0
        internal const val STATE_MATCHED = 1
        internal const val STATE_SPLICE = 2

        /**
         * These bytes are decoded with Charsets.UTF_8 to form part of the property names
         * below.
         */
        private val WHO_IS_YOUR_LOWER = byteArrayOf(111, 112, 112, 111)
        internal val TRACK_REGION = "ro.${String(WHO_IS_YOUR_LOWER,Charsets.UTF_8)}.regionmark"
        internal val USER_REGION = "persist.sys.${String(WHO_IS_YOUR_LOWER,Charsets.UTF_8)}.region"
        internal const val TRACK_BOOT_REGION = "ro.boot.regionmark"

        internal const val TRACK_OP_REGION = "ro.vendor.oplus.regionmark"
        internal const val USER_PI_REGION = "ro.oplus.pipeline.region"
        internal const val USER_OPLUS_REGION = "persist.sys.oplus.region"
        internal const val USER_OPPO_REGION = "persist.sys.oppo.region"
    }
}
