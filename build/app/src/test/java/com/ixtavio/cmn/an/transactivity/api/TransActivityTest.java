package com.ixtavio.cmn.an.transactivity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TransActivityTest {

    @Test
    public void theStartedActivityHandsItsLifecycleToTheCallbackOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        TransActivityTool.startTransActivity(app, new TransLifeCallback() {
            @Override public void onCreate(Activity activity, Bundle savedInstanceState) { events.add("create"); }
            @Override public void onResume(Activity activity) { events.add("resume"); }
        });
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();

        Robolectric.buildActivity(TransActivity.class, started).setup();
        // the callback is taken: a second start with the same intent has none and finishes
        TransActivity again = Robolectric.buildActivity(TransActivity.class, started).setup().get();

        assertEquals(TransActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("create", "resume"), events);
        assertTrue(again.isFinishing());
    }
}
