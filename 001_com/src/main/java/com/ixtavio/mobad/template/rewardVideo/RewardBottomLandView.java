/*
 * Builds the landscape bottom bar of a reward video: a rounded, 60% black card with a 40dp icon on
 * the left, a pill action button on the right, and a text column between them. The text column
 * holds the title with a logo bar, then either a description line or an app-info row. The
 * constructor builds the whole tree once through initView. initView must run addLogoView and
 * addBtnLayout before setAppInfoMainlayout, because the text column is anchored to the icon and
 * button ids. Callers then fill the bar with render, supply the icon through setIconBitmap and
 * wire clicks with setListener, all of which use fields set during construction.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

/**
 * 横版底部视图容器
 */
public class RewardBottomLandView extends BaseRelativeLayout {
    /**
     * Used only as the tag of the debug log in setListener.
     */
    private static final String TAG = "RewardBottomLandView";

    /**
     * Inner 360x64dp row that holds the icon, the text column and the button; initView creates it
     * before addLogoView and addBtnLayout, which both add into it.
     */
    private RelativeLayout mDownloadLayout;
    /**
     * 横版布局圆角，用来设置边框
     */
    private RoundCornerLayout mAppInfoRoundLayout;
    /**
     * 下载按钮圆角
     */
    private RoundCornerLayout mDownloadRound;
    /**
     * 图标界面
     */
    private RoundImageView mIvLogo;
    /**
     * 应用名称
     */
    private TextView mTvAppName;
    /**
     * 描述文字
     */
    private TextView mDescribeTv;
    /**
     * 按钮文字
     */
    private TextView mBtnDownload;
    /**
     * 描述父亲布局
     */
    private LinearLayout mDescriptionLayout;
    /**
     * 添加文字view TIP_LOGO_INFO
     */
    private LinearLayout mTipLogoInfo;
    /**
     * 详细信息界面
     */
    private AppInfoView2 mRewardPrivacyView;
    /**
     * Logo and feedback strip beside the title; render fills it through showSurface and
     * setListener gives it the action listener.
     */
    private LogoBar mLogoBar;
    private Context mContext;
    /**
     * Handed only to LogoBar when it is created, so the bar can get logo bitmaps.
     */
    private IBitmapCache mBitmapCache;
    /**
     * Set by setListener and passed on to the privacy view.
     */
    private IAdTemplate.ActionListener mListener;

    /**
     * Context and cache are stored before initView because every build step reads mContext, and
     * the logo bar needs mBitmapCache.
     */
    public RewardBottomLandView(Context context, IBitmapCache poolCache) {
        super(context);
        this.mContext = context;
        this.mBitmapCache = poolCache;
        initView();
    }

