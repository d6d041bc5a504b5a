/*
 * Builds a loading overlay for a dialog: a 40%-translucent black background with a centred block
 * showing a 24dp image above the loading text. It overrides hooks of BaseLoadingDialogCreative,
 * adding every view to the inherited mDialogRootView, which must already exist when initView or
 * addDialogRootBG runs. The image is stored in the inherited mTarget field for the superclass's
 * use.
 */
package com.ixtavio.mobad.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.dialog.creative.BaseLoadingDialogCreative;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.R;

/**
 * @description: 加载中动画及文字
 */
public class LoadingDialogTextCreative extends BaseLoadingDialogCreative {

    private static final int LOADING_IV_WIDTH_IN_DP = 24;
    private static final int LOADING_IV_HEIGHT_IN_DP = 24;
    private static final int LOADING_TV_TOP_MARGIN_IN_DP = 12;
    /**
     * Applied as dip, so the text does not follow the user's font scale.
     */
    private static final int LOADING_TV_TEXT_SIZE_IN_SP = 14;

    private static final String LOADING_TEXT = "加载中...";
    /**
     * A fixed id used by the text's BELOW rule; it only needs to be distinct among the siblings
     * inside mContentContainer.
     */
    private static final int LOADING_IV_ID = 1;
    private static final int LOADING_TV_ID = 2;
    private static final String BLACK = "#000000";
    /**
     * With an alpha of 0.4 the black layer is 40% opaque, leaving the content behind partly
     * visible.
     */
    protected static final float AD_RL_BG_ALPHA = 0.4f;

    private RelativeLayout mContentContainer;
    private TextView mLoadingTV;

    public LoadingDialogTextCreative(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Adds only the centred content; the background comes from the separate addDialogRootBG
        // override.
        addContentContainer();
    }

    private void addContentContainer() {
        mContentContainer = new RelativeLayout(mContext);
        // The image must be added before the text, since the text is positioned relative to the
        // image's id.
        addLoadingAnim();
        addLoadingDescTV();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mDialogRootView.addView(mContentContainer, layoutParams);
    }


    private void addLoadingAnim() {
        mTarget = new ImageView(mContext);
        mTarget.setId(LOADING_IV_ID);
        // FIT_XY stretches the drawable to fill the exact 24 by 24dp box.
        mTarget.setScaleType(ScaleType.FIT_XY);
        mTarget.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_native_video_loading_img));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContentContainer.addView(mTarget, lp);
    }


    private void addLoadingDescTV() {
        mLoadingTV = new TextView(mContext);
        mLoadingTV.setText(LOADING_TEXT);
        mLoadingTV.setTextColor(Color.WHITE);
        mLoadingTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOADING_TV_TEXT_SIZE_IN_SP);
        mLoadingTV.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = WinMgrTool.dip2px(mContext, LOADING_TV_TOP_MARGIN_IN_DP);
        // There is no horizontal rule here: the container wraps to its wider child, and the
        // image's own CENTER_HORIZONTAL rule keeps it centred above the text.
        lp.addRule(RelativeLayout.BELOW, LOADING_IV_ID);
        mContentContainer.addView(mLoadingTV, lp);
    }


    @Override
    public void addDialogRootBG() {
        ImageView imageView = new ImageView(mContext);
        // Parses to opaque black; the translucency comes only from the view alpha set next.
        imageView.setImageDrawable(new ColorDrawable(Color.parseColor(BLACK)));
        imageView.setAlpha(AD_RL_BG_ALPHA);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mDialogRootView.addView(imageView, layoutParams);
    }


}
