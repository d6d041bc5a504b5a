/*
 * Declares a source that may return an observable list of global config entries, or null.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.observable.Observable

@Keep
interface IGlobalConfigService {
    fun getData(): Observable<List<GlobalConfigEntity>>?

}
