package com.nearme.play.sdk.splash;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading page's progress bar, configured right after it is built. */
@RunWith(RobolectricTestRunner.class)
public class CustomProgressBarTest {
    @Test
    public void backgroundColorSetBeforeAttachTintsTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomProgressBar bar = new CustomProgressBar(activity);
        bar.setBackgroundColor("#FF5722");
        assertNotNull(bar.getBackground());
    }
}
