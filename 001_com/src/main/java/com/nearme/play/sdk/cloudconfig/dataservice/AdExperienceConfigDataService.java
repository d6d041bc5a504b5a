/*
 * Binds the ad_experience_config cloud entry to an Observable through which the config library
 * delivers one parsed AdExperienceConfigEntity.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.AdExperienceConfigEntity;

@Config(configCode = "ad_experience_config")
public interface AdExperienceConfigDataService {
    Observable<AdExperienceConfigEntity> getData();
}
