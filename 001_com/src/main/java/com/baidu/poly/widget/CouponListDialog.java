/*
 * Shows a coupon list in a full-width dialog anchored to the bottom of the screen and reports the
 * user's choice through OnChooseCouponListener. The constructor inflates the layout and wires the
 * close button and cancel handling. update() then fills the list and installs the list callback,
 * so it must be called before in-list selections are reported. Every exit path passes the list's
 * current selected item, with a flag saying whether a coupon was actually chosen.
 */
package com.baidu.poly.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.poly.R;
import com.baidu.poly.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly.widget.coupon.CouponEntity;
import com.baidu.poly.widget.coupon.CouponListView;

import java.util.List;

public class CouponListDialog extends Dialog {

    private CouponListView mCouponListView;
    private ImageView mCloseView;
    private FrameLayout mListTitleFrameLayout;
    private OnChooseCouponListener mListener;

    public CouponListDialog(Context context) {
        this(context, R.style.CashierSDK_CommonDialog);
    }

    private CouponListDialog(Context context, int themeResId) {
        super(context, themeResId);

        initView();
    }

    public void setListener(OnChooseCouponListener listener) {
        this.mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.dialog_couponlist_cashiersdk);

        Window window = getWindow();
        // Window styling is skipped when no window is available.
        if (window != null) {
            // 设置显示在底部
            window.setGravity(Gravity.BOTTOM);

            // 设置出场动画
            window.setWindowAnimations(R.style.cashier_coupon_dialog_anim);

            // 宽度铺满，高度自适应
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mCouponListView = findViewById(R.id.cashier_couponlist_view);
        mListTitleFrameLayout = findViewById(R.id.cashier_fl_title_content);
        // The title bar is hidden for this list.
        mListTitleFrameLayout.setVisibility(View.GONE);
        mCloseView = findViewById(R.id.iv_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports "not chosen" with the current selection before dismissing. dismiss()
                // does not fire the cancel listener below, so the result is sent only once.
                if (null != mCouponListView && null != mListener) {
                    mListener.onSelectedResult(false, mCouponListView.getSelectedItem());
                }
                dismiss();
            }
        });

        // Cancelling, for example with the back key, is reported the same way as the close button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mCouponListView && null != mListener) {
                    mListener.onSelectedResult(false, mCouponListView.getSelectedItem());
                }
            }
        });
    }

    public void update(List<CouponEntity.CouponItem> items) {
        if (null != mCouponListView) {
            mCouponListView.update(items);
            mCouponListView.setListener(new CouponListView.CouponListListener() {
                @Override
                public void preItemSelected(CouponEntity.CouponItem item, CalculatePriceCallBack result) {
                    // Approves every selection at once with status code 0; no price is
                    // recalculated here.
                    CalculatePriceCallBack.Data data = new CalculatePriceCallBack.Data();
                    data.statusCode = 0;
                    result.onResult(data);
                }

                @Override
                public void refreshData() {

                }

                @Override
                public void onDetach() {

                }

                @Override
                public void onBack(boolean selectCoupon, CouponEntity.CouponItem selectedItem) {
                    // Dismisses first, then forwards the list's own chosen flag and item.
                    dismiss();
                    if (null != mListener) {
                        mListener.onSelectedResult(selectCoupon, selectedItem);
                    }
                }
            });
        }
    }

    /**
     * 优惠券列表对象的回调。
     */
    public interface OnChooseCouponListener {
        void onSelectedResult(boolean isChosen, CouponEntity.CouponItem item);
    }

}
