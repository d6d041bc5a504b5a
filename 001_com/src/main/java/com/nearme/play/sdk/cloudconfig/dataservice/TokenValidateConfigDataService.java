/*
 * Exposes the cloud entry coded launch_interceptor to subscribers as an Observable of a single
 * parsed TokenValidateConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.TokenValidateConfigEntity;

@Config(configCode = "launch_interceptor")
public interface TokenValidateConfigDataService {

    Observable<TokenValidateConfigEntity> getData();
}
