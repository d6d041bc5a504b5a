/*
 * Wraps a RewardFeedsSingleImageItemView for RecyclerView and forwards render, listener and
 * scroller calls to it.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.item;

import com.ixtavio.mobad.template.data.AdProductData;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemClickListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemExposeListener;

public class RewardFeedsImageViewHolder extends BaseRewardFeedsViewHolder {

    private RewardFeedsSingleImageItemView mRewardFeedsImageItemView;
    private static final String TAG = "RewardFeedsImageViewHolder";

    public RewardFeedsImageViewHolder(RewardFeedsSingleImageItemView rewardFeedsImageItemView) {
        // The holder's itemView is the wrapper's getView() result, while the wrapper itself is
        // kept to receive the forwarded calls.
        super(rewardFeedsImageItemView.getView());
        mRewardFeedsImageItemView = rewardFeedsImageItemView;
    }

    public void ensureViewPagerScroller() {
        // Each forward checks the wrapper for null and does nothing when it is absent.
        if (mRewardFeedsImageItemView != null) {
            mRewardFeedsImageItemView.ensureViewPagerScroller();
        }
    }

    /**
     * Called on each bind, including for recycled holders, with the row's data, the adapter's tag
     * and the adapter position.
     */
    public void render(AdProductData adProductData, String productTag, int position) {
        if (mRewardFeedsImageItemView != null) {
            mRewardFeedsImageItemView.render(adProductData, productTag, position);
        }
    }

    public void setListener(OnFeedsItemExposeListener exposeListener, OnFeedsItemClickListener clickListener) {
        if (mRewardFeedsImageItemView != null) {
            mRewardFeedsImageItemView.setListener(exposeListener, clickListener);
        }
    }
}
