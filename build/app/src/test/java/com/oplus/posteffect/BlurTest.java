package com.oplus.posteffect;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noBuffersGiveNoBlurredBuffers() {
        assertTrue(Blur.blurBuffers(context, Collections.emptyList(), 10f).isEmpty());
    }
}
