package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.webviewapp.app.QaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Test
    public void preloadKeepsOneWebViewThatTheNextPageTakesThenNewOnesAreMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewPool pool = WebViewPool.getInstance();
        pool.destroyFirst();
        pool.preload(activity);
        pool.preload(activity);
        QaWebView first = pool.obtain(activity);
        assertNotNull(first);
        assertTrue(pool.isPoolEmpty());
        QaWebView second = pool.obtain(activity);
        assertNotSame(first, second);
        pool.recycle(first);
        pool.recycle(second);
        assertSame(first, pool.obtain(activity));
        assertTrue(pool.isPoolEmpty());
    }
}
