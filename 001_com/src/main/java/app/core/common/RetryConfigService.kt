package app.core.common

import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.okhttp.extension.retry.RetryEntity

/** Cloud config of call retries: how often calls to a url are retried. */
interface RetryConfigService {
    fun retryEntities(): Observable<List<RetryEntity>>
}
