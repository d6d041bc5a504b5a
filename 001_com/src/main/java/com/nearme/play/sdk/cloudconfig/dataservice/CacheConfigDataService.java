/*
 * Exposes the res_cache_config cloud entry to subscribers as an Observable of a single parsed
 * CacheConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.CacheConfigEntity;

@Config(configCode = "res_cache_config")
public interface CacheConfigDataService {
    Observable<CacheConfigEntity> getData();
}
