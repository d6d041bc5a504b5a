package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickGameCardActivityTest {

    @Test
    public void remapLaunchStartsTheCardActivityWithTheRawGameLinkAndThisProcess() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.demo.game?x=1"))
                .putExtra("raw_hap_uri", "hap://game/com.demo.game")
                .putExtra("game_app_id", "42");

        QuickGameCardActivity.startRemapLaunch(game, launch);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(QuickGameCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("remap_launch_game", started.getAction());
        assertEquals("hap://game/com.demo.game", started.getDataString());
        assertEquals("42", started.getStringExtra("game_app_id"));
        assertEquals(Process.myPid(), started.getIntExtra("kill_game_pid", 0));
    }
}
