/*
 * Exposes the cache_wl_config cloud entry to subscribers as an Observable of a single parsed
 * CacheWhiteListEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.CacheWhiteListEntity;

@Config(configCode = "cache_wl_config")
public interface CacheWhiteListDataService {
    Observable<CacheWhiteListEntity> getData();
}
