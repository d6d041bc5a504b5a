/*
 * Base for ad creative views. The constructor resolves the working context through
 * ContextUtils.getPluginContext and then builds shared pieces: a hidden, single-line logo TextView
 * and a rounded translucent background drawable. Subclasses supply the view, the data binding and
 * three teardown hooks, and destroy calls those hooks in a fixed order. Helpers choose the
 * click-button text, size the logo from whether mLogoDrawable is set, classify the screen aspect
 * ratio and clear a view's listeners.
 */
package com.ixtavio.mobad.cmn.func;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.R;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.service.ContextUtils;

public abstract class BaseCreative {
    private static final String TAG = "BaseCreative";

    /**
     * ARGB hex read by Color.parseColor in init; the first byte is the alpha.
     */
    private final static String DEFAULT_LOGO_COLOR_BACKGROUND = "#3D151515";// 默认图标背景颜色
    /**
     * Passed straight to setCornerRadius, which takes pixels, so the radius does not scale with
     * screen density.
     */
    private final static float DEAFAULT_LOGO_CORNER_RADIUS_IN_PX = 5f;
    /**
     * Click-button labels for each interaction type, available to subclasses.
     */
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_HOME_PAGE = "立刻打开";//打开
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_DETAIL_PAGE = "查看详情";//查看详情
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD = "立即下载";//下载
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_DOWNLOAD = "点击安装";//安装
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_SURFING = "点击查看";//点击查看
    protected final static String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_INSTANT = "秒开"; //秒开


    protected static final String LOGO_TEXT_COLOR = "#FFFFFF"; // Logo文本颜色
    protected static final float LOGO_SIZE_IN_SP = 8.0f; // Logo字大小，sp
    protected static final int LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP = 4; //文本左右间距
    protected static final int LOGO_TEXT_PADDING_TOP_BOTTOM_IN_DP = 2; //文本上下间距
    protected static final int LOGO_IMG_WIDTH_IN_DP = 26; //图片宽度
    protected static final int LOGO_IMG_HEIGHT_IN_DP = 12; //图片高度
    /**
     * Together with single-line mode and end ellipsizing in init, longer logo text is cut off with
     * an ellipsis.
     */
    protected static final int LOGO_TEXT_MAX_EMS = 6;//文案最大长度
    protected static final int RES_LOGO_GDT_TOP_IMG = R.drawable.opos_module_biz_ui_cmn_gdt_top_logo_img; // 官方UI，广点通上角标
    protected static final int RES_LOGO_GDT_BOTTOM_IMG = R.drawable.opos_module_biz_ui_cmn_gdt_bottom_logo_img; // 官方UI，广点通下角标
    protected static final int RES_LOGO_BD_IMG = R.drawable.opos_module_biz_ui_cmn_bd_logo_img; // 官方UI，百度角标
    protected static final int RES_CLICK_BN_NORMAL_RED_BG_IMG = R.drawable.opos_module_biz_ui_cmn_click_bn_normal_red_bg_img; // 点击按钮红底普通样式背景图
    protected static final int RES_CLICK_BN_PRESSED_RED_BG_IMG = R.drawable.opos_module_biz_ui_cmn_click_bn_pressed_red_bg_img; // 点击按钮红底按压样式背景图

    /**
     * Every view and every dp conversion in this class uses this resolved context, not the one
     * passed to the constructor.
     */
    protected Context mContext;// 应用上下文或分包上下文
    protected TextView mLogoTv;
    protected Drawable mLogoDrawable;
    protected GradientDrawable mDefaultBgDrawable;
    protected AdItemData mAdItemData;
    /**
     * Uses the same slot layout as OnCoordinateClickListener, but starts as all zeros rather than
     * the -999 marker.
     */
    protected int[] mCoordinate = new int[4];// 点击坐标点：0~1，down点击坐标x,y；2~3，up点击坐标x,y
    /**
     * Passed to ViewUtils.getClickBnText so the button label can depend on install state.
     */
    protected boolean mHasInstallCompleted = false;// 是否安装完成

    public BaseCreative(Context context) {
        // mContext must be resolved before init(), because init builds views and converts
        // dimensions with it.
        mContext = ContextUtils.getPluginContext(context);
        init();
    }

