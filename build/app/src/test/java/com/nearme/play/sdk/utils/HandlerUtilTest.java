package com.nearme.play.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message posted to the main thread is handled by the callback posted with it. */
@RunWith(RobolectricTestRunner.class)
public class HandlerUtilTest {
    @Test
    public void mainMessageRunsItsOwnCallback() {
        int[] handled = {-1};
        Message msg = Message.obtain();
        msg.what = 7;

        HandlerUtil.getInstance().postMainMessage(msg, m -> {
            handled[0] = m.what;
            return true;
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, handled[0]);
    }
}
