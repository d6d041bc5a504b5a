package com.ixtavio.mobad.template.rewardVideo.feeds.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardFeedsLayoutManagerTest {

    @Test
    public void theScrollToAFoundTargetUsesTheBezierEasing() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        RewardFeedsLayoutManager manager = new RewardFeedsLayoutManager(context);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);

        RewardFeedsLayoutManager.RewardFeedsSmoothScroller scroller = manager.new RewardFeedsSmoothScroller(context);
        scroller.setTargetPosition(2);
        scroller.setInterpolator(PathInterpolatorCompat.create(0.30f, 0.00f, 0.10f, 1f));
        manager.startSmoothScroll(scroller);
        RecyclerView.SmoothScroller.Action action = new RecyclerView.SmoothScroller.Action(0, 0);
        scroller.onTargetFound(manager.findViewByPosition(2), new RecyclerView.State(), action);

        assertEquals(600, action.getDy());
        assertEquals(PathInterpolatorCompat.create(0.30f, 0.00f, 0.10f, 1f).getInterpolation(0.1f),
                action.getInterpolator().getInterpolation(0.1f), 0.001f);
    }
}
