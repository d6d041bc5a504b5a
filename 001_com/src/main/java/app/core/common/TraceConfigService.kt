package app.core.common

import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.okhttp.trace.SampleRatioEntity

/** Cloud config of app tracing: how many calls in a hundred are traced. */
interface TraceConfigService {
    fun sampleRatio(): Observable<List<SampleRatioEntity>>
}