    private void init() {
        // Created hidden (GONE); a subclass has to make it visible.
        mLogoTv = new TextView(mContext);
        // Padding is given in dp and converted to px: 4 dp on the left and right, 2 dp on the top
        // and bottom.
        mLogoTv.setPadding(WinMgrTool.dip2px(mContext, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP),
                WinMgrTool.dip2px(mContext, LOGO_TEXT_PADDING_TOP_BOTTOM_IN_DP),
                WinMgrTool.dip2px(mContext, LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP),
                WinMgrTool.dip2px(mContext, LOGO_TEXT_PADDING_TOP_BOTTOM_IN_DP));
        mLogoTv.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
        mLogoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, LOGO_SIZE_IN_SP);
        mLogoTv.setGravity(Gravity.CENTER);
        mLogoTv.setMaxEms(LOGO_TEXT_MAX_EMS);// 限制文本显示范围
        mLogoTv.setEllipsize(TextUtils.TruncateAt.END);
        mLogoTv.setSingleLine();
        mLogoTv.setVisibility(View.GONE);

        // Built once per instance, so every logo shown by this creative shares the same background
        // object.
        mDefaultBgDrawable = new GradientDrawable();
        mDefaultBgDrawable.setColor(Color.parseColor(DEFAULT_LOGO_COLOR_BACKGROUND));
        mDefaultBgDrawable.setCornerRadius(DEAFAULT_LOGO_CORNER_RADIUS_IN_PX);
    }


    /**
     * Returns the root layout that holds the creative.
     */
    public abstract RelativeLayout getAdView();

    public abstract void initView();

    public abstract void setAdItemData(AdItemData adItemData);

    public abstract void setAdData(AdData adData);

    /**
     * First of the three teardown hooks that destroy runs.
     */
    public abstract void destroyAd();

    public abstract void destroyView();

    public abstract void destroyCmnView();


    /* ------------------------------- 广告处理流程结束 -------------------------------*/

    public void destroy() {
        // Fixed order: ad resources first, then the subclass views, then the common views.
        destroyAd();
        destroyView();
        destroyCmnView();
    }

    /**
     * 根据广告类型，点击按钮获取点击交互行为对应的文案
     */
    public String getClickBnText(AdItemData adItemData) {

        // Delegates to ViewUtils, adding this creative's context and install state.
        return ViewUtils.getClickBnText(mContext, adItemData, mHasInstallCompleted);
    }

    /**
     * Logo控件布局
     */
    public RelativeLayout.LayoutParams getLogoLayoutParams() {
        LogTool.d(TAG, "getLogoLP mLogoDrawable=" + (null == mLogoDrawable ? "null" : mLogoDrawable));
        RelativeLayout.LayoutParams logoLP;
        // With a logo image the logo is a fixed 26×12 dp box; without one it wraps its text plus
        // padding.
        if (null != mLogoDrawable) {
            logoLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, LOGO_IMG_WIDTH_IN_DP),
                    WinMgrTool.dip2px(mContext, LOGO_IMG_HEIGHT_IN_DP));
        } else {
            logoLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        return logoLP;
    }

    public boolean isCurvedScreenAspectRatio() {
        float aspectRatio = WinMgrTool.getScreenAspectRatio(mContext);
        boolean rlt = false;
        // Inclusive bound: any ratio at or above this value counts.
        if (2.1666667F <= aspectRatio) {
            rlt = true;
        }
        LogTool.d(TAG, "isCurvedScreenAspectRatio=" + rlt);

        return rlt;
    }

    /**
     * 是否是全面屏，宽高比为 2.0 或 2.0370371
     */
    public boolean isFullScreenAspectRatio() {
        float aspectRatio = WinMgrTool.getScreenAspectRatio(mContext);
        boolean rlt = false;
        // Exact float equality, so this is true only when getScreenAspectRatio returns exactly one
        // of these two floats.
        if (2.0F == aspectRatio || 2.0370371F == aspectRatio) { // 全面屏
            rlt = true;
        }
        LogTool.d(TAG, "isFullScreenAspectRatio=" + rlt);
        return rlt;
    }

    public boolean isShapedScreenAspectRatio() {
        float aspectRatio = WinMgrTool.getScreenAspectRatio(mContext);
        boolean rlt = false;
        // Exact float equality, as in isFullScreenAspectRatio.
        if (2.1111112F == aspectRatio) {
            rlt = true;
        }
        LogTool.d(TAG, "isShapedScreenAspectRatio=" + rlt);
        return rlt;
    }

    public void setNullClickListener(View view) {
        if (view != null) {
            // Any exception is logged at info level and ignored, so teardown carries on.
            try {
                view.setOnTouchListener(null);
                view.setOnClickListener(null);
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }
}
