package app.core.v100800;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTrackerTest {
    @Test
    public void aFontNotReadyWaitsForItsOwnFontAndStyleThenGetsTheTypeface() throws Exception {
        TypefaceHandle handle = new TypefaceHandle(7, 1);
        handle.typeface = Typeface.DEFAULT_BOLD;
        AtomicReference<Typeface> got = new AtomicReference<>();
        Map<String, TypefaceLoadCallback> callbacks = Collections.singletonMap("text", got::set);

        new RunnableTask(0, handle, callbacks).run();
        Dispatcher registry = Dispatcher.instance();
        RequestTracker tracker = registry.requestTrackers.get(registry.requestTrackers.size() - 1);
        assertNull(got.get());

        tracker.onFinished(7, 2);
        assertTrue(registry.requestTrackers.contains(tracker));

        tracker.onFinished(7, 1);
        assertFalse(registry.requestTrackers.contains(tracker));
        long end = System.currentTimeMillis() + 30_000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertSame(Typeface.DEFAULT_BOLD, got.get());
    }
}
