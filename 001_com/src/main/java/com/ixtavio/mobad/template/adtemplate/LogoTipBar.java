/*
 * Builds a horizontal bar with a rounded, colored background that holds a logo view, a square
 * feedback button and, when the attributes ask for tips, a white divider and a tip label. The
 * static factories pick preset ViewAttribute sizes, paddings, colors and corner radii, and the
 * constructor stores them before initView creates the children in the order logo, feedback area,
 * divider, tip. Callers then call setListener and show or showWithTip. Those calls turn the
 * feedback area and its click handling on or off and, while the logo view is still hidden, fill it
 * with a loaded bitmap or with fallback text. Clicks on the feedback area and the logo go to the
 * listener's onFeedBackClick.
 */
package com.ixtavio.mobad.template.adtemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.IBitmapCallback;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.data.FileData;

/**
 * LOGO ICON+文字 横向组件
 */
public class LogoTipBar extends BaseLinearLayout {
    private static final String TAG = "LogoTipBar";

    /**
     * Caps the logo text at 6 ems; initView pairs this with single-line mode and end ellipsizing,
     * so longer fallback text is cut with an ellipsis.
     */
    private static final int LOGO_TEXT_MAX_EMS = 6;
    /**
     * These width constants are passed as ViewAttribute.logoTxtWidth, the minimum width of the
     * text fallback, and the heights become logoHeight, which is used for both the text and the
     * image logo.
     */
    private static final int LOGO_IMG_HEIGHT_IN_DP = 20;
    private static final int LOGO_IMG_WIDTH_IN_DP = 28;
    private static final int LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS = 14;
    private static final int LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS = 21;
    private static final int TIPS_SIZE_DP = 14;
    private static final int TIPS_SIZE_DP_WITHOUT_TIPS = 10;
    /**
     * Left padding in dp for the bars without tips; their right padding is 0, and show(false, ...)
     * later mirrors this value onto the right side.
     */
    private static final int TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS = 4;
    /**
     * The tipped bar uses this value for both left and right padding, so show never changes its
     * padding.
     */
    private static final int TIPS_LAYOUT_PADDING_LEFT = 12;
    private static final String LOGO_TEXT_COLOR = "#FFFFFF";
    /**
     * Corner radius in dp for the GradientDrawable background; it is converted to pixels in
     * initView.
     */
    private static final float DEFAULT_LOGO_CORNER_RADIUS = 14f;
    private static final float DEFAULT_LOGO_CORNER_RADIUS_WITHOUT_TIPS = 3f;
    private static final float FEED_BACK_VECTOR_TEXT_PADDING_LEFT_RIGHT_IN_DP = 8F;
    private static final float LOGO_TEXT_PADDING_LEFT_RIGHT_IN_DP = 2F;
    private static final int TIPS_PADDING_TOP = 8;

    /**
     * Created only when needTips is true and null otherwise, which is why setTipsText, showWithTip
     * and setLeftSplitColor check for null; show never touches these two views.
     */
    private View mLeftSplit;
    private TextView mTipsTxt;

    private TextView mLogoTv;
    private FrameLayout mFeedBackArea;
    private TextView mFeedBackVector;

    /**
     * Must be set before initView runs, because every size, padding and color that initView uses
     * comes from it.
     */
    private ViewAttribute mViewAttribute;

    private IAdTemplate.ActionListener mListener;
    private IBitmapCache mBitmapCache;

    /**
     * One listener serves both the feedback area and the logo view. It reads mListener when a
     * click happens, so a click before setListener is only logged.
     */
    OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {

        @Override
        public void onClick(View view, int[] clickCoordinateData) {
            LogTool.d(TAG, "onFeedBackClick");
            if(mListener != null){
                mListener.onFeedBackClick(view,clickCoordinateData);
            }
        }
    };

    /**
     * The only preset with needTips true: 14dp text, 12dp padding on both sides, 14dp corners, a
     * 14dp feedback square with a 7.42 x 4.15dp vector. setTipsText then limits the tip to 4 ems
     * on one line.
     */
    public static LogoTipBar createLogoTip(Context context, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(14, LOGO_IMG_WIDTH_IN_DP, 41, LOGO_IMG_HEIGHT_IN_DP,
                TIPS_LAYOUT_PADDING_LEFT, TIPS_LAYOUT_PADDING_LEFT,
                DEFAULT_LOGO_CORNER_RADIUS, Color.parseColor(ViewAttribute.LOGO_COLOR_BACKGROUND_VIDEO_COLOR), true,14,7.42f,4.15f);
        LogoTipBar logoTipBar = new LogoTipBar(context, attribute, iBitmapCache);
        logoTipBar.setTipsText();
        return logoTipBar;
    }

