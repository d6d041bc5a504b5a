package org.brivirel.webviewfeature.push;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.CustomPushManager;

import com.nearme.instant.oms.push.PushManagerService;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void subscribeWithNoReachablePushServiceAnswersAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        PushManagerService service = Robolectric.buildService(PushManagerService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, PushManagerService.class), service.onBind(new Intent()));
        CustomPushManager manager = CustomPushManager.getInstance();
        manager.serviceConnection.onServiceDisconnected(null);
        manager.bindPushService();
        shadowOf(Looper.getMainLooper()).idle();

        new Push().invoke(page.request(Push.NAME, Push.SUBSCRIBE_PUSH, "{}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.ERROR, page.answers.get(0));
    }

    @Test
    public void offPushAnswersThroughTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");

        new Push().invoke(page.request(Push.NAME, Push.OFF_PUSH, "{}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.SUCCESS, page.answers.get(0));
    }
}
