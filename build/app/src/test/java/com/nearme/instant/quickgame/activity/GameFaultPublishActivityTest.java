package com.nearme.instant.quickgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFaultPublishActivityTest {
    private static final String BREAKDOWN =
            "{\"title\":\"Down for repairs\",\"content\":\"The game is being fixed.\",\"footer\":\"Back soon\",\"popupId\":7}";

    @Test
    public void aBreakdownAnnounceOpensThePopupWithItsTexts() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(GameFaultPublishActivity.Companion.startGameFaultPublish(game, BREAKDOWN,
                "com.example.faultgame", "42", "desktop", true, GameFaultPublishActivity.Companion.getBreakdownType()));
        Intent popup = shadowOf(game).getNextStartedActivity();
        GameFaultPublishActivity screen =
                Robolectric.buildActivity(GameFaultPublishActivity.class, popup).setup().get();

        assertEquals("Down for repairs", screen.binding.titleText.getText().toString());
        assertEquals("The game is being fixed.", screen.binding.contentText.getText().toString());
        assertEquals("Back soon", screen.binding.footerText.getText().toString());
    }

    @Test
    public void withoutAPackageNoPopupIsStarted() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(GameFaultPublishActivity.Companion.startGameFaultPublish(game, BREAKDOWN,
                "", "42", "desktop", true, GameFaultPublishActivity.Companion.getBreakdownType()));
    }
}
