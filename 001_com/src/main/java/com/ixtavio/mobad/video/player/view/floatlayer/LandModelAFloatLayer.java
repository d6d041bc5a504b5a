/*
 * Builds and fills a landscape end-page overlay for a video ad: a tinted full-size ad view, a grey
 * panel on its right holding icon, title, description and a click button, plus an app-info block,
 * a logo, a close button and a tiled background image. initView must run first to create the child
 * views and attach the panel, then render is called with the ad data. The first render adds the
 * views and loads images. It ends by storing the data in mEndPageData, after which later renders
 * skip those steps and only refresh texts, app info, logo, click text and listeners. Inside the
 * panel the views chain upward from the bottom-anchored button through relative ids.
 */
package com.ixtavio.mobad.video.player.view.floatlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.cmn.NormalRoundImageView;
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
 * Landscape "model A" float layer; the panel contents are stacked bottom-up, so each view's ABOVE
 * rule depends on the id of the view below it.
 */
public class LandModelAFloatLayer extends BaseFloatLayerView {
    private static final String TAG = "LandModelAFloatLayer";
    /**
     * Click button size in dp; the 22 dp corner radius used in addClickBn is half the 44 dp
     * height, giving fully rounded ends.
     */
    protected static final int CLICK_BN_HEIGHT_IN_DP = 44;
    protected static final int CLICK_BN_WIDTH_IN_DP = 220;
    protected static final int MODEL_A_CLOSE_BN_LANDSCAPE_MARGIN_RIGHT_IN_DP = 24;
    protected static final int MODEL_A_CLOSE_BN_LANDSCAPE_MARGIN_TOP_IN_DP = 24;
    /**
     * ARGB colour with alpha 0x1F, roughly 12% black, laid over the whole ad view.
     */
    private static final String MODEL_A_FLOAT_RL_LANDSCAPE_BG_COLOR = "#1F000000";
    private static final int MODEL_A_APP_INFO_LANDSCAPE_MARGIN_LEFT_IN_DP = 24;
    private static final int MODEL_A_APP_INFO_LANDSCAPE_MARGIN_BOTTOM_IN_DP = 24;
    /**
     * Title and description are single-line and ellipsized at the end once they exceed these em
     * widths.
     */
    private static final int TITLE_TEXT_MAX_EMS = 9;
    private static final float TITLE_TEXT_SIZE_IN_SP = 16f;
    private static final int TITLE_TEXT_MARGIN_BOTTOM_IN_DP = 8;
    private static final int TITLE_TEXT_WITHOUT_ICON_MARGIN_BOTTOM_IN_DP = 40;
    private static final int DES_TEXT_MAX_EMS = 13;
    private static final float DES_TEXT_SIZE_IN_SP = 14f;
    /**
     * Description margins above the button: 42 dp leaves room for the icon stack, 82 dp is used
     * when no icon is shown.
     */
    private static final int DESC_TEXT_MARGIN_BOTTOM_IN_DP = 42;
    private static final int DESC_TEXT_WITHOUT_ICON_MARGIN_BOTTOM_IN_DP = 82;
    private static final int ICON_IV_WIDTH_IN_DP = 68;
    private static final int ICON_IV_HEIGHT_IN_DP = 68;
    private static final int ICON_TEXT_MARGIN_BOTTOM_IN_DP = 12;
    private static final float CLICK_TEXT_SIZE_IN_SP = 16f;
    private static final int CLICK_BN_MARGIN_BOTTOM_IN_DP = 50;
    /**
     * Width of the right-hand panel; its height is set in initView.
     */
    private static final int WITHE_BG_IV_WIDTH_IN_DP = 268;
    private static final float ICON_BORDER_RADIUS = 28f;

    /**
     * The background image is decoded at a third of the screen width and repeated this many times
     * horizontally.
     */
    private static final int PIC_REPEAT_COUNT_NUMM = 3;

    public LandModelAFloatLayer(Context context, int floatLayerType, IAdTemplate.ActionListener listener, IBitmapCache bitmapCache) {
        super(context, floatLayerType, listener, bitmapCache);
    }

