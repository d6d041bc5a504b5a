/*
 * Records a custom statistics event with category, content and string parameters.
 */
package com.heytap.nearx.tangramconfig.api

import android.content.Context

interface StatHandler {

    fun recordCustomEvent(context: Context, category: String, statContent: String, params: Map<String, String>)
}
