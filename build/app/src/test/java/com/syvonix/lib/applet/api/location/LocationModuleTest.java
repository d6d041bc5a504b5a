package com.syvonix.lib.applet.api.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Location updates, called by name: they need the user's location scope; stop ends what a start began. */
public class LocationModuleTest extends AppletApiCase {

    private void scope(String scope, AppletScopeBean.Status status) {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean(scope, status));
    }

    private String errMsg(Answer answer) throws Exception {
        return answer.result == null ? answer.kind : answer.result.getString("errMsg");
    }

    @Test
    public void startedUpdatesAreStoppedOnce() throws Exception {
        scope("scope.userLocation", AppletScopeBean.Status.ALLOW);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        assertEquals("stopLocationUpdate:fail location update not enabled", errMsg(call("stopLocationUpdate", new JSONObject())));
        // no type: the updates come in wgs84
        assertEquals("success", call("startLocationUpdate", new JSONObject()).kind);
        assertEquals("success", call("stopLocationUpdate", new JSONObject()).kind);
        assertEquals("stopLocationUpdate:fail location update not enabled", errMsg(call("stopLocationUpdate", new JSONObject())));
    }

    @Test
    public void anUnknownCoordinateTypeStartsUpdatesInWgs84() throws Exception {
        scope("scope.userLocation", AppletScopeBean.Status.ALLOW);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        assertEquals("success", call("startLocationUpdate", new JSONObject().put("type", "bd09")).kind);
        assertEquals("success", call("stopLocationUpdate", new JSONObject()).kind);
    }

    @Test
    public void updatesNeedTheirScope() throws Exception {
        scope("scope.userLocation", AppletScopeBean.Status.DISALLOW);
        assertEquals("startLocationUpdate:fail auth deny",
                errMsg(call("startLocationUpdate", new JSONObject().put("type", "gcj02"))));

        scope("scope.userLocation", AppletScopeBean.Status.ALLOW);
        scope("scope.userLocationBackground", AppletScopeBean.Status.ALLOW);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Answer background = call("startLocationUpdateBackground", new JSONObject().put("type", "gcj02"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("success", background.kind);
    }
}
