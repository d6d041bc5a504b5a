package com.nearme.instant.oms.push;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.core.CustomPushManager;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void subscribeIsAnsweredByThePushServiceAsItsStandInRefuses() throws Exception {
        BridgeCall page = pageWithPushService();

        page.invoke("service.push", "subscribe", "{}");

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.ERROR, page.answers.get(0));
    }

    @Test
    public void unsubscribeIsAnsweredByThePushServiceAsItsStandInRefuses() throws Exception {
        BridgeCall page = pageWithPushService();
        page.invoke("service.push", "subscribe", "{}");
        assertTrue(page.awaitAnswers(1));

        page.invoke("service.push", "unsubscribe", "{}");

        assertTrue(page.awaitAnswers(2));
        assertSame(Response.ERROR, page.answers.get(1));
    }

    private static BridgeCall pageWithPushService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.push");
        PushManagerService service = Robolectric.buildService(PushManagerService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, PushManagerService.class), service.onBind(new Intent()));
        CustomPushManager manager = CustomPushManager.getInstance();
        manager.serviceConnection.onServiceDisconnected(null);
        manager.bindPushService();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
