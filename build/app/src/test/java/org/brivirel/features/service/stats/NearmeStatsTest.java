package org.brivirel.features.service.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.StatisticsProviderImpl;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeStatsTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeStats feature = new NearmeStats();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.stats");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void initEnvIsAnsweredByTheStatisticsProvider() {
        feature.invoke(page.request("nearme.stats", "initEnv",
                "{\"appId\":20,\"appKey\":\"k\",\"appSecret\":\"s\",\"type\":\"3.1\"}"));

        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals("3.1", feature.statsVersion);
    }

    @Test
    public void initEnvWithoutSecretIsRefused() throws Exception {
        page.invoke("nearme.stats", "initEnv", "{\"appId\":20,\"appKey\":\"k\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(202, page.answers.get(0).getCode());
    }
}
