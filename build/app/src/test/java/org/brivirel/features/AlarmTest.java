package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void installClock() {
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.SetAlarm");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SET_ALARM);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(clock, filter);
    }

    @Test
    public void setAlarmHandsTheTimeToTheClockApp() throws Exception {
        page = new BridgeCall(activity, "com.example.alarm");
        installClock();

        page.invoke(Alarm.FEATURE_NAME, Alarm.ACTION_SET_ALARM, "{\"hour\":7,\"minute\":30,\"message\":\"wake\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, started.getAction());
        assertEquals(7, started.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, started.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("wake", started.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        assertEquals("com.example.clock", page.invoke(Alarm.FEATURE_NAME, Alarm.ACTION_GET_PROVIDER, "{}").getContent());
    }

    @Test
    public void withoutAClockAppOrWithABadTimeNoAlarmIsSet() throws Exception {
        page = new BridgeCall(activity, "com.example.noalarm");
        page.invoke(Alarm.FEATURE_NAME, Alarm.ACTION_SET_ALARM, "{\"hour\":7,\"minute\":30}");
        assertTrue(page.awaitAnswers(1));
        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("", page.invoke(Alarm.FEATURE_NAME, Alarm.ACTION_GET_PROVIDER, "{}").getContent());

        installClock();
        page.invoke(Alarm.FEATURE_NAME, Alarm.ACTION_SET_ALARM, "{\"hour\":24,\"minute\":0}");
        assertTrue(page.awaitAnswers(2));
        assertEquals(202, page.answers.get(1).getCode());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
