package com.nearme.instant.game;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Bundle;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixRenderer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoUtilTest {

    public static class GameScreen extends ElrarixActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mRenderer = new ElrarixRenderer();
            mRenderer.setScreenWidthAndHeight(1080, 2340);
        }
    }

    @Test
    public void systemInfoGivesTheSafeAreaAsAnObjectAndTheScreenInTheWindowUnit() throws Exception {
        ActivityController<GameScreen> controller = Robolectric.buildActivity(GameScreen.class).setup();
        GameHandle handle = new GameHandle();
        try {
            JSONObject info = new JSONObject(JNI._onJniGetSystemInfo(2));

            JSONObject safeArea = info.getJSONObject("safeArea");
            assertEquals(safeArea.getInt("right") - safeArea.getInt("left"), safeArea.getInt("width"));
            assertEquals(540, info.getInt("windowWidth"));
            Rect bounds = controller.get().getWindowManager().getCurrentWindowMetrics().getBounds();
            assertEquals(bounds.width() / 2, info.getInt("screenWidth"));
        } finally {
            handle.done();
            controller.pause().stop().destroy();
        }
    }
}
