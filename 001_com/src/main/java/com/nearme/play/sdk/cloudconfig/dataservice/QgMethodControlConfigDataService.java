/*
 * Exposes the qg_method_control_config cloud entry to subscribers as an Observable of a single
 * parsed QgMethodControlConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.QgMethodControlConfigEntity;

@Config(configCode = "qg_method_control_config")
public interface QgMethodControlConfigDataService {
    Observable<QgMethodControlConfigEntity> getData();
}
