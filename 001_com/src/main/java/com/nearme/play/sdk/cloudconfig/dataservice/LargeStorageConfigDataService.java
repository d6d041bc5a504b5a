/*
 * Exposes the large_storage_wl cloud entry as an Observable of a List, so the entry is read as an
 * array of LargeStorageWLConfigEntity records.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.LargeStorageWLConfigEntity;

import java.util.List;

@Config(configCode = "large_storage_wl")
public interface LargeStorageConfigDataService {
    Observable<List<LargeStorageWLConfigEntity>> getData();
}
