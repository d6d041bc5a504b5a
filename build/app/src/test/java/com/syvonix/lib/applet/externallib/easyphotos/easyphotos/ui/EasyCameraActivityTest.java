package com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EasyCameraActivityTest {

    /** A launch asked for while the camera screen is open runs once, when that screen goes away. */
    @Test
    public void pendingLaunchRunsOnceWhenTheOpenScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyCameraActivity.class);
        ActivityController<EasyCameraActivity> controller = Robolectric.buildActivity(EasyCameraActivity.class, intent).create();
        assertTrue(EasyCameraActivity.isActive());
        AtomicInteger calls = new AtomicInteger();
        EasyCameraActivity.setCallback(calls::incrementAndGet);
        assertEquals(0, calls.get());
        controller.destroy();
        assertFalse(EasyCameraActivity.isActive());
        assertEquals(1, calls.get());
        Robolectric.buildActivity(EasyCameraActivity.class, intent).create().destroy();
        assertEquals(1, calls.get());
    }
}
