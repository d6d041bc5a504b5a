/*
 * Exposes the net_lib_config cloud entry to subscribers as an Observable of a single parsed
 * NetworkConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.NetworkConfigEntity;

@Config(configCode = "net_lib_config")
public interface NetworkConfigDataService {
    Observable<NetworkConfigEntity> getData();
}
