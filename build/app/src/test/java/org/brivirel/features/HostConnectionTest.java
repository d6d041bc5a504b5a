package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostConnectionTest {
    @Test
    public void aPageAndItsHostExchangeMessages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.hosted");
        List<String> hostGot = new ArrayList<>();
        HostCallbackManager.getInstance().addHostCallback(page.hybridManager, (message, callback) -> {
            hostGot.add(message);
            callback.callback(new Response("pong"));
        });
        try {
            page.invoke(HostConnection.FEATURE_NAME, HostConnection.EVENT_REGISTER_CALLBACK, "{}");
            // The registration runs on the bridge's io pool: the host's message reaches the page once it is in.
            long end = System.currentTimeMillis() + 10_000;
            boolean delivered = false;
            while (!delivered && System.currentTimeMillis() < end) {
                delivered = HostCallbackManager.getInstance().doJsCallback(page.hybridManager, 0, "{\"from\":\"host\"}");
                Thread.sleep(10);
            }
            assertTrue(delivered);
            assertTrue(page.awaitAnswers(1));
            page.invoke(HostConnection.FEATURE_NAME, HostConnection.ACTION_SEND, "{\"ping\":1}");

            assertTrue(page.awaitAnswers(2));
            assertEquals("{\"from\":\"host\"}", page.answers.get(0).getContent());
            assertEquals("{\"ping\":1}", hostGot.get(0));
            assertEquals("pong", page.answers.get(1).getContent());
        } finally {
            HostCallbackManager.getInstance().removeHostCallback(page.hybridManager);
            HostCallbackManager.getInstance().removeJsCallback(page.hybridManager);
        }
    }
}
