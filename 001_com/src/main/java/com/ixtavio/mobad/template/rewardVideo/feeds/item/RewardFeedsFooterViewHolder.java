/*
 * Holds the footer view; it carries no data, so the adapter never binds it.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.item;

import android.view.View;

import androidx.annotation.NonNull;

public class RewardFeedsFooterViewHolder extends BaseRewardFeedsViewHolder {


    public RewardFeedsFooterViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
