package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import app.core.LaunchTaskManager;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartGameHelperActivityTest {
    private final List<Intent> dispatched = new ArrayList<>();
    private Application previousApplication;

    @Before
    public void setUp() {
        previousApplication = LaunchTaskManager.application;
        LaunchTaskManager.application = RuntimeEnvironment.getApplication();
        Object ability = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PatformGameAbilityProvider.class}, (proxy, method, args) -> {
                    if ("dispatcherHap".equals(method.getName())) {
                        dispatched.add((Intent) args[1]);
                    }
                    return null;
                });
        GameProviderManager.getDefault().setProxy(new GameProviderManager() {
            private final Map<String, Object> providers = new HashMap<>();

            @Override
            public synchronized void addProvider(String name, Object instance) {
                providers.put(name, instance);
            }

            @Override
            public synchronized <T> T getProvider(String name) {
                return (T) providers.get(name);
            }
        });
        GameProviderManager.getDefault().addProvider("PatformGameAbilityProvider", ability);
    }

    @After
    public void tearDown() {
        GameProviderManager.getDefault().setProxy(null);
        LaunchTaskManager.application = previousApplication;
    }

    /** The helper as the game's restart starts it: the game intent's extras, its raw uri and flags. */
    private void restart(ComponentName game) {
        Intent gameIntent = new Intent(Intent.ACTION_VIEW).setComponent(game);
        Bundle extend = new Bundle();
        extend.putString("router_start_time", "1");
        Intent helper = new Intent(RuntimeEnvironment.getApplication(), RestartGameHelperActivity.class)
                .putExtra("raw_hap_uri", gameIntent.toUri(Intent.URI_INTENT_SCHEME))
                .putExtra("extend_params", extend)
                .putExtra("restart_pid", 0)
                .putExtra("cs_action", "restart");
        Robolectric.buildActivity(RestartGameHelperActivity.class, helper).create();
    }

    @Test
    public void theGameIsRelaunchedInAFreshTaskMarkedAsARestart() {
        ComponentName game = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
        restart(game);

        assertEquals(1, dispatched.size());
        Intent relaunch = dispatched.get(0);
        assertEquals(game, relaunch.getComponent());
        assertTrue(relaunch.getBooleanExtra("key_is_restart_game", false));
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, relaunch.getFlags() & fresh);
        Bundle extend = relaunch.getBundleExtra("extend_params");
        assertFalse(extend.containsKey("router_start_time"));
        assertTrue(extend.containsKey("restart_start_time"));
    }

    @Test
    public void anotherAppsComponentIsNotLaunched() {
        restart(new ComponentName("com.example.other", "com.example.other.Main"));

        assertTrue(dispatched.isEmpty());
    }
}
