/*
 * Builds the game box panel as a rounded card inside the inherited mAdRL layout, with a bold title
 * at the top, a nine-grid icon area from NineBoxIconMixCreative, and a bottom cancel button that
 * reports a back click. The constructor reads the full-screen state and the UiModeManager, then
 * initView adds the card background, title and grid. Later, render calls addAdRLView with portrait
 * or landscape sizes, adds the cancel button with its listeners, and hands the data to the grid.
 * setListener has to run before the cancel button is clicked, because the click handler calls the
 * stored listener with no null check. Colours switch between a light set and a dark set based on
 * the night-mode setting.
 */
package com.ixtavio.mobad.gamebox.portal.view;

import android.app.Activity;
import android.app.UiModeManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.CoordinateTouchListener;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.gamebox.R;

import java.util.List;

/**
 * 游戏盒子九宫格
 */
public class GamePortal extends BaseGamePortalCreative {
    /**
     * Used both as the card's corner radius and as the title's top margin, converted to pixels
     * with dip2px.
     */
    private static final int BG_CORNER_RADIUS_IN_DP = 24;
    private static final String TAG = "GamePortal";
    private static final String BORDER_COLOR = "#F5F5F5";
    private static final int TOP_RIGHT_CLOSE_BN_MARGIN_TOP_IN_DP = 11;
    private static final int TOP_RIGHT_CLOSE_BN_MARGIN_RIGHT_IN_DP = 11;

    protected static final int CLOSE_BN_WIDTH_IN_DP = 20;
    protected static final int CLOSE_BN_HEIGHT_IN_DP = 20;

    /**
     * Created in addNineBoxView during construction; render and destroy call it without a null
     * check, so they rely on that creation having happened.
     */
    private NineBoxIconMixCreative mNineBoxIconMixCreative;
    private RelativeLayout mNineBoxIconMixView;
    private static final int NINE_GRID_VIEW_MARGIN_TOP_IN_DP_LANDSCAPE = 59;
    private static final int NINE_GRID_VIEW_MARGIN_TOP_IN_DP = 73;
    private static final int NINE_GRID_VIEW_MARGIN_BOTTOM_IN_DP = 56;

    private static final int TITLE_BG_WIDTH_IN_DP = 280;
    private static final int TITLE_BG_HEIGHT_IN_DP = 23;
    private static final int TITLE_TEXT_SIZE_IN_DP = 18;

    protected static final int BOTTOM_CENTER_CLOSE_BTN_MARGIN_BOTTOM_IN_DP = 22;

    private static final int CANCEL_BTN_TEXT_SIZE_IN_DP = 16;
    protected static final int CANCEL_BTN_WIDTH_IN_DP = 280;
    protected static final int CANCEL_BTN_HEIGHT_IN_DP = 22;
    private static final int AD_VIEW_MARGIN_BOTTOM_IN_DP = 48;
    private static final int AD_VIEW_WIDTH_PORTRAIT_IN_DP = 328;
    private static final int AD_VIEW_HEIGHT_PORTRAIT_IN_DP = 447;
    private static final int AD_VIEW_WIDTH_LANDSCAPE_IN_DP = 328;
    private static final int AD_VIEW_HEIGHT_LANDSCAPE_IN_DP = 323;
    private static final int BORDER_WIDTH_IN_DP = 2;
    private static final float BG_CORNER_RADIUS_IN_PX = 24 * 3.125f;

    /**
     * Light and dark palettes. The dark set is chosen only when UiModeManager reports
     * MODE_NIGHT_YES, so a missing UiModeManager falls back to the light colours.
     */
    private static final String DIALOG_BACKGROUND_COLOR_LIGHT_MODE = "#FFFFFF";
    private static final String ICON_TEXT_COLOR_LIGHT_MODE = "#000000";
    private static final String CANCEL_BUTTON_COLOR_LIGHT_MODE = "#0066FF";
    private static final String DIALOG_BACKGROUND_COLOR_DARK_MODE = "#2E2E2E";
    private static final String ICON_TEXT_COLOR_DARK_MODE = "#FFFFFF";
    private static final String CANCEL_BUTTON_COLOR_DARK_MODE = "#4D97FF";
    /**
     * The same array instance is given to CoordinateTouchListener and passed to onBackClick on a
     * cancel click, so whatever the touch listener stores there reaches the game listener.
     */
    private int[] mCoordinate = new int[4];

    private IBitmapCache mBitmapCache;
    /**
     * Read once in the constructor and forwarded to addAdRLView on every render.
     */
    private boolean isActivityFullScreen = false;
    private UiModeManager uiModeManager;

