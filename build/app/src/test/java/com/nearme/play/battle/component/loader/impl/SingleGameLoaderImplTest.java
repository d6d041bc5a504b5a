package com.nearme.play.battle.component.loader.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.nearme.play.battle.component.loader.GameLoaderHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The single-player loading overlay stands over the game view until loading ends. */
@RunWith(RobolectricTestRunner.class)
public class SingleGameLoaderImplTest {

    @Test
    public void engineProgressKeepsTheOverlayPastTheLoadTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View game = new View(activity);
        parent.addView(game);
        activity.setContentView(parent);

        GameLoaderHelper.GameLoader loader = GameLoaderHelper.createSingleGameLoader(activity, game);
        loader.setQuickEngineProgress(40);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(2, parent.getChildCount());
    }
}
