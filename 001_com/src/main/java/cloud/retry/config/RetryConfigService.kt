package cloud.retry.config

import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.retry.RetryEntity

/** Cloud config of the older retry module: how often calls to a host are retried. */
interface RetryConfigService {
    fun retryEntities(): Observable<List<RetryEntity>>
}
