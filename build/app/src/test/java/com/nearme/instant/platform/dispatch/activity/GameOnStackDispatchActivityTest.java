package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.core.AppPrefs;
import app.core.LaunchStatistics;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game link opened on the caller's stack is handed to the launch chain as the general game link. */
@RunWith(RobolectricTestRunner.class)
public class GameOnStackDispatchActivityTest {
    private final List<String> routes = new ArrayList<>();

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
    public void tearDown() {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void onGameStackLinkIsDispatchedAsTheGameLink() {
        GameOnStackDispatchActivity activity = Robolectric.buildActivity(GameOnStackDispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("hap://on_game_stack/com.example.stackgame"))).setup().get();

        assertEquals("hap://game/com.example.stackgame", activity.getIntent().getDataString());
        // 2050: the launch chain (LauncherManagerSimple) took the rewritten link
        assertTrue(routes.get(0).startsWith("2050 "));
    }
}
