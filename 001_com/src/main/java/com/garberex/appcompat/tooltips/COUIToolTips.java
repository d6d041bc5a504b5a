package com.garberex.appcompat.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bubble with a text and a close button, shown next to an anchor view.
 */
public class COUIToolTips extends PopupWindow {

    private final Context mContext;
    private final TextView mContentTv;
    private final ImageView mDismissIv;

    public COUIToolTips(Context context) {
        this(context, 0);
    }

    public COUIToolTips(Context context, int style) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(style == 1 ? Color.parseColor("#E6000000") : Color.parseColor("#FF2E2E2E"));
        mContentTv = new TextView(context);
        mContentTv.setTextColor(Color.WHITE);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(mContentTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDismissIv = new ImageView(context);
        mDismissIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mDismissIv.setOnClickListener(v -> dismiss());
        root.addView(mDismissIv, new LinearLayout.LayoutParams(dp(20), dp(20)));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public void setContent(CharSequence content) {
        mContentTv.setText(content);
    }

    public void setContentTextColor(int color) {
        mContentTv.setTextColor(color);
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    public ImageView getDismissIv() {
        return mDismissIv;
    }

    public void hideDismissButton() {
        mDismissIv.setVisibility(View.GONE);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
    }

    /**
     * Shows the bubble below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Shows the bubble at the anchor, moved by the offsets.
     */
    public void showWithDirection(View anchor, int direction, boolean withArrow, int offsetX, int offsetY) {
        showAsDropDown(anchor, offsetX, offsetY);
    }

    public void dismissImmediately() {
        setAnimationStyle(0);
        dismiss();
    }
}
