package com.nearme.play.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A press on a card that the system cancels, with the finger still on the press point, does not
 * open the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewPressAnimatorTest {
    @Test
    public void cancelledPressDoesNotClick() {
        View card = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        new CardViewPressAnimator(card, v -> clicks[0]++);
        long now = SystemClock.uptimeMillis();

        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 20f, 20f, 0));
        assertEquals(0, clicks[0]);
    }
}
