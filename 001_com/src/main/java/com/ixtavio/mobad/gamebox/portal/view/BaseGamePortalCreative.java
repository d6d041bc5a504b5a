/*
 * Builds the shared view tree for game-portal creatives: a full-screen root RelativeLayout with a
 * translucent black backdrop, plus an ad container that addAdRLView sizes and positions over it.
 * getAdView exposes only the root, so callers get the backdrop and the ad container together.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.IGameAdTemplate;

public abstract class BaseGamePortalCreative implements IGameAdTemplate {
    private static final String TAG = "BaseGamePortalCreative";

    //common
    protected static final float AD_RL_BG_ALPHA = 0.4f;
    protected static final int AD_RL_HORIZONTAL_MARGIN_TOP_WITH_TOP_RIGHT_CLOSE_BN_IN_DP = 53;
    protected static final int AD_RL_HORIZONTAL_MARGIN_TOP_WITH_BOTTOM_MIDDLE_CLOSE_BN_IN_DP = 29;
    protected static final int AD_RL_HORIZONTAL_MARGIN_TOP_WITH_DEFAULT_TOP_RIGHT_CLOSE_BN_IN_DP = 38;
    protected static final int AD_RL_VERTICAL_MARGIN_TOP_IN_DP = 191;
    protected static final float AD_DIALOG_VIEW_MARGIN_BOTTOM_IN_DP = 48;
    protected static final int TITLE_TV_MARGIN_TOP_IN_DP = 24;


    protected Context mContext;
    protected IGameActionListener mIGamePortalWidget;


    protected RelativeLayout mRootView;
    protected RelativeLayout mAdRL;
    protected RelativeLayout matRL;
    protected ImageView mTopRightCloseBnImg;
    protected TextView mBottomCenterCloseBn;


    public BaseGamePortalCreative(Context context) {
        // Views are built from the application context, so they keep no reference to the context
        // passed in.
        mContext = context.getApplicationContext();
        initCmnView();
    }


    /**
     * 初始化控件
     */
    private void initCmnView(){

        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rootRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(rootRl);
        // The backdrop is added first, so it sits under the ad container, which is added to the
        // root later and drawn after it.
        addBlackBG();

        mAdRL = new RelativeLayout(mContext);
        matRL = new RelativeLayout(mContext);
    }


    /**
     * Width and height are dp and are converted to pixels; 300 by 200 dp becomes 600 by 400 px at
     * density 2.0. With alignBottom the box is centred horizontally and lifted 48 dp from the
     * bottom; otherwise it is centred in the root.
     */
    public void addAdRLView(boolean alignBottom,int width, int height, boolean colseBlunter) {
        // Detaching first lets this run more than once, since Android throws when adding a view
        // that already has a parent.
        removeAdRLView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, width), WinMgrTool.dip2px(mContext, height));

        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = WinMgrTool.dip2px(mContext, AD_DIALOG_VIEW_MARGIN_BOTTOM_IN_DP);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mRootView.addView(mAdRL, params);
    }

    private void addBlackBG() {
        ImageView bgImg = new ImageView(mContext);
        ColorDrawable color = new ColorDrawable(Color.BLACK);
        bgImg.setImageDrawable(color);
        // An alpha of 0.4 over full black dims whatever lies behind the root instead of hiding it.
        bgImg.setAlpha(AD_RL_BG_ALPHA);
        RelativeLayout.LayoutParams backgroundParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(bgImg, backgroundParam);

    }

    private void removeAdRLView() {
        if (null != mAdRL) {
            mRootView.removeView(mAdRL);
        }
    }

    @Override
    public RelativeLayout getAdView() {
        return mRootView;
    }


}
