package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.view.Display;

import com.nearme.instant.game.dispatch.GameDispatchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game started from the card asks the card service to start it again: it is cast to the card's display. */
@RunWith(RobolectricTestRunner.class)
public class QuickGameCardServiceTest {
    @Test
    public void restartRequestCastsTheGameLinkToTheSecondDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent game = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.example.cardgame"))
                .putExtra("game_app_id", "42");
        QuickGameCardService.startRestartService(app, game);
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("remap_launch_game", restart.getAction());

        QuickGameCardService service = Robolectric.buildService(QuickGameCardService.class, restart).create().get();
        // the launcher hands the card a context of the display it shows on
        Context card = app.createDisplayContext(
                app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY));
        service.onCardCreate(card, 720);
        service.onStartCommand(restart, 0, 1);

        Intent cast = shadowOf(app).getNextStartedActivity();
        assertEquals("oplus.intent.action.CAST_APP_TO_SECOND_DISPLAY", cast.getAction());
        assertEquals(app.getPackageName(), cast.getStringExtra("pkg_name"));
        Intent launch = cast.getParcelableExtra("intent_to_cast_screen");
        assertEquals("hap://game/com.example.cardgame?no_qg_dlg=1", launch.getDataString());
        assertEquals(GameDispatchUtil.getHapAppDisPatcherActivity(), launch.getComponent().getClassName());
        assertEquals("6010", launch.getStringExtra("EXTRA_ORIGIN"));
        assertEquals("card_fold_remap", launch.getBundleExtra("extend_params").getString("launch_from"));
    }
}
