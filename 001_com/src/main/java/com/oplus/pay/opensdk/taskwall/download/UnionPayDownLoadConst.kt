/*
 * Holds constant download parameters; CHANNEL alone is computed, once when the object initializes,
 * by DigestHelper.xorContent on a fixed string.
 */
package com.oplus.pay.opensdk.taskwall.download

import com.oplus.pay.opensdk.taskwall.util.DigestHelper
import kotlin.jvm.JvmField

object UnionPayDownLoadConst {

    @JvmField
    val CHANNEL = getMoBad()
    const val mode = "00"
    const val TRACE_ID = "trace_id_zl"
    const val MODULE = "toolkit_zl"
    const val EXTRA_KEY = "zl_ext"
    const val EXTRA_VALUE = "zl_ext_value"
    const val CPD = "2/1/1"
    const val TAG = "UnionPayDownLoadConst"

    private fun getMoBad(): String {
        return DigestHelper.xorContent("kge&gxxg&egjil")
    }
}
