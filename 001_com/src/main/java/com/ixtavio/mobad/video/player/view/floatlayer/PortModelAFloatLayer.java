/*
 * Builds the portrait end-of-video overlay: a translucent full-screen layer with a centred rounded
 * panel holding an optional app icon, a title, a description and a pulsing call-to-action button,
 * plus a close button, app info and a logo. initView creates the panel, its vertical content
 * container and the button, and has to run before render, which adds views into that container.
 * render fills the views from the EndPageData built by ShowDataBuilder and stores it in
 * mEndPageData last. While that field is still null the add helpers attach views and load images;
 * on later renders they only refresh text, app info and logo. destroy clears texts and click
 * listeners.
 */
package com.ixtavio.mobad.video.player.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.ViewUtils;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.EndPageData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.utils.LogoBar;
import com.ixtavio.mobad.ui.template.ImageUtils;
import com.ixtavio.mobad.video.player.R;

import java.util.List;

/**
 * 模板A-竖屏模式的广告结束页
 * */
public class PortModelAFloatLayer extends BaseFloatLayerView {
    private static final String TAG = "PortModelAFloatLayer";
    // 整体背景颜色 透明度
    private static final String MODEL_A_FLOAT_RL_PORTRAIT_BG_COLOR = "#66000000";
    // 应用icon图片宽
    private static final int ICON_IV_WIDTH_IN_DP = 68;
    // 应用icon图片高
    private static final int ICON_IV_HEIGHT_IN_DP = 68;
    // 应用icon图片距上边距
    private static final int ICON_IV_TOP_MARGIN_IN_DP = 32;
    // 标题文字距上边距(带icon)
    private static final int TITLE_TEXT_MARGIN_TOP_IN_DP = 12;
    // 标题文字距上边距(不带icon)
    private static final int TITLE_TEXT_MARGIN_WITHOUT_ICON_TOP_IN_DP = 68;
    // 描述文字距上边距
    private static final int DESC_TEXT_MARGIN_TOP_IN_DP = 8;
    // 描述文字距上边距(不带icon)
    private static final int DESC_TEXT_MARGIN_WITHOUT_ICON_TOP_IN_DP = 49;
    // 描述文字最大宽度(单位：文字个数)
    private static final int DES_TEXT_MAX_EMS = 13;
    // 描述文字距下边距
    private static final int DESC_TEXT_MARGIN_BOTTOM_IN_DP = 37;
    // 标题文字最大长度
    private static final int TITLE_TEXT_MAX_EMS = 9;
    // 标题文字大小
    private static final float TITLE_TEXT_SIZE_IN_SP = 16f;
    // 描述文字大小
    private static final float DES_TEXT_SIZE_IN_SP = 14f;
    // 点击文字大小
    private static final float CLICK_TEXT_SIZE_IN_SP = 16f;
    // 应用icon 圆角半径
    private static final float ICON_BORDER_RADIUS = 28f;
    // 白色背景容器宽
    private static final int WITHE_BG_IV_WIDTH_IN_DP = 328;
    // 白色背景容器高
    private static final int WITHE_BG_IV_HEIGHT_IN_DP = 254;
    // 白色背景容器圆角
    private static final float BG_CORNER_RADIUS_IN_DP = 24f;
    // 点击按钮高
    protected static final int CLICK_BN_HEIGHT_IN_DP = 44;
    // 点击按钮宽
    protected static final int CLICK_BN_WIDTH_IN_DP = 220;
    // 点击按钮距下边距
    private static final int CLICK_BN_MARGIN_BOTTOM_IN_DP = 24;
    // 竖屏关闭按钮marginRight
    protected static final int MODEL_A_CLOSE_BN_PORTRAIT_MARGIN_RIGHT_IN_DP = 24;
    // 竖屏关闭按钮marginTop
    protected static final int MODEL_A_CLOSE_BN_PORTRAIT_MARGIN_TOP_IN_DP = 32;
    // 竖屏模式 下版本号相对于广告的marginLeft (同appInfoView对应)
    private static final int MODEL_A_APP_INFO_PORTRAIT_MARGIN_LEFT_IN_DP = 66;
    // 竖屏模式 下版本号相对于广告的marginBottom (同appInfoView对应)
    private static final int MODEL_A_APP_INFO_PORTRAIT_MARGIN_BOTTOM_IN_DP = 36;

    // 内容容器
    private LinearLayout mAdContentContainer;

    /**
     * Keeps no state of its own; the context, page type, action listener and bitmap cache all go
     * to the base class, which owns the shared fields used below.
     */
    public PortModelAFloatLayer(Context context, int pageType, IAdTemplate.ActionListener listener, IBitmapCache bitmapCache) {
        super(context, pageType, listener, bitmapCache);
    }