    /**
     * Releases base resources, then clears texts and click listeners; any exception is caught and
     * only logged, so destroy never throws to the caller.
     */
    @Override
    public void destroy() {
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

    /**
     * Creates the child views hidden and unattached; they are added to the panel later, during the
     * first render.
     */
    @Override
    public void initView() {
        // mAdView may be null here, so every use of it in this method is guarded.
        if (mAdView != null) {
            mAdView.setBackgroundColor(Color.parseColor(MODEL_A_FLOAT_RL_LANDSCAPE_BG_COLOR));
        }
        //添加图标
        mIconIV = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon, title and description stay GONE until render adds them and, for title and
        // description, makes them visible.
        mIconIV.setVisibility(View.GONE);
        mIconIV.setId(mIconViewId);
        //添加标题
        mTitleTV = new TextView(mContext);
        mTitleTV.setGravity(Gravity.CENTER);
        mTitleTV.setTextColor(Color.WHITE);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_IN_SP);
        mTitleTV.setMaxEms(TITLE_TEXT_MAX_EMS);
        mTitleTV.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTV.setMaxLines(1);
        mTitleTV.setVisibility(View.GONE);
        mTitleTV.setId(mTitleViewId);
        setTextMedium(mTitleTV);

        //添加描述
        mDescTV = new TextView(mContext);
        mDescTV.setGravity(Gravity.CENTER);
        mDescTV.setTextColor(Color.parseColor("#66FFFFFF"));
        mDescTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, DES_TEXT_SIZE_IN_SP);
        mDescTV.setMaxEms(DES_TEXT_MAX_EMS);
        mDescTV.setEllipsize(TextUtils.TruncateAt.END);
        mDescTV.setVisibility(View.GONE);
        mDescTV.setMaxLines(1);
        mDescTV.setId(mDescViewId);

