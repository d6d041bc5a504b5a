package org.brivirel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreLauncherServiceTest {

    @Test
    public void theLauncherStartsTheSlotServiceWhichStopsOnceItsProcessIsUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent slot = new Intent(app, PreLauncherService$Launcher0.class);

        new PreLauncherService.ComponentLauncher().launch(app, slot);
        Intent started = null;
        for (long end = System.currentTimeMillis() + 30_000;
                started == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            started = shadowOf(app).getNextStartedService();
        }

        assertNotNull(started);
        assertEquals(PreLauncherService$Launcher0.class.getName(), started.getComponent().getClassName());
        PreLauncherService service = Robolectric.buildService(PreLauncherService$Launcher0.class, started)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