    /**
     * Same sizes as createLogoTipWithoutTip, but the caller supplies the background color as an
     * ARGB int, which is passed to GradientDrawable.setColor unchanged.
     */
    public static LogoTipBar createLogoTipCustomColor(Context context, int backgroundColor,IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(10,LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS,30,
                LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS,0,
                DEFAULT_LOGO_CORNER_RADIUS_WITHOUT_TIPS,backgroundColor,false,12,6.36f,3.56f);
        return new LogoTipBar(context,attribute,iBitmapCache);
    }

    /**
     * Both paddings are 0, so the mirroring in show(false, ...) sets 0 on both sides. The text
     * fallback is at least 25dp wide, an image logo is 31 x 14dp, and the feedback square is 14dp.
     */
    public static LogoTipBar createEndPageLogoTipCustomColor(Context context,int backgroundColor, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(12, 25, 31, 14, 0, 0,
                DEFAULT_LOGO_CORNER_RADIUS_WITHOUT_TIPS, backgroundColor, false, 14, 7.15f, 3.57f);
        return new LogoTipBar(context, attribute, iBitmapCache);
    }

    /**
     * Compact preset without tips: 10dp text, 4dp left padding, 3dp corners, a 12dp feedback
     * square with a 6.36 x 3.56dp vector.
     */
    public static LogoTipBar createLogoTipWithoutTip(Context context, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(10,LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS,30,
                LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS,0,
                DEFAULT_LOGO_CORNER_RADIUS_WITHOUT_TIPS,ViewAttribute.LOGO_COLOR_BACKGROUND_70_OPAQUE,false,12,6.36f,3.56f);
        return new LogoTipBar(context,attribute,iBitmapCache);
    }

    /**
     * Identical to createLogoTipWithoutTip except for the larger default corner radius of 14dp and
     * the other preset background color.
     */
    public static LogoTipBar createLogoTipWithoutTip2(Context context, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(10,LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS,30,
                LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS,0,
                DEFAULT_LOGO_CORNER_RADIUS,ViewAttribute.LOGO_COLOR_BACKGROUND_15_OPAQUE,false,12,6.36f,3.56f);
        return new LogoTipBar(context,attribute,iBitmapCache);
    }

    /**
     * Uses 4dp corners and a 14 x 14dp vector centered in the 12dp feedback square, then replaces
     * the vector's default drawable with the close drawable.
     */
    public static LogoTipBar createLogoTipWithoutTip3(Context context, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(10,LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS,30,
                LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS,0,
                4f,ViewAttribute.LOGO_COLOR_BACKGROUND_15_OPAQUE,false,12,14f,14f);
        LogoTipBar  logoTipBar = new LogoTipBar(context,attribute,iBitmapCache);
        logoTipBar.setFeedBackVectorRes(R.drawable.opos_mobad_feedback_close);
        return logoTipBar;
    }

    /**
     * Delegates to the color overload with the same preset color that createLogoTipWithoutTip3
     * uses.
     */
    public static LogoTipBar createLogoTipWithoutTipNT(Context context, IBitmapCache iBitmapCache) {
        return createLogoTipWithoutTipNT(context, ViewAttribute.LOGO_COLOR_BACKGROUND_15_OPAQUE, iBitmapCache);
    }

    /**
     * Same layout as createLogoTipWithoutTip3 (14 x 14dp vector, close drawable) but with the
     * default 14dp corner radius and a background color chosen by the caller.
     */
    public static LogoTipBar createLogoTipWithoutTipNT(Context context, int bgColor, IBitmapCache iBitmapCache) {
        ViewAttribute attribute = new ViewAttribute(10,LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS,30,
                LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,TIPS_LAYOUT_PADDING_LEFT_WITHOUT_TIPS,0,
                DEFAULT_LOGO_CORNER_RADIUS,bgColor,false,12,14f,14f);
        LogoTipBar  logoTipBar = new LogoTipBar(context,attribute,iBitmapCache);
        logoTipBar.setFeedBackVectorRes(R.drawable.opos_mobad_feedback_close);
        return logoTipBar;
    }

