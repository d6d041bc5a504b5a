/*
 * Builds the portrait end card of a reward video: a 280dp full-width panel whose black background
 * fades out upward. The panel holds a white rounded card with a 52dp icon, a title row with a logo
 * bar, a description line and a full-width pill button, plus an optional app-info row under the
 * card. The panel starts GONE, and nothing in this class makes it visible again. render fills the
 * texts, skipping empty values so earlier text stays, then renderBottom reveals the app-info row
 * only when both version and author are present. setIconBitmap and setListener act on views
 * created in initView, so the constructor must finish first.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * 竖版底部视图
 */
public class RewardBottomPortView extends BaseRelativeLayout {
    /**
     * Tag for the debug log in setListener.
     */
    private static final String TAG = "RewardBottomPortView";
    private Context mContext;
    // 终版所需要的变量
    private LinearLayout mEndLayout;
    /**
     * The white rounded card with the icon row and the button.
     */
    private RoundCornerLayout mEndRoundLayout;
    private RoundImageView mEndIconView;
    /**
     * Shows showData.title.
     */
    private TextView mEndTvAppName;
    /**
     * Despite the name, shows showData.desc.
     */
    private TextView mEndTvTitle;
    private LinearLayout mEndTipViewLayout;
    /**
     * The pill button background; its click goes to viewChangeListener.
     */
    private RoundCornerLayout mEndRoundCornerLayout;
    private TextView mEndBtnDownLoad;
    // 详细信息界面
    private AppInfoView2 mInfoView;
    private LinearLayout mEndAppInfoLayout;
    private LinearLayout mEndAppTextLayout;
    private LogoBar mEndLogoBar;
    /**
     * Icon side of 52dp converted to pixels; set in the constructor before initView, which sizes
     * the icon with it.
     */
    private int mIconWH;
    private IAdTemplate.ActionListener mListener;
    private IBitmapCache mBitmapCache;

    public static RewardBottomPortView createRewardBottomPortView(Context context, IBitmapCache bitmapCache) {
        return new RewardBottomPortView(context, bitmapCache);
    }

    /**
     * The cache and context are stored, and mIconWH computed, before initView, which reads all
     * three.
     */
    public RewardBottomPortView(Context context, IBitmapCache bitmapCache) {
        super(context);
        mBitmapCache = bitmapCache;
        mContext = context;
        mIconWH = WinMgrTool.dip2px(mContext, 52F);
        // 初始化view
        initView();
    }

