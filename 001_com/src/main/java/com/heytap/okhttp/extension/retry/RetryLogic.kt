/*
 * Answers per-host retry counts from a rule list pushed by a cloud config subscription, which
 * setCloudConfigCtrl opens once per instance; before the first push every host gets 0.
 */
package com.heytap.okhttp.extension.retry

import app.core.common.RetryConfigService
import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl

class RetryLogic {
    @Volatile
    private var subscribed = false

    private var entities: List<RetryEntity>? = null

    fun getRetryTimes(host: String): Int {
        entities ?.forEach { entity ->
            if ( entity.retryUrl == host) {
                val times = try {
                    entity.retryCount.toInt()
                }catch (e: Exception) {
                    1
                }
                // Clamped to 0..2: "5" gives 2, "-1" gives 0, and an unparsable count gives 1.
                return if (times < 0) 0 else if(times > 2) 2 else times
            }
        }
        return 0
    }

    fun setCloudConfigCtrl(cloudConfigCtrl: CloudConfigCtrl) {
        if (!subscribed) {// 未监听，需要进行监听
            // Rechecked under the lock so concurrent callers subscribe only once.
            synchronized(this) {
                if (subscribed) return
                subscribed = true
            }
            cloudConfigCtrl.create(RetryConfigService::class.java).retryEntities().subscribe {
                entities = it
            }
        }
    }
}
