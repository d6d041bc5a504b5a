/*
 * Builds a small horizontal bar with a rounded, translucent background. It holds a logo (a bitmap
 * or, failing that, text) and an optional feedback arrow. The factory methods choose one of three
 * ViewAttribute styles, and the constructor builds the children with the logo hidden. show()
 * switches the feedback area and its click routing on or off. On the first display only, it either
 * loads the logo bitmap through loadLogoUrl or falls back to text, and both paths end in
 * showLogoView, which sets the padding and reveals the logo. Clicks go to the ActionListener
 * stored by setListener, which is also handed to the bitmap loader, so it should be set before
 * show.
 */
package com.ixtavio.mobad.template.nativetemplate;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.IBitmapCallback;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.SpacingTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.data.FileData;

/**
 * Tips bar
 */
public class BlockTipBar extends BaseLinearLayout {
    private static final String TAG = "BlockTipBar";
    /**
     * Logo bitmap sizes in dp, applied when a bitmap arrives; the "2" pair is used only by
     * createBlockTip2.
     */
    private static final int LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS = 33;
    private static final int LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS = 14;
    private static final int LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS2 = 27;
    private static final int LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS2 = 11;
    private static final int TIPS_SIZE_DP = 10;
    private static final int TIPS_SIZE_DP2 = 8;
    private static final int TIPS_LAYOUT_PADDING_LEFT = 3;
    private static final int TIPS_LAYOUT_PADDING_LEFT2 = 4;
    /**
     * Converted from dp to pixels by dip2px before it is passed to setLetterSpacing.
     */
    private static final float SPACING_DP = 0.67f;
    private static final float DEFAULT_BLOCK_CORNER_RADIUS = 3f;
    /** Maximum width of the text in ems */
    private static final int BLOCK_TEXT_MAX_EMS = 6;

    private static final float BLOCK_TEXT_PADDING_LEFT_RIGHT_IN_DP = 2f;

    private SpacingTextView mLogoTv;
    private ViewAttribute mViewAttribute;
    private IBitmapCache mBitmapCache;

    private FrameLayout mFeedBackArea;
    private TextView mFeedBackVector;

    private static final int FEEDBACK_WIDTH = 12;

    private IAdTemplate.ActionListener mListener;

    /**
     * Shared by the feedback area and the logo view while feedback is enabled, so tapping either
     * one reports a feedback click. The null check covers taps that arrive before setListener has
     * been called.
     */
    OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {

        @Override
        public void onClick(View view, int[] ints) {
            LogTool.d(TAG,"onFeedBackClick");
            if(mListener != null){
                mListener.onFeedBackClick(view, ints);
            }
        }
    };

    private static final String BLOCK_TEXT_COLOR = "#FFFFFF";

    /**
     * Immutable style bundle; its sizes are in dp and are converted to pixels where they are used.
     */
    public static class ViewAttribute {

        /**
         * Both colours are black with only the alpha byte set, so the bar darkens whatever lies
         * under it.
         */
        public static final int COLOR_BACKGROUND_50_OPAQUE = 0x26000000;
        public static final int COLOR_BACKGROUND_20_OPAQUE = 0x33000000;

        public final int textSize;
        public final int layoutPaddingLeft, backgroundColor;
        public final int logoWidth;
        public final int logoHeight;
        public final float roundCornerRadius;
        public final boolean needTips;

        public ViewAttribute(int textSize, int logoWidth, int logoHeight, int layoutPaddingLeft, float roundCornerRadius, int backgroundColor, boolean needTips) {
            this.textSize = textSize;
            this.logoHeight = logoHeight;
            this.logoWidth = logoWidth;
            this.layoutPaddingLeft = layoutPaddingLeft;
            this.roundCornerRadius = roundCornerRadius;
            this.backgroundColor = backgroundColor;
            this.needTips = needTips;
        }
    }

    public static BlockTipBar createBlockTip(Context context, IBitmapCache bitmapCache) {
        return new BlockTipBar(context, new ViewAttribute(TIPS_SIZE_DP, LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS, LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,
                TIPS_LAYOUT_PADDING_LEFT, DEFAULT_BLOCK_CORNER_RADIUS, ViewAttribute.COLOR_BACKGROUND_50_OPAQUE, true), bitmapCache);
    }

