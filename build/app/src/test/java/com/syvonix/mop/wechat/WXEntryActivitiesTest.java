package com.syvonix.mop.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nearme.instant.finclip.FinClipHelperInitOnMainIfNeededClosure4;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.mop.share.FinShareWXEntry;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where WeChat's answers to the applet SDK's WeChat plugin land, and how a phone number goes on to the applet. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    /** Records what the applet waiting for a phone number is told. */
    private static class Recorder implements IAppletHandler.IAppletCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject result) {
            events.add("success " + result);
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    private static final class Answer implements FinCallback<String> {
        String result;

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onError(int code, String error) {
            result = "error " + code;
        }

        @Override
        public void onProgress(int status, String info) {
        }
    }

    @After
    public void clearPendingCallback() {
        WeChatSDKManager.getInstance().setGetPhoneNumberCallback(null);
    }

    /** An intent that WeChat did not sign is no answer: the waiting applet hears nothing, and the entry screen closes. */
    @Test
    public void entryScreenClosesAndDropsAnIntentNotFromWeChat() {
        Recorder waiting = new Recorder();
        WeChatSDKManager.getInstance().setGetPhoneNumberCallback(waiting);
        Intent intent = new Intent().putExtra("_wxapi_command_type", 19).putExtra("_wxapi_baseresp_errcode", 0);

        WXEntryActivities.WXEntryActivity20 activity =
                Robolectric.buildActivity(WXEntryActivities.WXEntryActivity20.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(waiting.events.isEmpty());
    }

    /** The main process hands the applet process's answer to the waiting applet once; every call is acknowledged. */
    @Test
    public void phoneNumberAnswerReachesTheWaitingAppletOnce() {
        Recorder waiting = new Recorder();
        WeChatSDKManager.getInstance().setGetPhoneNumberCallback(waiting);
        FinClipHelperInitOnMainIfNeededClosure4 handler = new FinClipHelperInitOnMainIfNeededClosure4();

        Answer first = new Answer();
        handler.onMainProcessCall("com.syvonix.mop.wechat", "{\"phoneNumber\":\"13800000000\"}", first);
        handler.onMainProcessCall("com.syvonix.mop.wechat", "{\"phoneNumber\":\"13900000000\"}", new Answer());

        assertEquals("调用成功", first.result);
        assertEquals(1, waiting.events.size());
        assertEquals("success {\"phoneNumber\":\"13800000000\"}", waiting.events.get(0));
        assertNull(WeChatSDKManager.getInstance().getGetPhoneNumberCallback());
    }

    /** An answer that is not JSON fails the waiting applet. */
    @Test
    public void answerThatIsNotJsonFailsTheWaitingApplet() {
        Recorder waiting = new Recorder();
        WeChatSDKManager.getInstance().setGetPhoneNumberCallback(waiting);

        new FinClipHelperInitOnMainIfNeededClosure4().onMainProcessCall("com.syvonix.mop.wechat", "denied", new Answer());

        assertEquals(1, waiting.events.size());
        assertEquals("failure", waiting.events.get(0));
    }

    /** An applet shared in WeChat and opened from the message there starts (here refused: no store, 11002). */
    @Test
    public void appletSharedInWeChatOpensFromTheMessage() throws Exception {
        FinAppClient.init(RuntimeEnvironment.getApplication(), new FinAppConfig());
        WXEntryActivities.WXEntryActivity21 activity =
                Robolectric.buildActivity(WXEntryActivities.WXEntryActivity21.class, new Intent()).setup().get();
        WXMediaMessage message = new WXMediaMessage();
        message.messageExt = "{\"appId\":\"fc2000000000003\",\"path\":\"pages/detail\",\"shareDepth\":\"1\"}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;

        FinShareWXEntry.INSTANCE.onReq(req);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinAppHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fc2000000000003", new JSONObject(started.getStringExtra("EXTRA_FIN_APP_INFO")).getString("appId"));
        assertEquals(11002, new JSONObject(started.getStringExtra(FinAppHomeActivity.EXTRA_ERROR)).getInt("errCode"));
    }
}
