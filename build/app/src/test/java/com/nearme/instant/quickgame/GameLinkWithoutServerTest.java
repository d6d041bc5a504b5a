package com.nearme.instant.quickgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.brivirel.features.BridgeCall;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A hap://game/ link, started as the start command starts a link, with no server to answer. */
@RunWith(RobolectricTestRunner.class)
public class GameLinkWithoutServerTest {
    private ActivityController<? extends Activity> game;

    @Before
    public void setUp() throws Exception {
        setRegion("CN");
        BridgeCall.useSharedPreferencesStore();
    }

    /** One game screen per process: the one started here goes away with its window. */
    @After
    public void tearDown() throws Exception {
        if (game != null) {
            game.pause().stop().destroy();
        }
        setRegion(null);
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @Test
    public void theGameScreenEndsInTheDownloadFailureWithARetry() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://game/com.example.offlinegame"))
                .setPackage(application.getPackageName());
        intent.setClassName(application,
                application.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup();
        Intent next = shadowOf(application).getNextStartedActivity();
        assertNotNull(next);

        // The game screen's window gets the focus, as a device gives a shown window.
        game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(GameActivity.class), next).setup().windowFocusChanged(true);
        GameActivity screen = (GameActivity) game.get();
        // The main looper's clock runs with the wall clock: the fetch's retries come before its 60 s timeout.
        long end = System.currentTimeMillis() + 30_000;
        while (screen.getLoadPageProxy().getLoadingStatus() != 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertEquals(screen.getString(R.string.package_download_fail),
                ((TextView) screen.findViewById(R.id.tvSplashGameLoading)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvRetry).getVisibility());
    }
}
