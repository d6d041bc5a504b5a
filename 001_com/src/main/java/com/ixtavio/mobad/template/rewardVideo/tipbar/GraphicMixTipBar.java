/*
 * Builds a banner row with a rounded icon on the left, a title over a description beside it, and
 * an action button on the right, then fills it from AdShowData. initView places these children in
 * the base class's mBannerRootView, and render and destroyAd use them, so initView must run first.
 * render sets the icon margin for the current orientation, the texts, the click and intercept
 * listeners and the button's visibility, then asks the bitmap cache to decode the icon and shows
 * it on the main thread. destroyAd runs the base teardown, then blanks the texts and removes the
 * click listeners.
 */
package com.ixtavio.mobad.template.rewardVideo.tipbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.BackgroundTextView;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.FileData;

public class GraphicMixTipBar extends BaseTipBarView {

    private static final String TAG = "GraphicMixTipBar";

    private static final String BANNER_BG_COLOR = "#E6FCFCFC";

    //标题文本颜色
    private static final String TITLE_TEXT_COLOR = "#2f2f2f";
    //标题文本字体大小
    private static final float TITLE_TEXT_SIZE_IN_SP = 18f;
    //标题最多展示的字
    private static final int TITLE_TEXT_MAX_EMS = 8;
    //标题文本左边距
    private static final int TITLE_TEXT_MARGIN_LEFT_IN_DP = 8;
    private static final int TITLE_TEXT_MARGIN_TOP_IN_DP = 14;

    //副标题文本颜色
    private static final String DES_TEXT_COLOR = "#80000000";
    //副标题文本字体大小
    private static final float DES_TEXT_SIZE_IN_SP = 12f;
    //副标题最多展示的字
    private static final int DES_TEXT_MAX_EMS = 12;
    //副标题文本上边距
    private static final int DES_TEXT_MARGIN_TOP_IN_DP = 4;

    //Icon图片的宽度和高度
    private static final int ICON_IMG_WIDTH_IN_DP = 58;
    private static final int ICON_IMG_HEIGHT_IN_DP = 58;
    //竖屏时Icon与banner的margin left
    private static final int ICON_IMG_MARGIN_LEFT_IN_DP = 17;
    //横屏时Icon与banner的margin left
    private static final int ICON_IMG_HORIZON_MARGIN_LEFT_IN_DP = 35;
    /**
     * Corner radius passed to NormalRoundImageView for the icon.
     */
    private static final float ICON_BORDER_RADIUS = 13f;

    private static final String DOWNLOAD_BN_TEXT_COLOR = "#ffffff";
    //下载按钮文本字体大小
    private static final float DOWNLOAD_BN_TEXT_SIZE_IN_SP = 14.0F;
    //下载bn与banner的margin right
    private static final int DOWNLOAD_BN_MARGIN_RIGHT_IN_DP = 17;
    private static final int DOWNLOAD_BN_HEIGHT_IN_DP = 30;
    private static final int DOWNLOAD_BN_WIDTH_IN_DP = 80;

    /**
     * Fixed ids for the RelativeLayout rules: the content block is placed right of the icon, and
     * the description below and left-aligned with the title.
     */
    private static final int ICON_IV_ID = 1;
    private static final int TITLE_TV_ID = 2;

    private RelativeLayout mContentRL;

    private NormalRoundImageView mIconImg;

    private TextView mTitleTv;

    private TextView mDesTv;

    private BackgroundTextView mClickTV;

    public GraphicMixTipBar(Context context, IBitmapCache bitmapCache) {
        super(context, bitmapCache);
    }

    @Override
    public void initView() {
        // The content block depends on the icon's id, and the button sits at the right edge of the
        // same root.
        TemplateUtils.setBackgroundDrawable(mBannerRootView, new ColorDrawable(Color.parseColor(BANNER_BG_COLOR)));
        addIconIv();
        addContentRL();
        addClickBnView();
    }

