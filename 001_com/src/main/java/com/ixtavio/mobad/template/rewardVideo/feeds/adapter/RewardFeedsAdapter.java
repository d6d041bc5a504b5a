/*
 * Supplies a RecyclerView with ad product rows followed by one fixed footer row. updateData swaps
 * in a new product list and product tag. It refreshes everything when no products are shown yet,
 * and otherwise lets RewardFeedsDiffCallback work out row-level updates. Image rows get the shared
 * bitmap cache and the listeners when they are created, then are rendered on each bind with their
 * product, the current tag and their position.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.data.AdFeedsShowData;
import com.ixtavio.mobad.template.data.AdProductData;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemClickListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.api.OnFeedsItemExposeListener;
import com.ixtavio.mobad.template.rewardVideo.feeds.item.BaseRewardFeedsViewHolder;
import com.ixtavio.mobad.template.rewardVideo.feeds.item.RewardFeedsFooterItemView;
import com.ixtavio.mobad.template.rewardVideo.feeds.item.RewardFeedsFooterViewHolder;
import com.ixtavio.mobad.template.rewardVideo.feeds.item.RewardFeedsImageViewHolder;
import com.ixtavio.mobad.template.rewardVideo.feeds.item.RewardFeedsSingleImageItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RewardFeedsAdapter extends RecyclerView.Adapter<BaseRewardFeedsViewHolder> {

    private static final String TAG = "RewardFeedsAdapter";
    /**
     * Product rows only; the footer is not stored here but is counted separately at position
     * size().
     */
    private List<AdProductData> mAdProductDataList = new ArrayList<>();
    private OnFeedsItemExposeListener mExposeListener;
    private OnFeedsItemClickListener mClickListener;
    /**
     * Tag last applied by updateData; it is compared against the next update's tag and passed to
     * every row's render.
     */
    private String mProductTag;
    private IBitmapCache mBitmapCache;
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_FOOTER = 1;

    public RewardFeedsAdapter(IBitmapCache iBitmapCache) {
        mBitmapCache = iBitmapCache;
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty product list still shows the footer alone at
        // position 0.
        return mAdProductDataList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 products, positions 0 to 2 are normal rows and position 3 is the footer.
        if (position == mAdProductDataList.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    public void updateData(AdFeedsShowData adFeedsShowData) {
        if(adFeedsShowData == null){
            return;
        }
        List<AdProductData> newData = adFeedsShowData.adProductDataList;
        String productTag = adFeedsShowData.productTag;
        if (newData == null) {
            newData = new ArrayList<>();
        }
        //首次数据加载直接刷新，无需走 DiffUtil 匹配差异
        boolean isProductTagChanged = !Objects.equals(mProductTag, productTag);
        // This path also runs after an update that emptied the list, so the next non-empty list
        // gets a full refresh rather than inserts.
        if (mAdProductDataList == null || mAdProductDataList.isEmpty()) {
            mAdProductDataList = new ArrayList<>(newData);
            mProductTag = productTag;
            this.notifyDataSetChanged();
            return;
        }

        // 先记录旧数据，再替换
        List<AdProductData> oldData = mAdProductDataList;

        // The callback gets the caller's list itself, not the copy made below, and reads it only
        // while calculateDiff runs.
        RewardFeedsDiffCallback rewardFeedsDiffCallback = new RewardFeedsDiffCallback(oldData, newData, isProductTagChanged);

        // Moves are detected; product indexes equal adapter positions because the footer comes
        // last, so dispatched positions need no offset.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(rewardFeedsDiffCallback, true);
        // Copied so that later adds or removes on the caller's list cannot shift rows without a
        // notify.
        mAdProductDataList = new ArrayList<>(newData);
        mProductTag = productTag;
        // A tag change marks every product row as changed; the footer is not included in the range
        // and is not redrawn. When the size changes too, the diff (which also marks every kept row
        // with the tag payload) sends the inserts and removes.
        if (isProductTagChanged && oldData.size() == mAdProductDataList.size()) {
            // Old and new sizes match here, so changes alone keep the item count right.
            notifyItemRangeChanged(0, mAdProductDataList.size(), RewardFeedsDiffCallback.PAYLOAD_PRODUCT_TAG_CHANGED);
        } else {
            result.dispatchUpdatesTo(this);
        }
    }

    @NonNull
    @Override
    public BaseRewardFeedsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            RewardFeedsFooterItemView rewardFeedsFooterItemViewItemView = new RewardFeedsFooterItemView(parent.getContext());
            return new RewardFeedsFooterViewHolder(rewardFeedsFooterItemViewItemView);
        }

        // Listeners are taken as they are at this moment; rows created before a later setListener
        // keep the old ones.
        RewardFeedsSingleImageItemView view = new RewardFeedsSingleImageItemView(parent.getContext(), mBitmapCache);
        RewardFeedsImageViewHolder rewardFeedsImageViewHolder = new RewardFeedsImageViewHolder(view);
        rewardFeedsImageViewHolder.setListener(mExposeListener, mClickListener);
        return rewardFeedsImageViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRewardFeedsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs every time a row's view is attached, so ensureViewPagerScroller is called again
        // whenever the row comes back on screen.
        if (holder instanceof RewardFeedsImageViewHolder) {
            RewardFeedsImageViewHolder rewardFeedsImageViewHolder = (RewardFeedsImageViewHolder) holder;
            rewardFeedsImageViewHolder.ensureViewPagerScroller();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRewardFeedsViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRewardFeedsViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRewardFeedsViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are not read: a tag or content payload from the diff still leads to a full
        // render of the row.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            //DO NOTHING
            return;
        }
        // Past the footer check, position is below the list size, so this lookup stays in range.
        AdProductData adProductData = mAdProductDataList.get(position);
        if (getItemViewType(position) == VIEW_TYPE_NORMAL && holder instanceof RewardFeedsImageViewHolder) {
            RewardFeedsImageViewHolder rewardFeedsImageViewHolder = (RewardFeedsImageViewHolder) holder;
            rewardFeedsImageViewHolder.render(adProductData, mProductTag, position);
        }
    }


    public void setListener(OnFeedsItemExposeListener exposeListener, OnFeedsItemClickListener clickListener) {
        mExposeListener = exposeListener;
        mClickListener = clickListener;
    }

}
