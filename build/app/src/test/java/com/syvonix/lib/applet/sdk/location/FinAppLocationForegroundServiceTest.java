package com.syvonix.lib.applet.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinAppLocationForegroundServiceTest {

    /** Started as LocationClientManager starts it, it runs in the foreground with a notification; stop asks it to stop. */
    @Test
    public void startRunsInForegroundAndStopStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        FinAppLocationForegroundService.Companion.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FinAppLocationForegroundService.class.getName(), started.getComponent().getClassName());
        FinAppLocationForegroundService service = Robolectric.buildService(FinAppLocationForegroundService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        FinAppLocationForegroundService.Companion.stop(app);
        assertEquals(FinAppLocationForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
