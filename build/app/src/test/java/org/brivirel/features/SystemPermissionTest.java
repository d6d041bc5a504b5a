package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPermissionTest {

    @Test
    public void appNotificationPermissionFollowsTheHostsNotificationSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        Object enabled = new SystemPermission().invoke(page.request(SystemPermission.SERVICE_NAME,
                SystemPermission.ACTION_GET_APP_NOTIFICATION_PERMISSION, "{}")).getContent();

        assertEquals(false, enabled);
    }

    @Test
    public void rpkNotificationPermissionIsAnsweredThroughTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");

        new SystemPermission().invoke(page.request(SystemPermission.SERVICE_NAME,
                SystemPermission.ACTION_RPK_NOTIFICATION_PERMISSION, "{}"));

        assertEquals(1, page.answers.size());
        assertEquals(false, page.answers.get(0).getContent());
    }
}
