package com.nearme.play.sdk.task.floating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Once the floating view is set up for a game, the platform's ad-free ticket broadcast reaches
 * FloatingManager's receiver, which tells the listeners (the quit dialog) the new time left, and
 * only when it changed.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingManagerTest {
    @Test
    public void adFreeTicketBroadcastTellsListenersTheChangedTimeLeft() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class);
        game.get().setTheme(R.style.Theme_COUI_Orange);
        Activity activity = game.setup().get();
        IGameEngineHelper.GameInfo info = new IGameEngineHelper.GameInfo();
        info.setPkgName("com.example.game");
        List<Long> told = new ArrayList<>();
        FloatingManager.getInstance().addOnPlatformTicketChangedListener(told::add);
        FloatingManager.getInstance().initDirect(activity, info);
        shadowOf(Looper.getMainLooper()).idle();

        Intent ticket = new Intent(FloatingConstant.BROADCAST_ACTION_PT_AD_FREE)
                .putExtra(FloatingConstant.BROADCAST_KEY_PT_AD_FREE_TIME, 1800L);
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(ticket);
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(ticket);
        assertEquals(List.of(1800L), told);
    }
}
