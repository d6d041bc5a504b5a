package com.nearme.instant.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.PerformanceEntity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each tick samples the device temperature into the provider's kept result; reportTemperature sends that result once, then clears it. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureMonitorTest {
    PerformanceEntity kept;
    double temperature;

    @Test
    public void keptResultIsReportedOnce() {
        List<List<Object>> reports = new ArrayList<>();
        GameProviderManager.getDefault().addProvider(GameMonitorProvider.NAME, Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GameMonitorProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDeviceTemperature": return temperature;
                        case "onRecordDeviceTemperature": kept = (PerformanceEntity) args[0]; return null;
                        case "getTemperatureMmkvData": return kept;
                        case "onClearTemperatureMmkvData": kept = null; return null;
                        case "onReportMonitorResult": reports.add(Arrays.asList(args)); return null;
                        default: return null;
                    }
                }));
        TemperatureMonitor monitor = TemperatureMonitor.getInstance();
        temperature = 40;
        monitor.tick(15);
        temperature = 44;
        monitor.tick(30);
        monitor.reportTemperature();
        monitor.reportTemperature();
        assertEquals(Arrays.<Object>asList(Arrays.<Object>asList("Temperature", "42.0", "44.0", "2", "2", "30", "", "0")), reports);
        assertNull(kept);
    }
}
