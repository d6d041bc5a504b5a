package com.nearme.instant.platform.dispatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.quickgame.GameActivity;

import java.lang.reflect.Field;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The game links' dispatchers (the manifest's targets for hap://game/ and oaps://instant/game/) open the game's screen. */
@RunWith(RobolectricTestRunner.class)
public class GameDispatcherActivitiesTest {
    @Before
    public void setUp() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");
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

    private static Intent gameScreenOf(Class<? extends Activity> dispatcher, String link) throws Exception {
        Activity activity = Robolectric.buildActivity(dispatcher, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(activity.isFinishing());
        long end = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith(GameActivity.class.getName() + "$GameLauncher")) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void aHapGameLinkOpensTheGame() throws Exception {
        Intent game = gameScreenOf(GameHapDispatcherActivity.class, "hap://game/com.example.hgame");
        assertEquals("com.example.hgame", game.getStringExtra("EXTRA_APP"));
    }

    @Test
    public void anOapsGameLinkOpensTheGame() throws Exception {
        Intent game = gameScreenOf(InstantGameDispatcherActivity.class, "oaps://instant/game/com.example.ogame");
        assertEquals("com.example.ogame", game.getStringExtra("EXTRA_APP"));
    }
}
