/*
 * Exposes the provider_calling_pkg_wl cloud entry as an Observable of a List, so the entry is read
 * as an array of ProviderWLConfigEntity records.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.ProviderWLConfigEntity;

import java.util.List;

@Config(configCode = "provider_calling_pkg_wl")
public interface ProviderWLConfigDataService {
    Observable<List<ProviderWLConfigEntity>> getData();
}
