package com.syvonix.lib.applet.modules.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvonix.lib.applet.main.IntentsKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppletActivityTest {

    /** The about screen is opened for the applet it is asked about. */
    @Test
    public void aboutScreenIsToldWhichApplet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentsKtKt.startAboutAppletActivity(host, "fc1");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutAppletActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fc1", IntentsKtKt.getAppId(started));
    }
}