    /**
     * Stores the attributes and the bitmap cache first, because initView reads mViewAttribute and
     * loadLogoUrl later passes mBitmapCache on.
     */
    public LogoTipBar(Context context, ViewAttribute attribute, IBitmapCache iBitmapCache) {
        super(context);
        mViewAttribute = attribute;
        mBitmapCache = iBitmapCache;
        initView();
    }

    /**
     * Has an effect only on bars built with needTips; otherwise mTipsTxt is null and the call does
     * nothing.
     */
    public void setTipsText(){
        if(mTipsTxt != null){
            mTipsTxt.setMaxEms(4);
            mTipsTxt.setEllipsize(TextUtils.TruncateAt.END);
            mTipsTxt.setSingleLine();
        }
    }

    /**
     * Call this after setListener if an image logo may be loaded, because loadLogoUrl hands over
     * mListener as it is at that moment. With showFeedBack true, both the feedback area and the
     * logo view get the shared listener as click and touch listener.
     */
    public void show(boolean showFeedBack, boolean showTv, FileData fileData, String alternateTxt) {
        if (showFeedBack) {
            mFeedBackArea.setVisibility(VISIBLE);
            mFeedBackArea.setOnClickListener(clickListener);
            mFeedBackArea.setOnTouchListener(clickListener);
            mLogoTv.setOnClickListener(clickListener);
            mLogoTv.setOnTouchListener(clickListener);

        } else {
            // A zero right padding is replaced by the left padding so the bar stays symmetric once
            // the feedback area is gone. For example, createLogoTipWithoutTip has 4dp left and 0
            // right padding, which becomes 4dp on both sides.
            if(mViewAttribute.layoutPaddingRight == 0) {
                setPadding(WinMgrTool.dip2px(getContext(),mViewAttribute.layoutPaddingLeft),0,
                        WinMgrTool.dip2px(getContext(),mViewAttribute.layoutPaddingLeft),0);
            }
            mFeedBackArea.setVisibility(GONE);
            // Only the logo's listeners are removed; the feedback area keeps its own but is GONE
            // and cannot be clicked.
            mLogoTv.setOnClickListener(null);
            mLogoTv.setOnTouchListener(null);
        }

        // The logo is filled only while it is not VISIBLE, so the first successful fill wins and
        // later calls with other data leave it unchanged. On the image path it stays GONE until
        // the bitmap callback runs, so a repeated call before then starts another load.
        if (showTv) {
            if (mLogoTv.getVisibility() != VISIBLE) {
                if(fileData != null && !TextUtils.isEmpty(fileData.url)) {
                    loadLogoUrl(fileData, alternateTxt);
                } else  {
                    // The layout params object is changed in place. The following GONE-to-VISIBLE
                    // change makes the view lay out again with wrap-content width, at least
                    // logoTxtWidth dp wide and logoHeight dp tall.
                    ViewGroup.LayoutParams layoutParams = mLogoTv.getLayoutParams();
                    mLogoTv.setText(alternateTxt);
                    mLogoTv.setMinWidth(WinMgrTool.dip2px(getContext(), mViewAttribute.logoTxtWidth));
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WinMgrTool.dip2px(getContext(), mViewAttribute.logoHeight);
                    mLogoTv.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * A null or empty tip hides both the tip and the divider; any other tip is shown together with
     * the divider. Bars without tips skip this part and go straight to show.
     */
    public void showWithTip(boolean showFeedBack, String tip, boolean showTv,  FileData fileData, String alternateTxt) {
        if (mTipsTxt != null) {
            if (TextUtils.isEmpty(tip)) {
                mTipsTxt.setVisibility(GONE);
                mLeftSplit.setVisibility(GONE);
            } else {
                mTipsTxt.setText(tip);
                mTipsTxt.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(tip)) {
                    mLeftSplit.setVisibility(VISIBLE);
                }
            }
        }
        show(showFeedBack, showTv, fileData, alternateTxt);
    }

    /**
     * Draws the background as a GradientDrawable of backgroundColor with roundCornerRadius
     * converted to pixels. Vertical padding is always 0, so the children's heights and margins
     * decide how tall the bar is.
     */
    private void initView() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(mViewAttribute.backgroundColor);
        gd.setCornerRadius(WinMgrTool.dip2px(getContext(),mViewAttribute.roundCornerRadius));
        TemplateUtils.setBackgroundDrawable(this,gd);
        setPadding(WinMgrTool.dip2px(getContext(),mViewAttribute.layoutPaddingLeft),0, WinMgrTool.dip2px(getContext(),mViewAttribute.layoutPaddingRight),0);
        setOrientation(HORIZONTAL);

        // The logo view starts GONE. Only show or the loadLogoUrl callback makes it visible,
        // either as white text or with a bitmap as its background.
        mLogoTv = new TextView(getContext());
        mLogoTv.setTextColor(Color.parseColor(LOGO_TEXT_COLOR));
        mLogoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewAttribute.textSize);
        mLogoTv.setGravity(Gravity.CENTER);
        mLogoTv.setMaxEms(LOGO_TEXT_MAX_EMS);
        mLogoTv.setEllipsize(TextUtils.TruncateAt.END);
        mLogoTv.setSingleLine();
        mLogoTv.setVisibility(GONE);
        TemplateUtils.setTextMedium(mLogoTv);
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mLogoTv, logoParams);

        // The feedback area is a square of feedBackContainerLength dp with a 2dp left margin. The
        // vector sits centered in it at its own size, so a vector larger than the square is
        // clipped by the FrameLayout.
        mFeedBackArea = new FrameLayout(getContext());
        mFeedBackVector = new TextView(getContext());
        mFeedBackVector.setBackgroundResource(R.drawable.opos_mobad_feedback_down_vector);
        FrameLayout.LayoutParams vectorParam = new FrameLayout.LayoutParams(WinMgrTool.dip2px(getContext(),mViewAttribute.feedbackVectorWidth),WinMgrTool.dip2px(getContext(),mViewAttribute.feedBackVectorHeight));
        vectorParam.gravity = Gravity.CENTER;
        mFeedBackArea.addView(mFeedBackVector, vectorParam);
        int feedBackAreaLength = WinMgrTool.dip2px(getContext(), mViewAttribute.feedBackContainerLength);
        LayoutParams feedbackParams = new LayoutParams(feedBackAreaLength,feedBackAreaLength);
        feedbackParams.leftMargin = WinMgrTool.dip2px(getContext(), 2f);
        feedbackParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mFeedBackArea, feedbackParams);

