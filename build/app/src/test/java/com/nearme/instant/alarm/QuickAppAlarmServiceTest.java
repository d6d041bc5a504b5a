package com.nearme.instant.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import com.nearme.common.util.AppUtil;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class QuickAppAlarmServiceTest {

    @Test
    public void alarmRunWithoutConsentOnlySchedulesTheNextRunAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore(); // no consent recorded
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        long start = System.currentTimeMillis();

        QuickAppAlarmService service = Robolectric.buildService(QuickAppAlarmService.class,
                new Intent().putExtra(QuickAppAlarmService.EXTRA_JOB, QuickAppAlarmService.JOB_CONFIG))
                .create().startCommand(0, 1).get();
        long end = start + 10_000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        assertTrue(shadowOf(service).isStoppedBySelf());
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // the default interval, 1440 minutes, taken three times while no game was ever played
        long expected = start + 3 * 1440 * 60_000L;
        assertTrue(Math.abs(next.getTriggerAtMs() - expected) < 10_000);
        assertNull(service.job); // no consent: the job is not even read
    }

    @Test
    public void idleAlarmLeavesTheRegularAlarmInForceAndCancelsWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(am);
        long now = System.currentTimeMillis();

        QuickAppAlarmService.setAlarm(now + 60_000L);
        PendingIntent regular = QuickAppAlarmService.alarmIntent;
        am.set(AlarmManager.RTC_WAKEUP, now + 120_000L, QuickAppAlarmService.createAlarmIntent(QuickAppAlarmService.JOB_IDLE));

        assertFalse(shadowOf(regular).isCanceled());
        assertEquals(2, alarms.getScheduledAlarms().size());
        QuickAppAlarmService.cancelAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
