package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.oms.push.PushManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPushManagerTest {

    @Test
    public void aPushBroadcastForTheSubscribedAppBindsThePushServiceAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        PushManagerService service = Robolectric.buildService(PushManagerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushManagerService.class), service.onBind(new Intent()));
        CustomPushManager manager = new CustomPushManager(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.bindState);
        manager.subscribe("com.example.quickapp", null);

        // the push service goes away; the next push broadcast to the subscribed app binds it again
        manager.serviceConnection.onServiceDisconnected(null);
        assertEquals(0, manager.bindState);
        app.sendBroadcast(new Intent("com.example.quickapp.action.PUSH_MESSAGE_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, manager.bindState);
        assertNotNull(manager.serviceMessenger);
    }
}
