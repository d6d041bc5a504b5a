package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static AdLoadListener record(final List<String> events, final String name) {
        return new AdLoadListener() {
            @Override public void onAdSuccess() { events.add(name + " success"); }
            @Override public void onAdFailed(int code, String msg) { events.add(name + " " + code); }
        };
    }

    /** A page's native ad load goes to the SDK, which has no ad: each waiting listener hears it once. */
    @Test
    public void nativeLoadsOfOneUnitShareARequestAndAllHearTheSdkHasNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance();
        List<String> events = new ArrayList<>();

        manager.loadAdInternal(activity, "unit-1", "native", false, "request-1", record(events, "first"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first 10002"), events);
        // The failure cleared the key's loading flag: the next load asks the SDK again.
        manager.loadAd2(activity, "unit-1", "native", false, record(events, "second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("first 10002", "second 10002"), events);
        assertNull(manager.takeCachedAd("unit-1", "native"));
    }

    /** A load of a type the manager cannot request is answered as failed, each time it is asked. */
    @Test
    public void aLoadOfAnUnsupportedTypeFailsAndDoesNotBlockTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();

        AdManager.getInstance().loadAd2(activity, "unit-2", "banner", false, record(events, "first"));
        AdManager.getInstance().loadAd2(activity, "unit-2", "banner", false, record(events, "second"));

        assertEquals(Arrays.asList("first -1", "second -1"), events);
    }
}
