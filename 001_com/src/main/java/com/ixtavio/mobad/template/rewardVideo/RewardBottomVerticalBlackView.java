/*
 * Builds the bottom strip of a reward-video ad on a black gradient that fades upward. The strip
 * holds a bordered app card (icon, name and description, action button, close icon) followed by a
 * name line with a logo bar, a two-line description and an app info view, all in a vertical column
 * pinned to the bottom. The constructor builds the views in a fixed order because later steps read
 * IDs and layout params made by earlier ones. Callers then fill the strip through setAppInfo,
 * setIconBitmap, setListener and setBtnOnClickListener. The card starts invisible:
 * startDownloadAnimation fades and slides it in, the close icon fades it out, and overAnimation
 * recolours the button from the start colour to the theme colour.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

/**
 * 激励视频底部应用信息区域（黑色渐变背景）
 */

public class RewardBottomVerticalBlackView extends RewardBottomAnimationControlView {
    private static final String TAG = "RewardBottomVerticalBlackView";
    
    /**
     * Vertical column anchored near the bottom of this view; from top to bottom it holds the card,
     * the name line, the title view and the app info view.
     */
    protected LinearLayout mContentLayout;
    /**
     * Fixed 260x56dp row inside the card that holds the logo, description column, button and close
     * icon, placed by RelativeLayout rules.
     */
    private RelativeLayout mDownloadLayout;
    /**
     * Rounded wrapper around the button text. Its background colour is what overAnimation
     * animates, and its corner radius is set after layout from the button height.
     */
    private RoundCornerLayout mDownloadRound;
    /**
     * Outer card with a faint white stroke; startDownloadAnimation and the close listener drive
     * its visibility and alpha.
     */
    private RoundCornerLayout mAppInfoRoundLayout;
    private TextView mTitleView;
    private TextView mBtnDownload;
    protected TextView mTvName;
    private ImageView mIvClose;
    private ImageView mIvLogo;
    private LinearLayout mDescriptionLayout;
    private TextView mTvAppName;
    private TextView mTvDes;
    private AppInfoView2 mRewardPrivacyView;
    private RoundCornerLayout mRoundLogoLayout;
    private LogoBar mLogoBar;
    /**
     * Stored only when a non-null listener reaches setBtnOnClickListener; endAnimation and
     * overAnimation pass it the button theme colour.
     */
    private OnViewChangeClickListener mOnViewChangeClickListener;

    /**
     * Opaque black base for the gradient. Only setBackground reads it, and that runs in the
     * constructor, so a later change shows only if setBackground is called again.
     */
    private int mThemeColor = 0xff000000;

    /**
     * Holds the application context, not the one passed in. It is used for dp conversions and some
     * of the views; the other views are built with the passed context.
     */
    protected Context mContext;
    private IBitmapCache mBitmapCache;

    /**
     * Order matters here. setAppInfoMainlayout needs the logo's ID and mDownloadLayout,
     * addBtnLayout edits the description's params, and addIvClose edits the button's params.
     * addAppNameLayout must run before addDesLayout and addFourLayout so the column stacks card,
     * name line, title and app info in that order.
     */
    public RewardBottomVerticalBlackView(Context context, IBitmapCache bitmapCache) {
        super(context);
        mContext = context.getApplicationContext();
        mBitmapCache = bitmapCache;

        setLRPadding();
        setBackground();
        addContentView();
        addLogoView(context);
        setAppInfoMainlayout(context);
        addBtnLayout(context);
        addIvClose();
        addAppNameLayout();
        addDesLayout(context);
        addFourLayout();
    }

    public void setLRPadding() {
        // Makes the strip full width and 280dp tall, pinned to the bottom by the rule, with 16dp
        // padding on the left and right and none on the top or bottom.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 280));
        int padding = WinMgrTool.dip2px(mContext, 16);
        setPadding(padding, 0, padding, 0);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(lp);
    }

