package com.nearme.instant.quickgame.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nearme.common.util.AppUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Removing the game assistant schedules the job that starts the shortcut recovery service. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutRecoveryTest {
    private Application app;
    private JobScheduler scheduler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll();
    }

    /** As the system delivers it (Robolectric registers manifest receivers by their actions only, not by data). */
    private void removed(String pkg) {
        new AppRemoveReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void removingTheGameAssistantStartsTheRecovery() throws Exception {
        removed("com.oplus.games");

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(ServiceJobService.class.getName(), jobs.get(0).getService().getClassName());

        ServiceJobService job = Robolectric.buildService(ServiceJobService.class).create().get();
        job.onStartJob(null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecoverShortcutService.class.getName(), started.getComponent().getClassName());

        Settings.System.putInt(app.getContentResolver(), "hide_quick_game_icon_switch", 1);
        ServiceController<RecoverShortcutService> service =
                Robolectric.buildService(RecoverShortcutService.class, started).create().startCommand(0, 1);
        assertEquals("channel_id", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        // the recovery runs on the io executor; it shows the hidden game icon again and stops the service
        long end = System.nanoTime() + 30_000_000_000L;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "hide_quick_game_icon_switch"));
    }

    @Test
    public void otherRemovedPackagesScheduleNothing() {
        removed("com.example.other");

        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
