package org.brivirel.features.geolocation.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.xcard.provider.ILocationCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** A card asks its host for the location in the background: the service goes foreground with the card's names. */
@RunWith(RobolectricTestRunner.class)
public class CardBackgroundLocationServiceTest {
    private Application app;
    private final List<String> answers = new ArrayList<>();
    private final ILocationCallback.Stub card = new ILocationCallback.Stub() {
        @Override
        public void onGetLocation(int id, Location location) {
            answers.add(id + " " + (location == null ? null : location.getLatitude() + "," + location.getLongitude()));
        }

        @Override
        public void reverseGeocodeQuery(int id, String result) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
    }

    private ServiceController<CardBackgroundLocationService> start(Bundle extras) {
        Intent intent = new Intent(app, CardBackgroundLocationService.class).putExtras(extras);
        ServiceController<CardBackgroundLocationService> service =
                Robolectric.buildService(CardBackgroundLocationService.class, intent).create();
        service.startCommand(0, 1);
        return service;
    }

    private static Bundle request(int id, ILocationCallback.Stub callback) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        extras.putBinder("callback", callback);
        extras.putString("rpkName", "Weather");
        extras.putString("cardName", "Today");
        return extras;
    }

    @Test
    public void theDevicesFixReachesTheCardAndTheServiceStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ServiceController<CardBackgroundLocationService> service = start(request(7, card));
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals("Today is using your location", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Weather", shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(1, answers.size());
        assertEquals("7 31.23,121.47", answers.get(0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Without a location permission nothing is asked and the card gets no answer. */
    @Test
    public void withoutLocationPermissionTheServiceStopsAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_LOCATION);

        ServiceController<CardBackgroundLocationService> service = start(request(8, card));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(answers.isEmpty());
    }
}
