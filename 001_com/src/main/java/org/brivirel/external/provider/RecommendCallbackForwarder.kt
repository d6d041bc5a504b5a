/*
 * Adapts a remote IDtRecommendCallback to AppListProvider.RecommendCallback, passing each result
 * code and content straight through.
 */
package org.brivirel.external.provider

import com.nearme.instant.applist.AppListProvider
import com.nearme.instant.applist.IDtRecommendCallback

class RecommendCallbackForwarder(private val recommendCallback : IDtRecommendCallback) : AppListProvider.RecommendCallback {
    override fun callback(resultCode: Int, content: String) {
        this.recommendCallback.callback(resultCode, content)
    }
}
