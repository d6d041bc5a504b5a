package com.nearme.instant.appswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.AppStateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastAppSwitcherTest {

    private final List<String> events = new ArrayList<>();

    private final AppStateListener listener = new AppStateListener() {
        @Override
        public void onAppEnter(String path) {
            events.add("enter:" + path);
        }

        @Override
        public void onAppExit(String path) {
            events.add("exit:" + path);
        }
    };

    private void romAppChange(Context context, String pre, String next) {
        Intent intent = new Intent("oppo.intent.action.ROM_APP_CHANGE");
        intent.putExtra("pre_app_pkgname", pre);
        intent.putExtra("next_app_pkgname", next);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsSwitchesOfTheListedPackagesAndTracksTheFrontApp() {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastAppSwitcher switcher = new BroadcastAppSwitcher();

        assertTrue(switcher.subscribe(context, Arrays.asList("com.example.a"), listener));
        assertFalse(switcher.subscribe(context, Arrays.asList("com.example.a"), listener));

        romAppChange(context, "com.example.launcher", "com.example.a");
        romAppChange(context, "com.example.a", "com.example.b");

        assertEquals(Arrays.asList("enter:com.example.a", "exit:com.example.a"), events);
        assertEquals("com.example.b", switcher.getCurrentApp());

        assertTrue(switcher.unsubscribe(context, listener));
        romAppChange(context, "com.example.b", "com.example.a");
        assertEquals(2, events.size());
    }
}
