package org.brivirel.dispatch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.heytap.msp.bean.BizResponse;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OMSAuthProxyTest {

    @Test
    public void slotPreloadServiceWithoutRequestAnswersUnavailableAndStops() {
        List<OMSOAuthResponse> replies = new ArrayList<>();
        Messenger caller = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                msg.getData().setClassLoader(OMSOAuthResponse.class.getClassLoader());
                replies.add(msg.getData().getParcelable(OMSOAuthResponse.KEY_OAUTH_RESULT_DATA));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OMSAuthProxy.MSPOAuthPreloadService1.class);
        intent.putExtra(OMSAuthProxy.EXTRA_THIRDPART_HANDLER, caller);

        OMSAuthProxy.MSPOAuthPreloadService1 service = Robolectric.buildService(
                OMSAuthProxy.MSPOAuthPreloadService1.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals("1003", replies.get(0).errorCode);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void authorizeRejectsAnIncompleteRequestAndAnUnsignedPrompt() {
        List<OMSOAuthResponse> answers = new ArrayList<>();
        OMSAuthProxy proxy = new OMSAuthProxy(RuntimeEnvironment.getApplication(), false);
        proxy.setListener(new OMSAuthProxy.AuthListener() {
            @Override
            public void onBizResponse(BizResponse statResponse) {
            }

            @Override
            public void onAuthResponse(OMSOAuthResponse response) {
                answers.add(response);
            }
        });

        proxy.authorize("card", "code", "app1", "scope.basePhone", "s1", "", null, "none");
        proxy.authorize("card", "code", "app1", "scope.basePhone", "s2", "auto", null, "prompt");

        assertEquals("1003", answers.get(0).errorCode);
        assertEquals("1007", answers.get(1).errorCode);
        assertEquals("s2", answers.get(1).reuquestTag);
        assertFalse(answers.get(1).success);
    }

    @Test
    public void normalizeScopeMapsTheShortScopesAndAlwaysAddsOpenid() {
        assertEquals("openid", OMSAuthProxy.normalizeScope(""));
        assertEquals("profile phone openid", OMSAuthProxy.normalizeScope("scope.basePhoneProfile"));
        assertEquals("openid profile", OMSAuthProxy.normalizeScope("openId scope.baseProfile"));
    }

    @Test
    public void thePreloadScreenOpensThePageOrDialogOfItsOwnProcessSlot() {
        String[][] cases = {
                {"page", OMSAuthProxy.MSPOAuthActivity0.class.getName()},
                {"bottom", OMSAuthProxy.MSPOAuthDialogActivity0.class.getName()},
                {"popup", "com.platform.oms.oauth.AuthCenterDialogActivity"}};
        for (String[] c : cases) {
            OMSOAuthRequest request = new OMSOAuthRequest();
            request.appId = "app1";
            request.scope = "openid";
            request.display = c[0];
            Intent start = new Intent(RuntimeEnvironment.getApplication(), OMSAuthProxy.MSPOAuthPreloadActivity0.class)
                    .putExtra(OMSAuthProxy.EXTRA_AUTH_REQUEST_ENTITY, request)
                    .putExtra(OMSAuthProxy.EXTRA_THIRDPART_HANDLER, new Messenger(new Handler(Looper.getMainLooper())));
            OMSAuthProxy.MSPOAuthPreloadActivity0 screen = Robolectric.buildActivity(
                    OMSAuthProxy.MSPOAuthPreloadActivity0.class, start).create().get();

            screen.launchAuthActivity("https://auth.example/decide");

            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(c[1], opened.getComponent().getClassName());
            assertEquals("https://auth.example/decide", opened.getStringExtra("extra_url"));
        }
    }
}
