package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hap:// link sent to the dispatcher is handed on to the launch chain as a deep link. */
@RunWith(RobolectricTestRunner.class)
public class HapDispatcherActivityTest {
    private static final String LINK = "hap://app/com.example.demo/index";

    @Test
    public void linkIsHandedToTheLaunchChain() {
        List<String> routes = new ArrayList<>();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("statStartEvent".equals(method.getName())) {
                        routes.add(args[2] + " " + ((Map<?, ?>) args[4]).get("uri"));
                    }
                    return null;
                }));
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());

        HapDispatcherActivity activity = Robolectric.buildActivity(HapDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup().get();

        // 2002: the dispatcher passed the link on to org.brivirel.launch.f (the launch chain).
        assertEquals("2002 " + LINK, routes.get(0));
        assertEquals("deeplink", activity.getIntent().getStringExtra("EXTRA_LAUNCH_TYPE"));
        assertTrue(activity.isFinishing());
    }
}
