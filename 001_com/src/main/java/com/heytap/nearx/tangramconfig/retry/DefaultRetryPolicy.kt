/*
 * Retry policy that never retries: a failed update is only logged through the controller bound in
 * attach, and every other callback does nothing.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context

import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * 默认失败重试策略
 */
class DefaultRetryPolicy : IRetryPolicy {

    private var cloudCtrl: TangramConfigCtrl? = null

    override fun onCheckUpdateFailed(tag: String) {
      cloudCtrl?.logger?.log("DefaultRetryPolicyTAG", "request failed.....default policy catch")
    }

    override fun onNetChanged() {
    }

    override fun attach(cloudConfigCtrl: TangramConfigCtrl, context: Context, map: Map<String, String>) {
        cloudCtrl = cloudConfigCtrl
    }

    override fun getRetryTime(): Long {
        // Fixed 30 s, in milliseconds.
        return 30000
    }


    override fun onRetrySuccess() {

    }
}
