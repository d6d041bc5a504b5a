package com.nearme.instant.quickgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;
import com.nearme.instant.quickgame.GameActivity;

import java.lang.reflect.Field;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A one-task game link that asks for the transfer screen (in_tsf=1) starts the game from that screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTransferActivityTest {
    private static final String LINK = "hap://game/com.example.tgame?in_one_task=1&in_tsf=1";

    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    private static Intent nextStarted(String className) throws Exception {
        long end = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith(className)) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void theTransferScreenStartsTheCachedGame() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");

        Robolectric.buildActivity(HapDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
        Intent transfer = nextStarted(GameTransferActivity.class.getName());
        assertEquals(LINK, transfer.getStringExtra("tsf_key"));

        GameTransferActivity screen = Robolectric.buildActivity(GameTransferActivity.class, transfer).setup().get();
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertTrue(game.getComponent().getClassName().startsWith(GameActivity.class.getName() + "$GameLauncher"));
        assertEquals(LINK, game.getDataString());
        assertTrue(screen.isFinishing());
    }
}
