package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalConnectionTest {
    private BridgeCall page;
    private LocalConnection feature;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.card");
        feature = new LocalConnection();
    }

    @After
    public void tearDown() {
        HostCallbackManager.getInstance().removeHostCallback(page.hybridManager);
        HostCallbackManager.getInstance().removeJsCallback(page.hybridManager);
    }

    @Test
    public void aHostMessageReachesTheRegisteredPageCallback() {
        Response registered = feature.invoke(
                page.request(LocalConnection.FEATURE_NAME, "registerCallback", "{}"));

        boolean delivered = HostCallbackManager.getInstance()
                .doJsCallback(page.hybridManager, 0, "{\"from\":\"host\"}");

        assertSame(Response.SUCCESS, registered);
        assertTrue(delivered);
        assertEquals(1, page.answers.size());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals("{\"from\":\"host\"}", page.answers.get(0).getContent());
    }

    @Test
    public void sendHandsTheRawParamsToTheHostWhichAnswersThePage() {
        List<String> hostGot = new ArrayList<>();
        HostCallbackManager.getInstance().addHostCallback(page.hybridManager,
                (message, callback) -> {
                    hostGot.add(message);
                    callback.callback(new Response("pong"));
                });

        feature.invoke(page.request(LocalConnection.FEATURE_NAME, "send", "{\"ping\":1}"));

        assertEquals(1, hostGot.size());
        assertEquals("{\"ping\":1}", hostGot.get(0));
        assertEquals("pong", page.answers.get(0).getContent());
    }

    @Test
    public void sendWithoutAHostAnswersAnError() {
        feature.invoke(page.request(LocalConnection.FEATURE_NAME, "send", "{}"));

        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
    }

    @Test
    public void afterUnregisteringHostMessagesNoLongerReachThePage() {
        feature.invoke(page.request(LocalConnection.FEATURE_NAME, "registerCallback", "{}"));
        feature.invoke(page.request(LocalConnection.FEATURE_NAME, "unregisterCallback", "{}"));

        assertFalse(HostCallbackManager.getInstance()
                .doJsCallback(page.hybridManager, 0, "late"));
        assertTrue(page.answers.isEmpty());
    }

    @Test
    public void anUnknownActionIsRefused() {
        Response response =
                feature.invoke(page.request(LocalConnection.FEATURE_NAME, "broadcast", "{}"));

        assertSame(Response.NO_ACTION, response);
        assertTrue(page.answers.isEmpty());
    }
}
