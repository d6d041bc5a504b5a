/*
 * Binds the background_jump_whitelist cloud entry to an Observable that emits it parsed as one
 * BackgroundJumpWhitelistConfigEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.BackgroundJumpWhitelistConfigEntity;

@Config(configCode = "background_jump_whitelist")
public interface BackgroundJumpWhitelistConfigDataService {
    Observable<BackgroundJumpWhitelistConfigEntity> getData();
}
