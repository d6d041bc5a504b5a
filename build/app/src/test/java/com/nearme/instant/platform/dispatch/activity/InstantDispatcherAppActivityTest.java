package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.brivirel.LauncherActivity;
import org.brivirel.common.utils.ShortcutManager;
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

/** A home screen shortcut of a quick app, opened by the app that sends it. */
@RunWith(RobolectricTestRunner.class)
public class InstantDispatcherAppActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        setRegion("CN");
        ProviderManager.getDefault().addProvider("statistics", Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> null));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
    }

    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    /** The pinned shortcut's intent, as the app sender (the home screen) starts it. */
    private Intent openShortcutFrom(String sender, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = sender;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = sender;
        info.applicationInfo.flags = flags;
        shadowOf(application.getPackageManager()).installPackage(info);
        ShortcutManager.installInBackground(application, "com.example.demo", "news", null, "Demo",
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), null);
        Intent intent = application.getSystemService(android.content.pm.ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent();
        intent.putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://" + sender);
        Robolectric.buildActivity(InstantDispatcherAppActivity.class, intent).setup();
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void shortcutFromTheHomeScreenOpensTheAppsPage() {
        Intent started = openShortcutFrom("com.example.launcher", ApplicationInfo.FLAG_SYSTEM);
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.demo", started.getStringExtra("EXTRA_APP"));
        assertEquals("/news", started.getStringExtra("EXTRA_PATH"));
    }

    @Test
    public void shortcutSentByAnOrdinaryAppIsRefused() {
        assertNull(openShortcutFrom("com.example.other", 0));
    }
}
