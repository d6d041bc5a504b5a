package com.nearme.instant.game;

import static org.junit.Assert.assertEquals;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After its 15 samples the memory monitor reports average, peak and the count past the warning line to the game_monitor provider. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {
    @Test
    public void fifteenSamplesAreReportedOnce() {
        List<List<Object>> reports = new ArrayList<>();
        GameProviderManager.getDefault().addProvider(GameMonitorProvider.NAME, Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GameMonitorProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReportMonitorResult")) {
                        reports.add(Arrays.asList(args));
                    }
                    return null;
                }));
        MemoryMonitor monitor = MemoryMonitor.getInstance();
        monitor.setWarningLine(100, 100, 100);
        for (int i = 0; i < 16; i++) {
            monitor.record(i == 3 ? 150f : 90f);
        }
        assertEquals(Arrays.<Object>asList(Arrays.<Object>asList("Memory", "94.0", "150.0", "1", "15", "0", "LOW", "100")), reports);
    }
}
