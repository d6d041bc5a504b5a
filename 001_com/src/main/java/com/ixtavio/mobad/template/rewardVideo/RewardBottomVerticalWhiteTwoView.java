/*
 * Builds a bottom-aligned reward video overlay with two stacked frames and animates from the first
 * to the second. The constructor creates every child view up front: a first frame with icon, name,
 * logo bar, description, a rounded action button and an app info row, and a hidden end card
 * holding the same data in a white rounded box with its own button. setIconBitmap and setAppInfo
 * fill both frames at once. startDownloadAnimation then slides the button area in, overAnimation
 * tints the first button, and endAnimation fades the first frame out and lifts the end card into
 * place, while both buttons share one click listener.
 */
package com.ixtavio.mobad.template.rewardVideo;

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
import com.ixtavio.mobad.template.adtemplate.AppInfoView2;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.utils.LogoBar;

public class RewardBottomVerticalWhiteTwoView extends RewardBottomAnimationControlView {

    /**
     * Application context, so child views built from it do not hold the context passed to the
     * constructor; the logo bars and app info rows are built from getContext() instead.
     */
    private Context mContext;
    private IBitmapCache mBitmapCache;

    //第一帧
    private LinearLayout mFirstLayout;
    private LinearLayout mAppContentLayout;
    private RoundCornerLayout mRoundCornerLayout;
    private RoundImageView mIconView;
    private LinearLayout mDownLoadLayout;
    private LinearLayout mAppInfoLayout;
    private TextView mTvName;
    private LogoBar mLogoBar;
    private TextView mTitleView;
    /**
     * Opaque black base for the background gradient; only its RGB part is used, since the
     * constructor replaces the alpha for each gradient stop.
     */
    private int mThemeColor = 0xFF000000;
    private TextView mBtnDownLoad;
    /**
     * Kept so overAnimation and endAnimation can pass the button theme color to it; stays null
     * until setBtnOnClickListener gets a non-null listener.
     */
    private OnViewChangeClickListener mOnBtnClickListener;
    /**
     * Measured height of the button area, read once after the first layout pass in addFourView; it
     * is 0 until then, so an earlier startDownloadAnimation would slide that area from 0, which
     * means no movement.
     */
    private int mDownLoadHigh;
    /**
     * Shared height of both action buttons, 44dp converted to pixels once here.
     */
    private final int mRoundCornerHigh;


    //第二帧
    private LinearLayout mEndLayout;
    private RoundCornerLayout mEndRoundLayout;
    private RoundCornerLayout mEndRoundCornerLayout;
    private LinearLayout mEndAppInfoLayout;
    private LinearLayout mEndAppTextLayout;
    private LinearLayout mEndTipViewLayout;
    private RoundImageView mEndIconView;
    private LogoBar mEndLogoBar;
    private TextView mEndTvTitle;
    private TextView mEndTvAppName;
    private TextView mEndBtnDownLoad;

