/*
 * Concrete loading overlay: a full-screen black background at 60 percent opacity with a 24 by 24
 * dp spinner image centered on top. The base constructor adds the background through
 * addDialogRootBG before initView adds the spinner. The spinner therefore draws above the
 * background. It is then rotated by the animation the base class builds around mTarget.
 */
package com.ixtavio.cmn.module.ui.dialog.creative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.R;
import com.ixtavio.cmn.module.ui.utils.Utils;

public class LoadingDialogCreative extends BaseLoadingDialogCreative {

    // 透明度
    protected static final float AD_RL_BG_ALPHA = 0.6f;
    // LOADING的宽度,高度
    private static final int LOADING_IV_WIDTH_IN_DP = 24;
    private static final int LOADING_IV_HEIGHT_IN_DP = 24;

    public LoadingDialogCreative(Context context) {
        super(context);
    }

    private void addLoadingIV() {
        // This assigns the inherited mTarget. The base initData runs right after initView and
        // wraps this exact view in the rotation animation, so mTarget must be set here.
        mTarget = new ImageView(mContext);
        mTarget.setScaleType(ImageView.ScaleType.FIT_XY);
        mTarget.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_reward_video_loading_img));
        RelativeLayout.LayoutParams targetParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        // Centered in the full-screen root, so the spinner sits in the middle of the screen
        // whatever its size.
        targetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mDialogRootView.addView(mTarget, targetParams);
    }

    @Override
    public void initView() {
        addLoadingIV();
    }

    @Override
    public void addDialogRootBG() {
        // Bg
        ImageView rLBG = new ImageView(mContext);
        // An opaque black drawable dimmed through the view's alpha of 0.6 rather than through a
        // color with its own alpha channel.
        rLBG.setImageDrawable(new ColorDrawable(0xFF000000));
        rLBG.setAlpha(AD_RL_BG_ALPHA);
        RelativeLayout.LayoutParams rlBGParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDialogRootView.addView(rLBG, rlBGParam);
    }
}
