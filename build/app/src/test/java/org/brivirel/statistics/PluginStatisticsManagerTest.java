package org.brivirel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.JavaScriptException;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginStatisticsManagerTest {
    private ProviderManager previousProxy;
    private final List<Object[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        previousProxy = BridgeCall.Providers.install();
        StatisticsProvider provider = (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statisEvent".equals(method.getName()) && args.length == 5) {
                        events.add(args);
                    }
                    return null;
                });
        ProviderManager.getDefault().addProvider("statistics", provider);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void aScriptErrorIsReportedWithTheScriptMessageAsItsStackTrace() {
        new PluginStatisticsManager(null).recordPluginError("com.example.card", "/main",
                new JavaScriptException("ReferenceError: x is not defined"));

        assertEquals(1, events.size());
        Object[] event = events.get(0);
        assertEquals("com.example.card", event[0]);
        assertEquals("2011", event[1]);
        assertEquals("104", event[2]);
        Map<String, String> params = (Map<String, String>) event[4];
        assertEquals("ReferenceError: x is not defined", params.get("crashDesc"));
        assertEquals("/main", params.get("E_page"));
        assertTrue(params.get("stackTrace"), params.get("stackTrace").startsWith(
                "{\"message\":\"org.brivirel.bridge.JavaScriptException: ReferenceError: x is not defined\"}"));
    }

    @Test
    public void aTouchEventWithoutAStatisticsProviderIsDropped() {
        ProviderManager withProvider = BridgeCall.Providers.install();
        try {
            new PluginStatisticsManager(null).recordCardTouchEvent("com.example.card", "/main");
        } finally {
            BridgeCall.Providers.restore(withProvider);
        }

        assertEquals(0, events.size());
    }
}