    /**
     * Smaller and lighter variant: 8 dp text, a 27x11 dp logo, 4 dp left padding and the 0x33
     * background.
     */
    public static BlockTipBar createBlockTip2(Context context, IBitmapCache bitmapCache) {
        return new BlockTipBar(context, new ViewAttribute(TIPS_SIZE_DP2, LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS2, LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS2,
                TIPS_LAYOUT_PADDING_LEFT2, DEFAULT_BLOCK_CORNER_RADIUS, ViewAttribute.COLOR_BACKGROUND_20_OPAQUE, false), bitmapCache);
    }

    /**
     * Create a style for nighttime
     */
    public static BlockTipBar createBlockTipNight(Context context, IBitmapCache bitmapCache) {
        // Same sizes as createBlockTip; only the background comes from a colour resource.
        return new BlockTipBar(context, new ViewAttribute(TIPS_SIZE_DP, LOGO_IMG_WIDTH_IN_DP_WITHOUT_TIPS, LOGO_IMG_HEIGHT_IN_DP_WITHOUT_TIPS,
                TIPS_LAYOUT_PADDING_LEFT, DEFAULT_BLOCK_CORNER_RADIUS,
                context.getResources().getColor(R.color.opos_mobad_small_bar_bg_color), true), bitmapCache);
    }

    /**
     * Builds the children at once, so mViewAttribute must be non-null here.
     */
    public BlockTipBar(Context context, ViewAttribute mViewAttribute, IBitmapCache bitmapCache) {
        super(context);
        this.mViewAttribute = mViewAttribute;
        this.mBitmapCache = bitmapCache;
        initView();
    }

