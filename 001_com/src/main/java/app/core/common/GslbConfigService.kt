package app.core.common

import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.okhttp.extension.gslbconfig.GslbEntity

/** Cloud config of GSLB: the TAP-GSLB header value to send to a url. */
interface GslbConfigService {
    fun gslbEntities(): Observable<List<GslbEntity>>
}