    /**
     * Values returned by getPeriod for node indexes 0, 1 and 2; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int [] mPeriod = {1, 4, 7};
    private AppInfoView2 mRewardPrivacyView;
    private AppInfoView2 mEndRewardPrivacyView;

    public RewardBottomVerticalWhiteTwoView(Context context, IBitmapCache bitmapCache) {
        super(context);
        mContext = context.getApplicationContext();
        mRoundCornerHigh = WinMgrTool.dip2px(mContext, 44);
        mBitmapCache = bitmapCache;
        // The overlay is 280dp tall, pinned to the bottom of its parent, with 30dp bottom padding
        // so both frames end above the screen edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 280));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, 30));
        setLayoutParams(lp);

        // Five stops taken from the black base with alphas 255, 255, 200, 160 and 0; with
        // BOTTOM_TOP the first stop sits at the bottom, so the overlay is solid black at its base
        // and fades to fully transparent at the top.
        int [] colors = new int[]{ColorUtils.setAlphaComponent(mThemeColor, 0xFF),
                ColorUtils.setAlphaComponent(mThemeColor, 0xFF),
                ColorUtils.setAlphaComponent(mThemeColor, 0xC8),
                ColorUtils.setAlphaComponent(mThemeColor, 0xA0),
                ColorUtils.setAlphaComponent(mThemeColor, 0x00)
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(gradientDrawable);

        // Order matters: each container must exist before the calls that add children to it, and
        // addEndTipBar must run before addEndAppTextLayout, which adds mEndLogoBar to its row;
        // adding a null child there would throw.
        addFirstLayout();

        // Inside the first frame's app info row the icon, name and logo bar end up left to right
        // in call order, and the description goes below that row.
        addAppInfoLayout();
        addIconView();
        addAppName();
        addTipBar();
        addTitleView(context);
        addDownloadView();
        addFourView();

        // addEndAppInfoLayout gives its row a generated id that addEndDownloadView later uses to
        // place the end button below it, so it must run first.
        addEndLayout();
        addEndRoundLayout();
        addEndAppInfoLayout();
        addEndLogoView();
        addEndTipBar();
        addEndAppTextLayout();
        addEndTitleView();
        addEndDownloadView();
        addEndFourLayout();
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        // A null bitmap hides both icons, and the name text then starts at the left edge of each
        // row.
        if (bitmap != null) {
            mIconView.setVisibility(VISIBLE);
            mEndIconView.setVisibility(VISIBLE);
            mIconView.setImageBitmap(bitmap);
            mEndIconView.setImageBitmap(bitmap);
        } else {
            mIconView.setVisibility(GONE);
            mEndIconView.setVisibility(GONE);
        }

    }

    @Override
    public void setAppInfo(AdShowData adData) {
        // A null adData leaves every view as it was. Each field feeds both frames: title becomes
        // the app name, desc the description and clickBnText the button label.
        if (adData != null) {
            mTvName.setText(adData.title);
            mEndTvAppName.setText(adData.title);

            mTitleView.setText(adData.desc);
            mEndTvTitle.setText(adData.desc);

            // The length filters set on the buttons apply to setText, so a 12-character label
            // shows in full on the first button (limit 14) but is cut to 10 characters on the end
            // button.
            mBtnDownLoad.setText(adData.clickBnText);
            mEndBtnDownLoad.setText(adData.clickBnText);

            // The first frame's logo bar uses the surface logo URL, while the end bar gets both
            // the normal and the dark logo URL.
            mLogoBar.showSurface(adData.showFeedback, adData.showLogo, adData.surfaceLogoUrl, adData.logoTxt);

            mEndLogoBar.show(adData.showFeedback, adData.showLogo, adData.logoUrl, adData.darkLogoUrl, adData.logoTxt);
            // Without app data both info rows are hidden; the end row is already GONE from
            // construction and overAnimation reveals it only when the first row is still not GONE.
            if (adData.adAppData != null) {
                mRewardPrivacyView.render(adData.adAppData.versionName, adData.adAppData.author);
                mEndRewardPrivacyView.render(adData.adAppData.versionName, adData.adAppData.author);
            } else {
                mRewardPrivacyView.setVisibility(View.GONE);
                mEndRewardPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startDownloadAnimation() {
        // Both slides share one 500ms duration and one eased curve, so the content and the button
        // area arrive together.
        final Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(interpolator);
        // The area must be VISIBLE before its slide starts; addFourView left it GONE after
        // measuring it.
        mDownLoadLayout.setVisibility(View.VISIBLE);
        int btnWidth = WinMgrTool.dip2px(mContext, 12);
        // The text block starts 12dp above its own bottom edge and rises to its place; for example
        // a 100px block with 12dp equal to 36px starts 64px lower. The button area rises from its
        // full measured height, so it comes up from just below its resting spot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAppContentLayout, "translationY", mAppContentLayout.getHeight() -btnWidth, 0);
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(mDownLoadLayout, "translationY", mDownLoadHigh, 0);
        animatorSet.play(animator).with(downAnimator);
        animatorSet.start();
    }

    @Override
    public void setBtnOnClickListener(OnViewChangeClickListener onViewChangeClickListener) {
        // Null listeners are ignored, so an earlier listener stays attached; the same listener is
        // then set on both the first and the end button.
        if (onViewChangeClickListener == null || mRoundCornerLayout == null){
            return;
        }
        mOnBtnClickListener = onViewChangeClickListener;
        OnCoordinateClickListener.setOnCoordinateClickListener(mRoundCornerLayout, mOnBtnClickListener);
        OnCoordinateClickListener.setOnCoordinateClickListener(mEndRoundCornerLayout, mOnBtnClickListener);

    }

    @Override
    public int getPeriod(int node) {
        // Returns 1, 4 or 7 for node 0, 1 or 2.
        return mPeriod[node];
    }

    @Override
    public void overAnimation() {
        // Passes the final button color to the listener before the tint starts.
        if (mOnBtnClickListener != null){
            mOnBtnClickListener.setmThemeColor(mBtnThemeColor);
        }
        // Carries the app info row over to the end card only when setAppInfo did not hide it for
        // missing app data.
        if (mRewardPrivacyView.getVisibility() != GONE) {
            mEndRewardPrivacyView.setVisibility(View.VISIBLE);
        }
        // The button's background goes from the start color to the theme color over 350ms.
        // ArgbEvaluator blends each channel separately; without it ofInt would step through the
        // packed int values and show unrelated colors midway.
        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofInt(mRoundCornerLayout, "backgroundColor",
                mBtnStartColor, mBtnThemeColor);
        backgroundColorAnimator.setDuration(350);
        backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
        backgroundColorAnimator.start();
    }

    @Override
    public void endAnimation() {
        if (mOnBtnClickListener != null){
            mOnBtnClickListener.setmThemeColor(mBtnThemeColor);
        }
        final Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0, 0.2f, 1f);
        // The first frame only fades to alpha 0 and stays VISIBLE, so it keeps its place in the
        // layout under the end card.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFirstLayout, "alpha", 1f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.start();

        // The end card must be VISIBLE before its fade-in, since addEndRoundLayout leaves it GONE.
        mEndRoundLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mEndRoundLayout, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(interpolator);
        // 140dp is the end card's own height, so the card starts one full height below its place
        // while fading in and rises to 0 in 500ms.
        int btnWidth = WinMgrTool.dip2px(mContext, 140);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mEndRoundLayout, "translationY", btnWidth, 0);
        scaleAnimatorY.setInterpolator(interpolator);
        animatorSet.play(alphaAnimator).with(scaleAnimatorY);
        animatorSet.start();
    }

    private void addFirstLayout() {
        mFirstLayout = new LinearLayout(mContext);
        mFirstLayout.setOrientation(LinearLayout.VERTICAL);
        // Fills this view, and since gravity is BOTTOM its stacked children rest on the bottom
        // edge; the 74dp top margin keeps them out of the upper band of the gradient.
        LayoutParams firstLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstLayoutParams.leftMargin = firstLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 16);
        firstLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 74);
        mFirstLayout.setGravity(Gravity.BOTTOM);
        addView(mFirstLayout, firstLayoutParams);
    }

    private void addAppInfoLayout(){
        // mAppContentLayout is the part that slides in startDownloadAnimation; it holds the
        // horizontal info row and, added later, the description below it.
        mAppContentLayout = new LinearLayout(mContext);
        mAppContentLayout.setOrientation(LinearLayout.VERTICAL);
        mAppInfoLayout = new LinearLayout(mContext);
        mAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAppContentLayout.addView(mAppInfoLayout, layoutParams);
        mFirstLayout.addView(mAppContentLayout);
    }

    private void addAppName(){
        mTvName = new TextView(mContext);
        // Stroking the glyphs with the fill thickens the text to a faux bold without changing the
        // typeface.
        TextPaint paint = mTvName.getPaint();
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTvName.setTextColor(Color.WHITE);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvName.setLines(1);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the name take whatever width is left in the row, so a long
        // name ends with an ellipsis and the logo bar after it keeps its space.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mAppInfoLayout.addView(mTvName, nameParams);
    }

    private void addIconView(){
        // A 21dp corner value on a 42dp square icon, half its side.
        mIconView = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 21));
        int iconWidth = WinMgrTool.dip2px(mContext, 42);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth,
                iconWidth);
        iconParams.rightMargin = WinMgrTool.dip2px(mContext, 12);
        mAppInfoLayout.addView(mIconView, iconParams);
    }

    private void addTipBar(){
        LinearLayout.LayoutParams tipBarLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), 14));
        tipBarLayoutParam.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        // The arguments 0 and 0 differ from the end card's logo bar, which passes 2 as its second
        // argument.
        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        mAppInfoLayout.addView(mLogoBar, tipBarLayoutParam);
    }

    private void addTitleView(Context context){
        mTitleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = WinMgrTool.dip2px(mContext, 8);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setMaxLines(2);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // White at alpha 0xE5, about 90 percent opacity.
        mTitleView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 0xE5));
        mAppContentLayout.addView(mTitleView, titleParams);
    }

    private void addDownloadView(){
        mDownLoadLayout = new LinearLayout(mContext);
        mDownLoadLayout.setOrientation(LinearLayout.VERTICAL);

        //第一帧的按钮样式
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        // Starts in the start color; overAnimation later blends it to the theme color.
        mRoundCornerLayout.setBackgroundColor(mBtnStartColor);
        int margin = WinMgrTool.dip2px(mContext, 8);
        LinearLayout.LayoutParams cornerParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mRoundCornerHigh);
        cornerParams.topMargin = cornerParams.bottomMargin = margin;
        mRoundCornerLayout.setLayoutParams(cornerParams);
        mRoundCornerLayout.setRadius(90);

        mBtnDownLoad = new TextView(mContext);
        // Labels longer than 14 characters are cut when set.
        mBtnDownLoad.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        mBtnDownLoad.setTextColor(Color.WHITE);
        mBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextPaint paint = mBtnDownLoad.getPaint();
        paint.setStrokeWidth(0.8f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // RelativeLayout rules are used for the label, so it is centred only if the button lays
        // its children out by those rules.
        mRoundCornerLayout.addView(mBtnDownLoad, btnParams);
        mDownLoadLayout.addView(mRoundCornerLayout);

        mFirstLayout.addView(mDownLoadLayout);
    }

    private void addFourView() {
        mRewardPrivacyView = new AppInfoView2(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRewardPrivacyView.setGravity(Gravity.LEFT);
        mDownLoadLayout.addView(mRewardPrivacyView, layoutParams);
        // INVISIBLE, unlike GONE, still lets the area be measured and laid out, so its height can
        // be read in the posted task below.
        mDownLoadLayout.setVisibility(View.INVISIBLE);
        mDownLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the view was already torn down before the first layout pass
                // ran.
                if (mDestroy) {
                    return;
                }
                // Height is recorded for startDownloadAnimation, then the area is removed from
                // layout until that animation shows it.
                mDownLoadHigh = mDownLoadLayout.getHeight();
                mDownLoadLayout.setVisibility(GONE);
            }
        });
    }

    private void addEndLayout() {
        mEndLayout = new LinearLayout(mContext);
        mEndLayout.setOrientation(LinearLayout.VERTICAL);
        // Overlays the same space as the first frame; the larger 84dp top margin makes it start
        // slightly lower.
        LayoutParams endLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        endLayoutParams.leftMargin = endLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 16);
        endLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 84);
        mEndLayout.setGravity(Gravity.BOTTOM);
        addView(mEndLayout, endLayoutParams);
    }

    private void addEndRoundLayout() {
        mEndRoundLayout = new RoundCornerLayout(mContext);
        mEndRoundLayout.setRadius(WinMgrTool.dip2px(mContext, 16));
        mEndRoundLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams roundRectLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 140));
        roundRectLayoutParams.bottomMargin = WinMgrTool.dip2px(mContext, 8);
        mEndRoundLayout.setLayoutParams(roundRectLayoutParams);
        mEndLayout.addView(mEndRoundLayout);
        mEndRoundLayout.setVisibility(GONE);
    }

    private void addEndAppInfoLayout() {
        mEndAppInfoLayout = new LinearLayout(mContext);
        // A generated id so the end button can be placed below this row.
        mEndAppInfoLayout.setId(View.generateViewId());
        mEndAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = WinMgrTool.dip2px(mContext, 16);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        mEndRoundLayout.addView(mEndAppInfoLayout, layoutParams);

    }

    private void addEndLogoView() {
        mEndIconView = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 12));
        // The icon is framed by its own rounded layout with the same 12dp radius, so the corners
        // are clipped twice to the same shape.
        mEndIconView.setLayoutParams(new ViewGroup.LayoutParams(WinMgrTool.dip2px(mContext, 52),
                WinMgrTool.dip2px(mContext, 52)));
        mEndIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        //圆角布局
        RoundCornerLayout roundCornerLayout = new RoundCornerLayout(mContext);
        roundCornerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        roundCornerLayout.addView(mEndIconView);
        roundCornerLayout.setRadius(WinMgrTool.dip2px(mContext, 12));
        mEndAppInfoLayout.addView(roundCornerLayout);
    }

    private LinearLayout addEndAppTextLayout() {
        mEndAppTextLayout = new LinearLayout(mContext);
        // Same 52dp height as the icon, and vertical centring keeps the name row and description
        // level with it.
        LinearLayout.LayoutParams enAppTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 52));
        enAppTextLayoutParams.leftMargin = WinMgrTool.dip2px(mContext, 12);
        mEndAppTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEndAppTextLayout.setLayoutParams(enAppTextLayoutParams);
        mEndAppTextLayout.setOrientation(LinearLayout.VERTICAL);
        mEndAppInfoLayout.addView(mEndAppTextLayout);

        mEndTipViewLayout = new LinearLayout(mContext);
        mEndTipViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER_VERTICAL;
        mEndTipViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppTextLayout.addView(mEndTipViewLayout, tipParams);

        mEndTvAppName = new TextView(mContext);
        TextPaint nameIntroTextPaint = mEndTvAppName.getPaint();
        nameIntroTextPaint.setStrokeWidth(0.8f);
        nameIntroTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mEndTvAppName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mEndTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The text is drawn in black at alpha 0xE6, about 90 percent opacity, for the white card.
        mEndTvAppName.setTextColor(Color.parseColor("#E6000000"));
        mEndTvAppName.setLines(1);
        mEndTvAppName.setSingleLine(true);
        mEndTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mEndTipViewLayout.addView(mEndTvAppName);
        // Relies on addEndTipBar having already created this bar and set its layout params.
        mEndTipViewLayout.addView(mEndLogoBar);
        // The constructor ignores the returned layout; it is kept in the field as well.
        return mEndAppTextLayout;
    }

    private void addEndTipBar() {
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(getContext(), 14));
        layoutParams.leftMargin = WinMgrTool.dip2px(getContext(), 4);
        // Only creates the bar and sets its params; addEndAppTextLayout adds it next to the app
        // name.
        mEndLogoBar = LogoBar.createLogoTip(getContext(), 2, 0, mBitmapCache);
        mEndLogoBar.setLayoutParams(layoutParams);
    }

    private void addEndTitleView() {
        mEndTvTitle = new TextView(mContext);
        LinearLayout.LayoutParams endTvTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endTvTitleLayoutParams.topMargin = WinMgrTool.dip2px(mContext, 4);
        mEndTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEndTvTitle.setLines(1);
        mEndTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mEndTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Black at alpha 0x89, about 54 percent opacity.
        mEndTvTitle.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 0x89));
        mEndAppTextLayout.addView(mEndTvTitle, endTvTitleLayoutParams);
    }

    private void addEndDownloadView() {
        mEndRoundCornerLayout = new RoundCornerLayout(mContext);
        // Already in the theme color, so the end button needs no tint animation.
        mEndRoundCornerLayout.setBackgroundColor(mBtnThemeColor);
        // LayoutParams here is the RelativeLayout kind, since it accepts the BELOW rule with the
        // app info row's id.
        LayoutParams cornerParams
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mRoundCornerHigh);

        cornerParams.addRule(RelativeLayout.BELOW, mEndAppInfoLayout.getId());
        int margin = WinMgrTool.dip2px(mContext, 16);
        cornerParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        cornerParams.leftMargin = cornerParams.rightMargin = margin;
        mEndRoundCornerLayout.setLayoutParams(cornerParams);
        mEndRoundCornerLayout.setRadius(90);

        mEndBtnDownLoad = new TextView(mContext);
        // A tighter limit than the first button's 14, so long labels are cut to 10 characters
        // here.
        mEndBtnDownLoad.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mEndBtnDownLoad.setTextColor(Color.WHITE);
        mEndBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextPaint nameTextPaint = mEndBtnDownLoad.getPaint();
        nameTextPaint.setStrokeWidth(0.8f);
        nameTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEndRoundCornerLayout.addView(mEndBtnDownLoad, btnParams);
        mEndRoundLayout.addView(mEndRoundCornerLayout);
    }

    private void addEndFourLayout() {
        // Added below the white card rather than inside it, and hidden until overAnimation decides
        // to show it.
        mEndRewardPrivacyView = new AppInfoView2(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mEndRewardPrivacyView.setGravity(Gravity.LEFT);
        mEndLayout.addView(mEndRewardPrivacyView, layoutParams);
        mEndRewardPrivacyView.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears view animations on the animated containers before the superclass handles the
        // detach.
        mFirstLayout.clearAnimation();
        mDownLoadLayout.clearAnimation();
        mAppContentLayout.clearAnimation();
        mRoundCornerLayout.clearAnimation();
        mEndRoundLayout.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener){
        // Sends the same action listener to both logo bars and both app info rows, so either frame
        // reports to the same handler.
        mLogoBar.setListener(listener);
        mEndLogoBar.setListener(listener);
        mRewardPrivacyView.setListener(listener);
        mEndRewardPrivacyView.setListener(listener);
    }
}