    private void addIconIv() {
        mIconImg = new NormalRoundImageView(mContext, ICON_BORDER_RADIUS);
        mIconImg.setId(ICON_IV_ID);
        mIconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iconViewLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP));
        iconViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Portrait margin only; render replaces these params with ones that match the current
        // orientation.
        iconViewLP.leftMargin = WinMgrTool.dip2px(mContext, ICON_IMG_MARGIN_LEFT_IN_DP);
        mBannerRootView.addView(mIconImg, iconViewLP);

    }

    /**
     * Title and description are added to their own layout first, then that layout is placed beside
     * the icon.
     */
    private void addContentRL() {
        mContentRL = new RelativeLayout(mContext);
        addTitleTv();
        addDesTv();
        final RelativeLayout.LayoutParams contentRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentRLLP.addRule(RelativeLayout.RIGHT_OF, ICON_IV_ID);
        contentRLLP.addRule(RelativeLayout.CENTER_VERTICAL);
        contentRLLP.leftMargin = WinMgrTool.dip2px(mContext, TITLE_TEXT_MARGIN_LEFT_IN_DP);
        mBannerRootView.addView(mContentRL, contentRLLP);
    }

    private void addTitleTv() {
        mTitleTv = new TextView(mContext);
        mTitleTv.setId(TITLE_TV_ID);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextColor(Color.parseColor(TITLE_TEXT_COLOR));
        // The size is applied in dip units, so it does not grow with the system font scale.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_SP);
        mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // With single line and end ellipsis, a title wider than 8 ems is cut and ends in an
        // ellipsis.
        mTitleTv.setMaxEms(TITLE_TEXT_MAX_EMS);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setSingleLine();
        RelativeLayout.LayoutParams titleTVLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContentRL.addView(mTitleTv, titleTVLP);
    }

    private void addDesTv() {
        mDesTv = new TextView(mContext);
        mDesTv.setGravity(Gravity.CENTER);
        mDesTv.setTextColor(Color.parseColor(DES_TEXT_COLOR));
        mDesTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DES_TEXT_SIZE_IN_SP);
        mDesTv.setMaxEms(DES_TEXT_MAX_EMS);
        mDesTv.setEllipsize(TextUtils.TruncateAt.END);
        mDesTv.setSingleLine();
        RelativeLayout.LayoutParams desTVLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desTVLP.addRule(RelativeLayout.BELOW, TITLE_TV_ID);
        //与标题左对齐
        desTVLP.addRule(RelativeLayout.ALIGN_LEFT, TITLE_TV_ID);
        desTVLP.topMargin = WinMgrTool.dip2px(mContext, DES_TEXT_MARGIN_TOP_IN_DP);
        mContentRL.addView(mDesTv, desTVLP);
    }

    private void addClickBnView() {
        // The two drawables are the button's normal and pressed backgrounds.
        mClickTV = new BackgroundTextView(mContext, R.drawable.opos_mobad_drawable_click_bn_normal_red_bg_img, R.drawable.opos_mobad_drawable_click_bn_pressed_red_bg_img);
        mClickTV.setGravity(Gravity.CENTER);
        mClickTV.setTextColor(Color.parseColor(DOWNLOAD_BN_TEXT_COLOR));
        mClickTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DOWNLOAD_BN_TEXT_SIZE_IN_SP);
        // Hidden until render has set its text and listeners.
        mClickTV.setVisibility(View.GONE);
        RelativeLayout.LayoutParams downloadBnViewLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, DOWNLOAD_BN_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, DOWNLOAD_BN_HEIGHT_IN_DP));
        downloadBnViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadBnViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadBnViewLP.rightMargin = WinMgrTool.dip2px(mContext, DOWNLOAD_BN_MARGIN_RIGHT_IN_DP);
        mBannerRootView.addView(mClickTV, downloadBnViewLP);
    }

    private void setClickBnVisible() {
        mClickTV.setVisibility(View.VISIBLE);
    }

    /**
     * Params are rebuilt on each render so the margin follows the current orientation: 17 dp in
     * portrait, 35 dp otherwise.
     */
    private void setIconIVParams() {
        RelativeLayout.LayoutParams iconViewLP = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP));
        iconViewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        int marginLeftInDP;
        if (WinMgrTool.isPortrait(mContext)) {
            marginLeftInDP = ICON_IMG_MARGIN_LEFT_IN_DP;
        } else {
            marginLeftInDP = ICON_IMG_HORIZON_MARGIN_LEFT_IN_DP;
        }
        iconViewLP.leftMargin = WinMgrTool.dip2px(mContext, marginLeftInDP);
        mIconImg.setLayoutParams(iconViewLP);
    }

    public void render(AdShowData showData) {
        // Null data leaves all views as they are.
        if (null == showData) {
            LogTool.i(TAG, "err data");
            return;
        }
        setIconIVParams();
        setText(mClickTV, showData.clickBnText);
        // The whole banner and the button each get their own click handler plus an intercept
        // listener from the base class.
        setNonBtClickListener(mBannerRootView);
        setInterceptListener(mBannerRootView);
        setBtClickListener(mClickTV);
        setInterceptListener(mClickTV);
        setClickBnVisible();
        final FileData iconUrl = showData.iconUrl;
        if (iconUrl != null && !TextUtils.isEmpty(iconUrl.url)) {
            // The icon is decoded at the icon's pixel size, 58 by 58 dp converted with dip2px.
            mBitmapCache.decodeFromFile(iconUrl.url, iconUrl.md5, WinMgrTool.dip2px(mContext, ICON_IMG_WIDTH_IN_DP)
                    , WinMgrTool.dip2px(mContext, ICON_IMG_HEIGHT_IN_DP), new IBitmapCache.Callback() {
                        @Override
                        public void onResult(int i, final Bitmap bitmap) {
                            // The callback can arrive after destroyAd, so mHasDestroy is checked
                            // here and again on the main thread.
                            if (mHasDestroy) {
                                return;
                            }
                            // 0: 成功, 1: 成功但需上报
                            if (i != 0 && i != 1) {
                                if (mListener != null) {
                                    mListener.onDecodeBitmapFailed(i);
                                    return;
                                }
                                return;
                            }
                            if (i == 1 && mListener != null) {
                                mListener.onDecodeBitmapFailed(i);
                            }
                            // The bitmap is applied on the main thread, where view changes must
                            // happen.
                            MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHasDestroy) {
                                        return;
                                    }
                                    // A null or recycled bitmap is skipped, keeping the previous
                                    // image.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        mIconImg.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    });
        }
        // Title and description are set whether or not an icon was given.
        setText(mTitleTv, showData.title);
        setText(mDesTv, showData.desc);
    }

    @Override
    public void destroyAd() {
        try {
            super.destroyAd();
            setText(mTitleTv, "");
            setText(mDesTv, "");
            setNullClickListener(mBannerRootView);
            setNullClickListener(mClickTV);
        } catch (Exception e) {
            LogTool.d(TAG, "", e);
        }
    }
}
