package com.nearme.instant.oms.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushManagerServiceTest {
    private Messenger service;
    private final List<Message> replies = new ArrayList<>();
    private Messenger client;

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        PushManagerService pushService = Robolectric.buildService(PushManagerService.class).create().get();
        service = new Messenger(pushService.onBind(new Intent()));
        client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
    }

    private void send(int what, String appId, Bundle extra) throws Exception {
        Bundle bundle = extra == null ? new Bundle() : extra;
        bundle.putString("appId", appId);
        bundle.putString("callingPkg", "com.example.runtime");
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = bundle;
        msg.replyTo = client;
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisteredQuickAppGetsItsRegisterResultThenItsPushesAndABroadcast() throws Exception {
        send(PushManagerService.MSG_REGISTER, "com.example.quickapp", null);

        assertEquals(1, replies.size());
        assertEquals(PushManagerService.MSG_REGISTER, replies.get(0).what);
        Bundle registered = (Bundle) replies.get(0).obj;
        assertEquals("com.example.quickapp", registered.getString("appId"));
        // no push service is reachable here, so the registration reports a failure code
        assertTrue(registered.getInt("code") != 0);

        Bundle push = new Bundle();
        push.putString("content", "hello");
        send(PushManagerService.MSG_PUSH_DATA, "com.example.quickapp", push);

        assertEquals(2, replies.size());
        assertEquals(PushManagerService.MSG_PUSH_DATA, replies.get(1).what);
        assertSame(push, replies.get(1).obj);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.example.quickapp.action.PUSH_MESSAGE_RECEIVED",
                broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void aMessageWithoutAnAppIdIsDropped() throws Exception {
        send(PushManagerService.MSG_REGISTER, "", null);

        assertEquals(0, replies.size());
    }
}
