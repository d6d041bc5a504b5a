// Stand-in for the ad SDK's reward feeds image row (renderer): an empty view, renders nothing.
package com.ixtavio.mobad.template.rewardVideo.feeds.item;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.data.AdProductData;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemClickListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemExposeListener;

public class RewardFeedsSingleImageItemView {
    private final View mView;

    public RewardFeedsSingleImageItemView(Context context, IBitmapCache bitmapCache) { mView = new View(context); }

    public View getView() { return mView; }
    public void ensureViewPagerScroller() { }
    public void render(AdProductData adProductData, String productTag, int position) { }
    public void setListener(OnFeedsItemExposeListener exposeListener, OnFeedsItemClickListener clickListener) { }
}
