package com.nearme.instant.quickgame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FastLaunchWorkerTest {

    @Test
    public void startsTheWorkerOfTheLaunchSlotAndStopsItTenSecondsLater() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        FastLaunchWorker.startWorker(app, 2);

        Intent started = shadowApp.getNextStartedService();
        assertEquals(FastLaunchWorker.Worker2.class.getName(), started.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertNull(shadowApp.getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent stopped = shadowApp.getNextStoppedService();
        assertEquals(FastLaunchWorker.Worker2.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aSlotWithoutAWorkerStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();

        FastLaunchWorker.startWorker(app, 4);
        FastLaunchWorker.startWorker(app, -1);

        assertNull(shadowOf(app).getNextStartedService());
    }
}
