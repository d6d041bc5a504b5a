/*
 * Common holder type that lets one adapter hold both footer rows and product image rows.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRewardFeedsViewHolder extends RecyclerView.ViewHolder {
    public BaseRewardFeedsViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
