package org.brivirel.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeStatisticsManagerTest {

    @Test
    public void aCallFromAnotherAppIsCountedAsAnExternalCall() throws Exception {
        List<Object[]> events = new ArrayList<>();
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                    StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                    (proxy, method, args) -> "recordCountEvent".equals(method.getName()) && events.add(args)
                            ? null : null));
            Constructor<RuntimeStatisticsManager> create = RuntimeStatisticsManager.class.getDeclaredConstructor();
            create.setAccessible(true);
            create.newInstance().recordExternalCall(RuntimeEnvironment.getApplication(), "com.example.caller",
                    Activity.class);
        } finally {
            BridgeCall.Providers.restore(previous);
        }

        assertEquals(1, events.size());
        assertEquals("externalCall", events.get(0)[1]);
        Map<String, String> params = (Map<String, String>) events.get(0)[3];
        assertEquals("com.example.caller", params.get("callingPackage"));
        assertEquals(Activity.class.getName(), params.get("component"));
    }
}