        // The 1 x 12dp white divider and the tip label are added after the feedback area, so on
        // tipped bars the order is logo, feedback, divider, tip.
        if (mViewAttribute.needTips) {
            mLeftSplit = new TextView(getContext());
            mLeftSplit.setBackgroundColor(Color.WHITE);
            LayoutParams leftSpiltParam = new LayoutParams(WinMgrTool.dip2px(getContext(),1), WinMgrTool.dip2px(getContext(),12));
            leftSpiltParam.setMargins(WinMgrTool.dip2px(getContext(),8), WinMgrTool.dip2px(getContext(),8), 0, WinMgrTool.dip2px(getContext(),8));
            leftSpiltParam.gravity = Gravity.CENTER_VERTICAL;
            addView(mLeftSplit, leftSpiltParam);

            mTipsTxt = new TextView(getContext());

            mTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewAttribute.textSize);
            mTipsTxt.setTextColor(Color.WHITE);
            mTipsTxt.setGravity(Gravity.CENTER);
            mTipsTxt.setMinWidth(WinMgrTool.dip2px(getContext(),28));
            // The tip label is 20dp tall, at least 28dp wide, and uses the same dp text size as
            // the logo.
            LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT,WinMgrTool.dip2px(getContext(),20));
            tipsParams.leftMargin = WinMgrTool.dip2px(getContext(),8);
            tipsParams.gravity = Gravity.CENTER_VERTICAL;
            addView(mTipsTxt, tipsParams);
        }
    }

    /**
     * TemplateUtils gets the listener, the URL, the cache and the MD5 and reports a bitmap, or
     * null, through the callback. A bitmap becomes the logo's background at a fixed
     * logoDrawableWidth x logoHeight dp; null falls back to logoTxt with the same sizing as the
     * text branch of show. The logo becomes visible in both cases.
     */
    private void loadLogoUrl(FileData fileData, final String logoTxt) {
        TemplateUtils.getSampledDrawableByFilePath(mListener, fileData.url, mBitmapCache, fileData.md5, new IBitmapCallback() {
            @Override
            public void bitmapCallback(Bitmap pic) {
                BitmapDrawable getLogoDrawable;
                if (pic != null) {
                        getLogoDrawable = TemplateUtils.bitmapToDrawable(getContext(),pic);
                } else {
                    getLogoDrawable = null;
                }
                LogTool.d(TAG, "getLogoDrawable=" + ((getLogoDrawable != null) ? getLogoDrawable : "null"));
                ViewGroup.LayoutParams layoutParams = mLogoTv.getLayoutParams();
                if (getLogoDrawable != null) {
                    TemplateUtils.setBackgroundDrawable(mLogoTv,getLogoDrawable);
                    layoutParams.width = WinMgrTool.dip2px(getContext(),mViewAttribute.logoDrawableWidth);
                    layoutParams.height = WinMgrTool.dip2px(getContext(),mViewAttribute.logoHeight);
                } else {
                    mLogoTv.setText(logoTxt);
                    mLogoTv.setMinWidth(WinMgrTool.dip2px(getContext(),mViewAttribute.logoTxtWidth));
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WinMgrTool.dip2px(getContext(),mViewAttribute.logoHeight);
                }
                mLogoTv.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Replaces the vector's background drawable, which initView set to the down-arrow resource;
     * does nothing only if the vector does not exist yet.
     */
    public void setFeedBackVectorRes(int drawableId){
        if(mFeedBackVector != null) {
            mFeedBackVector.setBackgroundResource(drawableId);
        }
    }

    /**
     * Does nothing on bars without tips. If setting the color throws, the exception is printed and
     * the divider falls back to white.
     */
    public void setLeftSplitColor(int color){
        try{
            if(mLeftSplit != null){
                mLeftSplit.setBackgroundColor(color);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(mLeftSplit != null){
                mLeftSplit.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * The new listener applies to the next click at once, but an image load that is already
     * running keeps the listener it was started with.
     */
    public void setListener(IAdTemplate.ActionListener listener) {
        LogTool.d(TAG, "setListener " + listener);
        mListener = listener;
    }


    /**
     * Immutable set of layout values. Every size is in dp and is converted to pixels where it is
     * used; backgroundColor is an ARGB int.
     */
    public static class ViewAttribute {
        /**
         * This color is a string and goes through Color.parseColor in createLogoTip; the two int
         * constants are ARGB values used directly.
         */
        private static final String LOGO_COLOR_BACKGROUND_VIDEO_COLOR = "#8A42464C";
        public static final int LOGO_COLOR_BACKGROUND_70_OPAQUE = 0xB2000000;
        public static final int LOGO_COLOR_BACKGROUND_15_OPAQUE = 0x26000000;

        public final int textSize;
        public final int logoHeight;
        /**
         * logoTxtWidth is the minimum width of the text fallback; logoDrawableWidth is the exact
         * width of a bitmap logo. Both share logoHeight.
         */
        public final int logoTxtWidth;
        public final int logoDrawableWidth;
        public final int layoutPaddingLeft;
        /**
         * A value of 0 makes show(false, ...) copy layoutPaddingLeft onto the right side.
         */
        public final int layoutPaddingRight;
        public final float roundCornerRadius;
        public final int backgroundColor;
        /**
         * Decides whether initView creates the divider and the tip label at all; without them
         * every tip call does nothing.
         */
        public final boolean needTips;
        /**
         * Side of the square feedback container; the two vector sizes set the centered icon inside
         * it.
         */
        public final int feedBackContainerLength;
        public final float feedbackVectorWidth;
        public final float feedBackVectorHeight;

        /**
         * @param textSize dp
         * @param logoTxtWidth dp
         * @param logoDrawableWidth dp
         * @param logoHeight dp
         * @param layoutPaddingLeft dp
         * @param layoutPaddingRight dp
         * @param roundCornerRadius dp
         * @param feedBackContainerLength dp
         * @param feedbackVectorWidth dp
         * @param feedBackVectorHeight dp
         */
        public ViewAttribute(int textSize, int logoTxtWidth, int logoDrawableWidth, int logoHeight, int layoutPaddingLeft, int layoutPaddingRight,
                             float roundCornerRadius, int backgroundColor, boolean needTips, int feedBackContainerLength, float feedbackVectorWidth, float feedBackVectorHeight) {
            this.textSize = textSize;
            this.logoHeight = logoHeight;
            this.logoTxtWidth = logoTxtWidth;
            this.logoDrawableWidth = logoDrawableWidth;
            this.layoutPaddingLeft = layoutPaddingLeft;
            this.layoutPaddingRight = layoutPaddingRight;
            this.roundCornerRadius = roundCornerRadius;
            this.backgroundColor = backgroundColor;
            this.needTips = needTips;
            this.feedBackContainerLength = feedBackContainerLength;
            this.feedbackVectorWidth = feedbackVectorWidth;
            this.feedBackVectorHeight = feedBackVectorHeight;
        }
    }
}
