/*
 * Exposes the gl_surface_view_cfg cloud entry to subscribers as an Observable of a single parsed
 * GLSurfaceViewCfgEntity object.
 */
package com.nearme.play.sdk.cloudconfig.dataservice;

import com.heytap.nearx.tangramconfig.anotation.Config;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.play.sdk.cloudconfig.bean.GLSurfaceViewCfgEntity;

@Config(configCode = "gl_surface_view_cfg")
public interface GLSurfaceViewCfgDataService {
    Observable<GLSurfaceViewCfgEntity> getData();
}
