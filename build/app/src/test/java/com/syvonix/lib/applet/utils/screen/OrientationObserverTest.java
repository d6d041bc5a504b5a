package com.syvonix.lib.applet.utils.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationObserverTest {

    private final List<String> events = new ArrayList<>();

    private final OrientationObserver observer = new OrientationObserver() {
        @Override
        public void onKeyboardShown(int height) {
            events.add("shown " + height);
        }

        @Override
        public void onKeyboardHidden(int height) {
            events.add("hidden");
        }
    };

    @Test
    public void keyboardHeightChangesReachTheObserverDebouncedAndOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseOrientationSource source = new BaseOrientationSource(activity) { };
        observer.attach(source);
        int portrait = Configuration.ORIENTATION_PORTRAIT;

        // two quick changes within the 50 ms debounce: only the last height is reported
        source.dispatchChange(200, portrait, true);
        source.dispatchChange(300, portrait, true);
        source.dispatchChange(300, portrait, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));

        source.dispatchChange(0, portrait, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));

        assertEquals(List.of("shown 300", "hidden"), events);
        assertEquals(0, source.currentHeight());

        observer.detach();
        source.dispatchChange(250, portrait, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(2, events.size());
    }
}
