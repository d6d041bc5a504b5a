package com.nearme.instant.quickgame.responder.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import app.core.GameCacheManager;
import app.core.HapGameLauncher;
import app.core.PreloadTask;
import app.core.ResponderFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game link's launch request (the dispatch provider's task for it) is checked before the game starts. */
@RunWith(RobolectricTestRunner.class)
public class HapGameResponderTest {
    private static int request(String url, String networkState) {
        Context context = RuntimeEnvironment.getApplication();
        GameCacheManager.getInstance().init(context);
        PreloadTask task = new ResponderFactory().createResponder(url);
        Map<String, String> extras = new HashMap<>(Collections.singletonMap("EXTRA_SOURCE_TYPE", "sdk"));
        Map<String, String> extend = Collections.singletonMap("network_state", networkState);
        return task.onReceive(context, url, null, extras, null, extend, "com.example.caller",
                System.currentTimeMillis(), "sdk", null);
    }

    @Test
    public void offlineWithoutTheGameAnswersNoNetworkNoPackage() {
        assertTrue(new ResponderFactory().createResponder("oaps://instant/game/com.example.g")
                instanceof OapsGameResponder);
        assertEquals(PreloadTask.NO_NETWORK_NO_PACKAGE, request("hap://game/com.example.g", "NO"));
        assertEquals(PreloadTask.NO_NETWORK_NO_PACKAGE, request("oaps://instant/game/com.example.g?a=1", "NO"));
        assertEquals(PreloadTask.FAIL, request("hap://game/", "NO"));
    }

    @Test
    public void gameJustLaunchedAnswersFrequentlyRequest() {
        HapGameLauncher.recentLaunchTimes.put("com.example.busy", SystemClock.elapsedRealtime());
        assertEquals(PreloadTask.FREQUENTLY_REQUEST, request("hap://game/com.example.busy/page", "WIFI"));
    }
}