    /**
     * Returns the root overlay layout that initView styles and render populates; initView and
     * addAppInfoView check it for null before touching it.
     */
    @Override
    public RelativeLayout getAdView() {
        return mAdView;
    }

    // 初始化view
    @Override
    public void initView() {
        // The root layer gets a dark translucent tint (#66000000) behind the panel, with child
        // clipping turned off.
        if (mAdView != null) {
            mAdView.setClipChildren(false);
            mAdView.setBackgroundColor(Color.parseColor(MODEL_A_FLOAT_RL_PORTRAIT_BG_COLOR));
        }

        // Panel background is a semi-transparent dark fill with 24dp corners, converted to pixels
        // for the current screen density.
        GradientDrawable whiteBgGD = new GradientDrawable();
        whiteBgGD.setColor(Color.parseColor("#8A42464C"));
        whiteBgGD.setCornerRadius(WinMgrTool.dip2px(mContext, BG_CORNER_RADIUS_IN_DP));
        ViewUtils.setBackgroundDrawable(mAdWhiteBGContainer, whiteBgGD);
        // Clipping is off here and on the content container too, so children drawn beyond the
        // panel's bounds are not cut off.
        mAdWhiteBGContainer.setClipChildren(false);


        // The panel has a fixed size of 328 x 254 dp and is centred in the root whatever the
        // screen size.
        RelativeLayout.LayoutParams adWhiteBGContainerLP = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, WITHE_BG_IV_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, WITHE_BG_IV_HEIGHT_IN_DP));
        adWhiteBGContainerLP.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Order matters: the MATCH_PARENT content container is added first and the click button
        // second, so the button sits above the container in drawing and touch order rather than
        // being covered by it.
        addContainer(mAdWhiteBGContainer);
        addClickBn(mAdWhiteBGContainer);
        if (mAdView != null) {
            mAdView.addView(mAdWhiteBGContainer, adWhiteBGContainerLP);
        }

        // Title and description are created hidden and without a parent; render attaches them to
        // the content container and makes them visible.
        mTitleTV = new TextView(mContext);
        mTitleTV.setGravity(Gravity.CENTER);
        mTitleTV.setTextColor(Color.WHITE);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_SP);
        // Caps the width at about nine character widths; a longer single-line title is cut with an
        // ellipsis at the end.
        mTitleTV.setMaxEms(TITLE_TEXT_MAX_EMS);
        mTitleTV.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTV.setSingleLine();
        mTitleTV.setVisibility(View.GONE);

        setTextMedium(mTitleTV);

        // Description is 40% white (#66FFFFFF), one line, up to 13 character widths, ellipsized at
        // the end.
        mDescTV = new TextView(mContext);
        mDescTV.setGravity(Gravity.CENTER);
        mDescTV.setTextColor(Color.parseColor("#66FFFFFF"));
        mDescTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DES_TEXT_SIZE_IN_SP);
        mDescTV.setMaxEms(DES_TEXT_MAX_EMS);// 限制最大宽度
        mDescTV.setEllipsize(TextUtils.TruncateAt.END);
        mDescTV.setVisibility(View.GONE);
        mDescTV.setSingleLine();

        // Rounded icon with a corner radius of 28; FIT_XY stretches the decoded bitmap to the 68dp
        // square set in addIconImageView.
        mIconIV = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void render(ShowDataBuilder showData) {

        EndPageData endPageData = showData.createEndPageData();
        // A null EndPageData leaves the layer untouched: no close button, listeners or stored
        // data.
        if (endPageData == null) {
            return;
        }
        addCloseBn();
        setCloseBnListener();
        // Background image, icon and the title and description layout are handled only on the
        // first render, while mEndPageData is still null; the close button, app info view and logo
        // are set up on every call.
        addImgBG(endPageData);
        addAppInfoView(endPageData);
        addAppLogo(endPageData);

        // hasIcon decides whether the icon view is added and which title top margin is used.
        // Example: with an icon the title starts 32 + 68 + 12 = 112dp down the panel; without one
        // it starts 68dp down.
        boolean hasIcon = addIconBitmap(endPageData);
        if (hasIcon) {
            addIconImageView(mAdContentContainer);
        }
        addTitleTextView(mAdContentContainer, endPageData, hasIcon);
        addDescTextView(mAdContentContainer, endPageData, hasIcon);
        setClickText(endPageData.floatBtnTitle);
        // Two click areas: the button reports FLOAT_LAYER_CLICK_BT, and a tap anywhere else on the
        // layer reports FLOAT_LAYER_NON_CLICK_BT.
        setClickListener(mClickTV, AdClickArea.FLOAT_LAYER_CLICK_BT);
        setClickListener(mAdView, AdClickArea.FLOAT_LAYER_NON_CLICK_BT);
        // Set last so the helpers above still see null during the first render and attach their
        // views; from then on it marks the views as already laid out.
        mEndPageData = endPageData;
    }

    @Override
    public void destroy() {
        // Any exception, including one from the base teardown, is logged and swallowed, and the
        // steps after the failing one are skipped.
        try {
            super.destroy();
            setText(mTitleTV, "");
            setText(mDescTV, "");
            setNullClickListener(mClickTV);
            setNullClickListener(mCloseBn);
        } catch (Exception e) {
            LogTool.d(TAG, "");
        }
    }

    // 右上角添加关闭按钮
    @Override
    public void addCloseBn() {
        // The base class creates and places the button; only its background drawable is replaced
        // here.
        super.addCloseBn();
        // 关闭按钮样式
        ViewUtils.setBackgroundDrawable(mCloseBn, Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_reward_video_float_layer_close_bn_new));
    }


    // 关闭按钮的布局参数
    @Override
    public RelativeLayout.LayoutParams getCloseBnLP() {
        // A 44 x 28 dp button pinned to the top-right corner, 32dp from the top and 24dp from the
        // right.
        RelativeLayout.LayoutParams closeLP =
                new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 44.0f),
                        WinMgrTool.dip2px(mContext, 28.0f));
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLP.topMargin = WinMgrTool.dip2px(mContext, MODEL_A_CLOSE_BN_PORTRAIT_MARGIN_TOP_IN_DP);
        closeLP.rightMargin = WinMgrTool.dip2px(mContext, MODEL_A_CLOSE_BN_PORTRAIT_MARGIN_RIGHT_IN_DP);
        return closeLP;
    }

    // 添加内容容器
    private void addContainer(RelativeLayout adWhiteBGContainer) {
        // Vertical LinearLayout filling the panel; icon, title and description stack in it top to
        // bottom in the order render adds them.
        mAdContentContainer = new LinearLayout(mContext);
        mAdContentContainer.setClipChildren(false);
        mAdContentContainer.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams mainContainerLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adWhiteBGContainer.addView(mAdContentContainer, mainContainerLP);
    }

    // 点击按钮
    private void addClickBn(RelativeLayout adWhiteBGContainer) {
        mClickTV = new TextView(mContext);
        mClickTV.setGravity(Gravity.CENTER);
        mClickTV.setTextColor(Color.parseColor("#ffffff"));
        mClickTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLICK_TEXT_SIZE_IN_SP);
        setTextMedium(mClickTV);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#0066FF"));
        // The radius is half the 44dp height (integer division gives 22dp), which gives the button
        // fully rounded ends.
        drawable.setCornerRadius(WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP / 2));
        ViewUtils.setBackgroundDrawable(mClickTV, drawable);

        RelativeLayout.LayoutParams clickTVLP = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP));
        // Anchored 24dp above the panel's bottom edge and centred horizontally, so its position
        // does not depend on the height of the text stack above it.
        clickTVLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        clickTVLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickTVLP.bottomMargin = WinMgrTool.dip2px(mContext, CLICK_BN_MARGIN_BOTTOM_IN_DP);
        adWhiteBGContainer.addView(mClickTV, clickTVLP);

        // 创建文字放大缩小动画类
        mScaleAnimator = new ScaleAnimator(mClickTV, 1.0f, 1.05f, 1500L);

    }

    //添加图片背景
    private void addImgBG(EndPageData endPageData) {
        // The background loads only once, so later renders keep the first image. Only the first
        // list entry is used, and only when it is non-null with a non-empty url. It is decoded at
        // screen width and height and set as the root background.
        if (mEndPageData != null) {
            return;
        }
        List<FileData> floatLayerImgFileList = endPageData.floatLayerImgList;
        if (floatLayerImgFileList != null && floatLayerImgFileList.size() > 0 && floatLayerImgFileList.get(0) != null) {
            FileData floatLayerImgFile = floatLayerImgFileList.get(0);
            if (!TextUtils.isEmpty(floatLayerImgFile.url)) {
                ImageUtils.decodeAndSetBackgroundDrawable(floatLayerImgFile.url, floatLayerImgFile.md5,
                        WinMgrTool.getScreenWidth(mContext), WinMgrTool.getScreenHeight(mContext),
                        mBitmapCache, mAdView, mIFloatLayerListener, mLoadCondition);
            }
        }
    }

    // 添加描述文字
    private void addDescTextView(LinearLayout mainContainer, EndPageData endPageData, boolean hasIcon) {
        // Layout params are built and the view attached only on the first render; the text is
        // replaced on every call. The description always sits 8dp below the title.
        if (mEndPageData == null) {
            LinearLayout.LayoutParams desTVLP =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            desTVLP.gravity = Gravity.CENTER_HORIZONTAL;
            desTVLP.topMargin = WinMgrTool.dip2px(mContext, DESC_TEXT_MARGIN_TOP_IN_DP);
            mainContainer.addView(mDescTV, desTVLP);
        }
        setText(mDescTV, endPageData.floatDesc);

        mDescTV.setVisibility(View.VISIBLE);
    }

    // 添加标题
    private void addTitleTextView(LinearLayout mainContainer, EndPageData endPageData, boolean hasIcon) {
        // Attached once, with a top margin of 12dp when an icon is above it or 68dp when it is the
        // first item in the container.
        if (mEndPageData == null) {
            LinearLayout.LayoutParams titleTVLP =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleTVLP.gravity = Gravity.CENTER_HORIZONTAL;
            int marginTop = hasIcon ? TITLE_TEXT_MARGIN_TOP_IN_DP : TITLE_TEXT_MARGIN_WITHOUT_ICON_TOP_IN_DP;
            titleTVLP.topMargin = WinMgrTool.dip2px(mContext, marginTop);
            mainContainer.addView(mTitleTV, titleTVLP);
        }
        setText(mTitleTV, endPageData.floatTitle);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    //返回是否添加了icon
    private boolean addIconBitmap(EndPageData endPageData) {
        // On a re-render this returns false without decoding, which also stops render from adding
        // the icon view a second time.
        if (mEndPageData != null) {
            return false;
        }
        boolean hasIcon = false;
        // Returns true as soon as a decode is requested for a non-empty url, whatever the decode's
        // outcome.
        if (endPageData != null && endPageData.floatIconFile != null && !TextUtils.isEmpty(endPageData.floatIconFile.url)) {
            FileData iconFile = endPageData.floatIconFile;
            ImageUtils.decodeAndSetBitmap(iconFile.url, iconFile.md5,
                    WinMgrTool.dip2px(mContext, ICON_IV_WIDTH_IN_DP),
                    WinMgrTool.dip2px(mContext, ICON_IV_HEIGHT_IN_DP),
                    mBitmapCache, mIconIV, mIFloatLayerListener, mLoadCondition);
            hasIcon = true;
        }
        return hasIcon;
    }

    // 添加icon
    private void addIconImageView(LinearLayout mainContainer) {
        if (mEndPageData != null) {
            return;
        }
        // A 68dp square, centred horizontally, 32dp below the top of the panel.
        LinearLayout.LayoutParams iconIVLP = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_IV_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_IV_HEIGHT_IN_DP));
        iconIVLP.gravity = Gravity.CENTER_HORIZONTAL;
        iconIVLP.topMargin = WinMgrTool.dip2px(mContext, ICON_IV_TOP_MARGIN_IN_DP);
        mainContainer.addView(mIconIV, iconIVLP);
    }

    // 添加版本号
    public void addAppInfoView(EndPageData endPageData) {
        // Removing the previous instance first makes repeated renders replace the app info view
        // rather than stack copies.
        if (mAppInfoView != null && mAdView != null) {
            mAdView.removeView(mAppInfoView);
        }
        mAppInfoView = new AppInfoView2(mContext);
        mAppInfoView.setVisibility(View.GONE);
        // Same 220dp width as the click button, placed 66dp from the left and 36dp above the
        // bottom of the root layer.
        RelativeLayout.LayoutParams appInfoLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appInfoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoLP.leftMargin = WinMgrTool.dip2px(mContext, MODEL_A_APP_INFO_PORTRAIT_MARGIN_LEFT_IN_DP);
        appInfoLP.bottomMargin = WinMgrTool.dip2px(mContext, MODEL_A_APP_INFO_PORTRAIT_MARGIN_BOTTOM_IN_DP);
        AdAppData appData = endPageData.adAppData;
        // Without adAppData the new view is never attached, so after a re-render the old one stays
        // removed and none is shown.
        if (mAppInfoView != null && appData != null) {
            mAppInfoView.render(appData.versionName, appData.author);
            mAppInfoView.setVisibility(View.VISIBLE);
            mAppInfoView.setListener(mIFloatLayerListener);
            if (mAdView != null) {
                mAdView.addView(mAppInfoView, appInfoLP);
            }
        }
    }

    public void addAppLogo(EndPageData endPageData) {
        // Bottom-right, with the same 36dp bottom margin as the app info view and the same 24dp
        // right margin as the close button; LogoBar builds and attaches the view, which is kept in
        // mLogoView.
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoLp.bottomMargin = WinMgrTool.dip2px(mContext, 36);
        logoLp.rightMargin = WinMgrTool.dip2px(mContext, 24);
        mLogoView = LogoBar.addSplashSurfaceLogo(endPageData, mAdView, logoLp, mBitmapCache, mIFloatLayerListener);
    }

}
