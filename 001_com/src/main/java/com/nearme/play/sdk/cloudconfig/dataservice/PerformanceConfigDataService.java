/*
 * Exposes the performance_config cloud entry to subscribers as an Observable of a single parsed
 * PerformanceConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.PerformanceConfigEntity;

@Config(configCode = "performance_config")
public interface PerformanceConfigDataService {
    Observable<PerformanceConfigEntity> getData();
}
