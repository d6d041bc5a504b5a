package org.brivirel.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.core.ConfigManager2;
import app.core.LaunchStatistics;
import app.core.UpdateProvider;
import app.core.UpgradeManager;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The platform's update check screen, opened by the update provider in front of a launch. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateActivityTest {
    @Test
    public void withNoUpgradeFoundTheHeldLaunchGoesOnThroughTheLaunchChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        ConfigManager2.INSTANCE = null;
        UpgradeManager.instance = null;
        List<String> events = new CopyOnWriteArrayList<>();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("stat") && args != null && args.length > 2) {
                        events.add(String.valueOf(args[2]));
                    }
                    return null;
                }));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.held/index"))
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        new UpdateProvider().startCheckUpdateActivity(app, launch);
        Intent check = shadowOf(app).getNextStartedActivity();

        CheckUpdateActivity activity = Robolectric.buildActivity(CheckUpdateActivity.class, check).setup().get();
        long deadline = System.currentTimeMillis() + 30000;
        while (!events.contains("2050") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // the check found no upgrade (2006), the held launch was let go (2007) and the launch chain took it (2050)
        assertTrue(events.toString(), events.indexOf("2006") < events.indexOf("2007"));
        assertTrue(events.toString(), events.contains("2050"));
        assertTrue(activity.isFinishing());
        Intent relaunched = activity.mOriginIntent;
        assertEquals("hap://app/com.example.held/index", relaunched.getDataString());
        assertTrue(relaunched.getBooleanExtra(CheckUpdateActivity.EXTRA_FROM_CHECK_UPDATE_KEY, false));
        assertEquals(0, relaunched.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    }
}
