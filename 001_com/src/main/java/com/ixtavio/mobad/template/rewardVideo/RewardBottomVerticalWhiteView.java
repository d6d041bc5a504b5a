/*
 * Builds the white-card variant of a reward-video bottom bar, made of two stacked layers inside
 * one 280dp bottom-aligned view. The first layer shows icon, name, logo bar and description, with
 * a download button and privacy row hidden until startDownloadAnimation slides them up.
 * overAnimation then tints that button from mBtnStartColor to mBtnThemeColor, and endAnimation
 * fades the first layer out while a white card with the same ad data slides in. setAppInfo and
 * setIconBitmap fill both layers at once, and the constructor's build steps must run in their
 * fixed order because later steps read views or ids made by earlier ones.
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

public class RewardBottomVerticalWhiteView extends RewardBottomAnimationControlView {
    /**
     * Fixed tip text, added under the end-card button only when the view is built with
     * TYPE_MINIGAME.
     */
    private final static String TEXT_MINIGAME = "进入后，广告继续倒计时";
    private static final int TYPE_NONE = 0;
    private static final int TYPE_MINIGAME = 1;
    /**
     * Layout variant chosen once in the constructor; it sets the end-card geometry and whether the
     * tip text exists.
     */
    private int mType;
    private Context mContext;
    /**
     * Height in pixels of both download buttons, 44dp converted for the current density.
     */
    private final int mRoundCornerHigh;
    /**
     * Measured pixel height of the download area, filled by the Runnable posted in addFourView and
     * used as the starting offset in startDownloadAnimation; it stays 0 until that Runnable runs.
     */
    private int mDownLoadHigh;
    private RoundImageView mIconView;
    private RoundImageView mEndIconView;

    private TextView mTvName;
    private TextView mEndTvAppName;
    /**
     * Base color of the background gradient; only its alpha is varied.
     */
    private int mThemeColor = Color.BLACK;
    private LinearLayout mAppContentLayout;
    private TextView mTitleView;
    private RoundCornerLayout mRoundCornerLayout;
    private TextView mBtnDownLoad;
    /**
     * Kept so overAnimation and endAnimation can pass mBtnThemeColor to the click handler after
     * the button changes color.
     */
    private OnViewChangeClickListener mOnBtnClickListener;
    private LinearLayout mDownLoadLayout;
    private LinearLayout mFirstLayout;
    private AppInfoView2 mRewardPrivacyView;
    private AppInfoView2 mEndRewardPrivacyView;
    private LogoBar mLogoBar;
    private LogoBar mEndLogoBar;
    private IBitmapCache mBitmapCache;
    private RoundCornerLayout mEndRoundLayout;
    private LinearLayout mEndLayout;
    private LinearLayout mAppInfoLayout;
    private RoundCornerLayout mEndRoundCornerLayout;
    private TextView mEndBtnDownLoad;
    private LinearLayout mEndTipViewLayout;
    private TextView mEndTipsView;
    private LinearLayout mEndAppInfoLayout;
    private LinearLayout mEndAppTextLayout;
    private TextView mEndTvTitle;
    /**
     * Top margin of the end layer; with bottom gravity it limits how far up the end card may
     * reach.
     */
    private int mEndLayoutTopMargin;
    /**
     * Height of the white end card; the mini-game variant is 28dp taller and its top margin 28dp
     * smaller (168 vs 140, 56 vs 84), which makes room for the tip text.
     */
    private int mEndRoundLayoutHeight;

    public RewardBottomVerticalWhiteView(Context context, IBitmapCache bitmapCache) {
        this(context, bitmapCache,TYPE_NONE);
    }


    public RewardBottomVerticalWhiteView(Context context, IBitmapCache bitmapCache,int type) {
        super(context);
        // The application context is kept, so views created from mContext don't hold the Activity.
        mContext = context.getApplicationContext();
        mRoundCornerHigh = WinMgrTool.dip2px(mContext,44f);
        mBitmapCache = bitmapCache;
        mBtnThemeColor = Color.parseColor("#0066FF");
        mType = type;
        if(mType == TYPE_MINIGAME){
            mEndLayoutTopMargin =  WinMgrTool.dip2px(mContext,56f);
            mEndRoundLayoutHeight = WinMgrTool.dip2px(mContext,168);
        }else{
            mEndLayoutTopMargin = WinMgrTool.dip2px(mContext,84f);
            mEndRoundLayoutHeight = WinMgrTool.dip2px(mContext,140);
        }

        // The bar is a fixed 280dp band pinned to the parent's bottom, with 30dp of bottom padding
        // that lifts all content off the edge.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 280));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setPadding(0,0,0,WinMgrTool.dip2px(mContext, 30f));
        setLayoutParams(layoutParams);

        int startAlpha = 255;
        int endAlpha = 0;
        // Five stops of the same color: fully opaque for the first two, then alpha 200, 160 and 0,
        // so the band is solid near the bottom and fades to clear at the top.
        int[] alphaList = new int[]{
                ColorUtils.setAlphaComponent(mThemeColor,startAlpha) ,
                ColorUtils.setAlphaComponent(mThemeColor,startAlpha),
                ColorUtils.setAlphaComponent(mThemeColor,200) ,
                ColorUtils.setAlphaComponent(mThemeColor,160),
                ColorUtils.setAlphaComponent(mThemeColor,endAlpha)};
        // BOTTOM_TOP puts the first stop at the bottom edge, which matches the opaque-to-clear
        // order of alphaList.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP
                , alphaList);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackground(gradientDrawable);

        // The first-layer steps are ordered because each adds into a container made by an earlier
        // step; for example addIconView needs mAppInfoLayout from addAppInfoLayout.
        addFirstLayout();
        addAppInfoLayout();
        addIconView();
        addAppName();
        addTipBar();
        addTitleView(context);
        addDownloadView();
        addFourView();

        // End-layer order also matters: addEndAppInfoLayout assigns the id that addEndDownloadView
        // places the button BELOW, addEndTipBar creates mEndLogoBar before addEndAppTextLayout
        // inserts it, and addMiniGameText needs the button's id.
        addEndLayout();
        addEndRoundLayout();
        addEndAppInfoLayout();
        addEndLogoView();
        addEndTipBar();
        addEndAppTextLayout();
        addEndTitleView();
        addEndDownloadView();
        if(mType == TYPE_MINIGAME){
            addMiniGameText();
        }
        addEndFourLayout();

    }

    /**
     * Full-size vertical container with bottom gravity, so its children stack against the bottom
     * and the 74dp top margin caps how high they can grow.
     */
    private void addFirstLayout() {
        mFirstLayout = new LinearLayout(mContext);
        mFirstLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = layoutParams.rightMargin = WinMgrTool.dip2px(mContext,16);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext,74);
        mFirstLayout.setGravity(Gravity.BOTTOM);
        addView(mFirstLayout,layoutParams);
    }
    /**
     * Nests a horizontal row (icon, name, logo bar) inside a vertical column that later also
     * receives the description; startDownloadAnimation moves this column as a single unit.
     */
    private void addAppInfoLayout() {
        mAppContentLayout =  new LinearLayout(mContext);
        mAppContentLayout.setOrientation(LinearLayout.VERTICAL);
        mAppInfoLayout = new LinearLayout(mContext);
        mAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAppContentLayout.addView(mAppInfoLayout,layoutParams);
        mFirstLayout.addView(mAppContentLayout);
    }

    /**
     * 42dp square icon with a 21dp corner radius, half the side, so it draws as a circle.
     */
    private void addIconView() {
        mIconView = new NormalRoundImageView(mContext, WinMgrTool.dip2px(mContext, 21f));
        int iconWidth = WinMgrTool.dip2px(mContext, 42f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        layoutParams.rightMargin = WinMgrTool.dip2px(mContext,12f);
        mAppInfoLayout.addView(mIconView,layoutParams);
    }
    /**
     * The 0.8px stroke with FILL_AND_STROKE thickens the glyphs into a faux bold; zero width and
     * weight 1 let the name take whatever width the icon and logo bar leave, ending in an ellipsis
     * when too long.
     */
    private void addAppName() {
        mTvName = new TextView(mContext);
        TextPaint textPaint = mTvName.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTvName.setTextColor(Color.WHITE);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        mTvName.setLines(1);
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f);
        mAppInfoLayout.addView(mTvName,layoutParams);
    }
    /**
     * The logo bar is fixed at 14dp high and sits to the right of the name.
     */
    private void addTipBar() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(),14f));
        layoutParams.leftMargin = WinMgrTool.dip2px(getContext(),4f);
        mLogoBar = LogoBar.createLogoTip(getContext(), 0, 0, mBitmapCache);
        mAppInfoLayout.addView(mLogoBar,layoutParams);
    }

    /**
     * Description text under the app row, white at alpha 229 and at most two lines before the
     * ellipsis.
     */
    private void addTitleView(Context context) {
        mTitleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext,8f);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        mTitleView.setMaxLines(2);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE,229));
        mAppContentLayout.addView(mTitleView,layoutParams);
    }
    /**
     * The button is a rounded container holding a centered label, wrapped in a vertical layout
     * that later also holds the privacy row, so the slide animation moves both together.
     */
    private void addDownloadView() {
        mDownLoadLayout = new LinearLayout(mContext);
        mDownLoadLayout.setOrientation(LinearLayout.VERTICAL);
        mRoundCornerLayout = new RoundCornerLayout(mContext);
        // Starts in mBtnStartColor; overAnimation later animates this background to
        // mBtnThemeColor.
        mRoundCornerLayout.setBackgroundColor(mBtnStartColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mRoundCornerHigh);
        layoutParams.topMargin =  layoutParams.bottomMargin = WinMgrTool.dip2px(mContext,8f);
        mRoundCornerLayout.setLayoutParams(layoutParams);
        mRoundCornerLayout.setRadius(90);
        mBtnDownLoad = new TextView(mContext);
        // A length filter on a TextView also applies to setText, so a clickBnText longer than four
        // characters is cut to its first four.
        mBtnDownLoad.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mBtnDownLoad.setTextColor(Color.WHITE);
        mBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);
        TextPaint textPaint = mBtnDownLoad.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoundCornerLayout.addView(mBtnDownLoad,buttonParams);
        mDownLoadLayout.addView(mRoundCornerLayout);
        mFirstLayout.addView(mDownLoadLayout);
    }
    /**
     * The privacy row goes under the first button, and the whole download area is INVISIBLE rather
     * than GONE so the first layout pass still measures it.
     */
    private void addFourView() {
        mRewardPrivacyView = new AppInfoView2(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRewardPrivacyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mDownLoadLayout.addView(mRewardPrivacyView,layoutParams);
        mDownLoadLayout.setVisibility(View.INVISIBLE);
        // measure the download area once laid out, then hide it until the animation shows it
        mDownLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skips the measurement when the view was torn down before the posted Runnable
                // ran.
                if(mDestroy){
                    return;
                }
                // Records the laid-out height for the slide-in offset, then switches to GONE so
                // the area takes no space until startDownloadAnimation makes it VISIBLE.
                mDownLoadHigh = mDownLoadLayout.getHeight();
                mDownLoadLayout.setVisibility(GONE);
            }
        });
    }
    /**
     * Same full-size bottom-gravity container as the first layer, but its top margin depends on
     * mType.
     */
    private void addEndLayout() {
        mEndLayout = new LinearLayout(mContext);
        mEndLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = layoutParams.rightMargin = WinMgrTool.dip2px(mContext,16);
        layoutParams.topMargin = mEndLayoutTopMargin;
        mEndLayout.setGravity(Gravity.BOTTOM);
        addView(mEndLayout,layoutParams);
    }

    /**
     * White card with 16dp corners and a height set by mType; it stays GONE until endAnimation
     * shows it.
     */
    private void addEndRoundLayout() {
        mEndRoundLayout = new RoundCornerLayout(mContext);
        mEndRoundLayout.setRadius(WinMgrTool.dip2px(mContext,16));
        mEndRoundLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,mEndRoundLayoutHeight);
        layoutParams.bottomMargin = WinMgrTool.dip2px(mContext,8f);
        mEndRoundLayout.setLayoutParams(layoutParams);
        mEndLayout.addView(mEndRoundLayout);
        mEndRoundLayout.setVisibility(View.GONE);
    }
    /**
     * Uses RelativeLayout params inside the card; the generated id lets the end button be placed
     * below this row.
     */
    private void addEndAppInfoLayout(){
        mEndAppInfoLayout = new LinearLayout(mContext);
        mEndAppInfoLayout.setId(View.generateViewId());
        mEndAppInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = WinMgrTool.dip2px(mContext,16f);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        mEndRoundLayout.addView(mEndAppInfoLayout,layoutParams);
    }
    /**
     * 52dp icon with FIT_XY, wrapped in a container with a 12dp corner radius so the bitmap is
     * clipped to the rounded shape.
     */
    private void addEndLogoView() {
        mEndIconView = new NormalRoundImageView(mContext,WinMgrTool.dip2px(mContext,12));
        mEndIconView.setLayoutParams(new ViewGroup.LayoutParams(WinMgrTool.dip2px(mContext,52f)
                ,WinMgrTool.dip2px(mContext,52f)));
        mEndIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundCornerLayout roundCornerLayout = new RoundCornerLayout(mContext);
        roundCornerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        roundCornerLayout.addView(mEndIconView);
        roundCornerLayout.setRadius(WinMgrTool.dip2px(mContext,12));
        mEndAppInfoLayout.addView(roundCornerLayout);
    }
    /**
     * Text column beside the end icon, fixed at 52dp to match the icon height and centered
     * vertically; its top row holds the name and the end logo bar.
     */
    private LinearLayout addEndAppTextLayout(){

        mEndAppTextLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext,52f));
        layoutParams.leftMargin = WinMgrTool.dip2px(mContext,12f);
        mEndAppTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEndAppTextLayout.setLayoutParams(layoutParams);
        mEndAppTextLayout.setOrientation(LinearLayout.VERTICAL);
        mEndAppInfoLayout.addView(mEndAppTextLayout);

        mEndTipViewLayout = new LinearLayout(mContext);
        mEndTipViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mEndTipViewLayout.setLayoutParams(layoutParams);
        mEndTipViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEndAppTextLayout.addView(mEndTipViewLayout);


        mEndTvAppName = new TextView(mContext);
        TextPaint textPaint = mEndTvAppName.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mEndTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        // The name is black at alpha 0xE6 for contrast on the white card.
        mEndTvAppName.setTextColor(Color.parseColor("#E6000000"));
        mEndTvAppName.setLines(1);
        mEndTvAppName.setSingleLine(true);
        mEndTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 at zero width lets the name shrink and ellipsize on one line so the logo bar
        // after it always stays visible.
        mEndTvAppName.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f));
        mEndTipViewLayout.addView(mEndTvAppName);
        // mEndLogoBar must already exist here, which is why the constructor calls addEndTipBar
        // first.
        mEndTipViewLayout.addView(mEndLogoBar);
        return mEndAppTextLayout;
    }
    /**
     * Creates the end logo bar and sets its params only; addEndAppTextLayout adds it to the view
     * tree.
     */
    private void addEndTipBar() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(),14f));
        layoutParams.leftMargin = WinMgrTool.dip2px(getContext(),4f);
        mEndLogoBar = LogoBar.createLogoTip(getContext(), 2, 0, mBitmapCache);
        mEndLogoBar.setLayoutParams(layoutParams);
    }

    /**
     * Description line under the end name, one line, black at alpha 137.
     */
    private void addEndTitleView(){
        mEndTvTitle = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext,4f);
        mEndTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
        mEndTvTitle.setLines(1);
        mEndTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mEndTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mEndTvTitle.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK,137));
        mEndAppTextLayout.addView(mEndTvTitle,layoutParams);
    }

    /**
     * End button placed BELOW the icon row by the id from addEndAppInfoLayout; it starts in
     * mBtnThemeColor, so it needs no color animation.
     */
    private void addEndDownloadView() {
        mEndRoundCornerLayout = new RoundCornerLayout(mContext);
        mEndRoundCornerLayout.setId(ViewGroup.generateViewId());
        mEndRoundCornerLayout.setBackgroundColor(mBtnThemeColor);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mRoundCornerHigh);
        layoutParams.addRule(RelativeLayout.BELOW,mEndAppInfoLayout.getId());
        int margin = WinMgrTool.dip2px(mContext,16f);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext,12f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        mEndRoundCornerLayout.setLayoutParams(layoutParams);
        mEndRoundCornerLayout.setRadius(90);
        mEndBtnDownLoad = new TextView(mContext);
        // Same four-character cap as the first button.
        mEndBtnDownLoad.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mEndBtnDownLoad.setTextColor(Color.WHITE);
        mEndBtnDownLoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);
        TextPaint textPaint = mEndBtnDownLoad.getPaint();
        textPaint.setStrokeWidth(0.8f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEndRoundCornerLayout.addView(mEndBtnDownLoad,buttonParams);
        mEndRoundLayout.addView(mEndRoundCornerLayout);
    }

    /**
     * Mini-game tip, centered under the end button via that button's id, so addEndDownloadView
     * must run first.
     */
    private void addMiniGameText(){
        mEndTipsView = new TextView(mContext);
        mEndTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
        mEndTipsView.setMaxLines(1);
        mEndTipsView.setEllipsize(TextUtils.TruncateAt.END);
        mEndTipsView.setTextColor(Color.argb(138,0x00,0x00,0x00));
        mEndTipsView.setText(TEXT_MINIGAME);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = WinMgrTool.dip2px(mContext,12f);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW,mEndRoundCornerLayout.getId());
        mEndRoundLayout.addView(mEndTipsView,layoutParams);
    }
    /**
     * The end privacy row sits in the end layer below the card, outside it; it starts GONE, and
     * overAnimation shows it only when the first row is still shown.
     */
    private void addEndFourLayout() {
        mEndRewardPrivacyView = new AppInfoView2(getContext());
        mEndRewardPrivacyView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mEndLayout.addView(mEndRewardPrivacyView,layoutParams);
        mEndRewardPrivacyView.setVisibility(GONE);
    }

    @Override
    public void setAppInfo(AdShowData adShowData) {
        if (adShowData != null) {
            mTvName.setText(adShowData.title);
            mEndTvAppName.setText(adShowData.title);
            mTitleView.setText(adShowData.desc);
            mEndTvTitle.setText(adShowData.desc);
            mBtnDownLoad.setText(adShowData.clickBnText);
            mEndBtnDownLoad.setText(adShowData.clickBnText);
            // The first logo bar uses the surface logo URL, while the end bar takes both logoUrl
            // and darkLogoUrl through a different LogoBar method.
            mLogoBar.showSurface(adShowData.showFeedback, adShowData.showLogo, adShowData.surfaceLogoUrl, adShowData.logoTxt);
            mEndLogoBar.show(adShowData.showFeedback, adShowData.showLogo
                    , adShowData.logoUrl, adShowData.darkLogoUrl, adShowData.logoTxt);
            // Without app data both privacy rows are hidden; since overAnimation checks the first
            // row's visibility, the end row then also stays hidden.
            if(adShowData.adAppData != null) {
                mRewardPrivacyView.render(adShowData.adAppData.versionName, adShowData.adAppData.author);
                mEndRewardPrivacyView.render(adShowData.adAppData.versionName, adShowData.adAppData.author);
            }else{
                mRewardPrivacyView.setVisibility(GONE);
                mEndRewardPrivacyView.setVisibility(GONE);
            }

        }
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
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
    public void setBtnOnClickListener(OnViewChangeClickListener onBtnClickListener) {
        if(onBtnClickListener != null && mRoundCornerLayout != null) {
            mOnBtnClickListener = onBtnClickListener;
            OnCoordinateClickListener.setOnCoordinateClickListener(mRoundCornerLayout, mOnBtnClickListener);
            OnCoordinateClickListener.setOnCoordinateClickListener(mEndRoundCornerLayout, mOnBtnClickListener);
        }
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        mLogoBar.setListener(listener);
        mEndLogoBar.setListener(listener);
        mRewardPrivacyView.setListener(listener);
        mEndRewardPrivacyView.setListener(listener);
    }

    @Override
    public void startDownloadAnimation() {
        Interpolator interpolator = PathInterpolatorCompat.create(0.30f, 0.00f, 0.10f, 1.00f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(interpolator);
        mDownLoadLayout.setVisibility(View.VISIBLE);
        int margin = WinMgrTool.dip2px(mContext,12f);
        // The app column starts lower by its own height minus 12dp; for an 80dp column on a 1x
        // screen it starts 68px down and ends at 0.
        ObjectAnimator firstLayoutAnimator = ObjectAnimator.ofFloat(mAppContentLayout,"translationY"
                ,mAppContentLayout.getHeight() - margin,0);

        // The download area starts one full measured height below its spot, so it rises in from
        // under the bar; if the posted measurement has not run yet this is 0 and the area simply
        // appears.
        ObjectAnimator downloadAnimator = ObjectAnimator.ofFloat(mDownLoadLayout,"translationY"
                , mDownLoadHigh,0);
        animatorSet.play(firstLayoutAnimator).with(downloadAnimator);
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        mFirstLayout.clearAnimation();
        mDownLoadLayout.clearAnimation();
        mAppContentLayout.clearAnimation();
        mRoundCornerLayout.clearAnimation();
        mEndRoundLayout.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void overAnimation(){

        if(mOnBtnClickListener != null) {
            mOnBtnClickListener.setmThemeColor(mBtnThemeColor);
        }

        if (mRewardPrivacyView.getVisibility() != GONE) {
            mEndRewardPrivacyView.setVisibility(VISIBLE);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mRoundCornerLayout, "backgroundColor", mBtnStartColor
                , mBtnThemeColor);
        objectAnimator.setDuration(350);
        // ArgbEvaluator blends each color channel separately; without it ofInt would step through
        // the packed int value and give unrelated in-between colors.
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    @Override
    public void endAnimation() {
        if(mOnBtnClickListener != null) {
            mOnBtnClickListener.setmThemeColor(mBtnThemeColor);
        }
        Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0.0f, 0.2f, 1.0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mFirstLayout, View.ALPHA, 1.0f, 0.0f);
        animatorAlpha.setDuration(500);
        animatorAlpha.setInterpolator(interpolator);
        animatorAlpha.start();
        mEndRoundLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mEndRoundLayout, ALPHA, 0, 1);
        objectAnimator1.setInterpolator(interpolator);
        // Start offset is the first layer's width less 200dp, negated; a 328dp-wide layer gives
        // -128dp, so the card slides 128dp rightward into place, and a layer narrower than 200dp
        // would make it start to the right instead.
        int end = -(mFirstLayout.getWidth() - WinMgrTool.dip2px(mContext,200f));
        ObjectAnimator tranlationXAnim = ObjectAnimator.ofFloat(mEndRoundLayout, "translationX", end, 0);
        tranlationXAnim.setInterpolator(interpolator);
        animatorSet.play(objectAnimator1).with(tranlationXAnim);
        animatorSet.start();
    }
}
