/*
 * Builds an ad feedback panel entirely in code: a rounded card pinned near the bottom of a
 * full-size root layout, holding a bold title, two rows of two tappable reason tiles and a cancel
 * text. The constructor stores the context and listener, then initView creates the root and card
 * and calls addItemView to fill the card. Callers get the finished tree from getFeedBackView. Each
 * tile reports its FeedBackTag integer to the listener's onItemClick, and the cancel text calls
 * onClose. destroy empties the root and drops the listener, after which tile clicks are ignored by
 * their null check.
 */
package com.ixtavio.mobad.ui.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.RoundFrameLayout;
import com.ixtavio.mobad.cmn.R;
import com.ixtavio.mobad.ui.feedback.data.FeedBackTag;

/**
 * Not a View itself; it builds and holds the view tree, and callers attach the root returned by
 * getFeedBackView.
 */
public class SecondFeedBackView {

    /**
     * Full-size outer layout handed to callers; its only child is mContainerView.
     */
    private RelativeLayout mRootView;
    /**
     * The 328x218dp rounded card; every item from addItemView is positioned inside it with
     * RelativeLayout rules.
     */
    private RelativeLayout mContainerView;

    private Context mContext;

    /**
     * Receives tile and cancel clicks; set to null by destroy.
     */
    private IFeedBackViewListener mIFeedBackListener;

    /**
     * Shown as the card title by addItemView.
     */
    public static final String TITLE_SECOND = "屏蔽此广告";

    /**
     * The whole view tree is built here, so getFeedBackView returns a populated root right after
     * construction; initView reads resources from the context, so it must be usable at this point.
     */
    public SecondFeedBackView(Context context, IFeedBackViewListener listener) {
        this.mContext = context;
        this.mIFeedBackListener = listener;
        initView();
    }

