/*
 * Builds the bottom card of a reward video ad: an app icon, a title with a logo bar, a description
 * and an optional mini-game hint on a translucent rounded panel, with a rounded action button on
 * the right and an app info strip below. The constructor builds the view tree in a fixed order,
 * because later layout rules refer to view ids made by earlier steps. Data then arrives through
 * setAppInfo and setIconBitmap. These fill the texts and move the panel, depending on whether the
 * info strip is shown. Click listeners are attached to the panel and the button, and the animation
 * callbacks recolor the button from the start color to the theme color.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

public class RewardBottomHorizontalWhiteView extends RewardBottomAnimationControlView {
    private static final String TAG = "RewardBottomHorizontalWhiteView";
    private LinearLayout mTipLogoInfo;
    private TextView mTvAppName;
    private RoundImageView mIvLogo;
    private TextView mBtnDownload;
    private RoundCornerLayout mDownloadRound;
    private TextView mEndTipsView;
    private LinearLayout mDescriptionLayout;
    private LogoBar mLogoBar;
    private TextView mTvDes;
    private Context mContext;
    private IBitmapCache mBitmapCache;
    private AppInfoView2 mRewardPrivacyView;
    private RoundCornerLayout mAppInfoRoundLayout;
    private RelativeLayout mDownloadLayout;
    /**
     * Layout variant fixed at construction; only TYPE_MINIGAME changes anything, by adding the
     * hint line under the description.
     */
    private int mType;
    /**
     * Kept from setBtnOnClickListener so that the animation methods can pass it the theme color;
     * it stays null until a non-null listener is set.
     */
    private OnViewChangeClickListener mOnViewChangeClickListener;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_MINIGAME = 1;
    /**
     * Fixed hint text, shown only in the mini-game variant.
     */
    private static final String TEXT_MINIGAME = "进入后，广告继续倒计时";
    public RewardBottomHorizontalWhiteView(Context context, IBitmapCache bitmapCache, int type) {
        super(context);
        mContext = context.getApplicationContext();
        mBitmapCache = bitmapCache;
        mType = type;
        // Target color of the button; the inherited start color is its first background, and
        // overAnimation fades between the two.
        mBtnThemeColor = Color.parseColor("#0066FF");
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        baseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        baseParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        baseParams.bottomMargin = WinMgrTool.dip2px(mContext, 16);
        setLayoutParams(baseParams);
        // Must run before the panel params below, which place the panel ABOVE the info strip by
        // the strip's generated id.
        addPrivacy();

        mAppInfoRoundLayout = new RoundCornerLayout(mContext);
        mAppInfoRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16));
        RoundCornerLayout outAppInfoRoundLayout = new RoundCornerLayout(mContext);
        outAppInfoRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16));
        // 255 * 0.6f = 153, so the inner panel is black at about 60% opacity.
        outAppInfoRoundLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int) (255 * 0.6f)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 1px margin on every side leaves a thin band of the outer rounded layout around the
        // inner panel.
        layoutParams.setMargins(1, 1, 1, 1);
        mDownloadLayout =  new RelativeLayout(mContext);
        // The content row is fixed at 360dp wide; with 12dp padding on each side, 336dp remain for
        // the icon, the texts and the button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, 360), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDownloadLayout.setPadding(
                WinMgrTool.dip2px(mContext, 12),
                WinMgrTool.dip2px(mContext, 12),
                WinMgrTool.dip2px(mContext, 12),
                WinMgrTool.dip2px(mContext,12));
        outAppInfoRoundLayout.addView(mDownloadLayout,params);
        mAppInfoRoundLayout.addView(outAppInfoRoundLayout,layoutParams);
        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoParams.addRule(RelativeLayout.ABOVE, mRewardPrivacyView.getId());
        appInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mAppInfoRoundLayout,appInfoParams);
        // The icon and the button are added before the description block because
        // setAppInfoMainlayout anchors that block RIGHT_OF the icon and LEFT_OF the button through
        // their ids; running it first would dereference null fields.
        addLogoView(context);
        addBtnLayout(context);
        setAppInfoMainlayout(context);
    }

    private void addBtnLayout(final Context context) {
        mDownloadRound = new RoundCornerLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mDownloadRound.setLayoutParams(params);
        // This id lets the description block sit LEFT_OF the button.
        mDownloadRound.setId(View.generateViewId());
        mDownloadRound.setBackgroundColor(mBtnStartColor);
        mBtnDownload = new TextView(context);
        // TextView applies its filters in setText too, so the button label passed in by setAppInfo
        // is cut to its first 4 characters; the width is also capped at 80dp on a single line.
        mBtnDownload.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        RelativeLayout.LayoutParams mBtnDownloadLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(context, 28));
        mBtnDownload.setLayoutParams(mBtnDownloadLayoutParams);
        mBtnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBtnDownload.setGravity(Gravity.CENTER);
        mBtnDownload.setLines(1);
        mBtnDownload.setMaxWidth(WinMgrTool.dip2px(mContext, 80));
        int padding_5 = WinMgrTool.dip2px(context, 12);
        mBtnDownload.setPadding(padding_5, 0, padding_5, 0);
        Paint paint = mBtnDownload.getPaint();
        // Stroking the glyphs while filling them makes the label look heavier without a bold
        // typeface.
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBtnDownload.setTextColor(Color.WHITE);
        mDownloadRound.addView(mBtnDownload);
        // The height is known only after layout, so the radius is set in a posted task. Half the
        // height gives a pill, so a 28dp button gets a 14dp radius. If the height is still 0, the
        // radius falls back to 16dp. The mDestroy check skips the work if the view was torn down
        // before the task ran.
        mBtnDownload.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroy) {
                    return;
                }
                int radius = 0;
                if (mBtnDownload.getHeight() > 0) {
                    radius = mBtnDownload.getHeight() / 2;
                } else {
                    radius = WinMgrTool.dip2px(context, 16);
                }
                // 右侧的圆角按钮
                mDownloadRound.setRadius(radius);
            }
        });
        mDownloadLayout.addView(mDownloadRound);
    }

    private void addLogoView(Context context) {
        // 8dp corner radius; the icon is 40dp square and vertically centered at the left of the
        // row.
        mIvLogo = new NormalRoundImageView(context,WinMgrTool.dip2px(mContext, 8));
        mIvLogo.setId(View.generateViewId());
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding_3 = WinMgrTool.dip2px(context, 40);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(padding_3, padding_3);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mIvLogo.setLayoutParams(logoParams);
        mDownloadLayout.addView(mIvLogo);
    }

    /**
     * The info strip is pinned to the bottom center; both the constructor and setAppInfo position
     * the panel against its generated id.
     */
    private void addPrivacy () {
        mRewardPrivacyView = new AppInfoView2(mContext);
        mRewardPrivacyView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mRewardPrivacyView, layoutParams);
    }

    private void setAppInfoMainlayout(Context context) {
        mDescriptionLayout = new LinearLayout(context);
        mDescriptionLayout.setId(View.generateViewId());
        mDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The block fills the space between the icon and the button, with an 8dp gap on each side.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mIvLogo.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, mDownloadRound.getId());
        int marginValue = WinMgrTool.dip2px(context, 8);
        layoutParams.setMarginStart(marginValue);
        layoutParams.setMarginEnd(marginValue);
        mDescriptionLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTipLogoInfo = new LinearLayout(mContext);
        mTipLogoInfo.setOrientation(LinearLayout.HORIZONTAL);
        mTipLogoInfo.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipLogoInfoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLogoInfoParams.gravity = Gravity.CENTER_VERTICAL;
        mDescriptionLayout.addView(mTipLogoInfo, tipLogoInfoParams);
        mTvAppName = new TextView(context);
        mTvAppName.setGravity(Gravity.LEFT);
        // Zero width with weight 1 gives the title the row's spare width; with one line and END
        // ellipsis, a long title is cut off instead of wrapping.
        LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mTvAppName.setLayoutParams(appNameParams);
        mTvAppName.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(mTvAppName);
        mTvAppName.setLines(1);
        mTvAppName.setMaxEms(10);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTipLogoInfo.addView(mTvAppName);
        int tipLogoDis = WinMgrTool.dip2px(getContext(), 4);
        LinearLayout.LayoutParams logoBarlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14));
        logoBarlayoutParams.leftMargin = tipLogoDis;
        // The logo bar is 14dp tall and sits 4dp right of the title; its content comes later from
        // showSurface in setAppInfo.
        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        mTipLogoInfo.addView(mLogoBar, logoBarlayoutParams);
        int desDis = WinMgrTool.dip2px(getContext(), 2);
        mTvDes = new TextView(context);
        mTvDes.setGravity(Gravity.LEFT);
        mTvDes.setTextColor(Color.WHITE);
        mTvDes.setLines(1);
        mTvDes.setEllipsize(TextUtils.TruncateAt.END);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        desParams.topMargin = desDis;
        mDescriptionLayout.addView(mTvDes, desParams);
        // Only the mini-game variant gets the extra hint line. It sits 2dp below the description,
        // in white at alpha 138 of 255, about 54% opacity.
        if (mType == TYPE_MINIGAME) {
            mEndTipsView = new TextView(mContext);
            mEndTipsView.setGravity(Gravity.LEFT);
            mEndTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            mEndTipsView.setMaxLines(1);
            mEndTipsView.setEllipsize(TextUtils.TruncateAt.END);
            int textColor = Color.argb(138, 255, 255, 255);
            mEndTipsView.setTextColor(textColor);
            mEndTipsView.setText(TEXT_MINIGAME);
            LinearLayout.LayoutParams minigameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            minigameParams.topMargin = desDis;
            mDescriptionLayout.addView(mEndTipsView,minigameParams);
        }
        mDownloadLayout.addView(mDescriptionLayout,layoutParams);
    }
    @Override
    public void setOnExtClickListener(OnCoordinateClickListener onCoordinateClickListener) {
        // Coordinate clicks are reported for the whole panel, not only for the button.
        OnCoordinateClickListener.setOnCoordinateClickListener(mAppInfoRoundLayout,onCoordinateClickListener);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        // With a bitmap, the icon is shown. With null, the icon is hidden and the description
        // block gets ALIGN_PARENT_LEFT so it starts at the left edge of the row. That change is
        // applied only while the block is still a child of the row.
        if (bitmap != null) {
            mIvLogo.setVisibility(VISIBLE);
            mIvLogo.setImageBitmap(bitmap);
        } else {
            mIvLogo.setVisibility(GONE);
            if (mDescriptionLayout != null && mDescriptionLayout.getLayoutParams() != null && mDescriptionLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mDescriptionLayout.getLayoutParams();
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (mDownloadLayout.indexOfChild(mDescriptionLayout) >= 0) {
                    mDownloadLayout.updateViewLayout(mDescriptionLayout, relativeLayoutParams);
                }
            }
        }
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        // The logo bar and the info strip share one action listener.
        mLogoBar.setListener(listener);
        mRewardPrivacyView.setListener(listener);
    }

    @Override
    public void setAppInfo(AdShowData adShowData) {
        // Null data is ignored, and the texts keep whatever they held before.
        if (adShowData != null) {
            mTvAppName.setText(adShowData.title);
            mTvDes.setText(adShowData.desc);
            mBtnDownload.setText(adShowData.clickBnText);
            mLogoBar.showSurface(adShowData.showFeedback, adShowData.showLogo, adShowData.surfaceLogoUrl, adShowData.logoTxt);
            // The info strip is shown only when both the version name and the author are
            // non-empty. The panel then moves above the strip with a 12dp gap.
            if (adShowData.adAppData != null && !TextUtils.isEmpty(adShowData.adAppData.versionName)
                    && !TextUtils.isEmpty(adShowData.adAppData.author)) {
                mRewardPrivacyView.render(adShowData.adAppData.versionName, adShowData.adAppData.author);
                mRewardPrivacyView.setVisibility(VISIBLE);
                if (mAppInfoRoundLayout != null && mAppInfoRoundLayout.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAppInfoRoundLayout.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ABOVE,mRewardPrivacyView.getId());
                    layoutParams.bottomMargin = WinMgrTool.dip2px(mContext,12);
                    mAppInfoRoundLayout.setLayoutParams(layoutParams);
                }
            } else {
                // Otherwise the strip is hidden and the panel is pinned to the bottom of this view
                // instead of sitting above the strip.
                mRewardPrivacyView.setVisibility(GONE);
                if (mAppInfoRoundLayout != null && mAppInfoRoundLayout.getLayoutParams() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAppInfoRoundLayout.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ABOVE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mAppInfoRoundLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void startDownloadAnimation() {
    }
    @Override
    public void setBtnOnClickListener(OnViewChangeClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached and keeps receiving
        // theme-color updates.
        if(onClickListener != null) {
            mOnViewChangeClickListener = onClickListener;
            OnCoordinateClickListener.setOnCoordinateClickListener(mDownloadRound,onClickListener);
        }
    }

    @Override
    public void endAnimation() {
        // The theme color is handed to the listener whenever a listener is set; the button is
        // recolored only for border videos, through overAnimation.
        if (mOnViewChangeClickListener != null) {
            mOnViewChangeClickListener.setmThemeColor(mBtnThemeColor);
        }
        if(isBorderVideo){
            overAnimation();
            return;
        }
    }

    /**
     * Hands the theme color to the listener, then fades the button background into the theme
     * color.
     */
    @Override
    public void overAnimation() {
        if (mOnViewChangeClickListener != null) {
            mOnViewChangeClickListener.setmThemeColor(mBtnThemeColor);
        }
        // The background is set to the theme color first. The animator then starts again from the
        // start color and ends on the theme color after 350 ms.
        mDownloadRound.setBackgroundColor(mBtnThemeColor);
        ObjectAnimator animator = ObjectAnimator.ofInt(mDownloadRound, "backgroundColor",
                mBtnStartColor, mBtnThemeColor);
        animator.setDuration(350);
        // ArgbEvaluator blends each color channel separately. Without it, ofInt would interpolate
        // the packed color as one plain integer, and the frames in between would show unrelated
        // colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }
}