    public void setBackground() {
        // With BOTTOM_TOP the colours run upward: fully opaque for the first two stops, then alpha
        // 200 and 160, then fully transparent at the top, so the strip fades into the video above
        // it.
        int[] colors = {ColorUtils.setAlphaComponent(mThemeColor, 255),
                ColorUtils.setAlphaComponent(mThemeColor, 255),
                ColorUtils.setAlphaComponent(mThemeColor, 200),
                ColorUtils.setAlphaComponent(mThemeColor, 160),
                ColorUtils.setAlphaComponent(mThemeColor, 0)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        this.setBackground(drawable);
    }


    public void addContentView() {
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mAppInfoRoundLayout = new RoundCornerLayout(mContext);
        int biggerCornerRadius = WinMgrTool.dip2px(mContext, 12);
        mAppInfoRoundLayout.setRadius(biggerCornerRadius);
        GradientDrawable drawable1 = new GradientDrawable();
        // Faint border: a 1dp white stroke at alpha 51, about 20 percent, with the same 12dp
        // radius as the clip.
        drawable1.setStroke(WinMgrTool.dip2px(getContext(), 1), ColorUtils.setAlphaComponent(Color.WHITE, 51));
        drawable1.setCornerRadius(biggerCornerRadius);
        mAppInfoRoundLayout.setBackground(drawable1);

        RoundCornerLayout roundCornerLayout = new RoundCornerLayout(mContext);
        roundCornerLayout.setRadius(biggerCornerRadius);
        // Inner fill is black at alpha 137, which is 255 times 0.54 truncated to an int.
        roundCornerLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, (int) (255 * 0.54f)));
        ViewGroup.MarginLayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Insets the inner panel by one pixel on each side inside the bordered outer layout.
        lp2.setMargins(1, 1, 1, 1);

        mDownloadLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams appInfoMainLayoutLp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 260), WinMgrTool.dip2px(mContext, 56));
        mDownloadLayout.setLayoutParams(appInfoMainLayoutLp);
        // Left padding is 12dp and right padding is 4dp, so the close icon sits closer to the card
        // edge than the logo does.
        mDownloadLayout.setPadding(WinMgrTool.dip2px(mContext, 12), 0, WinMgrTool.dip2px(mContext, 4), 12);
        roundCornerLayout.addView(mDownloadLayout);
        mAppInfoRoundLayout.addView(roundCornerLayout, lp2);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(mAppInfoRoundLayout, lp1);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Keeps the column 30dp above the strip's bottom edge.
        lp.bottomMargin = WinMgrTool.dip2px(mContext, 30);
        this.addView(mContentLayout, lp);
        // INVISIBLE, unlike GONE, keeps the card measured and laid out, so startDownloadAnimation
        // can read a real width before showing it.
        mAppInfoRoundLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void startDownloadAnimation() {
        // Cubic Bezier ease-out with control points (0.3, 0) and (0.2, 1); the close listener uses
        // the same curve.
        final Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.2f, 1f);
        mAppInfoRoundLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(interpolator);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mAppInfoRoundLayout, "alpha", 0f, 1f);
        // The slide starts left of the final position by the card width minus 200dp, which is
        // about minus 60dp for a card about 260dp wide. If the card has not been laid out, its
        // width is 0, so the start offset becomes plus 200dp and the card slides in from the
        // right.
        int length2Right = mAppInfoRoundLayout.getWidth()-WinMgrTool.dip2px(mContext, 200);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mAppInfoRoundLayout, "translationX", -length2Right, 0f);
        // Fade and slide run together for 500ms on the shared interpolator.
        animatorSet.play(alphaAnim).with(translationXAnim);
        animatorSet.start();
    }

    private void addBtnLayout(Context context) {
        mDownloadRound = new RoundCornerLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDownloadRound.setLayoutParams(lp);
        mDownloadRound.setId(View.generateViewId());
        // mBtnStartColor comes from the superclass and is the colour that overAnimation animates
        // away from.
        mDownloadRound.setBackgroundColor(mBtnStartColor);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mBtnDownload = new TextView(context);
        // Caps the button label at four characters, and this applies to text set later in
        // setAppInfo as well.
        mBtnDownload.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        LayoutParams lpBtn = new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(context, 28));
        mBtnDownload.setLayoutParams(lpBtn);
        mBtnDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBtnDownload.setGravity(Gravity.CENTER);
        int pad = WinMgrTool.dip2px(context, 10);
        mBtnDownload.setPadding(pad, 0, pad, 0);
        TextPaint textPaint = mBtnDownload.getPaint();
        // FILL_AND_STROKE with a 0.8px stroke thickens the glyphs into a faux bold; the app name
        // uses the same trick.
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBtnDownload.setTextColor(Color.WHITE);
        mDownloadRound.addView(mBtnDownload);
        // The cast holds because setAppInfoMainlayout gave the description RelativeLayout params.
        // Placing the description LEFT_OF the button keeps its text from running under the button.
        RelativeLayout.LayoutParams descLp = (LayoutParams) mDescriptionLayout.getLayoutParams();
        descLp.addRule(RelativeLayout.LEFT_OF, mDownloadRound.getId());
        mDescriptionLayout.setLayoutParams(descLp);
        // Sets the radius once the button has a height: a 28dp button gets a 14dp radius, which
        // makes a pill. If the height is still 0, the radius falls back to 16dp. mDestroy, from
        // the superclass, skips this once the view is torn down.
        mBtnDownload.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroy) {
                    return;
                }
                int radius;
                if (mBtnDownload.getHeight() > 0) {
                    radius = mBtnDownload.getHeight() / 2;
                } else {
                    radius = WinMgrTool.dip2px(context, 16);
                }
                mDownloadRound.setRadius(radius);
            }
        });
        mDownloadLayout.addView(mDownloadRound);
    }


    private void addDesLayout(Context context) {
        // Shows the full ad description below the name line, up to two lines, ellipsized at the
        // end.
        mTitleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext, 8);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setMaxLines(2);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // White at alpha 229, which is 0.9 times 255 truncated.
        mTitleView.setTextColor(ColorUtils.setAlphaComponent(0xffffffff, (int) (0.90f * 255)));
        mContentLayout.addView(mTitleView, layoutParams);
    }


    private void addFourLayout() {
        // App info view showing version and author at the bottom of the column; setAppInfo hides
        // it when there is no app data.
        mRewardPrivacyView = new AppInfoView2(getContext());
        mRewardPrivacyView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams rewardPrivacyLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rewardPrivacyLp.topMargin = WinMgrTool.dip2px(mContext, 8);
        mContentLayout.addView(mRewardPrivacyView, rewardPrivacyLp);
    }

    private void addIvClose() {
        mIvClose = new ImageView(mContext);
        mIvClose.setId(generateViewId());
        mIvClose.setImageResource(R.drawable.opos_mobad_drawable_block_close);
        // Draws the close icon at alpha 63, a quarter of full opacity, as a 14dp square at the
        // right edge of the row.
        mIvClose.setImageAlpha((int) (255 * 0.25f));
        int size = WinMgrTool.dip2px(mContext, 14);
        LayoutParams ivCloseLp = new LayoutParams(size, size);
        ivCloseLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivCloseLp.addRule(RelativeLayout.CENTER_VERTICAL);
        ivCloseLp.leftMargin = WinMgrTool.dip2px(mContext, 8);
        mDownloadLayout.addView(mIvClose, ivCloseLp);
        // Needs addBtnLayout to have run first. It chains the button LEFT_OF the close icon, so
        // the row reads logo, description, button, close from left to right.
        LayoutParams btnLp = (LayoutParams) mDownloadRound.getLayoutParams();
        btnLp.addRule(RelativeLayout.LEFT_OF, mIvClose.getId());
        mDownloadRound.setLayoutParams(btnLp);
    }

    private void addLogoView(Context context) {
        mRoundLogoLayout = new RoundCornerLayout(context);
        mRoundLogoLayout.setId(View.generateViewId());
        LayoutParams roundLogoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRoundLogoLayout.setLayoutParams(roundLogoLp);
        roundLogoLp.addRule(RelativeLayout.CENTER_VERTICAL);

        mIvLogo = new ImageView(context);
        // FIT_XY stretches any bitmap to the 32dp square without keeping its aspect ratio, and the
        // 8dp rounded wrapper clips the corners.
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = WinMgrTool.dip2px(context, 32);
        LayoutParams ivLogoLp = new LayoutParams(size, size);
        mIvLogo.setLayoutParams(ivLogoLp);
        mRoundLogoLayout.addView(mIvLogo);
        mDownloadLayout.addView(mRoundLogoLayout);

        mRoundLogoLayout.setRadius(WinMgrTool.dip2px(context, 8));
    }

    /**
     * Builds the description column between the logo and the button: RIGHT_OF the logo here,
     * LEFT_OF the button later, 112dp wide with 8dp margins on both sides. It reads
     * mRoundLogoLayout's ID, so addLogoView must run first. The returned params are the same
     * object the column holds, and the constructor ignores them.
     */
    private RelativeLayout.LayoutParams setAppInfoMainlayout(Context context) {
        mDescriptionLayout = new LinearLayout(context);
        mDescriptionLayout.setId(generateViewId());
        mDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams appInfoDescLine1Lp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 112), RelativeLayout.LayoutParams.MATCH_PARENT);
        appInfoDescLine1Lp.addRule(RelativeLayout.RIGHT_OF, mRoundLogoLayout.getId());
        appInfoDescLine1Lp.setMarginStart(WinMgrTool.dip2px(context, 8));
        appInfoDescLine1Lp.setMarginEnd(WinMgrTool.dip2px(context, 8));
        mDescriptionLayout.setLayoutParams(appInfoDescLine1Lp);
        mDescriptionLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTvAppName = new TextView(context);
        mTvAppName.setGravity(Gravity.LEFT);
        mTvAppName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvAppName.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.9f)));
        TextPaint textPaint2 = mTvAppName.getPaint();
        textPaint2.setStrokeWidth(0.8f);
        textPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        // The name and description each keep to one ellipsized line, so long text cannot grow the
        // 56dp row.
        mTvAppName.setLines(1);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDescriptionLayout.addView(mTvAppName);

        mTvDes = new TextView(context);
        mTvDes.setGravity(Gravity.LEFT);
        LayoutParams tvDesLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvDesLp.topMargin = WinMgrTool.dip2px(mContext, 2);
        mTvDes.setLayoutParams(tvDesLp);
        mTvDes.setLines(1);
        mTvDes.setEllipsize(TextUtils.TruncateAt.END);
        mTvDes.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.54f)));
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mDescriptionLayout.addView(mTvDes);

        mDownloadLayout.addView(mDescriptionLayout);
        return appInfoDescLine1Lp;
    }

    /**
     * Builds the name line below the card. The name takes all leftover width (0 width, weight 1),
     * and the logo bar sits at its right end, 14dp tall with a 4dp gap.
     */
    public void addAppNameLayout() {
        LinearLayout appInfoDescLine2 = new LinearLayout(mContext);
        appInfoDescLine2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams appInfoDescLine2Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appInfoDescLine2Lp.topMargin = getToDownloadLayoutDistance();
        appInfoDescLine2.setGravity(Gravity.CENTER_VERTICAL);

        mTvName = new TextView(mContext);
        mTvName.setTextColor(Color.WHITE);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvName.setLines(1);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        mTvName.setLayoutParams(new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1));
        TemplateUtils.setTextMedium(mTvName);
        appInfoDescLine2.addView(mTvName);

        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14));
        logoParams.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        appInfoDescLine2.addView(mLogoBar, logoParams);
        mContentLayout.addView(appInfoDescLine2, appInfoDescLine2Lp);
    }

    /**
     * Gap of 16dp between the card and the name line; the method is public and not final, so a
     * subclass can override it.
     */
    public int getToDownloadLayoutDistance() {
        return WinMgrTool.dip2px(mContext, 16);
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mIvLogo.setVisibility(VISIBLE);
            mIvLogo.setImageBitmap(bitmap);
        } else {
            mIvLogo.setVisibility(GONE);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        mDownloadRound.clearAnimation();
        mAppInfoRoundLayout.clearAnimation();
        mIvClose.clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Always passes the button theme colour to the stored listener, but recolours the button only
     * when isBorderVideo, from the superclass, is set.
     */
    public void endAnimation() {
        if (mOnViewChangeClickListener != null) {
            mOnViewChangeClickListener.setmThemeColor(mBtnThemeColor);
        }
        if (isBorderVideo) {
            overAnimation();
        }
    }

    /**
     * Sets the final colour first, then animates from mBtnStartColor to mBtnThemeColor over 350ms.
     * ofInt on backgroundColor calls setBackgroundColor on each frame.
     */
    public void overAnimation() {
        if (mOnViewChangeClickListener != null) {
            mOnViewChangeClickListener.setmThemeColor(mBtnThemeColor);
        }
        mDownloadRound.setBackgroundColor(mBtnThemeColor);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mDownloadRound,
                "backgroundColor", mBtnStartColor, mBtnThemeColor);
        objectAnimator.setDuration(350);
        // ArgbEvaluator blends alpha, red, green and blue separately. Plain int interpolation
        // would carry values across channel bits and flash unrelated colours.
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    public void setAppInfo(AdShowData data) {
        mTvAppName.setText(data.title);
        mTvName.setText(data.title);
        mTvDes.setText(data.desc);
        mBtnDownload.setText(data.clickBnText);
        mTitleView.setText(data.desc);
        mLogoBar.showSurface(data.showFeedback,data.showLogo,data.surfaceLogoUrl,data.logoTxt);
        // Without adAppData, the app info view is GONE and takes no room at the bottom of the
        // column.
        if (data.adAppData != null) {
            mRewardPrivacyView.setVisibility(VISIBLE);
            mRewardPrivacyView.render(data.adAppData.versionName, data.adAppData.author);
        } else {
            mRewardPrivacyView.setVisibility(GONE);
        }
    }

    @Override
    public void setBtnOnClickListener(final OnViewChangeClickListener onViewChangeClickListener) {
        if (onViewChangeClickListener != null) {
            this.mOnViewChangeClickListener = onViewChangeClickListener;
            OnCoordinateClickListener.setOnCoordinateClickListener(mDownloadRound,onViewChangeClickListener);
        }
        if (mIvClose != null) {
            OnCoordinateClickListener onCoordinateClickListener = getOnCoordinateClickListener();
            OnCoordinateClickListener.setOnCoordinateClickListener(mIvClose,onCoordinateClickListener);
        }
    }

    /**
     * Returns a new listener on each call. It fades the card from 1 to 0 over 500ms on the
     * entrance curve, then sets it INVISIBLE so it stops drawing but keeps its space, and the name
     * line below does not jump.
     */
    private OnCoordinateClickListener getOnCoordinateClickListener(){
        OnCoordinateClickListener onCoordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] currentClickPos) {
                final Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.2f, 1f);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mAppInfoRoundLayout, "alpha", 1f, 0f);
                alphaAnim.setDuration(500);
                alphaAnim.setInterpolator(interpolator);
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAppInfoRoundLayout.setVisibility(View.INVISIBLE);
                    }
                });
                alphaAnim.start();
            }
        };
        return onCoordinateClickListener;
    }

    @Override
    public void setListener(IAdTemplate.ActionListener actionListener) {
        // Forwards the ad action listener to the logo bar and the app info view; both exist once
        // the constructor returns.
        mLogoBar.setListener(actionListener);
        mRewardPrivacyView.setListener(actionListener);
    }
}
