package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.nearme.play.sdk.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;

    /** One game screen per process: the one started here goes away with its window. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The intent a hap://game/ link ends in (as HapGameLauncher fills it), driven into the screen. */
    private GameActivity start(boolean available) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.example.game"))
                .setClass(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("EXTRA_APP", "com.example.game")
                .putExtra("raw_hap_uri", "hap://game/com.example.game")
                .putExtra("game_name", "Example Game")
                .putExtra("APP_AVAILABLE", available);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void aGameLinkShowsTheLoadPageWithTheGamesName() {
        GameActivity activity = start(true);

        TextView name = activity.findViewById(R.id.tvSplashSignalGameName);
        assertEquals("Example Game", name.getText().toString());
        assertEquals(1, activity.getLoadPageProxy().getLoadingStatus());
    }

    @Test
    public void aGameSetUnavailableShowsTheRefusalAndARetry() {
        GameActivity activity = start(false);

        TextView text = activity.findViewById(R.id.tvSplashGameLoading);
        assertEquals(activity.getString(R.string.game_unavaliable), text.getText().toString());
        assertEquals(3, activity.getLoadPageProxy().getLoadingStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRetry).getVisibility());
    }
}
