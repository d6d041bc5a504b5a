package org.brivirel.webviewfeature.wxaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXAccountTest {
    @Test
    public void theWebNamesReachWeChatSignInWhichIsNotAvailableWithoutWeChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WXAccount.NAME);

        Response type = feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_GET_WX_AUTHORIZE_TYPE, "{}"));
        feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_REQUEST_WX_AUTHORIZE, "{\"scope\":\"snsapi_userinfo\"}"));

        assertEquals(WXAccount.TYPE_NONE, type.getContent());
        assertTrue(page.awaitAnswers(1));
        assertEquals(203, page.answers.get(0).getCode());
    }
}
