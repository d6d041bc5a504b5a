package com.nearme.instant.game.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the dispatcher uses to tell a game link from an app link, and the start extras it adds. */
@RunWith(RobolectricTestRunner.class)
public class GameDispatchUtilTest {

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void gameLinksAndGameCenterAppsAreGameDispatch() {
        assertTrue(GameDispatchUtil.isGameDispatch(link("HAP://GAME/com.example.game"), false));
        assertTrue(GameDispatchUtil.isGameDispatch(link("oaps://instant/game/com.example.game"), false));
        assertFalse(GameDispatchUtil.isGameDispatch(link("hap://app/com.example.demo/index"), true));
        // The game center's app link counts only when quick games are supported.
        assertFalse(GameDispatchUtil.isGameDispatch(link("hap://app/com.nearme.quickgame/home"), false));
        assertTrue(GameDispatchUtil.isGameDispatch(link("hap://app/com.nearme.quickgame/home"), true));
    }

    @Test
    public void startParamsKeepTheCallersSessionAndSource() {
        Intent intent = link("hap://app/com.example.demo")
                .putExtra("E_g_session_id", "session-1")
                .putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", "older")
                .putExtra("EXTRA_SOURCE_TYPE", "shortcut");
        GameDispatchUtil.handleStartParams(intent, 42L, "push");
        assertEquals(42L, intent.getLongExtra("EXTRA_START_CURRENT_TIME_MILLIS", 0L));
        assertEquals("session-1", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        assertEquals("shortcut", intent.getStringExtra("EXTRA_SOURCE_TYPE"));

        Intent plain = link("hap://app/com.example.demo");
        GameDispatchUtil.handleStartParams(plain, 1L, "");
        assertEquals("other", plain.getStringExtra("EXTRA_SOURCE_TYPE"));
    }
}
