package com.nearme.instant.finclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.brivirel.LauncherActivity;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An applet link that the SDK launched goes straight to the launch chain, without the dispatcher's checks. */
@RunWith(RobolectricTestRunner.class)
public class HapFinClipDispatcherActivityTest {
    private LaunchStatistics launchFrom;
    private ProviderManager previous;

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        previous = BridgeCall.Providers.install();
        launchFrom = new LaunchStatistics();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", launchFrom);
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> null));
    }

    @After
    public void tearDown() throws Exception {
        setRegion(null);
        BridgeCall.Providers.restore(previous);
    }

    /** The device's region as the system property names it (cached by AppUtil). */
    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @Test
    public void sdkLaunchGoesToTheRuntimeScreen() throws Exception {
        setRegion("CN");
        launchFrom.addMapIntoGlobalStat("session-fin", Collections.singletonMap("E_launch_type", "sdk"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.finclip/index"))
                .putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", "session-fin");

        Robolectric.buildActivity(HapFinClipDispatcherActivity.class, intent).setup();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.finclip", started.getStringExtra("EXTRA_APP"));
    }

    @Test
    public void withoutALinkItClosesAndStartsNothing() {
        HapFinClipDispatcherActivity activity =
                Robolectric.buildActivity(HapFinClipDispatcherActivity.class, new Intent()).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
