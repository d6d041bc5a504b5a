/*
 * Exposes the desktop_card_white_list cloud entry as an Observable of a List, so the entry is read
 * as an array of DesktopCardWLConfigEntity records.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.DesktopCardWLConfigEntity;

import java.util.List;

@Config(configCode = "desktop_card_white_list")
public interface DesktopCardWLConfigDataService {
    Observable<List<DesktopCardWLConfigEntity>> getData();
}
