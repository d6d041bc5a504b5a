package com.nearme.instant.baidu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.features.BridgeCall;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A heytapswan:// link as the dispatcher hands it on: the launcher's client for it, then its launch. */
@RunWith(RobolectricTestRunner.class)
public class HapSwanClientTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("statistics", (StatisticsProvider) Proxy.newProxyInstance(
                StatisticsProvider.class.getClassLoader(), new Class<?>[] {StatisticsProvider.class},
                (proxy, method, args) -> {
                    if ("2029".equals(args[1]) || "2018".equals(args[1])) {
                        events.add(args[0] + "/" + args[1] + "/" + args[2] + "/" + new TreeMap<>((Map<?, ?>) args[args.length - 1]));
                    }
                    return null;
                }));
    }

    private List<String> launch(String launchType) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("heytapswan://swan/com.example.swan/pages/index?x=1"));
        if (launchType != null) {
            intent.putExtra("EXTRA_LAUNCH_TYPE", launchType);
        }
        LaunchUtils.BaseLaunchCallback client = RuntimeLauncher.findClient(intent);
        assertTrue(client instanceof HapSwanClient);
        assertEquals("com.example.swan", client.getPackage(intent));
        client.launch(application, intent);
        return events;
    }

    @Test
    public void shortcutLaunchGoesToTheSwanRuntimeAndReportsSuccess() {
        assertEquals(List.of("com.example.swan/2029/1000/{E_l_url=heytapswan://swan/com.example.swan/pages/index?x=1}",
                "com.example.swan/2018/802/{}"), launch("shortcut"));
    }

    @Test
    public void plainUrlLaunchIsBlocked() {
        assertEquals(List.of("com.example.swan/2029/2001/{E_l_url=heytapswan://swan/com.example.swan/pages/index?x=1}"),
                launch(null));
    }

    @Test
    public void packageOffTheServerWhiteListIsRefused() {
        MMKVUtil.getInstance().setHeyTapSwan("{\"switch\":1,\"whiteList\":\"com.example.other,com.example.swa\"}");
        List<String> sent = launch("shortcut");
        assertEquals("com.example.swan/2018/803/{E_error_code=-2, E_error_msg=the launch no permission:"
                + "heytapswan://swan/com.example.swan/pages/index?x=1}", sent.get(0));
        assertEquals("com.example.swan/2029/2000/{E_l_url=heytapswan://swan/com.example.swan/pages/index?x=1}",
                sent.get(1));
    }

    @Test
    public void packageEndsAtTheQueryEvenWhenTheQueryHoldsASlash() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("heytapswan://swan/com.example.swan?from=a/b"));
        LaunchUtils.BaseLaunchCallback client = RuntimeLauncher.findClient(intent);
        assertTrue(client instanceof HapSwanClient);
        assertEquals("com.example.swan", client.getPackage(intent));
    }
}
