/*
 * Exposes the launch_game_freq_control_config cloud entry to subscribers as an Observable of a
 * single parsed LaunchGameFreqControlConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.LaunchGameFreqControlConfigEntity;

@Config(configCode = "launch_game_freq_control_config")
public interface LaunchGameFreqControlConfigDataService {
    Observable<LaunchGameFreqControlConfigEntity> getData();
}
