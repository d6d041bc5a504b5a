package com.nearme.play.sdk.task.gamelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game list arrows shown on a game activity are taken off its content view when the game hides
 * them and drops the manager right away.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListNavigateViewManagerTest {
    @Test
    public void hideThenDeInitTakesTheArrowsOff() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameListNavigateViewManager manager = GameListNavigateViewManager.getInstance();
        manager.init(game);
        manager.showNavigateView();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = game.findViewById(android.R.id.content);
        assertEquals(2, arrowsOn(content));

        manager.hideNavigateView();
        manager.deInit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, arrowsOn(content));
    }

    private static int arrowsOn(FrameLayout content) {
        int arrows = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GameListNavigateView) {
                arrows++;
            }
        }
        return arrows;
    }
}
