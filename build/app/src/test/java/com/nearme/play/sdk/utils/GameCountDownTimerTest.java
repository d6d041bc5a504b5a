package com.nearme.play.sdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A countdown paused for longer than it had left finishes once it is resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCountDownTimerTest {
    @Test
    public void resumeAfterPausePastTheEndFinishes() {
        boolean[] finished = {false};
        GameCountDownTimer timer = new GameCountDownTimer(3000, 1000);
        timer.setTimerListener(new GameCountDownTimer.TimerListener() {
            @Override
            public void onTimeDown(long millis) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        timer.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
    }
}
