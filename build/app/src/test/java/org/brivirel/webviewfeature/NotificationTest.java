package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import app.core.ExtensionLoader;

import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void showNotificationPostsOneForThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");

        new ExtensionLoader(getClass().getClassLoader()).getExtension(Notification.FEATURE_NAME).invoke(page.request(
                Notification.FEATURE_NAME, Notification.ACTION_SHOW_NOTIFICATION, "{\"contentTitle\":\"Hi\"}"));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Hi", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }
}
