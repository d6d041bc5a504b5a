package com.nearme.play.sdk.quitguide;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.quitguide.view.adapter.XGameQuitRecommendAdapter;
import com.nearme.play.sdk.quitguide.view.viewholder.RecommendBannerViewHolder;
import com.nearme.play.sdk.quitguide.view.viewholder.RecommendGridViewHolder;

import java.util.List;

/**
 * Puts the recommended cards (grid and banner cards) into the quit dialog's view and passes the
 * dialog's show and switch on to the card rows.
 */
public class RecommendDialogHelper {

    private final RecyclerView mRecyclerView;
    private final XGameQuitRecommendAdapter mAdapter;

    private RecommendDialogHelper(Activity activity, ViewGroup view, List<CardDto> list,
                                  AdapterView.OnItemClickListener listener) {
        mRecyclerView = new RecyclerView(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new XGameQuitRecommendAdapter(activity, list, listener);
        mRecyclerView.setAdapter(mAdapter);
        view.addView(mRecyclerView, 0);
    }

    public static RecommendDialogHelper handle(Activity activity, ViewGroup view, List<CardDto> list,
                                               AdapterView.OnItemClickListener listener) {
        return new RecommendDialogHelper(activity, view, list, listener);
    }

    /**
     * A quit from a game not started in the hall, or started from an ad, ends the grid with the
     * entry that leads to the hall.
     */
    public void performScene(boolean statInnerQuit, boolean launchFromAd) {
        mAdapter.performGridScene(!statInnerQuit || launchFromAd ? RecommendGridViewHolder.SCENE_LAST_TO_HALL : 0);
    }

    public void performShow() {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (holder instanceof RecommendGridViewHolder) {
                ((RecommendGridViewHolder) holder).performShow();
            } else if (holder instanceof RecommendBannerViewHolder) {
                ((RecommendBannerViewHolder) holder).performShow();
            }
        }
    }

    public void performSwitch() {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (holder instanceof RecommendGridViewHolder) {
                ((RecommendGridViewHolder) holder).performSwitch();
            }
        }
    }

    public void updateResource(List<CardDto> list) {
        mAdapter.setData(list);
    }
}
