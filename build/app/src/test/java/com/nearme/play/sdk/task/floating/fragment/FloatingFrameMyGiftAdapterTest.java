package com.nearme.play.sdk.task.floating.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The received-gift list of the floating frame: tapping a row opens that gift's detail page. */
@RunWith(RobolectricTestRunner.class)
public class FloatingFrameMyGiftAdapterTest {
    @Test
    public void tappingARowOpensTheGiftDetail() {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.Theme_COUI_Orange);
        FragmentActivity activity = host.setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.flFragmentContainer);
        root.addView(container);
        RecyclerView list = new RecyclerView(activity);
        root.addView(list);
        activity.setContentView(root);

        GameGiftInfo gift = new GameGiftInfo();
        gift.setGiftId(7L);
        gift.setGiftName("gift");
        List<GameGiftInfo> gifts = new ArrayList<>();
        gifts.add(gift);
        FloatingFrameMyGiftAdapter adapter = new FloatingFrameMyGiftAdapter(gifts, activity);
        FloatingFrameMyGiftAdapter.Holder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        root.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        row.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        row.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer)
                instanceof FloatingFrameGiftDetailFragment);
    }
}
