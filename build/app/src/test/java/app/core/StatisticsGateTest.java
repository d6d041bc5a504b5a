package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsGateTest {
    @Test
    public void deferredEventIsSentOnlyOnceTheGateIsMarkedInitialized() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(1);
        StatisticsProvider provider = (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statStartEvent".equals(method.getName())) {
                        sent.add(args[0] + "/" + args[1] + "/" + args[2] + "/" + args[3]);
                        latch.countDown();
                    }
                    return null;
                });
        ProviderManager.getDefault().addProvider("statistics", provider);
        StatisticsGate gate = new StatisticsGate();

        gate.runWhenInitialized(new DeferredEvent("com.example.app", "1001", Collections.emptyMap()));
        Thread.sleep(100);
        assertTrue(sent.isEmpty());

        gate.markInitialized();

        assertTrue(latch.await(30, TimeUnit.SECONDS));
        assertEquals("com.example.app/2019/1001/-1", sent.get(0));
    }

    @Test
    public void deferredStartEventReachesTheHostsTrackerThroughTheStatisticsProvider() throws Exception {
        List<String> tracked = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(1);
        StatisticsReporter.register((TrackCallback) Proxy.newProxyInstance(
                TrackCallback.class.getClassLoader(), new Class<?>[] {TrackCallback.class},
                (proxy, method, args) -> {
                    if ("onTrack".equals(method.getName())) {
                        tracked.add(args[1] + "/" + args[2] + "/" + ((Map<?, ?>) args[3]).get("E_app"));
                        latch.countDown();
                    }
                    return null;
                }));
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        StatisticsGate gate = new StatisticsGate();
        gate.markInitialized();
        try {
            gate.runWhenInitialized(new DeferredEvent("com.example.app", "1001", Collections.emptyMap()));

            assertTrue(latch.await(30, TimeUnit.SECONDS));
            assertEquals("2019/1001/com.example.app", tracked.get(0));
        } finally {
            StatisticsReporter.register(null);
        }
    }

    @Test
    public void markingTheGateTwiceRunsAQueuedCallbackOnce() {
        int[] runs = {0};
        StatisticsGate gate = new StatisticsGate();
        gate.runWhenInitialized(() -> runs[0]++);

        gate.markInitialized();
        gate.markInitialized();

        assertEquals(1, runs[0]);
    }
}
