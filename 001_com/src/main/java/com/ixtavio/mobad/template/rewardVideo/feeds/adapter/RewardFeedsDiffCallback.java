/*
 * Tells DiffUtil how the adapter's old and new product lists line up. Rows match by productId, and
 * a matched row counts as unchanged only when the compared fields agree and the product tag has
 * not changed. For each changed matched row it supplies a string payload saying whether the tag or
 * the content caused the change. The tag flag comes from the adapter and holds for the whole
 * comparison.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.ixtavio.mobad.template.data.AdProductData;

import java.util.List;
import java.util.Objects;

public class RewardFeedsDiffCallback extends DiffUtil.Callback {
    public static final String PAYLOAD_PRODUCT_TAG_CHANGED = "productTag_changed";
    public static final String PAYLOAD_CONTENT_CHANGED = "content_changed";

    private final List<AdProductData> mOldList;
    private final List<AdProductData> mNewList;
    private final boolean mProductTagChanged;


    public RewardFeedsDiffCallback(List<AdProductData> oldList, List<AdProductData> newList, boolean isProductTagChanged) {
        mOldList = oldList;
        mNewList = newList;
        mProductTagChanged = isProductTagChanged;

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdProductData oldItem = mOldList.get(oldItemPosition);
        AdProductData newItem = mNewList.get(newItemPosition);

        if (oldItem == null || newItem == null) {
            return false;
        }

        // 检查 productTag 是否变化（如果变化，整个列表内容都需要刷新）
        if (mProductTagChanged) {
            return false;
        }


        // Only these fields are compared; a difference in any other AdProductData field leaves the
        // row reported as unchanged.
        return Objects.equals(oldItem.productId, newItem.productId) &&
                Objects.equals(oldItem.productName, newItem.productName) &&
                Objects.equals(oldItem.brandName, newItem.brandName) &&
                oldItem.price == newItem.price &&
                oldItem.promotionPrice == newItem.promotionPrice &&
                Objects.equals(oldItem.clickBnText, newItem.clickBnText) &&
                oldItem.productMaterialType == newItem.productMaterialType;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AdProductData oldItem = mOldList.get(oldItemPosition);
        AdProductData newItem = mNewList.get(newItemPosition);

        // A null entry never matches anything, so DiffUtil treats it as a removal plus an
        // insertion rather than a change.
        if (oldItem == null || newItem == null) {
            return false;
        }

        // Two items whose productId are both null count as the same item, since Objects.equals
        // returns true for two nulls.
        return Objects.equals(oldItem.productId, newItem.productId);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        AdProductData oldItem = mOldList.get(oldItemPosition);
        AdProductData newItem = mNewList.get(newItemPosition);
        if (areContentsTheSame(oldItemPosition, newItemPosition)) {
            // 如果内容相同，不需要更新
            return null;
        } else {
            // 如果内容不同，返回一个非 null 的对象作为差分负载
            if (mProductTagChanged) {
                // Checked before content, so a row whose fields also differ still reports the tag
                // payload.
                return PAYLOAD_PRODUCT_TAG_CHANGED;
            }
            // 如果内容不同，返回一个默认的差分负载
            return PAYLOAD_CONTENT_CHANGED;
        }
    }

    @Override
    public int getNewListSize() {
        // A null list is read as size 0.
        return mNewList != null ? mNewList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return mOldList != null ? mOldList.size() : 0;
    }
}
