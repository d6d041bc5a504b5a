package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.notificationpage.NotificationManagerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearmeNavigatorTest {
    @Test
    public void openPageNotificationStartsTheNotificationManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.navigator");

        Response returned = new NearmeNavigator().invoke(page.request(NearmeNavigator.FEATURE_NAME,
                NearmeNavigator.ACTION_OPEN_PAGE, "{\"name\":\"notification\"}"));

        assertSame(Response.SUCCESS, returned);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationManagerActivity.class.getName(), started.getComponent().getClassName());
    }
}