    /**
     * Adds the pill button, right-aligned and vertically centred in mDownloadLayout, so it must
     * run after that layout exists.
     */
    private void addBtnLayout() {
        mDownloadRound = new RoundCornerLayout(mContext);
        LayoutParams downloadParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        downloadParams.addRule(CENTER_VERTICAL);
        downloadParams.addRule(ALIGN_PARENT_RIGHT);
        // A generated id lets setAppInfoMainlayout place the text column LEFT_OF the button.
        mDownloadRound.setId(View.generateViewId());
        // The radius is 90 raw pixels, not dp, so the ends stay fully round while 90 px exceeds
        // half the 28dp button height in pixels.
        mDownloadRound.setRadius(90.0F);
        mDownloadRound.setBackgroundColor(this.mContext.getResources().getColor(R.color.opos_mobad_interstitial_video_btn_color));
        mDownloadLayout.addView(mDownloadRound, downloadParams);
        mBtnDownload = new TextView(mContext);
        // TextView applies this filter in setText, so a clickBnText longer than four characters
        // shows only its first four.
        mBtnDownload.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, 28.0F));
        mBtnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBtnDownload.setGravity(Gravity.CENTER);
        mBtnDownload.setLines(1);
        // Caps the label at 80dp, within which the 12dp side padding below is taken.
        mBtnDownload.setMaxWidth(WinMgrTool.dip2px(mContext, 80.0F));
        mBtnDownload.setPadding(WinMgrTool.dip2px(mContext, 12.0F), 0, WinMgrTool.dip2px(mContext, 12.0F), 0);
        TemplateUtils.setTextMedium(mBtnDownload);
        mBtnDownload.setTextColor(Color.WHITE);
        mDownloadRound.addView(mBtnDownload, btnParam);
    }

    /**
     * The 40dp icon has 8dp corners and no horizontal rule, so it sits at the start of the row
     * inside its 12dp padding; its id anchors the text column RIGHT_OF it.
     */
    private void addLogoView() {
        mIvLogo = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 8.0F));
        mIvLogo.setId(View.generateViewId());
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams logoParams = new LayoutParams(WinMgrTool.dip2px(mContext, 40.0F), WinMgrTool.dip2px(mContext, 40.0F));
        logoParams.addRule(CENTER_VERTICAL);
        mIvLogo.setLayoutParams(logoParams);
        mDownloadLayout.addView(mIvLogo);
    }

    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static RewardBottomLandView createRewardBottomLandView(Context context, IBitmapCache poolCache) {
        return new RewardBottomLandView(context, poolCache);
    }

    /**
     * 初始化
     */
    private void initView() {
        // The bar wraps its content and sits bottom-centre in its RelativeLayout parent; the 16dp
        // bottom padding lifts it off the edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, 16.0F));
        setLayoutParams(params);

        // Two nested rounded layers with the same 16dp radius: the outer one takes the appInfo
        // click, and the inner one carries the translucent fill.
        mAppInfoRoundLayout = new RoundCornerLayout(mContext);
        mAppInfoRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16.0F));
        RoundCornerLayout colorAlphaRoundLayout = new RoundCornerLayout(mContext);
        colorAlphaRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16.0F));
        // In integer arithmetic 0xFF * 60 / 100 = 15300 / 100 = 153, an alpha of about 60%.
        @ColorInt int colorBlack = ColorUtils.setAlphaComponent(Color.BLACK, 0xFF * 60 / 100);
        colorAlphaRoundLayout.setBackgroundColor(colorBlack);
        MarginLayoutParams borderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 1-pixel margin on every side leaves a thin ring of the outer layout around the
        // translucent layer, which is where the border shows.
        borderParams.setMargins(1, 1, 1, 1);
        mDownloadLayout = new RelativeLayout(mContext);
        LayoutParams appInfoParams = new LayoutParams(WinMgrTool.dip2px(mContext, 360.0F), WinMgrTool.dip2px(mContext, 64.0F));
        mDownloadLayout.setLayoutParams(appInfoParams);
        mDownloadLayout.setPadding(WinMgrTool.dip2px(mContext, 12.0F), 0, WinMgrTool.dip2px(mContext, 12.0F), 0);
        colorAlphaRoundLayout.addView(mDownloadLayout);
        mAppInfoRoundLayout.addView(colorAlphaRoundLayout, borderParams);
        addView(mAppInfoRoundLayout);
        // Order matters: the icon and button need ids before setAppInfoMainlayout reads them with
        // getId.
        addLogoView();
        addBtnLayout();

        setAppInfoMainlayout();
    }

    /**
     * Builds the text column between icon and button and adds it last to mDownloadLayout; it
     * relies on mIvLogo and mDownloadRound already existing with ids.
     */
    private void setAppInfoMainlayout() {
        mDescriptionLayout = new LinearLayout(mContext);
        mDescriptionLayout.setId(View.generateViewId());
        mDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        messageParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
        messageParams.addRule(RelativeLayout.LEFT_OF, mDownloadRound.getId());
        messageParams.setMarginStart(WinMgrTool.dip2px(mContext, 8.0F));
        messageParams.setMarginEnd(WinMgrTool.dip2px(mContext, 8.0F));
        mDescriptionLayout.setLayoutParams(messageParams);
        mDescriptionLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal title row: the app name followed by the logo bar.
        mTipLogoInfo = new LinearLayout(mContext);
        mTipLogoInfo.setOrientation(LinearLayout.HORIZONTAL);
        mTipLogoInfo.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipLogoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipLogoParams.gravity = Gravity.CENTER_VERTICAL;
        mDescriptionLayout.addView(mTipLogoInfo, tipLogoParams);

        mTvAppName = new TextView(mContext);
        mTvAppName.setGravity(Gravity.LEFT);
        // Zero width with weight 1 lets the name take whatever the logo bar leaves, and the END
        // ellipsis cuts a name that does not fit.
        mTvAppName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        mTvAppName.setTextColor(Color.WHITE);
        TextPaint appNamePaint = mTvAppName.getPaint();
        // FILL_AND_STROKE with a 0.8 stroke draws each glyph slightly thicker, giving a bolder
        // look without a bold typeface.
        appNamePaint.setStrokeWidth(0.8f);
        appNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTvAppName.setLines(1);
        mTvAppName.setMaxEms(10);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTipLogoInfo.addView(mTvAppName);
        // The logo bar is 14dp tall and sits 4dp right of the name.
        LinearLayout.LayoutParams lP14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14.0F));
        lP14.leftMargin = WinMgrTool.dip2px(getContext(), 4.0F);
        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        mTipLogoInfo.addView(mLogoBar, lP14);

        // Starts GONE; render shows either this row or mDescribeTv, never both.
        mRewardPrivacyView = new AppInfoView2(mContext);
        mRewardPrivacyView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams appInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appInfo.topMargin = WinMgrTool.dip2px(mContext, 4.0F);

        mRewardPrivacyView.setVisibility(View.GONE);
        mDescriptionLayout.addView(mRewardPrivacyView, appInfo);

        mDescribeTv = new TextView(getContext());
        mDescribeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // valueOf("END") resolves to TruncateAt.END, the same as the constant.
        mDescribeTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mDescribeTv.setSingleLine(true);
        // 0x66 alpha is 102 of 255, about 40% opaque white.
        mDescribeTv.setTextColor(Color.parseColor("#66FFFFFF"));
        mDescribeTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams lP12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lP12.topMargin = WinMgrTool.dip2px(getContext(), 4f);
        mDescriptionLayout.addView(mDescribeTv, lP12);

        mDownloadLayout.addView(mDescriptionLayout);
    }

    /**
     * A null showData returns at once and leaves the previous content. Texts are set
     * unconditionally, so null fields clear them. Both secondary rows are hidden first, then
     * exactly one is shown. The description shows when adAppData is null or its versionName or
     * author is empty. For example, versionName "1.2" with an empty author shows the description;
     * both values present show the app-info row instead.
     */
    public void render(AdShowData showData) {
        if (showData == null) {
            return;
        }
        mTvAppName.setText(showData.title);
        mBtnDownload.setText(showData.clickBnText);
        mDescribeTv.setText(showData.desc);
        mLogoBar.showSurface(showData.showFeedback, showData.showLogo, showData.surfaceLogoUrl, showData.logoTxt);
        mDescribeTv.setVisibility(View.GONE);
        mRewardPrivacyView.setVisibility(View.GONE);
        AdAppData appData = showData.adAppData;
        if (appData == null) {
            mDescribeTv.setVisibility(View.VISIBLE);
            return;
        }

        if (TextUtils.isEmpty(appData.versionName) || TextUtils.isEmpty(appData.author)) {
            mDescribeTv.setVisibility(View.VISIBLE);
            return;
        }

        if (mRewardPrivacyView != null) {
            mRewardPrivacyView.setVisibility(View.VISIBLE);
            mRewardPrivacyView.render(appData.versionName, appData.author);
        }
    }

    /**
     * A null bitmap sets the placeholder as the background instead of the image; the scale type is
     * reapplied on every call.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        if (iconBitmap != null) {
            mIvLogo.setImageBitmap(iconBitmap);
        } else {
            mIvLogo.setBackgroundResource(com.ixtavio.mobad.template.core.R.drawable.opos_mobad_icon_null);
        }
    }

    /**
     * The action listener goes to the logo bar and the privacy view. The button gets
     * viewChangeListener, and the outer card gets appInfoClickListener through
     * OnCoordinateClickListener.
     */
    public void setListener(IAdTemplate.ActionListener listener, OnCoordinateClickListener appInfoClickListener,
                            OnViewChangeClickListener viewChangeListener) {
        LogTool.d(TAG, " setListener " + listener);
        mListener = listener;
        mLogoBar.setListener(listener);
        mRewardPrivacyView.setListener(mListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(mDownloadRound, viewChangeListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(mAppInfoRoundLayout, appInfoClickListener);
    }
}
