package com.syvonix.lib.applet.modules.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.IntentsKtKt;
import com.syvonix.lib.applet.model.Error;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * A trial applet's fetched info opens the screen with the applet's title and description; its button starts the
     * trial through the manager (startTrialAppDirectly): with no store for the info's api server the applet screen
     * opens on the 11002 refusal, single-task as the caller asked.
     */
    @Test
    public void trialScreenShowsTheAppletAndStartsIt() throws Exception {
        FinAppClient.init(RuntimeEnvironment.getApplication(), new FinAppConfig());
        FinAppInfo info = new FinAppInfo();
        info.setAppId("fc1");
        info.setAppType("trial");
        info.setAppTitle("Demo");
        info.setAppDescription("A trial build");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentsKtKt.startFinAppletTypeInfoActivity(host, "fc1", info, true, false);

        FinAppletTypeInfoActivity screen = Robolectric.buildActivity(FinAppletTypeInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Demo", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("A trial build", ((TextView) page.getChildAt(1)).getText().toString());
        page.getChildAt(2).performClick();

        Intent applet = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinAppHomeActivity.class.getName(), applet.getComponent().getClassName());
        assertEquals("fc1", new JSONObject(applet.getStringExtra("EXTRA_FIN_APP_INFO")).getString("appId"));
        assertEquals(11002, new JSONObject(applet.getStringExtra(FinAppHomeActivity.EXTRA_ERROR)).getInt("errCode"));
        assertTrue(applet.getBooleanExtra(FinAppHomeActivity.EXTRA_SINGLE_TASK, false));
        assertTrue(screen.isFinishing());
    }
}
