package com.syvonix.lib.applet.page.view.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvonix.lib.applet.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinRefreshLayoutTest {

    private final List<Boolean> refreshes = new ArrayList<>();

    private FinRefreshLayout pageLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FinRefreshLayout layout = new FinRefreshLayout(activity);
        View content = new View(activity);
        content.setClickable(true);
        layout.setContent(content);
        layout.setHeader(new DefaultRefreshHeader(activity));
        layout.setOnRefreshListener(refreshes::add);
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        return layout;
    }

    private void pull(FinRefreshLayout layout, float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPullPastTheHeaderRefreshesAsAUserRefresh() {
        FinRefreshLayout layout = pageLayout();
        pull(layout, 4 * layout.getHeader().getHeaderHeight());

        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes.size());
        assertFalse(refreshes.get(0));
    }

    @Test
    public void aHeldPullPastTheHeaderShowsTheReleaseTip() {
        FinRefreshLayout layout = pageLayout();
        float distance = 4 * layout.getHeader().getHeaderHeight();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50 + distance, 0));

        DefaultRefreshHeader header = (DefaultRefreshHeader) layout.getHeader();
        assertEquals(header.getContext().getString(R.string.fin_applet_pull_down_will_refresh_tip),
                header.getTextView().getText().toString());
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        FinRefreshLayout layout = pageLayout();
        pull(layout, layout.getHeader().getHeaderHeight());

        assertFalse(layout.isRefreshing());
        assertTrue(refreshes.isEmpty());
    }
}
