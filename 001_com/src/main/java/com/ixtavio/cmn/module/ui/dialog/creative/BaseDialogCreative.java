/*
 * Builds in code the shared frame of a centered message dialog: a full-screen dimmed root holding
 * a rounded white box, 260 by 130 dp, with message text at the top and a thin divider below it.
 * The constructor first assembles these common views in initCmnView and then calls the abstract
 * initView, where subclasses add their buttons into the 38 dp strip at the bottom of the box.
 * Callers take the finished tree from getDialogCustomView, set text with setMsg, and register a
 * listener that subclasses invoke on taps.
 */
package com.ixtavio.cmn.module.ui.dialog.creative;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.cmn.module.ui.dialog.listener.IDialogWidgetListener;

public abstract class BaseDialogCreative {
    private static final String TAG = "BaseDialogCreative";
    // " 确定 "，" 取消 " 文本大小
    protected static final float CONFIRM_CANCEL_TV_TEXT_SIZE_IN_SP = 13.0f;
    // " 确定 "文本颜色
    protected static final String CONFIRM_TV_TEXT_COLOR = "#767575";
    // 取消文本颜色
    protected static final String CANCEL_TV_TEXT_COLOR = "#d95955";
    // 广告文本大小
    protected static final float TOP_TV_TEXT_SIZE_IN_SP = 16.0f;
    // 广告文本颜色
    protected static final String TOP_TV_TEXT_COLOR = "#2f2f2f";
    // 广告文本最多行数
    protected static final int TOP_TV_MAX_LINES = 3;
    // 顶端文本的ID
    protected static final int TOP_TV_ID = 1;
    // 底部普通文本宽度
    protected static final int BOTTOM_NORMAL_CONFIRM_TV_WIDTH_IN_DP = 129;
    // 底部普通取消文本宽度
    protected static final int BOTTOM_NORMAL_CANCEL_TV_WIDTH_IN_DP = 129;
    // 底部错误文本宽度
    protected static final int BOTTOM_ERROR_CONFIRM_TV_WIDTH_IN_DP = 260;
    // 底部文本高度
    protected static final int BOTTOM_TV_HEIGHT_IN_DP = 38;
    // 顶端文本宽度
    protected static final int TOP_TV_WIDTH_IN_DP = 260;
    // 顶端文本高度
    protected static final int TOP_TV_HEIGHT_IN_DP = 91;
    // 中间水平线高度
    protected static final int HORIZONTAL_LINE_IV_HEIGHT_IN_DP = 1;
    // 中间水平线宽度
    protected static final int HORIZONTAL_LINE_IV_WIDTH_IN_DP = 260;
    // 中间垂直线高度
    protected static final int VERTICAL_LINE_IV_HEIGHT_IN_DP = BOTTOM_TV_HEIGHT_IN_DP;
    // 中间垂直线宽度
    protected static final int VERTICAL_LINE_IV_WIDTH_IN_DP = 1;
    // 线条颜色
    protected static final String LINE_IV_COLOR = "#cdd2d4";
    // 整个Dialog的高度
    protected static final int DIALOG_RL_HEIGHT_IN_DP = TOP_TV_HEIGHT_IN_DP + HORIZONTAL_LINE_IV_HEIGHT_IN_DP + BOTTOM_TV_HEIGHT_IN_DP;
    // 整个Dialog的宽度
    protected static final int DIALOG_RL_WIDTH_IN_DP = HORIZONTAL_LINE_IV_WIDTH_IN_DP;
    // 四周的圆角弧度
    protected static final float BORDER_RADIUS = 14f;
    // 广告Dialog的黑色背景的透明度
    protected static final float AD_RL_BG_ALPHA = 0.6f;
    // 上下文
    protected Context mContext;
    // Dialog根部
    protected RelativeLayout mDialogRootView;
    // 消息ShowTV
    protected TextView mTopTV;
    // 中间水平线横线
    protected ImageView mHorizontalLineIV;
    // 中间对话框（包含，唯一）
    protected RelativeLayout mDialogRL;
    // 广告Listener
    protected IDialogWidgetListener mIDialogWidgetListener;

    /**
     * Uses the default 0.6 dim for the backdrop. The two-argument form lets a caller pick another
     * alpha, from 0 for transparent to 1 for opaque.
     */
    public BaseDialogCreative(Context context) {
        this(context, AD_RL_BG_ALPHA);
    }

    /**
     * The subclass initView runs here, inside the superclass constructor and before the subclass's
     * own field initializers. Any field a subclass assigns in initView must therefore have no
     * initializer, or it is reset afterwards.
     */
    public BaseDialogCreative(Context context, float alpha) {
        this.mContext = context;
        // 初始化Cmn View
        initCmnView(alpha);
        // 初始化个性化View
        initView();
    }

