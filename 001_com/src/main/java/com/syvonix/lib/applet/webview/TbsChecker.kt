/*
 * Decides whether the X5 (TBS) WebView may be used. Neither disable flag may be true, the X5
 * WebView class must load, and QbSdk must report a TBS version above zero for the context.
 */
package com.syvonix.lib.applet.webview

import android.content.Context

import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.sdk.QbSdk

object TbsChecker {

    fun isX5Present(): Boolean {
        return try {
            // The X5 (TBS) WebView is usable only if its class is on the classpath
            Class.forName("com.tencent.smtt.sdk.WebView")
            true
        } catch (e: Exception) {
            false
        }
    }

    fun canUseTbsWithX5(context: Context, disableTbs: Boolean?, disableTbsFromRequest: Boolean?): Boolean {
        if (disableTbs == true) {
            // forbidden Tbs
            return false
        }
        if (disableTbsFromRequest == true) {
            // forbidden Tbs
            return false
        }
        if (!isX5Present()) return false

        val tbsVersion = QbSdk.getTbsVersion(context)
        // A version of zero or below counts as no usable X5 core; only this rejection is logged.
        return if (tbsVersion <= 0) {
            FLog.d("TbsChecker", "canUseTbsWithX5:false tbsVersion:$tbsVersion")
            false
        } else {
            true
        }
    }
}
