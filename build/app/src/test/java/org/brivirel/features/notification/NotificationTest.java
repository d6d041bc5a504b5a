package org.brivirel.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void showPostsTheAppsNotificationAndRefusesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        BridgeCall page = new BridgeCall(activity, "com.example.notify");

        Response shown = page.invoke(Notification.FEATURE_NAME, Notification.ACTION_SHOW,
                "{\"contentTitle\":\"Order\",\"contentText\":\"Shipped\"}");
        Response empty = page.invoke(Notification.FEATURE_NAME, Notification.ACTION_SHOW, "{}");

        assertEquals(Response.CODE_SUCCESS, shown.getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, empty.getCode());
        assertEquals(1, shadowOf(manager).size());
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order", shadowOf(posted).getContentTitle());
        assertEquals("Shipped", shadowOf(posted).getContentText());
        assertEquals("channel.system.notification", posted.getChannelId());
        assertNotNull(posted.contentIntent);
    }
}
