package com.nearme.instant.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.os.Process;

import com.nearme.common.util.AppUtil;

import java.util.HashMap;

import org.brivirel.runtime.ProviderManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListProviderProxyTest {
    private Application app;
    private AppListProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        // registered under its name as AppProviderManager does
        ProviderManager.getDefault().addProvider("AppListProvider", new AppListProviderProxy());
        provider = ProviderManager.getDefault().getProvider("AppListProvider");
    }

    @Test
    public void usageAccessNotGrantedAnswersPermissionDenied() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        HashMap<String, UsageStats> out = new HashMap<>();
        assertEquals(2, provider.collectUsageStats(app, out));
        assertTrue(out.isEmpty());
    }
}
