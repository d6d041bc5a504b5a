/*
 * Minimal retry policy that only keeps the controller from attach and reports a 30000 ms interval.
 * It logs each failed check without retrying, and its network and success callbacks do nothing.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl

class DefaultRetryPolicy : IRetryPolicy {

    private var cloudCtrl: CloudConfigCtrl? = null

    override fun getRetryTime(): Long {
        return 1000 * 30L
    }

    override fun attach(cloudConfigCtrl: CloudConfigCtrl, context: Context, map: Map<String, String>) {
        this.cloudCtrl = cloudConfigCtrl
    }

    override fun onNetChanged() {

    }

    override fun onCheckUpdateFailed(tag: String) {
        cloudCtrl?.getLogger()?.d("DefaultRetryPolicyTAG", "request failed.....default policy catch")
    }

    override fun onRetrySuccess() {

    }
}