    private void initView() {
        // A 280dp band fills the parent's width at its bottom; the 30dp bottom padding keeps the
        // card off the edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 280F));
        params.addRule(ALIGN_PARENT_BOTTOM);
        setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, 30F));
        setLayoutParams(params);
        setVisibility(GONE);

        // GradientDrawable spaces five colours evenly from bottom to top at 0, 25, 50, 75 and 100%
        // height. So the band is solid black up to 25%, reaches alpha 200 at 50% and 160 at 75%,
        // and is fully transparent at the top.
        @ColorInt int colorBlack = ColorUtils.setAlphaComponent(Color.BLACK, 0xFF);
        @ColorInt int colorBlack2 = ColorUtils.setAlphaComponent(Color.BLACK, 0xFF);
        @ColorInt int colorBlack3 = ColorUtils.setAlphaComponent(Color.BLACK, 0xC8);
        @ColorInt int colorBlack4 = ColorUtils.setAlphaComponent(Color.BLACK, 0xA0);
        @ColorInt int colorBlack5 = ColorUtils.setAlphaComponent(Color.BLACK, 0x00);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{colorBlack, colorBlack2, colorBlack3, colorBlack4, colorBlack5});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(gradientDrawable);
        // Vertical stack with bottom gravity, so the card and app-info row sit at the bottom of
        // the band below the 84dp top margin.
        mEndLayout = new LinearLayout(mContext);
        mEndLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lP2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lP2.leftMargin = WinMgrTool.dip2px(mContext, 16F);
        lP2.rightMargin = WinMgrTool.dip2px(mContext, 16F);
        lP2.topMargin = WinMgrTool.dip2px(mContext, 84F);
        mEndLayout.setGravity(Gravity.BOTTOM);
        addView(mEndLayout, lP2);

        // 总布局，包圆角，广告数据
        mEndRoundLayout = new RoundCornerLayout(mContext);
        mEndRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16F));
        mEndRoundLayout.setBackgroundColor(Color.WHITE);
        // The card is a fixed 140dp tall: 16dp top margin, 52dp row, 12dp gap
        // and the 44dp button.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 140F));
        // 8dp gap between the card and the app-info row under it.
        layoutParams1.bottomMargin = WinMgrTool.dip2px(mContext, 8F);
        mEndRoundLayout.setLayoutParams(layoutParams1);
        mEndLayout.addView(mEndRoundLayout);

        // Gets an id so the button can be placed BELOW it with a relative rule; the 16dp margins
        // inset it inside the card.
        mEndAppInfoLayout = new LinearLayout(mContext);
        mEndAppInfoLayout.setId(View.generateViewId());
        mEndAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.topMargin = WinMgrTool.dip2px(mContext, 16F);
        infoParams.leftMargin = WinMgrTool.dip2px(mContext, 16F);
        infoParams.rightMargin = WinMgrTool.dip2px(mContext, 16F);
        mEndRoundLayout.addView(mEndAppInfoLayout, infoParams);

        // The icon has 12dp corners and is wrapped in a round layout of the same radius, so both
        // clip to one shape.
        mEndIconView = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 12F));
        mEndIconView.setLayoutParams(new ViewGroup.LayoutParams(mIconWH, mIconWH));
        mEndIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundCornerLayout iconRoundLayout = new RoundCornerLayout(mContext);
        iconRoundLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconRoundLayout.addView(mEndIconView);
        iconRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 12F));
        mEndAppInfoLayout.addView(iconRoundLayout);

        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, 14F));
        lP.leftMargin = WinMgrTool.dip2px(mContext, 4F);
        // Created here but added to the title row only after the name, so it ends up to the name's
        // right.
        mEndLogoBar = LogoBar.createLogoTip(mContext, 2, 0, mBitmapCache);
        mEndLogoBar.setLayoutParams(lP);

        mEndAppTextLayout = new LinearLayout(mContext);
        // The text column is 52dp tall, matching the icon, with a 12dp gap from it; its children
        // are centred vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 52.0F));
        layoutParams.leftMargin = WinMgrTool.dip2px(mContext, 12F);
        mEndAppTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEndAppTextLayout.setLayoutParams(layoutParams);
        mEndAppTextLayout.setOrientation(LinearLayout.VERTICAL);
        mEndAppInfoLayout.addView(mEndAppTextLayout);

        mEndTipViewLayout = new LinearLayout(mContext);
        mEndTipViewLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams cP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cP.gravity = Gravity.CENTER_VERTICAL;

        mEndTipViewLayout.setLayoutParams(cP);
        mEndTipViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppTextLayout.addView(mEndTipViewLayout);

        mEndTvAppName = new TextView(mContext);
        TemplateUtils.setTextMedium(mEndTvAppName);
        mEndTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEndTvAppName.setTextColor(Color.parseColor("#E6000000"));
        mEndTvAppName.setLines(1);
        mEndTvAppName.setSingleLine(true);

        mEndTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the name the space the logo bar leaves, so the bar stays
        // visible and a long name ends in an ellipsis.
        LinearLayout.LayoutParams lP15 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lP15.gravity = Gravity.CENTER_VERTICAL;
        mEndTipViewLayout.addView(mEndTvAppName, lP15);

        mEndTipViewLayout.addView(mEndLogoBar);

        // 描述信息
        mEndTvTitle = new TextView(mContext);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = WinMgrTool.dip2px(mContext, 4F);
        mEndTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEndTvTitle.setLines(1);
        mEndTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mEndTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Alpha 0x89 is 137 of 255, about 54% opaque black.
        mEndTvTitle.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 0x89));
        mEndAppTextLayout.addView(mEndTvTitle, descParams);

        mEndRoundCornerLayout = new RoundCornerLayout(mContext);
        mEndRoundCornerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.opos_mobad_interstitial_video_btn_color));

        // The button spans the card minus 16dp on each side, is 44dp tall and sits 12dp below the
        // icon row.
        LayoutParams downloadParams = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 44F));
        downloadParams.addRule(RelativeLayout.BELOW, mEndAppInfoLayout.getId());
        downloadParams.topMargin = WinMgrTool.dip2px(mContext, 12F);
        downloadParams.leftMargin = WinMgrTool.dip2px(mContext, 16F);
        downloadParams.rightMargin = WinMgrTool.dip2px(mContext, 16F);
        mEndRoundCornerLayout.setLayoutParams(downloadParams);
        // A radius of 90 raw pixels rounds the ends fully while it exceeds half the 44dp height in
        // pixels.
        mEndRoundCornerLayout.setRadius(90.0F);

        mEndBtnDownLoad = new TextView(mContext);
        // TextView filters text in setText, so clickBnText is cut to its first four characters.
        mEndBtnDownLoad.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mEndBtnDownLoad.setTextColor(Color.WHITE);
        mEndBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TemplateUtils.setTextMedium(mEndBtnDownLoad);
        RelativeLayout.LayoutParams tvDownloadParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvDownloadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEndRoundCornerLayout.addView(mEndBtnDownLoad, tvDownloadParams);

        mEndRoundLayout.addView(mEndRoundCornerLayout);
        // The app-info row sits under the card in mEndLayout and stays GONE until renderBottom
        // finds full app data.
        mInfoView = new AppInfoView2(mContext);
        mInfoView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams appInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mInfoView.setVisibility(View.GONE);
        mEndLayout.addView(mInfoView, appInfo);
    }

    /**
     * Returns without change when adAppData is missing or versionName or author is empty. It only
     * ever sets the row VISIBLE, so once shown the row stays for later calls.
     */
    private void renderBottom(AdShowData showData) {
        AdAppData appData = showData.adAppData;
        if (appData == null) {
            return;
        }

        if (TextUtils.isEmpty(appData.versionName) || TextUtils.isEmpty(appData.author)) {
            return;
        }

        if (mInfoView != null) {
            mInfoView.setVisibility(View.VISIBLE);
            mInfoView.render(appData.versionName, appData.author);
        }
    }

    /**
     * Each text is set only when non-empty, so an empty value keeps the text from the previous
     * call. For example, a desc of "" leaves the prior description in place. The logo bar gets
     * both a light and a dark logo URL, then renderBottom decides on the app-info row.
     */
    public void render(AdShowData showData) {
        if (!TextUtils.isEmpty(showData.clickBnText)) {
            mEndBtnDownLoad.setText(showData.clickBnText);
        }

        if (!TextUtils.isEmpty(showData.title)) {
            mEndTvAppName.setText(showData.title);
        }

        if (!TextUtils.isEmpty(showData.desc)) {
            mEndTvTitle.setText(showData.desc);
        }

        mEndLogoBar.show(showData.showFeedback, showData.showLogo, showData.logoUrl, showData.darkLogoUrl,showData.logoTxt);

        renderBottom(showData);
    }

    /**
     * A null bitmap puts the placeholder in the background rather than the image.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        mEndIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (iconBitmap != null) {
            mEndIconView.setImageBitmap(iconBitmap);
        } else {
            mEndIconView.setBackgroundResource(com.ixtavio.mobad.template.core.R.drawable.opos_mobad_icon_null);
        }
    }

    /**
     * The action listener goes to the app-info row and the logo bar. The whole panel takes
     * appInfoClickListener, and the button takes viewChangeListener.
     */
    public void setListener(IAdTemplate.ActionListener listener, OnCoordinateClickListener appInfoClickListener,
                            OnViewChangeClickListener viewChangeListener) {
        LogTool.d(TAG, " setListener " + listener);
        mListener = listener;
        mInfoView.setListener(mListener);
        mEndLogoBar.setListener(mListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(this, appInfoClickListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(mEndRoundCornerLayout, viewChangeListener);
    }
}
