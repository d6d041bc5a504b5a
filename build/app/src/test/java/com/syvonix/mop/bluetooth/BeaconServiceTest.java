package com.syvonix.mop.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.StartupBroadcastReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconServiceTest {

    /** A start command ranges beacons in the region it carries; a stop command ends that. */
    @Test
    public void startAndStopCommandsRangeTheRegion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Region region = new Region("applet-beacons", null, null, null);

        BeaconService service = Robolectric.buildService(BeaconService.class,
                new Intent("startBeaconDiscovery").putExtra("region", (android.os.Parcelable) region)).create().startCommand(0, 1).get();
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        assertEquals(Collections.singletonList(region), new java.util.ArrayList<>(manager.getRangedRegions()));

        service.onStartCommand(new Intent("stopBeaconDiscovery"), 0, 2);
        assertTrue(manager.getRangedRegions().isEmpty());
    }

    /** altbeacon's start receiver (its Android 8+ scans deliver to it) is declared with its power and boot actions. */
    @Test
    public void theLibrarysStartReceiverTakesPowerBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName());
        java.util.List<String> receivers = new java.util.ArrayList<>();
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(power, 0)) {
            receivers.add(info.activityInfo.name);
        }
        assertTrue(receivers.toString(), receivers.contains(StartupBroadcastReceiver.class.getName()));
    }

    /** A sticky restart delivers no intent; the service takes it and keeps running. */
    @Test
    public void aRestartWithNoIntentIsIgnored() {
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    /** Destroying the service ends the ranging that its start command began. */
    @Test
    public void destroyStopsRanging() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Region region = new Region("destroyed-service", null, null, null);

        Robolectric.buildService(BeaconService.class,
                new Intent("startBeaconDiscovery").putExtra("region", (android.os.Parcelable) region)).create().startCommand(0, 1).destroy();
        assertFalse(BeaconManager.getInstanceForApplication(app).getRangedRegions().contains(region));
    }
}