    /**
     * Stacks the items vertically with RelativeLayout.BELOW rules: title, then top row, then
     * bottom row, then cancel. Each anchor needs a generated id before a later rule references it.
     * Vertically this uses 24 + title + 14 + 40 + 8 + 40 + 20 + cancel height inside the 218dp
     * card.
     */
    private void addItemView() {
        TextView titleView = new TextView(mContext);
        titleView.setText(TITLE_SECOND);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The top row's BELOW rule reads this id; without one, getId returns NO_ID and the row
        // would not be placed under the title.
        titleView.setId(View.generateViewId());
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_text_color));
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.setMargins(0, dp2px(24), 0, 0);
        mContainerView.addView(titleView, titleLayoutParams);

        LinearLayout topLinearLayout = new LinearLayout(mContext);
        topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLinearLayout.setId(View.generateViewId());
        // Each row is 280dp wide: two tiles of weight 1 around an 8dp spacer give (280 - 8) / 2 =
        // 136dp per tile, matching the 136dp inner layouts.
        RelativeLayout.LayoutParams topLinearLayoutParams = new RelativeLayout.LayoutParams(dp2px(280), dp2px(40));
        topLinearLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        topLinearLayoutParams.topMargin = dp2px(14);
        topLinearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContainerView.addView(topLinearLayout, topLinearLayoutParams);

        // Width 0 with weight 1 makes the two tiles split the leftover width equally. This one
        // instance is also passed for the right tile, so editing it changes both.
        LinearLayout.LayoutParams topLeftLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        RoundFrameLayout topLeftRoot = new RoundFrameLayout(mContext);
        topLeftRoot.setAnimatedColors(mContext.getResources().getColor(R.color.opos_mobad_start_color),mContext.getResources().getColor(R.color.opos_mobad_end_color));
        // The tile begins painted with the start color, the first of the pair given to
        // setAnimatedColors.
        topLeftRoot.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_start_color));

        LinearLayout topLeftLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams topLeftLayoutParams2 = new LinearLayout.LayoutParams(dp2px(136), dp2px(40), Gravity.CENTER);
        topLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Horizontal padding of 47dp on each side leaves 136 - 94 = 42dp for the label. The text
        // is only centered vertically, so its horizontal position comes from this padding.
        topLeftLayout.setPadding(dp2px(47), 0, dp2px(47), 0);
        topLeftLayout.setLayoutParams(topLeftLayoutParams2);
        TextView topLeftTextView = new TextView(mContext);
        FeedBackTag topLeftTag = FeedBackTag.TAG_TITLE_FAKE;
        topLeftTextView.setText(topLeftTag.getDesc());
        topLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        topLeftTextView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_text_color));
        topLeftTextView.setId(View.generateViewId());
        topLeftTextView.setTypeface(null, Typeface.NORMAL);
        LinearLayout.LayoutParams leftTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextParams.gravity = Gravity.CENTER_VERTICAL;
        topLeftLayout.addView(topLeftTextView, leftTextParams);
        // The listener sits on the RoundFrameLayout rather than the text; the inner layout and
        // TextView are not clickable, so a tap anywhere on the tile reaches it.
        setFeedBackClickListener(topLeftRoot, topLeftTag.getTag());
        // Gives the inner layout the full 136x40dp tile size inside the rounded frame.
        topLeftRoot.addView(topLeftLayout, dp2px(136), dp2px(40));
        topLinearLayout.addView(topLeftRoot, topLeftLayoutParams);

        View topSpaceView = new View(mContext);
        // The 8dp spacer fills the row's 40dp height.
        LinearLayout.LayoutParams topMarginLayoutParams = new LinearLayout.LayoutParams(dp2px(8), LinearLayout.LayoutParams.MATCH_PARENT);
        topLinearLayout.addView(topSpaceView, topMarginLayoutParams);

        RoundFrameLayout topRightRoot = new RoundFrameLayout(mContext);
        topRightRoot.setAnimatedColors(mContext.getResources().getColor(R.color.opos_mobad_start_color),mContext.getResources().getColor(R.color.opos_mobad_end_color));
        topRightRoot.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_start_color));

        LinearLayout topRightLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams topRightLayoutParams = new LinearLayout.LayoutParams(dp2px(136), dp2px(40), Gravity.CENTER);
        topRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 33dp on each side leaves 136 - 66 = 70dp of content width for this label.
        topRightLayout.setPadding(dp2px(33), 0, dp2px(33), 0);
        topRightLayout.setLayoutParams(topRightLayoutParams);
        TextView topRightTextView = new TextView(mContext);
        FeedBackTag topRightTag = FeedBackTag.TAG_CONTENT_LOW_QUALITY;
        topRightTextView.setText(topRightTag.getDesc());
        topRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        topRightTextView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_text_color));
        topRightTextView.setTypeface(null, Typeface.NORMAL);
        LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextParams.gravity = Gravity.CENTER_VERTICAL;
        topRightLayout.addView(topRightTextView, rightTextParams);
        setFeedBackClickListener(topRightRoot, topRightTag.getTag());
        topRightRoot.addView(topRightLayout, dp2px(136), dp2px(40));
        // Reuses topLeftLayoutParams so both top tiles carry the same weight of 1.
        topLinearLayout.addView(topRightRoot, topLeftLayoutParams);


        LinearLayout bottomLinearLayout = new LinearLayout(mContext);
        bottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The cancel text's BELOW rule anchors on this id.
        bottomLinearLayout.setId(View.generateViewId());
        RelativeLayout.LayoutParams bottomLinearLayoutParams = new RelativeLayout.LayoutParams(dp2px(280), dp2px(40));
        bottomLinearLayoutParams.addRule(RelativeLayout.BELOW, topLinearLayout.getId());
        // The 8dp gap between rows matches the 8dp horizontal spacer between tiles.
        bottomLinearLayoutParams.topMargin = dp2px(8);
        bottomLinearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContainerView.addView(bottomLinearLayout, bottomLinearLayoutParams);

        LinearLayout.LayoutParams bottomLeftLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        RoundFrameLayout bottomLeftRoot = new RoundFrameLayout(mContext);
        bottomLeftRoot.setAnimatedColors(mContext.getResources().getColor(R.color.opos_mobad_start_color),mContext.getResources().getColor(R.color.opos_mobad_end_color));
        bottomLeftRoot.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_start_color));

        LinearLayout bottomLeftLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams bottomLeftLayoutParams2 = new LinearLayout.LayoutParams(dp2px(136), dp2px(40), Gravity.CENTER);
        bottomLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 40dp per side leaves 136 - 80 = 56dp for the label; the bottom-right tile uses the same
        // padding.
        bottomLeftLayout.setPadding(dp2px(40), 0, dp2px(40), 0);
        bottomLeftLayout.setLayoutParams(bottomLeftLayoutParams2);
        TextView bottomLeftTextView = new TextView(mContext);
        FeedBackTag bottomLeftTag = FeedBackTag.TAG_CONTENT_FAKE;
        bottomLeftTextView.setText(bottomLeftTag.getDesc());
        bottomLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bottomLeftTextView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_text_color));
        bottomLeftTextView.setId(View.generateViewId());
        bottomLeftTextView.setTypeface(null, Typeface.NORMAL);
        LinearLayout.LayoutParams bottomLeftTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLeftTextParams.gravity = Gravity.CENTER_VERTICAL;
        bottomLeftLayout.addView(bottomLeftTextView, bottomLeftTextParams);
        setFeedBackClickListener(bottomLeftRoot, bottomLeftTag.getTag());
        bottomLeftRoot.addView(bottomLeftLayout, dp2px(136), dp2px(40));
        bottomLinearLayout.addView(bottomLeftRoot, bottomLeftLayoutParams);

        View bottomSpaceView = new View(mContext);
        LinearLayout.LayoutParams bottomMarginLayoutParams = new LinearLayout.LayoutParams(dp2px(8), LinearLayout.LayoutParams.MATCH_PARENT);
        bottomLinearLayout.addView(bottomSpaceView, bottomMarginLayoutParams);

        RoundFrameLayout bottomRightRoot = new RoundFrameLayout(mContext);
        bottomRightRoot.setAnimatedColors(mContext.getResources().getColor(R.color.opos_mobad_start_color),mContext.getResources().getColor(R.color.opos_mobad_end_color));
        bottomRightRoot.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_start_color));

        LinearLayout bottomRightLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams bottomRightLayoutParams = new LinearLayout.LayoutParams(dp2px(136), dp2px(40), Gravity.CENTER);
        bottomRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomRightLayout.setPadding(dp2px(40), 0, dp2px(40), 0);
        bottomRightLayout.setLayoutParams(bottomRightLayoutParams);
        TextView bottomRightTextView = new TextView(mContext);
        FeedBackTag bottomRightTag = FeedBackTag.TAG_CONTENT_REPEAT;
        bottomRightTextView.setText(bottomRightTag.getDesc());
        bottomRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bottomRightTextView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_text_color));
        bottomRightTextView.setTypeface(null, Typeface.NORMAL);
        LinearLayout.LayoutParams bottomRightTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomRightTextParams.gravity = Gravity.CENTER_VERTICAL;
        bottomRightLayout.addView(bottomRightTextView, bottomRightTextParams);
        setFeedBackClickListener(bottomRightRoot, bottomRightTag.getTag());
        bottomRightRoot.addView(bottomRightLayout, dp2px(136), dp2px(40));
        // Shares bottomLeftLayoutParams, so the bottom row splits its width the same way as the
        // top row.
        bottomLinearLayout.addView(bottomRightRoot, bottomLeftLayoutParams);

        TextView closeTextView = new TextView(mContext);
        closeTextView.setText("取消");
        closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        closeTextView.setTextColor(mContext.getResources().getColor(R.color.opos_mobad_cancelBtn_color));
        closeTextView.setTypeface(null,Typeface.BOLD);//粗体
        closeTextView.setGravity(Gravity.CENTER);
        closeTextView.setBackgroundColor(Color.TRANSPARENT);
        // Same 280dp width as the rows; with setGravity(CENTER) the text is centered across that
        // width, and the whole strip is the tap target.
        RelativeLayout.LayoutParams closeTextViewParams = new RelativeLayout.LayoutParams(dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        closeTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeTextViewParams.addRule(RelativeLayout.BELOW, bottomLinearLayout.getId());
        closeTextViewParams.topMargin = dp2px(20);
        // Taps here call the listener's onClose and report no tag.
        setCloseListener(closeTextView);
        mContainerView.addView(closeTextView, closeTextViewParams);
    }

    /**
     * Converts dp to pixels through WinMgrTool.dip2px; returns 0 when there is no context, which
     * would collapse every size and margin built from it.
     */
    private int dp2px(int dip) {
        if (mContext == null) {
            return 0;
        }
        return WinMgrTool.dip2px(mContext, dip);
    }

    /**
     * Must run before addItemView uses mContainerView. The root fills its parent, and the card is
     * centered horizontally and aligned to the bottom with a 40dp gap.
     */
    private void initView() {
        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.setLayoutParams(layoutParams);

        mContainerView = new RelativeLayout(mContext);
        // A clickable card consumes taps on its empty areas, so they do not pass through to the
        // root or to views behind it.
        mContainerView.setClickable(true);
        GradientDrawable contaierBackgGradientDrawable = new GradientDrawable();
        contaierBackgGradientDrawable.setColor(mContext.getResources().getColor(R.color.opos_mobad_bg_color));
        // The GradientDrawable supplies both the background color and the 24dp rounded corners.
        contaierBackgGradientDrawable.setCornerRadius(dp2px(24));
        RelativeLayout.LayoutParams containerlayoutParams = new RelativeLayout.LayoutParams(dp2px(328), dp2px(218));
        containerlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerlayoutParams.bottomMargin = dp2px(40);
        mContainerView.setBackground(contaierBackgGradientDrawable);
        mContainerView.setLayoutParams(containerlayoutParams);

        addItemView();
        // Added without explicit params, so the card keeps the LayoutParams set on it in initView,
        // including its size, centering and bottom alignment.
        mRootView.addView(mContainerView);
    }

    private void setCloseListener(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIFeedBackListener.onClose();
                }
            });
        }
    }

    /**
     * The tag is captured as final, so each tile's listener always reports the tag it was built
     * with.
     */
    private void setFeedBackClickListener(View view, final int tag) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After destroy clears the listener, tile taps fall into this check and do
                    // nothing.
                    if (mIFeedBackListener != null) {
                        mIFeedBackListener.onItemClick(tag);
                    }
                }
            });
        }
    }

    /**
     * Removing all views detaches the card and its tiles from the root. The listener reference is
     * dropped so the panel no longer reports clicks to it.
     */
    public void destroy() {
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
        if (mIFeedBackListener != null) {
            mIFeedBackListener = null;
        }
    }

    /**
     * Returns the same root instance on every call; it is non-null from construction onward, but
     * after destroy it has no children.
     */
    public View getFeedBackView() {
        return mRootView;
    }
}
