/*
 * Builds, entirely in code, the bottom card of a rewarded-video ad: a white rounded panel holding
 * an icon, a title with a logo bar, a description and a full-width action button, with an app info
 * row placed below that panel. The constructor creates the whole view tree once and keeps
 * references to the children that later calls fill. setAppInfo writes ad text and app data into
 * them, setIconBitmap shows or hides the icon and adjusts the text margin, and
 * setBtnOnClickListener and setListener wire up clicks. The three animation overrides at the end
 * do nothing in this view.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

public class RewardBottomHorizontalView extends RewardBottomAnimationControlView {
    private static final String TAG = "RewardBottomHorizontalView";
    /**
     * Holds the application context of the constructor argument; most children and dip2px calls
     * use it, while the logo view, logoSize and the logo bar use the original or view context.
     */
    private Context mContext;
    private LinearLayout mTopLayout;
    private LinearLayout mTextLayout;
    private RoundImageView mIvLogo;
    private LogoBar mLogoBar;
    private TextView mAppName;
    private TextView mDes;
    private RoundCornerLayout mAppInfoLayout;
    private RoundCornerLayout mBtnLayout;
    private TextView mBtnView;

    private AppInfoView2 mRewardPrivacyView;

    private IBitmapCache mBitmapCache;

    /**
     * The card's own params fix its width at 254dp, pin it to the parent's bottom and set 30dp
     * bottom and 24dp left margins. Children use MATCH_PARENT, so inside the panel they get 254dp
     * minus 16dp of padding on each side, which is 222dp.
     */
    public RewardBottomHorizontalView(Context context, IBitmapCache bitmapCache) {
        super(context);

        mContext = context.getApplicationContext();
        mBitmapCache =bitmapCache;
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 254), LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoParams.bottomMargin = WinMgrTool.dip2px(mContext, 30);
        infoParams.leftMargin = WinMgrTool.dip2px(mContext, 24);
        setLayoutParams(infoParams);

        mAppInfoLayout = new RoundCornerLayout(mContext);
        // A generated id is required because the app info row is placed BELOW this panel by id;
        // without a real id that rule would have no anchor.
        mAppInfoLayout.setId(View.generateViewId());
        mAppInfoLayout.setRadius(WinMgrTool.dip2px(mContext,16));
        mAppInfoLayout.setBackgroundColor(getResources().getColor(R.color.opos_mobad_white_color));
        mAppInfoLayout.setPadding(WinMgrTool.dip2px(mContext,16),WinMgrTool.dip2px(mContext,16),WinMgrTool.dip2px(mContext,16),WinMgrTool.dip2px(mContext,16));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mAppInfoLayout,layoutParams);

        mTopLayout = new LinearLayout(mContext);
        // The button's BELOW rule refers to this id, which keeps the button under the icon and
        // text row rather than on top of it.
        mTopLayout.setId(View.generateViewId());
        mTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTopLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mAppInfoLayout.addView(mTopLayout, layoutParams1);

        // The image view is built with a 12dp corner value, and its wrapper iconLayout is also
        // rounded at 12dp.
        mIvLogo = new NormalRoundImageView(context, WinMgrTool.dip2px(mContext, 12));
        mIvLogo.setId(View.generateViewId());
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        int logoSize = WinMgrTool.dip2px(context, 52);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(logoSize, logoSize);
        // Centres the logo vertically inside the round icon wrapper.
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        RoundCornerLayout iconLayout = new RoundCornerLayout(mContext);
        iconLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        iconLayout.addView(mIvLogo,layoutParams2);
        iconLayout.setRadius(WinMgrTool.dip2px(mContext,12));
        mTopLayout.addView(iconLayout);

        mTextLayout = new LinearLayout(mContext);
        mTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTextLayout.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width in this horizontal row makes the text column take whatever width is
        // left after the icon and the 8dp margin.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = WinMgrTool.dip2px(mContext,8);
        mTopLayout.addView(mTextLayout , textParams);

        LinearLayout linearLayout2 = new LinearLayout(mContext);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        innerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTextLayout.addView(linearLayout2,innerLayoutParams);

        mAppName = new TextView(mContext);
        TemplateUtils.setTextMedium(mAppName);
        mAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAppName.setTextColor(mContext.getResources().
                getColor(R.color.opos_mobad_retain_title_color));
        mAppName.setLines(1);
        mAppName.setSingleLine(true);
        mAppName.setEllipsize(TextUtils.TruncateAt.END);
        // A zero width with weight 1 lets the title take only the width that is left beside the
        // logo bar. A long title is then cut with an ellipsis at the end instead of pushing the
        // logo bar out of the row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        mAppName.setLayoutParams(titleParams);
        linearLayout2.addView(mAppName);

        // The logo bar is a fixed 14dp tall, the same number as the title's 14dp text size, and
        // sits 4dp to the right of the title.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(getContext(), 14));
        bannerParams.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        // The bar gets the bitmap cache passed to the constructor.
        mLogoBar = LogoBar.createLogoTip(getContext(), 1, 0,mBitmapCache);
        linearLayout2.addView(mLogoBar, bannerParams);

        mDes = new TextView(mContext);
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        desParams.topMargin = WinMgrTool.dip2px(mContext,2);
         mDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The description can take two lines at most, and any overflow ends in an ellipsis.
        mDes.setMaxLines(2);
        mDes.setGravity(Gravity.CENTER_VERTICAL);
        mDes.setEllipsize(TextUtils.TruncateAt.END);
        mDes.setTextColor(getResources()
                .getColor(R.color.opos_mobad_retain_des_color));
        mTextLayout.addView(mDes, desParams);

        mBtnLayout = new RoundCornerLayout(mContext);
        mBtnLayout.setBackgroundColor(getResources().getColor(R.color.opos_mobad_install_button_color));
        // The 90 radius is passed as it is, not through dip2px, unlike the 16dp and 12dp radii
        // above.
        mBtnLayout.setRadius(90.0f);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,WinMgrTool.dip2px(mContext,44));
        layoutParams3.addRule(RelativeLayout.BELOW,mTopLayout.getId());
        layoutParams3.topMargin = WinMgrTool.dip2px(mContext,12);
        mAppInfoLayout.addView(mBtnLayout,layoutParams3);

        mBtnView = new TextView(mContext);
        // A TextView applies its filters in setText, so the button label keeps at most four
        // characters; a six-character clickBnText shows only its first four.
        mBtnView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        mBtnView.setTextColor(Color.WHITE);
        mBtnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TemplateUtils.setTextMedium(mBtnView);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBtnLayout.addView(mBtnView, btnParams);

        // This row is added to the outer card, not to the white panel, so it sits 8dp below the
        // panel and outside its rounded white background.
        mRewardPrivacyView = new AppInfoView2(mContext);
        mRewardPrivacyView.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams privacyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        privacyLayoutParams.addRule(RelativeLayout.BELOW,mAppInfoLayout.getId());
        privacyLayoutParams.topMargin = WinMgrTool.dip2px(mContext,8);
        addView(mRewardPrivacyView,privacyLayoutParams);
    }

    @Override
    public void setAppInfo(AdShowData adShowData){
        if (adShowData != null) {
            mAppName.setText(adShowData.title);
            mDes.setText(adShowData.desc);
            mBtnView.setText(adShowData.clickBnText);
            mLogoBar.show(adShowData.showFeedback,adShowData.showLogo,adShowData.logoUrl, adShowData.darkLogoUrl, adShowData.logoTxt);
            if(adShowData.adAppData !=null) {
                mRewardPrivacyView.render(adShowData.adAppData.versionName,adShowData.adAppData.author);
            } else {
                mRewardPrivacyView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setBtnOnClickListener(OnViewChangeClickListener listener) {
        if (listener != null&& mBtnLayout !=null) {
            OnCoordinateClickListener.setOnCoordinateClickListener(mBtnLayout, listener);
        }
    }

    @Override
    public void setIconBitmap(Bitmap iconBitmap) {
        // With a bitmap the icon is shown again and the 8dp text margin is restored.
        if (iconBitmap != null) {
            mIvLogo.setVisibility(VISIBLE);
            mIvLogo.setImageBitmap(iconBitmap);
            if (mTextLayout != null && mTopLayout != null) {
                // This cast is valid because the constructor added mTextLayout with
                // LinearLayout.LayoutParams. updateViewLayout applies the changed margin and asks
                // mTopLayout to lay out again.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextLayout.getLayoutParams();
                params.leftMargin = WinMgrTool.dip2px(mContext, 8);
                mTopLayout.updateViewLayout(mTextLayout, params);
            }
        } else {
            // Only the image view is hidden; its rounded wrapper stays in the row.
            mIvLogo.setVisibility(GONE);
            //图标隐藏时去掉文字区域的左边距
            if (mTextLayout != null && mTopLayout != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextLayout.getLayoutParams();
                params.leftMargin = 0;
                mTopLayout.updateViewLayout(mTextLayout, params);
            }
        }
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        // The same ActionListener is handed to both the logo bar and the app info row. Both are
        // created in the constructor, so no null check is needed here.
        mLogoBar.setListener(listener);
        mRewardPrivacyView.setListener(listener);
    }

    @Override
    public void startDownloadAnimation() {

    }

    @Override
    public void endAnimation() {

    }

    @Override
    public void overAnimation() {

    }
}
