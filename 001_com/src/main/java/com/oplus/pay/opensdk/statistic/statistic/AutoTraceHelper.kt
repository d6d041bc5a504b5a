/*
 * Keeps one AutoTraceNew, built on the first initUpload call, and forwards upload maps to it; maps
 * sent before that are dropped.
 */
package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import com.platform.usercenter.trace.rumtime.AutoTraceNew
import java.util.concurrent.atomic.AtomicBoolean

internal object AutoTraceHelper {

    @Volatile
    private var autoTraceNew: AutoTraceNew? = null

    private var hasInit = AtomicBoolean(false)

    fun initUpload(context: Context?,map: Map<String, String>?) {
        // Only the first call builds the uploader, so contexts or maps passed later are ignored.
        if (hasInit.compareAndSet(false, true)) {
            autoTraceNew = PaySdkUploadHelper.initUpload(context,map)
        }
    }

    fun upload(map: Map<String, String>) {
        autoTraceNew?.upload(map)
    }

}
