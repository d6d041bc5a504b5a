package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import app.core.CustomLogger;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NearmeLoggerTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeLogger feature = new NearmeLogger();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.diary");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    private List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CustomLogger.TAG)) {
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void messagesReachTheHostsLogOnceItIsSwitchedOn() {
        ProviderManager.getDefault().addProvider("CustomLoggerProvider", new CustomLogger());

        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_LOG,
                "{\"message\":\"before\"}"));
        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_SET_ON, "{}"));
        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_LOG,
                "{\"message\":\"saved entry 4\"}"));

        assertEquals(3, page.answers.size());
        for (Response answer : page.answers) {
            assertSame(Response.SUCCESS, answer);
        }
        assertEquals(1, logged().size());
        assertEquals("com.example.diary: saved entry 4", logged().get(0));
    }

    @Test
    public void noMessageOrNoHostLogIsAnError() {
        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_LOG,
                "{\"message\":\"lost\"}"));
        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_SET_ON, "{}"));
        ProviderManager.getDefault().addProvider("CustomLoggerProvider", new CustomLogger());
        feature.invoke(page.request(NearmeLogger.FEATURE_NAME, NearmeLogger.ACTION_LOG, "{}"));

        assertSame(Response.ERROR, page.answers.get(0));
        assertSame(Response.ERROR, page.answers.get(1));
        assertSame(Response.ERROR, page.answers.get(2));
        assertTrue(logged().isEmpty());
    }
}