    /**
     * 构造方法
     *
     * @param context
     * @param bitmapCache
     */
    public GamePortal(Activity context, IBitmapCache bitmapCache) {
        super(context);
        this.mBitmapCache = bitmapCache;
        isActivityFullScreen = WinMgrTool.isActivityFullScreen(context);
        // getSystemService can return null; every night-mode check tests for that before reading
        // the mode.
        uiModeManager = (UiModeManager) mContext.getSystemService(context.UI_MODE_SERVICE);
        // initView runs here, so the grid creative exists before setListener, render or destroy
        // use it.
        initView();
    }

    /**
     * 添加背景和标题
     */
    private void addAdView() {
        LogTool.d(TAG, "addAdView");
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(WinMgrTool.dip2px(mContext, BG_CORNER_RADIUS_IN_DP));
        TextView titleTv = new TextView(mContext);
        // Background and title colour come from the same branch, giving white text on #2E2E2E in
        // night mode and black text on white otherwise.
        if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            border.setColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_DARK_MODE));
            titleTv.setTextColor(Color.parseColor(ICON_TEXT_COLOR_DARK_MODE));
        } else {
            border.setColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_LIGHT_MODE));
            titleTv.setTextColor(Color.parseColor(ICON_TEXT_COLOR_LIGHT_MODE));
        }

        ViewUtils.setBackgroundDrawable(mAdRL, border);
        RelativeLayout.LayoutParams titleTvLP = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, TITLE_BG_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, TITLE_BG_HEIGHT_IN_DP));
        titleTvLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleTvLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title sits one corner radius (24dp) below the card's top edge, horizontally centred
        // in a 280x23dp box.
        titleTvLP.topMargin = WinMgrTool.dip2px(mContext, BG_CORNER_RADIUS_IN_DP);
        titleTv.setText(mContext.getResources().getString(R.string.opos_mobad_game_box_title_text));
        titleTv.setSingleLine();
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The size unit is dip, not sp, so the 18dp title does not follow the user's font scale.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_DP);
        mAdRL.addView(titleTv, titleTvLP);
    }

    /**
     * Creates the inherited bottom cancel TextView only once and reuses it. Only the layout params
     * are rebuilt on each call, giving 280x22dp, horizontally centred, 22dp above the card's
     * bottom.
     */
    private void addCancelBtn() {
        if (mBottomCenterCloseBn == null) {
            mBottomCenterCloseBn = new TextView(mContext);
            mBottomCenterCloseBn.setText(mContext.getResources().getString(R.string.opos_mobad_game_box_cancel_button_text));
            // The button background matches the card colour, with blue text: #4D97FF in night mode
            // and #0066FF otherwise.
            if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                mBottomCenterCloseBn.setBackgroundColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_DARK_MODE));
                mBottomCenterCloseBn.setTextColor(Color.parseColor(CANCEL_BUTTON_COLOR_DARK_MODE));
            } else {
                mBottomCenterCloseBn.setBackgroundColor(Color.parseColor(DIALOG_BACKGROUND_COLOR_LIGHT_MODE));
                mBottomCenterCloseBn.setTextColor(Color.parseColor(CANCEL_BUTTON_COLOR_LIGHT_MODE));
            }
            mBottomCenterCloseBn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CANCEL_BTN_TEXT_SIZE_IN_DP);
            mBottomCenterCloseBn.setAlpha(1f);
            mBottomCenterCloseBn.setGravity(Gravity.CENTER);
        }
        RelativeLayout.LayoutParams closeBottomBnLP = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CANCEL_BTN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CANCEL_BTN_HEIGHT_IN_DP));
        closeBottomBnLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeBottomBnLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeBottomBnLP.bottomMargin = WinMgrTool.dip2px(mContext, BOTTOM_CENTER_CLOSE_BTN_MARGIN_BOTTOM_IN_DP);
        mAdRL.addView(mBottomCenterCloseBn, closeBottomBnLP);
    }

    /**
     * Creates the inherited top-right close image only once, then places it at 20x20dp, 11dp in
     * from the card's top and right edges, stretched with FIT_XY.
     */
    private void addCloseBn() {
        if (mTopRightCloseBnImg == null) {
            mTopRightCloseBnImg = new ImageView(mContext);
            mTopRightCloseBnImg.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_game_close_bn_bg_img));
            mTopRightCloseBnImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        RelativeLayout.LayoutParams closeBnLP = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CLOSE_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CLOSE_BN_HEIGHT_IN_DP));
        closeBnLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBnLP.topMargin = WinMgrTool.dip2px(mContext, TOP_RIGHT_CLOSE_BN_MARGIN_TOP_IN_DP);
        closeBnLP.rightMargin = WinMgrTool.dip2px(mContext, TOP_RIGHT_CLOSE_BN_MARGIN_RIGHT_IN_DP);
        mAdRL.addView(mTopRightCloseBnImg, closeBnLP);
    }

    /**
     * Reuses the grid creative if it already exists and mounts its root view in mAdRL, aligned to
     * the bottom and centred, with 73dp top and 56dp bottom margins.
     */
    private void addNineBoxView() {
        if (mNineBoxIconMixCreative == null) {
            mNineBoxIconMixCreative = new NineBoxIconMixCreative(mContext, mBitmapCache);
        }
        mNineBoxIconMixView = mNineBoxIconMixCreative.getAdView();
        // The grid view must already carry RelativeLayout.LayoutParams: a null value fails at the
        // log line and another type fails the cast. The rules are added to that same params
        // object, so they change the grid's own params.
        RelativeLayout.LayoutParams nineBoxIconMixViewLP = (RelativeLayout.LayoutParams) mNineBoxIconMixView.getLayoutParams();
        LogTool.d(TAG, "addNineBoxView size" + nineBoxIconMixViewLP.width + " , " + nineBoxIconMixViewLP.height);
        nineBoxIconMixViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nineBoxIconMixViewLP.topMargin = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_MARGIN_TOP_IN_DP);
        nineBoxIconMixViewLP.bottomMargin = WinMgrTool.dip2px(mContext, NINE_GRID_VIEW_MARGIN_BOTTOM_IN_DP);
        nineBoxIconMixViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdRL.addView(mNineBoxIconMixView, nineBoxIconMixViewLP);
    }

    /**
     * Null views are skipped. The touch listener is given mCoordinate, and the click reports a
     * back click with false, the clicked view and that same array.
     */
    private void setCloseListener(View bV) {
        if (bV != null) {
            bV.setOnTouchListener(new CoordinateTouchListener(mCoordinate));
            bV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.d(TAG, "close click origin");
                    mIGamePortalWidget.onBackClick(false, v, mCoordinate);
                }
            });
        }
    }


    /**
     * 销毁视图
     */
    @Override
    public void destroy() {
        // Depends on the grid creative made in the constructor. The cancel button is removed from
        // the card first, then its touch and click listeners are cleared.
        mNineBoxIconMixCreative.destroyView();
        if (mBottomCenterCloseBn != null) {
            mAdRL.removeView(mBottomCenterCloseBn);
        }
        setNullClickListener(mBottomCenterCloseBn);
    }

    /**
     * 初始化View
     */
    public void initView() {
        addAdView();
        addNineBoxView();
    }

    /**
     * 渲染视图
     */
    @Override
    public void render(GameShowData gameShowData) {
        // Returns early when the data, its item list or the list contents are missing or empty, so
        // no card layout or cancel button is added in that case.
        if (gameShowData == null || gameShowData.itemShowDataList == null || gameShowData.itemShowDataList.size() <= 0) {
            return;
        }
        // For example, 90 or 270 leads to the landscape call with 328x323dp, while 0 or 180 leads
        // to portrait with 328x447dp. Both pass the full-screen flag read in the constructor.
        int ori = WinMgrTool.getOriByAnticlockWise(mContext);
        // 旋转角度不是0或180时按横屏处理
        if (ori != 0 && ori != 180) {
            addAdRLView(
                    false, AD_VIEW_WIDTH_LANDSCAPE_IN_DP,
                    AD_VIEW_HEIGHT_LANDSCAPE_IN_DP, isActivityFullScreen);
        } else {
            addAdRLView(
                    true, AD_VIEW_WIDTH_PORTRAIT_IN_DP,
                    AD_VIEW_HEIGHT_PORTRAIT_IN_DP, isActivityFullScreen);
        }
        // The cancel button must exist before setCloseListener runs, because that method skips a
        // null view. Grid data is rendered last.
        addCancelBtn();
        setCloseListener(mBottomCenterCloseBn);
        mNineBoxIconMixCreative.render(gameShowData);
    }

    @Override
    public void setListener(IGameAdTemplate.IGameActionListener gameActionListener) {
        // Stores the listener that the cancel click calls, and passes the same listener on to the
        // grid creative when it exists.
        mIGamePortalWidget = gameActionListener;
        if (mNineBoxIconMixCreative != null) {
            mNineBoxIconMixCreative.setListener(gameActionListener);
        }
    }

    /**
     * 清除点击事件
     *
     * @param bV
     */

    public void setNullClickListener(View bV) {
        // Null views are skipped. Any exception while clearing is logged at info level and not
        // rethrown.
        if (bV != null) {
            try {
                bV.setOnTouchListener(null);
                bV.setOnClickListener(null);
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    @Override
    public int getTemplateId() {
        // Always returns 0 for this template.
        return 0;
    }
}