    /**
     * Creates the logo view and the feedback area in that order, so the logo sits left of the
     * arrow.
     */
    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int color = mViewAttribute.backgroundColor;
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), mViewAttribute.roundCornerRadius));
        TemplateUtils.setBackgroundDrawable(this, gradientDrawable);
        // Only left padding at first; showLogoView later sets the right padding depending on
        // whether feedback is shown.
        this.setPadding(WinMgrTool.dip2px(getContext(), mViewAttribute.layoutPaddingLeft), 0, 0, 0);
        this.setOrientation(LinearLayout.HORIZONTAL);
        mLogoTv = new SpacingTextView(getContext());
        mLogoTv.setTextColor(Color.parseColor(BLOCK_TEXT_COLOR));
        mLogoTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewAttribute.textSize);
        mLogoTv.setGravity(Gravity.CENTER);
        // With max 6 ems, single line and end ellipsis, long logo text is cut to one short line
        // ending in "…".
        mLogoTv.setMaxEms(BLOCK_TEXT_MAX_EMS);
        mLogoTv.setEllipsize(TextUtils.TruncateAt.END);
        mLogoTv.setLetterSpacing(WinMgrTool.dip2px(getContext(), SPACING_DP));

        mLogoTv.setSingleLine();
        // Starts GONE, and show() treats "not VISIBLE" as "not yet shown", so the logo is loaded
        // at most once per bar.
        mLogoTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(mLogoTv, lp);

        mFeedBackArea = new FrameLayout(getContext());
        mFeedBackVector = new TextView(getContext());
        mFeedBackVector.setBackgroundResource(R.drawable.opos_mobad_feedback_down_arrow);
        // The arrow is a centred 12 dp square inside a frame that fills the bar's height
        // (MATCH_PARENT), with a 2 dp gap from the logo.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(WinMgrTool.dip2px(getContext(), FEEDBACK_WIDTH), WinMgrTool.dip2px(getContext(), FEEDBACK_WIDTH));
        lp1.gravity = Gravity.CENTER;
        mFeedBackArea.addView(mFeedBackVector, lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.setMargins(WinMgrTool.dip2px(getContext(), BLOCK_TEXT_PADDING_LEFT_RIGHT_IN_DP), 0, 0, 0);
        addView(mFeedBackArea, lp2);
    }


    /**
     * Callers pass a non-null logoFile with a non-empty url (checked in show). The result arrives
     * through the callback and is applied to the same logo view either way.
     */
    private void loadLogoUrl(final boolean feedback, final FileData logoFile, final String logoTxt) {
        IBitmapCallback iBitmapCallback = new IBitmapCallback() {
            @Override
            public void bitmapCallback(Bitmap bitmap) {
                BitmapDrawable logoDrawable = null;
                if (bitmap != null) {
                    logoDrawable = TemplateUtils.bitmapToDrawable(getContext(), bitmap);
                }
                LogTool.d(TAG, "getLogoDrawable=" + (logoDrawable != null ? logoDrawable : "null"));
                // These are the LayoutParams attached in initView; they are mutated here and
                // reapplied by showLogoView.
                ViewGroup.LayoutParams lp = mLogoTv.getLayoutParams();
                // A bitmap becomes the logo's background at a fixed size (for example 33x14 dp in
                // the default style). A null bitmap falls back to the text at wrap-content size.
                if (logoDrawable != null) {
                    TemplateUtils.setBackgroundDrawable(mLogoTv, logoDrawable);
                    lp.width = WinMgrTool.dip2px(getContext(), mViewAttribute.logoWidth);
                    lp.height = WinMgrTool.dip2px(getContext(), mViewAttribute.logoHeight);
                } else {
                    mLogoTv.setText(TextUtils.isEmpty(logoTxt) ? "" : logoTxt);
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                showLogoView(feedback, lp);
            }
        };
        TemplateUtils.getSampledDrawableByFilePath(mListener, logoFile.url, mBitmapCache, logoFile.md5, iBitmapCallback);
    }

    /**
     * With feedback shown the right padding is 0, because the arrow's frame ends the bar. Without
     * feedback it mirrors the left padding: a 3 dp value at density 2 gives 6 px on both sides.
     */
    private void showLogoView(boolean feedback, ViewGroup.LayoutParams lp) {
        int paddingLeft = WinMgrTool.dip2px(getContext(), mViewAttribute.layoutPaddingLeft);
        int paddingRight = feedback ? 0 : paddingLeft;
        this.setPadding(paddingLeft, 0, paddingRight, 0);
        mLogoTv.setLayoutParams(lp);
        mLogoTv.setVisibility(VISIBLE);
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        LogTool.d(TAG, "setListener " + listener);
        mListener = listener;
    }

    /**
     * Click routing is set on every call, but the logo content is set only on the first call that
     * asks for it.
     */
    public void show(boolean feedback, boolean showSurfaceLogo, FileData logoUrl, String logoTxt) {
        if (feedback) {
            mFeedBackArea.setVisibility(VISIBLE);
            OnCoordinateClickListener.setOnCoordinateClickListener(mFeedBackArea, clickListener);
            OnCoordinateClickListener.setOnCoordinateClickListener(mLogoTv, clickListener);
        } else {
            mFeedBackArea.setVisibility(GONE);
            // The hidden feedback area cannot be tapped, so only the logo's listener needs
            // clearing.
            OnCoordinateClickListener.setOnCoordinateClickListener(mLogoTv, null);
        }
        // Without a url the bitmap path is skipped and the text fallback runs synchronously
        // through the same showLogoView.
        if (showSurfaceLogo && mLogoTv.getVisibility() != VISIBLE) {
            if (logoUrl != null && !TextUtils.isEmpty(logoUrl.url)) {
                loadLogoUrl(feedback, logoUrl, logoTxt);
            } else {
                ViewGroup.LayoutParams lp = mLogoTv.getLayoutParams();
                mLogoTv.setText(TextUtils.isEmpty(logoTxt) ? "" : logoTxt);
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                showLogoView(feedback, lp);
            }
        }
    }

    /**
     * Passes everything except feedbackText straight to show().
     */
    public void showWithTip(boolean feedback, String feedbackText, boolean showSurfaceLogo, FileData logoUrl, String logoTxt) {
        show(feedback, showSurfaceLogo, logoUrl, logoTxt);
    }
}
