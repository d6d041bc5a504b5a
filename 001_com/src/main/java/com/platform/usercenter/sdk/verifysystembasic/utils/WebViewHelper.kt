package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.webkit.WebSettings

/**
 * User agent of the verify pages: the system WebView's default user agent. The verify system's own
 * UA tokens (open SDK, brand, export build, business) are not in the tree, so none is added.
 */
object WebViewHelper {

    fun getUaBuilder(previousUa: String?, context: Context, isOpen: Boolean, brand: String?, isExp: Boolean): UaBuilder {
        return UaBuilder(WebSettings.getDefaultUserAgent(context))
    }

    class UaBuilder(private val ua: String) {
        /** The business token's form is not in the tree: nothing is appended. */
        fun appendBusiness(business: String): UaBuilder = this

        fun buildString(): String = ua
    }
}
