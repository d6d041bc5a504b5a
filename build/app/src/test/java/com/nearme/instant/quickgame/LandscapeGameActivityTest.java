package com.nearme.instant.quickgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.core.LaunchStatistics;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity;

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

/** A game link that asks for landscape (_ORNT_=l) opens the landscape game screen of its slot. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeGameActivityTest {
    @After
    public void tearDown() throws Exception {
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    private static String screenOf(String link) throws Exception {
        Robolectric.buildActivity(HapDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        long end = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().contains("GameActivity$")) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void landscapeGameLinkOpensTheLandscapeScreenOfTheSlot() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        ProviderManager.getDefault().addProvider("LaunchFromProvider", new LaunchStatistics());
        setRegion("CN");

        // the slot is the next free game process's; its landscape or portrait screen follows the link
        assertTrue(screenOf("hap://game/com.example.lgame?_ORNT_=l")
                .startsWith(LandscapeGameActivity.class.getName() + "$LandscapeGameLauncher"));
        assertTrue(screenOf("hap://game/com.example.pgame?_ORNT_=p")
                .startsWith(GameActivity.class.getName() + "$GameLauncher"));
    }
}