    private void addBlackBG(float alpha) {
        // An opaque black image whose view alpha does the dimming; it is added first, so every
        // later child of the root draws on top of it.
        ImageView rLBG = new ImageView(mContext);
        rLBG.setImageDrawable(new ColorDrawable(0xFF000000));
        rLBG.setAlpha(alpha);
        RelativeLayout.LayoutParams rlBGParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDialogRootView.addView(rLBG, rlBGParam);
    }

    private void addWhiteBG() {
        // This is the first child of the box, so the text and divider added after it draw above
        // the white rounded fill.
        NormalRoundImageView whiteIV = new NormalRoundImageView(mContext, BORDER_RADIUS);
        whiteIV.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
        RelativeLayout.LayoutParams whiteIVParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDialogRL.addView(whiteIV, whiteIVParam);
    }

    private void addTopTV() {
        RelativeLayout.LayoutParams messageTVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, TOP_TV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, TOP_TV_HEIGHT_IN_DP));
        // Pinned to the top of the box; the id set in initCmnView lets the divider anchor below
        // this view.
        messageTVParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mDialogRL.addView(mTopTV, messageTVParam);
    }

    private void addHorizontalLineIV() {
        RelativeLayout.LayoutParams centerIVParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, HORIZONTAL_LINE_IV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, HORIZONTAL_LINE_IV_HEIGHT_IN_DP));
        // Anchored to the top text by its id, this gives a 1 dp line starting 91 dp down. Subclass
        // buttons aligned to the bottom fill the remaining 38 dp.
        centerIVParam.addRule(RelativeLayout.BELOW, TOP_TV_ID);
        mDialogRL.addView(mHorizontalLineIV, centerIVParam);
    }

    private void addDialogRL() {
        // The box size in dp is 260 wide by 91 + 1 + 38 = 130 tall, converted to pixels for the
        // current density and centered in the full-screen root.
        RelativeLayout.LayoutParams dialogRLParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, DIALOG_RL_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, DIALOG_RL_HEIGHT_IN_DP));
        dialogRLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mDialogRootView.addView(mDialogRL, dialogRLParams);
    }

    private void initCmnView(float alpha) {
        // 根Dialog的View包含(widget黑色背景)(中间的白色框+里面的Messsage和Confirm控件)
        mDialogRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams dialogRootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDialogRootView.setLayoutParams(dialogRootViewParams);
        // 黑色背景
        addBlackBG(alpha);
        // Created before addWhiteBG, addTopTV and addHorizontalLineIV because each adds into this
        // box; it is attached to the root last, in addDialogRL.
        mDialogRL = new RelativeLayout(mContext);
        // 白色背景颜色包含整个框
        addWhiteBG();
        // setForceDarkAllowed exists only from API 29, so the version check avoids calling a
        // missing method on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 白色弹框不跟随系统暗黑模式
            mDialogRL.setForceDarkAllowed(false);
        }
        mTopTV = new TextView(mContext);
        // The fixed id 1 is what the divider's BELOW rule refers to, so it must stay unique among
        // the box's children.
        mTopTV.setId(TOP_TV_ID);
        mTopTV.setGravity(Gravity.CENTER);
        // Long messages wrap to at most three lines and end with an ellipsis instead of
        // overflowing the 91 dp text area.
        mTopTV.setMaxLines(TOP_TV_MAX_LINES);
        mTopTV.setEllipsize(TextUtils.TruncateAt.END);
        mTopTV.setTextColor(Color.parseColor(TOP_TV_TEXT_COLOR));
        mTopTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOP_TV_TEXT_SIZE_IN_SP);
        int topTVPadding = WinMgrTool.dip2px(mContext, 12.0f);
        mTopTV.setPadding(topTVPadding, 0, topTVPadding, 0);
        addTopTV();
        mHorizontalLineIV = new ImageView(mContext);
        mHorizontalLineIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mHorizontalLineIV.setImageDrawable(new ColorDrawable(Color.parseColor(LINE_IV_COLOR)));
        addHorizontalLineIV();
        addDialogRL();
    }

    /**
     * 获取Dialog的View
     *
     * @return Dialog的View
     */
    public View getDialogCustomView() {
        return mDialogRootView;
    }

    // 初始化
    public abstract void initView();

    // 设置消息
    public void setMsg(CharSequence msg) {
        // Null or empty text is ignored, so any earlier message stays in place.
        if (!TextUtils.isEmpty(msg)) {
            mTopTV.setText(msg);
        }
    }

    // 设置监听器
    public void setActionListener(IDialogWidgetListener listener) {
        // Only stored here. ErrorTextDialogCreative's confirm click calls it directly, so set it
        // before the dialog is shown.
        mIDialogWidgetListener = listener;
    }
}