        //添加按钮
        mClickTV = new TextView(mContext);
        mClickTV.setGravity(Gravity.CENTER);
        mClickTV.setTextColor(Color.parseColor("#ffffff"));
        mClickTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CLICK_TEXT_SIZE_IN_SP);
        mClickTV.setId(mBtnViewId);
        setTextMedium(mClickTV);
        // The click button gets a scale animator over 1.00 to 1.05 with a 1500 ms duration.
        mScaleAnimator = new ScaleAnimator(mClickTV, 1.00f, 1.05f, 1500L);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#8A42464C"));
        ViewUtils.setBackgroundDrawable(mAdWhiteBGContainer, colorDrawable);
        // The panel's height is taken from the screen width, and ALIGN_PARENT_RIGHT pins it to the
        // right edge of the ad view.
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, WITHE_BG_IV_WIDTH_IN_DP),
                WinMgrTool.getScreenWidth(mContext));
        bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (mAdView != null) {
            mAdView.addView(mAdWhiteBGContainer, bgLayoutParams);
        }
    }

    /**
     * Returns without changing anything when the builder yields no end-page data; otherwise the
     * add* calls below run in a fixed order before mEndPageData is set.
     */
    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        EndPageData endPageData = showDataBuilder.createEndPageData();
        if (endPageData == null) {
            return;
        }
        // Close button, background image, app info and logo are attached to the outer ad view or
        // panel before the stacked panel content.
        addCloseBn();

        setCloseBnListener();

        addImgBG(endPageData);

        addAppInfoView(endPageData);
        // 添加appLogo
        addAppLogo(endPageData);

        // hasIcon is true only on a first render with a non-empty icon URL; later renders return
        // false, but the flag only affects margins chosen on the first render.
        boolean hasIcon = addIconBitmap(endPageData);
        if (hasIcon) {
            addIconImageView(mAdWhiteBGContainer);
        }

        // Title and description are added after the icon call, yet their ABOVE rules refer to ids,
        // so the order of addView calls does not change the stacking.
        addTitleTextView(mAdWhiteBGContainer, endPageData, hasIcon);

        addDescTextView(mAdWhiteBGContainer, endPageData, hasIcon);

        addClickBn(mAdWhiteBGContainer);

        setClickText(endPageData.floatBtnTitle);
        // The button and the rest of the ad view report different click areas, letting the
        // listener tell a button click from a background click.
        setClickListener(mClickTV, AdClickArea.FLOAT_LAYER_CLICK_BT);
        setClickListener(mAdView, AdClickArea.FLOAT_LAYER_NON_CLICK_BT);

        // Setting this last is what marks the first render as done; every add* guard that checks
        // mEndPageData relies on it.
        mEndPageData = endPageData;
    }

    /**
     * Example: with an icon the description sits 42 dp above the button, without one 82 dp,
     * leaving the space the icon would have used.
     */
    private void addDescTextView(RelativeLayout adView, EndPageData data, boolean hasIcon) {
        // the view is only added on the first render; text is refreshed every time
        if (null == mEndPageData) {
            RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descLP.addRule(RelativeLayout.ABOVE, mBtnViewId);
            int bottomMagin = hasIcon ? DESC_TEXT_MARGIN_BOTTOM_IN_DP : DESC_TEXT_WITHOUT_ICON_MARGIN_BOTTOM_IN_DP;
            descLP.bottomMargin = WinMgrTool.dip2px(mContext, bottomMagin);
            adView.addView(mDescTV, descLP);
        }
        setText(mDescTV, data.floatDesc);
        mDescTV.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only on the first render; builds a rounded blue background and anchors the button 50 dp
     * above the panel bottom, the base of the whole stack.
     */
    private void addClickBn(RelativeLayout adView) {
        if (null != mEndPageData) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#0066FF"));
        gradientDrawable.setCornerRadius(WinMgrTool.dip2px(mContext, 22));
        ViewUtils.setBackgroundDrawable(mClickTV, gradientDrawable);
        RelativeLayout.LayoutParams clickBnLp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP));
        clickBnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        clickBnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickBnLp.bottomMargin = WinMgrTool.dip2px(mContext, CLICK_BN_MARGIN_BOTTOM_IN_DP);
        adView.addView(mClickTV, clickBnLp);
    }

    /**
     * The title sits 8 dp above the description; it has no icon-dependent margin.
     */
    private void addTitleTextView(RelativeLayout adView, EndPageData data, boolean hasIcon) {
        // the view is only added on the first render; text is refreshed every time
        if (null == mEndPageData) {
            RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleLP.addRule(RelativeLayout.ABOVE, mDescViewId);
            titleLP.bottomMargin = WinMgrTool.dip2px(mContext, TITLE_TEXT_MARGIN_BOTTOM_IN_DP);
            adView.addView(mTitleTV, titleLP);
        }
        setText(mTitleTV, data.floatTitle);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    /**
     * Only on the first render, and only when an icon URL exists; the 68 dp square icon is placed
     * 12 dp above the title.
     */
    private void addIconImageView(RelativeLayout adView) {
        if (null != mEndPageData) {
            return;
        }
        RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_IV_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_IV_HEIGHT_IN_DP));
        imageViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageViewLP.addRule(RelativeLayout.ABOVE, mTitleViewId);
        imageViewLP.bottomMargin = WinMgrTool.dip2px(mContext, ICON_TEXT_MARGIN_BOTTOM_IN_DP);
        adView.addView(mIconIV, imageViewLP);
    }

    /**
     * Starts the asynchronous icon load into mIconIV at the icon's pixel size; the return value
     * only says a URL was present, not that decoding succeeded.
     */
    private boolean addIconBitmap(EndPageData data) {
        if (null != mEndPageData) {
            return false;
        }
        boolean hasIcon = false;
        if (data != null) {
            FileData fileData = data.floatIconFile;
            if (fileData != null && !TextUtils.isEmpty(fileData.url)) {
                hasIcon = true;
                ImageUtils.decodeAndSetBitmap(fileData.url, fileData.md5,
                        WinMgrTool.dip2px(mContext, ICON_IV_WIDTH_IN_DP),
                        WinMgrTool.dip2px(mContext, ICON_IV_HEIGHT_IN_DP), mBitmapCache, mIconIV, mIFloatLayerListener,
                        mLoadCondition);
            }
        }
        return hasIcon;
    }

    /**
     * Runs once, on the first render, and uses only the first entry of the image list; an empty
     * list, a null list or a null first entry leaves the background unchanged.
     */
    private void addImgBG(final EndPageData data) {
        if (null != mEndPageData) {
            return;
        }
        List<FileData> picListData = data.floatLayerImgList;
        if (picListData != null && picListData.size() > 0 && picListData.get(0) != null) {
            final FileData fileData = picListData.get(0);

            // the tag lets the async callback ignore results for an outdated image
            if (mAdView != null) {
                mAdView.setTag(fileData.url);
            }

            // Example: on a 2400 px wide screen the image is requested 800 px wide at full screen
            // height, and three copies side by side give about 2400 px.
            ImageUtils.decodeBitmap(fileData.url, fileData.md5, WinMgrTool.getScreenWidth(mContext) / PIC_REPEAT_COUNT_NUMM,
                    WinMgrTool.getScreenHeight(mContext), mBitmapCache, mIFloatLayerListener,
                    new ImageUtils.ILoadResult() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The result may arrive after destroy or after the ad view is gone; in
                            // that case it is dropped.
                            if (mHasDestroy ||( mAdView ==null )) return;
                            Object tag = mAdView.getTag();
                            if (tag instanceof String) {
                                String tagStr = (String) tag;
                                if (tagStr.equals(fileData.url)) {
                                    // Only applied when the ad view's tag still equals this
                                    // image's URL, so a result for a replaced image cannot
                                    // overwrite the current background.
                                    Bitmap target = ViewUtils.createRepeaterX(PIC_REPEAT_COUNT_NUMM, bitmap);
                                    BitmapDrawable bitmapDrawable = ViewUtils.bitmapToDrawable(mContext, target);
                                    if (bitmapDrawable != null) {
                                        ViewUtils.setBackgroundDrawable(mAdView, bitmapDrawable);
                                    }
                                }
                            }
                        }
                    }, mLoadCondition);
        }
    }

    /**
     * Rebuilt on every render: any previous info view is removed from the panel first, so repeated
     * renders do not stack copies.
     */
    public void addAppInfoView(EndPageData data) {
        if (mAppInfoView != null) {
            mAdWhiteBGContainer.removeView(mAppInfoView);
        }
        mAppInfoView = new AppInfoView2(mContext);
        mAppInfoView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams appInfoLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext,174f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoLP.leftMargin = WinMgrTool.dip2px(mContext, (float) MODEL_A_APP_INFO_LANDSCAPE_MARGIN_LEFT_IN_DP);
        appInfoLP.bottomMargin = WinMgrTool.dip2px(mContext, (float) MODEL_A_APP_INFO_LANDSCAPE_MARGIN_BOTTOM_IN_DP);
        AdAppData adAppData = data.adAppData;
        // Without app data the new view is never attached to the panel and stays GONE.
        if (mAppInfoView != null && adAppData != null) {
            mAppInfoView.render(adAppData.versionName, adAppData.author);
            mAppInfoView.setVisibility(View.VISIBLE);
            mAppInfoView.setListener(mIFloatLayerListener);
            mAdWhiteBGContainer.addView(mAppInfoView, appInfoLP);
        }
    }

    /**
     * Places the logo at the bottom-right of the outer ad view with 24 dp margins; it runs on
     * every render and stores the returned view in mLogoView.
     */
    public void addAppLogo(EndPageData data) {
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoLayoutParams.bottomMargin = WinMgrTool.dip2px(mContext, 24);
        logoLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 24);
        mLogoView = LogoBar.addSplashSurfaceLogo(data, mAdView, logoLayoutParams, mBitmapCache, mIFloatLayerListener);
    }

    /**
     * Keeps the base behaviour and then replaces the close button's background with the landscape
     * drawable.
     */
    @Override
    public void addCloseBn() {
        super.addCloseBn();
        ViewUtils.setBackgroundDrawable(mCloseBn, com.ixtavio.cmn.module.ui.utils.Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_reward_video_float_layer_close_bn_new));
    }

    /**
     * Close button params: 44 by 28 dp at the top-right corner, inset 24 dp from the top and the
     * right edge.
     */
    @Override
    public RelativeLayout.LayoutParams getCloseBnLP() {
        RelativeLayout.LayoutParams closeBnLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 44),
                WinMgrTool.dip2px(mContext, 28));
        closeBnLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBnLP.topMargin = WinMgrTool.dip2px(mContext, MODEL_A_CLOSE_BN_LANDSCAPE_MARGIN_TOP_IN_DP);
        closeBnLP.rightMargin = WinMgrTool.dip2px(mContext, MODEL_A_CLOSE_BN_LANDSCAPE_MARGIN_RIGHT_IN_DP);
        return closeBnLP;
    }

    /**
     * Exposes the outer ad view built by this layer; it may be null, as the guards elsewhere in
     * this class assume.
     */
    @Override
    public RelativeLayout getAdView() {
        return mAdView;
    }
}
