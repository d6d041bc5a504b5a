// Stand-in for com.baidu.poly.widget.coupon.CouponListView of Baidu's poly pay SDK (no registry serves it):
// called members only. One row per coupon and a confirm row. Tapping a coupon asks the listener's
// preItemSelected first; a statusCode of 0 selects it (tapping the selected one again clears the choice).
// Confirm hands the choice back through onBack.
package com.baidu.poly.widget.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly.wallet.calculate.CalculatePriceCallBack;

import java.util.ArrayList;
import java.util.List;

public class CouponListView extends LinearLayout {
    private final List<CouponEntity.CouponItem> mItems = new ArrayList<>();
    private CouponEntity.CouponItem mSelectedItem;
    private CouponListListener mListener;

    public CouponListView(Context context) {
        this(context, null);
    }

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(CouponListListener listener) {
        mListener = listener;
    }

    public CouponEntity.CouponItem getSelectedItem() {
        return mSelectedItem;
    }

    public void update(List<CouponEntity.CouponItem> items) {
        mItems.clear();
        mSelectedItem = null;
        if (items != null) {
            mItems.addAll(items);
        }
        removeAllViews();
        for (final CouponEntity.CouponItem item : mItems) {
            TextView row = new TextView(getContext());
            row.setText(item.displayName);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            addView(row);
        }
        TextView confirm = new TextView(getContext());
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack(mSelectedItem != null, mSelectedItem);
                }
            }
        });
        addView(confirm);
    }

    private void select(final CouponEntity.CouponItem item) {
        if (item == mSelectedItem) {
            mSelectedItem = null;
            return;
        }
        if (mListener == null) {
            mSelectedItem = item;
            return;
        }
        mListener.preItemSelected(item, new CalculatePriceCallBack() {
            @Override
            public void onResult(Data data) {
                if (data != null && data.statusCode == 0) {
                    mSelectedItem = item;
                }
            }
        });
    }

    public interface CouponListListener {
        void preItemSelected(CouponEntity.CouponItem item, CalculatePriceCallBack result);

        void refreshData();

        void onDetach();

        void onBack(boolean selectCoupon, CouponEntity.CouponItem selectedItem);
    }
}
