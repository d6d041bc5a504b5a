package com.syvonix.lib.applet.modules.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonix.lib.applet.main.IntentsKtKt;
import com.syvonix.lib.applet.model.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinAppletTypeInfoActivityTest {

    /** A failed applet start opens the info screen, which shows the error's title above its message. */
    @Test
    public void errorScreenShowsTitleAndMessage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentsKtKt.startFinAppletTypeInfoActivity(host, "app1", new Error(10001, "Cannot open", "Applet is offline"));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("app1", started.getStringExtra("EXTRA_APP_ID"));
        FinAppletTypeInfoActivity screen = Robolectric.buildActivity(FinAppletTypeInfoActivity.class, started).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Cannot open", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("Applet is offline", ((TextView) page.getChildAt(1)).getText().toString());
    }
}
