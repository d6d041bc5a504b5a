package com.nearme.instant.webpage.dispatch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;
import app.core.ProcessLauncherRouter;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.webpage.ui.WebPageLauncherActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** A hap://pwa/ link sent to the web page dispatcher opens the web page screen of its app id. */
@RunWith(RobolectricTestRunner.class)
public class WebpageHapDispatcherActivityTest {

    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @Test
    public void webPageLinkReachesTheWebPageScreen() throws Exception {
        setRegion("CN");
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> null));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());

        Robolectric.buildActivity(WebpageHapDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://pwa/80000001/index"))).setup();

        Intent started = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (started == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(WebPageLauncherActivity.class.getName() + "$Launcher0", started.getComponent().getClassName());
        assertEquals(WebPageLauncherActivity.ACTION_LAUNCH_WEB_PAGE, started.getAction());
        assertEquals("80000001", started.getStringExtra("launcher_app_id"));
    }
}
