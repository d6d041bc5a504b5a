/*
 * Fills the reminder overlay with a playback-failure screen: an opaque black background, a centred
 * white message, and a round retry button under it. Clicking the button forwards it and the
 * recorded touch coordinates to onErrorRetryClick. The base constructor calls addReminderTV before
 * addReminderBn, so the text's id already exists when the button is positioned below it.
 */
package com.ixtavio.mobad.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.R;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;

/**
 * @description: 失败界面视频创意展示
 */
public class ErrorReminderCreative extends BaseReminderCreative {
    private static final float ICON_BORDER_RADIUS = 50F;

    /**
     * Applied as dip rather than sp in addReminderTV, so the text ignores the user's font scale.
     */
    private static final int LOADING_TV_TEXT_SIZE_IN_SP = 14;
    private static final int CLICK_BN_TOP_MARGIN_IN_DP = 14;
    private static final int CLICK_BN_WIDTH_IN_DP = 40;
    private static final int CLICK_BN_HEIGHT_IN_DP = 40;

    /**
     * An alpha of 1 makes the black background fully opaque, hiding whatever lies behind the
     * overlay.
     */
    private static final float AD_RL_BG_ALPHA = 1f;

    private NormalRoundImageView mErrorRetryBn;

    /**
     * As a compile-time constant its value is inlined, so it is usable even though addReminderTV
     * runs during the superclass constructor.
     */
    private final String REMINDER_TEXT = "抱歉，视频播放失败，请点击重试";
    private TextView mReminderTV;
    /**
     * Set in addReminderTV and read in addReminderBn for the BELOW rule, so the text must be added
     * before the button.
     */
    private int mReminderTextId;

    public ErrorReminderCreative(Context context, IReminderListener l) {
        super(context, l);
    }


    /**
     * 重试按钮的点击事件的监听
     */
    private void setMobileContinueBnListener() {
        // The touch listener and the click handler share this one array, so whatever
        // CoordinateTouchListener writes into it is what the reminder listener receives.
        final int[] mCoordinate = new int[4];
        mErrorRetryBn.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
        mErrorRetryBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-null listener from the constructor; there is no check here.
                mIReminderListener.onErrorRetryClick(mErrorRetryBn, mCoordinate);

            }
        });
    }

    @Override
    public void addDialogRootBG() {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(new ColorDrawable(Color.BLACK));
        imageView.setAlpha(AD_RL_BG_ALPHA);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mRootContainer.addView(imageView, layoutParams);
    }

    @Override
    public void addReminderBn() {
        // The corner radius rounds the button, and CENTER scaling shows the drawable unscaled in
        // the middle of the 40dp box.
        mErrorRetryBn = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mErrorRetryBn.setScaleType(ScaleType.CENTER);
        mErrorRetryBn.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_native_video_replay_cover));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP));
        layoutParams.topMargin = WinMgrTool.dip2px(mContext, CLICK_BN_TOP_MARGIN_IN_DP);
        // Places the button under the message with a 14dp gap, relying on the id assigned in
        // addReminderTV.
        layoutParams.addRule(RelativeLayout.BELOW, mReminderTextId);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContentContainer.addView(mErrorRetryBn, layoutParams);

        // Listeners are attached only after mErrorRetryBn exists, since both reference it.
        setMobileContinueBnListener();
    }

    @Override
    public void addReminderTV() {
        mReminderTV = new TextView(mContext);
        mReminderTV.setText(REMINDER_TEXT);
        // The id gives the button's BELOW rule a sibling to refer to.
        mReminderTextId = ViewUtils.getViewId();
        mReminderTV.setId(mReminderTextId);
        mReminderTV.setTextColor(Color.WHITE);
        mReminderTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOADING_TV_TEXT_SIZE_IN_SP);
        mReminderTV.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The message is centred only horizontally, so it sits at the top of the content container
        // with the button beneath it.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContentContainer.addView(mReminderTV, layoutParams);
    }

    @Override
    public View getRootView() {
        // Returns the whole tree, including the background, not just the content container.
        return mRootContainer;
    }
}
