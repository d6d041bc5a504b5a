package com.platform.usercenter.sdk.verifysystembasic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity;
import com.platform.usercenter.uws.view.UwsWebExtFragmentTest;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TeenageFragmentTest {

    @Test
    public void theTeenagePageLoadsItsUrlAndRetriesOnATapOfTheErrorView() {
        UwsWebExtFragmentTest.Host host = Robolectric.buildActivity(UwsWebExtFragmentTest.Host.class).setup().get();
        TeenageFragment fragment = TeenageFragment.Companion.newFragment("https://example.com/teenage");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("https://example.com/teenage", Shadows.shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertFalse(fragment.mErrorView.isLoading());
        fragment.mErrorView.performClick();
        assertTrue(fragment.mErrorView.isLoading());
    }

    private final Object[] status = {null};
    private final IJsApiCallback callback = new IJsApiCallback() {
        @Override public void invoke(Object s, String desc, JSONObject any) { status[0] = s; }
        @Override public void invoke(Object s, String desc) { status[0] = s; }
        @Override public void success() { status[0] = 0; }
        @Override public void success(JSONObject jsonObject) { status[0] = 0; }
        @Override public void fail(Object s, String desc) { status[0] = s; }
    };

    private TeenageFragment page(UwsWebExtFragmentTest.Host host) {
        TeenageFragment fragment = TeenageFragment.Companion.newFragment("https://example.com/teenage");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void thePagesOnFinishCallSendsTheTicketToTheCallerAndClosesThePage() {
        String[] sent = {null};
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(),
                msg -> { sent[0] = msg.getData().getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"); return true; }));
        Intent intent = new Intent().putExtra("key_messenger", messenger);
        UwsWebExtFragmentTest.Host host = Robolectric.buildActivity(UwsWebExtFragmentTest.Host.class, intent).setup().get();

        new JsApiManager(page(host)).execute("vip:onFinish", "{\"data\":{\"ticket\":\"t-1\"}}", callback);
        ShadowLooper.idleMainLooper();

        assertTrue(sent[0], sent[0].contains("t-1"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void thePagesOpenNewWebViewCallOpensTheLinkInAVerifyWebPage() {
        UwsWebExtFragmentTest.Host host = Robolectric.buildActivity(UwsWebExtFragmentTest.Host.class).setup().get();

        new JsApiManager(page(host)).execute("vip:openNewWebView", "{\"content\":\"https://example.com/next\"}", callback);
        ShadowLooper.idleMainLooper();

        assertEquals(0, status[0]);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(VerifySysWebExtActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/next", opened.getStringExtra("key_web_url"));
    }

    @Test
    public void anOpenNewWebViewCallWithoutALinkIsAnsweredWithoutACrash() {
        UwsWebExtFragmentTest.Host host = Robolectric.buildActivity(UwsWebExtFragmentTest.Host.class).setup().get();

        new JsApiManager(page(host)).execute("vip:openNewWebView", "{\"title\":\"next\"}", callback);
        ShadowLooper.idleMainLooper();

        assertEquals(0, status[0]);
        assertEquals("", Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("key_web_url"));
    }
}
