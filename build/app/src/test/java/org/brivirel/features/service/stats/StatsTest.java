package org.brivirel.features.service.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.StatisticsProviderImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
public class StatsTest {
    private ProviderManager previousProxy;

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void aCalculateEventGoesToTheStatisticsProviderUnderTheAppsPackage() throws Exception {
        List<String> events = new ArrayList<>();
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl() {
            @Override
            public void recordCalculateEvent(String pkg, String category, String name, long value,
                                             Map<String, String> params) {
                events.add(pkg + " " + category + " " + name + " " + value + " " + params);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.stats");

        page.invoke("service.stats", "recordCalculateEvent",
                "{\"category\":\"level\",\"id\":\"time\",\"value\":42,\"map\":{\"stage\":3}}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals("[com.example.stats level time 42 {stage=3}]", events.toString());
    }
}
