package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;

import app.core.AppPrefs;
import app.core.LaunchStatistics;
import app.core.QuickAppServiceState;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brivirel.LauncherActivity;
import org.brivirel.dispatch.activity.ExitActivity;
import org.brivirel.dispatch.activity.FreezeAlertActivity;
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
import org.robolectric.shadows.ShadowLooper;

/** A hap:// link sent to the dispatcher goes through the launch interceptors to the runtime screen. */
@RunWith(RobolectricTestRunner.class)
public class HapDispatcherActivityTest {
    private static final String LINK = "hap://app/com.example.demo/index";
    private final List<String> routes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statStartEvent".equals(method.getName())) {
                        routes.add(args[2] + " " + ((Map<?, ?>) args[4]).get("uri"));
                    }
                    return null;
                }));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
    }

    @After
    public void tearDown() throws Exception {
        setRegion(null);
        AppPrefs.SharedPrefsHelper.getSharedPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** The device's region as the system property names it (cached by AppUtil). */
    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    private Intent launch() {
        HapDispatcherActivity activity = Robolectric.buildActivity(HapDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();
        // 2002: the dispatcher passed the link on to org.brivirel.launch.LaunchIntentDispatcher (the launch
        // chain). An earlier test's launch may still report on a worker thread, so the event is looked for,
        // not taken first.
        assertTrue(routes.toString(), routes.contains("2002 " + LINK));
        assertEquals("deeplink", activity.getIntent().getStringExtra("EXTRA_LAUNCH_TYPE"));
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent awaitNextLaunch() throws InterruptedException {
        Intent next = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (next == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            }
        }
        return next;
    }

    @Test
    public void linkReachesTheRuntimeScreen() throws Exception {
        setRegion("CN");
        Intent started = launch();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.nearme.instant.action.LAUNCH", started.getAction());
        assertEquals("com.example.demo", started.getStringExtra("EXTRA_APP"));
        assertEquals("/index", started.getStringExtra("EXTRA_PATH"));
        // The package check answers later (PreLaunchInterceptor's async AppInfoTask) and the launch is
        // handed on once more.
        assertEquals(LauncherActivity.class.getName(), awaitNextLaunch().getComponent().getClassName());
    }

    @Test
    public void oapsAppLinkReachesTheRuntimeScreen() throws Exception {
        setRegion("CN");
        Robolectric.buildActivity(HapDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("oaps://instant/app/com.example.oapp/index"))).setup();
        Intent started = awaitNextLaunch();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.oapp", started.getStringExtra("EXTRA_APP"));
    }

    @Test
    public void frozenServiceAsksToLiftTheFreeze() throws Exception {
        setRegion("CN");
        QuickAppServiceState.reset();
        Intent started = launch();
        assertEquals(FreezeAlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LINK, ((Intent) started.getParcelableExtra(FreezeAlertActivity.EXTRA_LAUNCH_INTENT))
                .getDataString());
    }

    @Test
    public void nfcTagWithoutAnAppPathIsClosed() throws Exception {
        setRegion("CN");
        HapDispatcherActivity activity = Robolectric.buildActivity(HapDispatcherActivity.class,
                new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("hap://app"))).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchOutsideTheHomeRegionIsClosed() throws Exception {
        setRegion("IN");
        Intent started = launch();
        assertEquals(ExitActivity.class.getName(), started.getComponent().getClassName());
    }
}
