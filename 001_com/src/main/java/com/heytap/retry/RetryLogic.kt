package com.heytap.retry

import cloud.retry.config.RetryConfigService
import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl

/**
 * Retry request logic.
 */
@Deprecated(message = "move to okhttp3_extension module", replaceWith = ReplaceWith(expression = "com.heytap.okhttp.extension.retry.RetryLogic"))
class RetryLogic {
    private var entities: List<RetryEntity>? = null

    @Volatile private var cloudConfigSubscribed = false

    /**
     * Get retry count, clamped to 0..2; an unparsable count gives 1.
     * @param host Host is the request url host, such as "www.baidu.com" is the host of "https://www.baidu.com/home"
     */
    fun getRetryCount(host: String): Int {
        // With no config received yet, every host gets 0 retries; a host absent from the list also
        // gets 0.
        for (retryEntity in entities ?: return 0) {
            if (retryEntity.host == host) {
                val retry = try {
                    retryEntity.retryCount.toInt()
                } catch (e: Exception) {
                    // An unparsable count such as "abc" yields 1 rather than 0 or the clamp.
                    return 1
                }

                // Clamped to 0..2, so "5" gives 2 and "-3" gives 0.
                return when {
                    retry < 0 -> 0
                    retry > 2 -> 2
                    else -> retry
                }
            }
        }

        return 0
    }

    /** Observer retry cloud config data. */
    fun setCloudConfigCtrl(cloudConfigCtrl: CloudConfigCtrl) {
        if (!cloudConfigSubscribed) {
            synchronized(this) {
                // Checked again under the lock so two racing callers subscribe only once; the
                // first CloudConfigCtrl passed wins.
                if (cloudConfigSubscribed) return

                cloudConfigSubscribed = true
            }

            val retryConfigService = cloudConfigCtrl.create(RetryConfigService::class.java)
            retryConfigService.retryEntities().subscribe {
                // The whole list is replaced on each emission and read later without a lock.
                entities = it
            }
        }
    }
}
