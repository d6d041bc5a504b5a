/*
 * Lays out the landscape form of the reward video view by reusing the portrait parent's build
 * steps and overriding the hooks for the mark, top bar, bottom panel, loading view and no-response
 * view. The overrides edit layout fields the parent owns, so super.addTopView must run first to
 * create the top bar they adjust.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.NoResponseViewUtil;

public class RewardVideoOPTHorizontalView extends RewardVideoOPTVerticalView implements IRewardOPTView {
    public RewardVideoOPTHorizontalView(Context context, IBitmapCache iBitmapCache, IVideoPlayer iVideoPlayer, boolean isWhiteBg) {
        super(context, iBitmapCache, iVideoPlayer, isWhiteBg);
    }
    public RewardVideoOPTHorizontalView(Context context, IBitmapCache iBitmapCache, IVideoPlayer iVideoPlayer, boolean isWhiteBg, int maxCountDown) {
        super(context, iBitmapCache, iVideoPlayer, isWhiteBg, maxCountDown);
    }
    @Override
    public void addMarkView() {
        super.addMarkView();
        // The extra mark is added only on the white card, on top of whatever the parent's
        // addMarkView adds.
        if (mWhiteCard) {
            TemplateUtils.addMark(mContext, 1, mContentLayout);
        }
    }

    @Override
    public void addNoResponseView() {
        // Replaces the parent's version entirely; there is no call to super.
        NoResponseViewUtil.addNoResponseView(mContext, this, false);
    }


    @Override
    public void addStartLoadLayout() {
        mRewardLoadingView = RewardLoadingView.createLoadingViewLandscape(mContext);
        addView(mRewardLoadingView);
    }
    @Override
    public void addTopView() {
        super.addTopView();
        // Eight hex digits are ARGB, so an alpha of zero makes the top bar fully transparent.
        mTopLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // New params replace the parent's, giving the bar full width and a fixed 44dp height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 44));
        mTopLayout.setLayoutParams(layoutParams);

        int marginHorizontal = WinMgrTool.dip2px(mContext, 24);
        mLeftRl.leftMargin = marginHorizontal;
        mRightBarRl.rightMargin = marginHorizontal;
        mLeftRl.bottomMargin = 0;
        mRightBarRl.bottomMargin = 0;
        // The margin fields are edited in place, then set again so the views pick up the change.
        mLeftLayout.setLayoutParams(mLeftRl);
        mRightBar.setLayoutParams(mRightBarRl);
        if (null != mCloseView) {
            // Gives the close view a fixed 82x60dp area pinned to the right edge, dropping any
            // rules the parent set.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 82), WinMgrTool.dip2px(mContext, 60));
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseView.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void initBottomLayout(int interactType) {
        // The flag ensures repeated calls add only one bottom view to the container.
        if (!this.isButtonViewInitialized) {
            if (this.mWhiteCard) {
                this.mBottomView = new RewardBottomHorizontalWhiteView(this.mContext, this.mIBitmapCache, interactType);
            } else {
                this.mBottomView = new RewardBottomHorizontalView(this.mContext, this.mIBitmapCache);
            }
            this.mContainBottomView.addView(mBottomView);
            this.isButtonViewInitialized = true;
        }
    }
    @Override
    public IRewardOPTView setOnExtClickListener(OnCoordinateClickListener onExtClickListener) {
        mOnExtClickListener = onExtClickListener;
        // Returns this so that calls can be chained.
        return this;
    }
}
