package com.nearme.instant.server;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageInfo;

import app.core.AppPrefs;
import com.nearme.common.util.AppUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalServerManagerTest {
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
    public void theDailyDiagnosticsReportTheDisabledDirectServerAndTheLocalServiceVersion() {
        AppPrefs.setDirectServerEnabled(false);
        PackageInfo localService = new PackageInfo();
        localService.packageName = "com.heytap.instant.local.service";
        localService.versionCode = 1912;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(localService);

        LocalServerManager.reportDiagnostics(RuntimeEnvironment.getApplication());

        assertEquals(1, events.size());
        Object[] event = events.get(0);
        assertEquals("2019", event[1]);
        assertEquals("913", event[2]);
        Map<String, String> params = (Map<String, String>) event[4];
        assertEquals("0", params.get("eab"));
        assertEquals("1912", params.get("ver"));
        assertEquals(2, params.size());
    }

    @Test
    public void aBindTheSystemRefusesDoesNotLeaveTheManagerBinding() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.oppo.instant.local.service", LocalServerManager.SERVER_SERVICE_CLASS));
        LocalServerManager.instance = null;

        assertEquals(LocalServerManager.STATE_DISCONNECTED, LocalServerManager.getInstance().getState());
    }
}
