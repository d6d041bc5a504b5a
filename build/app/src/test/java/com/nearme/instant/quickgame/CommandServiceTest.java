package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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
public class CommandServiceTest {
    private final List<Intent> dispatched = new ArrayList<>();
    private Application previousApplication;

    @Before
    public void setUp() {
        previousApplication = LaunchTaskManager.application;
        LaunchTaskManager.application = RuntimeEnvironment.getApplication();
        Map<String, Object> providers = new HashMap<>();
        providers.put("PatformGameAbilityProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PatformGameAbilityProvider.class}, (proxy, method, args) -> {
                    if ("dispatcherHap".equals(method.getName())) {
                        dispatched.add((Intent) args[1]);
                    }
                    return null;
                }));
        GameProviderManager.getDefault().setProxy(new GameProviderManager() {
            @Override
            public synchronized <T> T getProvider(String name) {
                return (T) providers.get(name);
            }
        });
    }

    @After
    public void tearDown() {
        GameProviderManager.getDefault().setProxy(null);
        LaunchTaskManager.application = previousApplication;
    }

    @Test
    public void restartCommandRelaunchesTheGameWithItsFlagsAndStops() {
        ComponentName game = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
        Intent command = new Intent(RuntimeEnvironment.getApplication(), CommandService.class)
                .putExtra(CommandService.ACTION_KEY, CommandService.ACTION_RESTART)
                .putExtra("raw_hap_uri", new Intent(Intent.ACTION_VIEW).setComponent(game)
                        .toUri(Intent.URI_INTENT_SCHEME))
                .putExtra(CommandService.EXTRA_RESTART_INTENT_FLAGS, Intent.FLAG_ACTIVITY_NO_ANIMATION);

        CommandService service = Robolectric.buildService(CommandService.class, command)
                .create().startCommand(0, 1).get();

        assertEquals(1, dispatched.size());
        Intent relaunch = dispatched.get(0);
        assertEquals(game, relaunch.getComponent());
        assertTrue(relaunch.getBooleanExtra("key_is_restart_game", false));
        int expected = Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(expected, relaunch.getFlags());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
