package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
    private GameActivity start(boolean available, Bundle extend) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.example.game"))
                .setClass(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("EXTRA_APP", "com.example.game")
                .putExtra("raw_hap_uri", "hap://game/com.example.game")
                .putExtra("game_name", "Example Game")
                .putExtra("APP_AVAILABLE", available)
                .putExtra("extend_params", extend);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGameLinkShowsTheLoadPageWithTheGamesName() {
        GameActivity activity = start(true, null);

        assertEquals("Example Game", text(activity, R.id.tvSplashSignalGameName));
        assertEquals(1, activity.getLoadPageProxy().getLoadingStatus());
    }

    @Test
    public void aGameOpenedFromAListOfGamesShowsItBetweenItsNeighbours() {
        Bundle extend = new Bundle();
        extend.putString("xgame_list_info", "[{name:'A'},{name:'B',listTitle:'Picks'},{name:'C'}]");
        extend.putString("xgame_list_open_index", "1");
        GameActivity activity = start(true, extend);

        assertEquals("B", text(activity, R.id.tvSplashGameNameCenter));
        assertEquals("A", text(activity, R.id.tvSplashGameNameLeft));
        assertEquals("C", text(activity, R.id.tvSplashGameNameRight));
        assertEquals("Picks", text(activity, R.id.tvTitle));
    }

    @Test
    public void withoutAStartedPackageFetchTheRuntimeStartEndsInADownloadFailure() {
        GameActivity activity = start(true, null);
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.package_download_fail), text(activity, R.id.tvSplashGameLoading));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRetry).getVisibility());
    }

    @Test
    public void aGameSetUnavailableShowsTheRefusalAndARetry() {
        GameActivity activity = start(false, null);

        assertEquals(activity.getString(R.string.game_unavaliable), text(activity, R.id.tvSplashGameLoading));
        assertEquals(3, activity.getLoadPageProxy().getLoadingStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvRetry).getVisibility());
    }
}
