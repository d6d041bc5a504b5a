/*
 * Holds constants for a download module; CHANNEL is derived once, when the object is first loaded,
 * by passing a stored string through DigestHelper.xorContent.
 */
package com.oplus.pay.opensdk.web.download

import com.oplus.pay.opensdk.web.util.DigestHelper

object UnionPayDownLoadConst {
    /**
     * Exposed to Java as a plain static field.
     */
    @JvmField
    val CHANNEL: String = getMoBad()
    const val EXTRA_KEY: String = "zl_ext"
    const val EXTRA_VALUE: String = "zl_ext_value"
    const val MODULE: String = "toolkit_zl"
    const val TAG: String = "UnionPayDownLoadConst"
    const val TRACE_ID: String = "trace_id_zl"
    const val mode: String = "00"
    const val CPD: String = "2/1/1"

    private fun getMoBad(): String {
        return DigestHelper.xorContent("kge&gxxg&egjil")
    }
}
