/*
 * Builds the app-info strip of an interstitial ad: a rounded icon, a title, a description, a row
 * with download count and size, and a call-to-action button, laid out either as a horizontal bar
 * or a vertical stack. All views are built once in the constructor through initView, which reads
 * dark mode, then builds the button, then the icon, then the text column, because each later view
 * is positioned against ids of earlier ones. A static style flag, set by the two factory methods,
 * picks colours, sizes and which button is used: an animated finger button or a plain one with two
 * arrow glyphs. Callers then fill content with renderView and setIconBitmap and attach listeners;
 * animBn starts the arrow pulse, which window attach restarts and detach cancels.
 */
package com.ixtavio.mobad.template.interstitial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.interstitial.view.InterstitialAnimatedButton;

/**
 * 插屏模板的图标区域：应用图标、标题、描述、下载次数和大小以及按钮，分横屏和竖屏两种布局
 */
public class InterstitialIconArea extends BaseRelativeLayout {

    /**
     * 图标圆角 单位dp
     */
    public static final int ICON_RADIUS = 12;

    /**
     * 横竖屏-图标大小 单位dp
     */
    public static final int ICON_LENGTH_IN_DP = 60;

    /**
     * Fixed height, converted to px, of the row holding the download count, divider and size.
     */
    private static final int APP_DESC_HEIGHT_IN_DP = 14;

    /**
     * Used as both the left and the right margin of the divider between download count and size.
     */
    private static final int APP_DESC_PADDING_RIGHT = 6;
    /**
     * Used as both the top and the bottom margin of that divider.
     */
    private static final int APP_DESC_PADDING_TOP = 2;
    /**
     * Top margin applied above the download row and above the description inside the text column.
     */
    private static final int APP_DESC_MARGIN_IN_DP = 4;
    private static final int DESC_TEXT_SIZE_IN_DP = 12;
    private static final int APP_DESC_TEXT_SIZE_IN_DP = 10;
    private static final int DOWNLOAD_ICON_LENGTH_IN_DP = 12;
    private static final int TITLE_TEXT_SIZE_IN_DP = 14;

    /**
     * Width of the divider line; its height is a fixed 8dp set in initAppDescArea.
     */
    private static final float SPLIT_WIDTH_IN_DP = 0.66f;
    /**
     * The two orientation values the constructor accepts; they are stored in mOrientation and
     * select every layout branch.
     */
    public static final int ICON_HORIZONTAL = 0;
    public static final int ICON_VERTICAL = 1;

    /**
     * 竖屏-按钮高度 单位dp
     */
    private static final int VERTICAL_BUTTON_HEIGHT_IN_DP = 44;

    /**
     * 竖屏-按钮宽度 单位dp
     */
    private static final int VERTICAL_BUTTON_WIDTH_IN_DP = 220;

    /**
     * 横屏-按钮高度 单位dp
     */
    private static final int HORIZONTAL_BUTTON_HEIGHT_IN_DP = 28;

    /**
     * 横屏-按钮宽度 单位dp
     */
    private static final int HORIZONTAL_BUTTON_WIDTH_IN_DP = 72;

    /**
     * 竖屏-应用描述最大文本字符数
     */
    private static final int VERTICAL_DESC_NUM_LIMIT = 13;

    /**
     * 横屏-应用描述最大文本字符数
     */
    private static final int HORIZONTAL_DESC_NUM_LIMIT = 7;

    /**
     * 标题最大文本字符数
     */
    private static final int TITLE_NUM_LIMIT = 6;

    /**
     * 按钮文案大小
     */
    private static final int VERTICAL_BUTTON_TEXT_SIZE_IN_DP = 14;
    private static final int HORIZONTAL_BUTTON_TEXT_SIZE_IN_DP = 10;

    /**
     * Gap between the icon and the text column below it in the vertical layout.
     */
    private static final float VERTICAL_APP_DESC_MARGIN_TOP_IN_DP = 8;

    private static final float VERTICAL_APP_DESC_MARGIN_BOTTOM_IN_DP = 24;
    private static final float HORIZONTAL_APP_DESC_MARGIN_LEFT_IN_DP = 8;

    private static final float HORIZONTAL_APP_DESC_MARGIN_RIGHT_IN_DP = 15;
    /**
     * 16dp is also reused as the icon's left margin in the horizontal style and as the text
     * column's left margin after disableIcon.
     */
    private static final int BTN_RIGHT_MARGIN_IN_DP = 16;

    /**
     * Horizontal layout: gap between the button text and the first arrow.
     */
    private static final float HORIZONTAL_VECTOR_TXT_MARGIN_LEFT_IN_DP = 1.62f;
    /**
     * Horizontal layout: gap between the first and second arrows.
     */
    private static final float HORIZONTAL_VECTOR_MARGIN_LEFT_IN_DP = 0.44f;

    /**
     * Size of each arrow glyph in the vertical layout.
     */
    private static final float VERTICAL_VECTOR_WIDTH_IN_DP = 5.9f;
    private static final float VERTICAL_VECTOR_HEIGHT_IN_DP = 10.5f;

    private static final float VERTICAL_VECTOR_TXT_MARGIN_LEFT_IN_DP = 7.04f;
    private static final float VERTICAL_VECTOR_MARGIN_LEFT_IN_DP = 2.07f;

    private static final float HORIZONTAL_VECTOR_WIDTH_IN_DP = 3.56f;
    private static final float HORIZONTAL_VECTOR_HEIGHT_IN_DP = 6.36f;

    /**
     * Corner radius of the plain button background; it is passed through dip2px, so it is applied
     * as 36dp, more than half of either button height (44dp or 28dp).
     */
    private static final int BN_RADIUS_IN_PX = 36;

    /**
     * 按钮箭头
     */
    private TextView mVector1;
    /**
     * Second arrow, placed right of mVector1; both arrows stay null in the OS15 style, which turns
     * animBn into a no-op.
     */
    private TextView mVector2;

    /**
     * 应用图标
     */
    private NormalRoundImageView mIconView;

    /**
     * Plain button container; stays null when the animated button is used instead, so reach it
     * through getBnArea.
     */
    private BaseRelativeLayout mBnArea;

    /**
     * Vertical layout only: mIconAndDescLayout fills the space above the button and centers
     * mInterLayout, which holds the icon with the text column below it. Both stay null in the
     * horizontal layout.
     */
    private RelativeLayout mIconAndDescLayout,mInterLayout;
    /**
     * Text column whose children are added top to bottom as title, download row, description.
     */
    private LinearLayout mDescLayout;

    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 应用描述
     */
    private TextView mDesc;

    /**
     * 下载次数和大小区域
     */
    private LinearLayout mAppDesc;

    /**
     * 下载文案
     */
    private TextView mBnTV;

    /**
     * Download size text, filled by renderView.
     */
    private TextView mDownloadSizeTV;

    /**
     * Download count text, shown left of the divider.
     */
    private TextView mDownloadTimesTV;

    /**
     * Created only for the OS15 style in the vertical layout; in that case mBnArea, mBnTV and the
     * arrows are never built.
     */
    private InterstitialAnimatedButton mAnimatedButton;

    /**
     * Arrow pulse set currently in use, kept so it can be cancelled when replaced or detached and
     * restarted on attach.
     */
    private AnimatorSet mArrowAnimSet;

    /**
     * ICON_HORIZONTAL or ICON_VERTICAL, fixed for the life of the view.
     */
    private int mOrientation;
    /**
     * 是否为适配OS15的样式
     */
    private static boolean mIsOS15Type;

    /**
     * 暗黑模式是否开启
     */
    private boolean mIsDarkModeEnabled;

    /**
     * The style flag is static and is not set here, so a direct call uses whatever value the last
     * factory call left. Every child view is built before this returns.
     */
    public InterstitialIconArea(Context context, int orientation) {
        super(context);
        mOrientation = orientation;
        initView();
    }

    /**
     * Sets the shared static style flag before constructing. The flag is a boxed Boolean unboxed
     * into a boolean, so a null argument throws.
     */
    public static InterstitialIconArea createHorizontalIconArea(Context context, Boolean isOS15Type){
        mIsOS15Type = isOS15Type;
        return new InterstitialIconArea(context, ICON_HORIZONTAL);
    }

    public static InterstitialIconArea createVerticalIconArea(Context context, Boolean isOS15Type){
        mIsOS15Type = isOS15Type;
        return new InterstitialIconArea(context, ICON_VERTICAL);
    }

    /**
     * Returns the animated button's view when one exists, otherwise the plain button container.
     * Exactly one of the two is built in initBnArea.
     */
    private BaseRelativeLayout getBnArea() {
        if (mAnimatedButton != null) {
            return mAnimatedButton.getView();
        } else {
            return mBnArea;
        }
    }

    /**
     * OS15 style: vertical buttons get an opaque blue fill, horizontal ones the same hue with an
     * alpha prefix, so they are translucent. The dark or light shade follows mIsDarkModeEnabled,
     * which initView must set first. Every other style gets a solid black fill.
     */
    private Drawable getBtnBackground(){
        GradientDrawable backgroundDrawable = new GradientDrawable();
        if (mIsOS15Type) {
            if(mIsDarkModeEnabled) {
                if (mOrientation == ICON_VERTICAL) {
                    backgroundDrawable.setColor(Color.parseColor("#247CFF"));
                } else {
                    backgroundDrawable.setColor(Color.parseColor("#40247CFF"));
                }
            } else {
                if (mOrientation == ICON_VERTICAL) {
                    backgroundDrawable.setColor(Color.parseColor("#0066FF"));
                } else {
                    backgroundDrawable.setColor(Color.parseColor("#260066FF"));
                }
            }
        } else {
            backgroundDrawable.setColor(Color.BLACK);
        }
        backgroundDrawable.setCornerRadius(WinMgrTool.dip2px(getContext(), BN_RADIUS_IN_PX));

        return backgroundDrawable;
    }

    /**
     * Vertical layout: 220x44dp button centered at the bottom of this view. Horizontal layout:
     * 72x28dp button at the right edge, centered vertically, with a 16dp right margin only in the
     * OS15 style.
     */
    private RelativeLayout.LayoutParams getBtnLayoutParams(){
        RelativeLayout.LayoutParams bnLayoutParams;
        if (mOrientation == ICON_VERTICAL) {
            int width = WinMgrTool.dip2px(getContext(), VERTICAL_BUTTON_WIDTH_IN_DP);
            int height = WinMgrTool.dip2px(getContext(), VERTICAL_BUTTON_HEIGHT_IN_DP);
            bnLayoutParams = new RelativeLayout.LayoutParams(width, height);
            bnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            int width = WinMgrTool.dip2px(getContext(), HORIZONTAL_BUTTON_WIDTH_IN_DP);
            int height = WinMgrTool.dip2px(getContext(), HORIZONTAL_BUTTON_HEIGHT_IN_DP);
            bnLayoutParams = new RelativeLayout.LayoutParams(width, height);
            bnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (mIsOS15Type) {
                bnLayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), BTN_RIGHT_MARGIN_IN_DP);
            }
        }

        return bnLayoutParams;
    }

    /**
     * Text size 16 and an 8-em cap match what initBnArea gives the plain OS15 vertical button
     * text.
     */
    private void initAnimatedButton() {
        mAnimatedButton = new InterstitialAnimatedButton(getContext(), InterstitialAnimatedButton.AnimationStyle.FINGER);
        mAnimatedButton.setTextSize(16);
        mAnimatedButton.setMaxEms(8);
        addView(mAnimatedButton.getView(), getBtnLayoutParams());
    }

    /**
     * Builds the title, download row and description into mDescLayout and places that column.
     * mIconView, and in the vertical layout mInterLayout, must already exist, because the column
     * is positioned against the icon's id.
     */
    private void initAppDesc(){
        mDescLayout = new LinearLayout(getContext());
        mDescLayout.setId(View.generateViewId());
        mDescLayout.setOrientation(LinearLayout.VERTICAL);

        mTitle = new TextView(getContext());
        TemplateUtils.setTextMedium(mTitle);
        mTitle.setTextColor(Color.BLACK);
        if (mIsOS15Type) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_black_color));
        }
        // Sizes are in dip units, so the text does not follow the system font-scale setting.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE_IN_DP);
        mTitle.setGravity(Gravity.CENTER);
        // The width is capped at 6 ems, and a longer single-line title is cut with an ellipsis at
        // the end.
        mTitle.setMaxEms(TITLE_NUM_LIMIT);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine();
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (mOrientation == ICON_VERTICAL) {
            titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            titleLayoutParams.gravity = Gravity.LEFT;
        }
        mDescLayout.addView(mTitle, titleLayoutParams);

        // Called between adding the title and the description, which puts the download row in the
        // middle of the column.
        initAppDescArea();

        mDesc = new TextView(getContext());
        mDesc.setTextColor(Color.parseColor("#8C000000"));
        if (mIsOS15Type) {
            mDesc.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_title_or_desc_color));
        }
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_SIZE_IN_DP);
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        mDesc.setSingleLine();

        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.topMargin = WinMgrTool.dip2px(getContext(), APP_DESC_MARGIN_IN_DP);
        if (mOrientation == ICON_VERTICAL) {
            mDesc.setMaxEms(VERTICAL_DESC_NUM_LIMIT);
            mDesc.setGravity(Gravity.CENTER);
            descLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            mDesc.setMaxEms(HORIZONTAL_DESC_NUM_LIMIT);
            descLayoutParams.gravity = Gravity.LEFT;
        }
        mDescLayout.addView(mDesc, descLayoutParams);


        RelativeLayout.LayoutParams descAreaLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Vertical layout: the column sits inside mInterLayout, below the icon and centered.
        if (mOrientation == ICON_VERTICAL) {
            descAreaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descAreaLayoutParams.topMargin = WinMgrTool.dip2px(getContext(), VERTICAL_APP_DESC_MARGIN_TOP_IN_DP);
            descAreaLayoutParams.addRule(RelativeLayout.BELOW, mIconView.getId());
            mInterLayout.addView(mDescLayout, descAreaLayoutParams);
        } else {
            // Horizontal layout: the column sits directly in this view, between the icon on its
            // left and the button on its right. This is why the button must exist before this
            // runs.
            descAreaLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            descAreaLayoutParams.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());
            descAreaLayoutParams.addRule(RelativeLayout.LEFT_OF, getBnArea().getId());
            descAreaLayoutParams.leftMargin = WinMgrTool.dip2px(getContext(), HORIZONTAL_APP_DESC_MARGIN_LEFT_IN_DP);
            descAreaLayoutParams.rightMargin = WinMgrTool.dip2px(getContext(), HORIZONTAL_APP_DESC_MARGIN_LEFT_IN_DP);
            addView(mDescLayout, descAreaLayoutParams);
        }
    }

    /**
     * Builds one horizontal row: a 12dp download icon, the count text, a thin divider and the size
     * text. The row is added to mDescLayout with a fixed 14dp height.
     */
    private void initAppDescArea(){
        mAppDesc = new LinearLayout(getContext());
        mAppDesc.setOrientation(LinearLayout.HORIZONTAL);

        TextView downFlag = new TextView(getContext());
        LinearLayout.LayoutParams downFlagParams = new LinearLayout.LayoutParams(
                WinMgrTool.dip2px(getContext(), DOWNLOAD_ICON_LENGTH_IN_DP), WinMgrTool.dip2px(getContext(), DOWNLOAD_ICON_LENGTH_IN_DP));
        if (mIsOS15Type) {
            // The download icon drawable depends on dark mode only in the OS15 style.
            if(mIsDarkModeEnabled) {
                downFlag.setBackgroundResource(R.drawable.opos_mobad_download_vector_dark);
            } else {
                downFlag.setBackgroundResource(R.drawable.opos_mobad_download_vector_light);
            }
        } else {
            downFlag.setBackgroundResource(R.drawable.opos_mobad_download_vector);
        }
        downFlagParams.gravity = Gravity.CENTER_VERTICAL;
        mAppDesc.addView(downFlag, downFlagParams);

        mDownloadTimesTV = new TextView(getContext());
        mDownloadTimesTV.setTextColor(Color.parseColor("#8C000000"));
        if (mIsOS15Type) {
            mDownloadTimesTV.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_title_or_desc_color));
        }
        mDownloadTimesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, APP_DESC_TEXT_SIZE_IN_DP);
        mDownloadTimesTV.setGravity(Gravity.CENTER);
        mDownloadTimesTV.setEllipsize(TextUtils.TruncateAt.END);
        mDownloadTimesTV.setSingleLine();

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mAppDesc.addView(mDownloadTimesTV, titleLayoutParams);

        TextView split = new TextView(getContext());
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
                WinMgrTool.dip2px(getContext(), SPLIT_WIDTH_IN_DP), WinMgrTool.dip2px(getContext(), 8));
        if (mIsOS15Type) {
            split.setBackgroundColor(getContext().getResources().getColor(R.color.opos_mobad_title_or_desc_color));
        } else {
            // The same translucent black as the default description text, written as an int.
            split.setBackgroundColor(0x8C000000);
        }
        splitParams.gravity = Gravity.CENTER_VERTICAL;
        splitParams.setMargins(WinMgrTool.dip2px(getContext(), APP_DESC_PADDING_RIGHT),
                WinMgrTool.dip2px(getContext(),APP_DESC_PADDING_TOP),
                WinMgrTool.dip2px(getContext(), APP_DESC_PADDING_RIGHT), WinMgrTool.dip2px(getContext(),APP_DESC_PADDING_TOP));
        mAppDesc.addView(split, splitParams);

        mDownloadSizeTV = new TextView(getContext());
        if (mIsOS15Type) {
            mDownloadSizeTV.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_title_or_desc_color));
        } else {
            mDownloadSizeTV.setTextColor(Color.parseColor("#8C000000"));
        }
        mDownloadSizeTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, APP_DESC_TEXT_SIZE_IN_DP);
        mDownloadSizeTV.setGravity(Gravity.CENTER);
        mDownloadSizeTV.setEllipsize(TextUtils.TruncateAt.END);
        mDownloadSizeTV.setSingleLine();

        LinearLayout.LayoutParams downSizeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        downSizeLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mAppDesc.addView(mDownloadSizeTV, downSizeLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(getContext(), APP_DESC_HEIGHT_IN_DP));

        if (mOrientation == ICON_VERTICAL) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.LEFT;
        }
        layoutParams.topMargin = WinMgrTool.dip2px(getContext(), APP_DESC_MARGIN_IN_DP);
        mDescLayout.addView(mAppDesc, layoutParams);
    }

    /**
     * Builds the call-to-action button. OS15 vertical uses the animated button and returns early.
     * Every other case builds mBnArea with a rounded background and a centered text container. The
     * arrows are added only outside the OS15 style.
     */
    private void initBnArea() {

        if (mIsOS15Type && mOrientation == ICON_VERTICAL) {
            initAnimatedButton();
            return;
        }

        mBnArea = new BaseRelativeLayout(getContext());
        // The generated id lets the vertical icon block sit ABOVE the button and the horizontal
        // text column sit LEFT_OF it.
        mBnArea.setId(View.generateViewId());
        mBnArea.setBackground(getBtnBackground());

        RelativeLayout textContainer = new RelativeLayout(getContext());

        mBnTV = new TextView(getContext());
        mBnTV.setId(View.generateViewId());
        TemplateUtils.setTextMedium(mBnTV);
        // Only OS15 horizontal takes its text colour from a resource, because its background is
        // translucent. Every other case uses white text on a solid fill.
        if (mIsOS15Type && mOrientation == ICON_HORIZONTAL) {
            mBnTV.setTextColor(getContext().getResources().getColor(R.color.opos_mobad_install_button_text_color));
        } else {
            mBnTV.setTextColor(Color.WHITE);
        }
        if (mOrientation == ICON_VERTICAL) {
            if (mIsOS15Type) {
                mBnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mBnTV.setMaxEms(8);
            } else {
                mBnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VERTICAL_BUTTON_TEXT_SIZE_IN_DP);
            }
        } else {
            if (mIsOS15Type) {
                mBnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mBnTV.setMaxEms(4);
            } else {
                mBnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, HORIZONTAL_BUTTON_TEXT_SIZE_IN_DP);
            }
        }
        mBnTV.setGravity(Gravity.CENTER);
        mBnTV.setSingleLine();
        mBnTV.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textContainer.addView(mBnTV, tvLayoutParams);

        // Two identical arrows in a row: the first sits right of the text, the second right of the
        // first. Their sizes and gaps depend on orientation.
        if (!mIsOS15Type) {
            mVector1 = new TextView(getContext());
            mVector1.setId(View.generateViewId());
            mVector1.setBackgroundResource(R.drawable.opos_mobad_bn_white_vector);

            int width, height;
            float marginT;
            if (mOrientation == ICON_VERTICAL) {
                width = WinMgrTool.dip2px(getContext(), VERTICAL_VECTOR_WIDTH_IN_DP);
                height = WinMgrTool.dip2px(getContext(), VERTICAL_VECTOR_HEIGHT_IN_DP);
                marginT = VERTICAL_VECTOR_TXT_MARGIN_LEFT_IN_DP;
            } else {
                width = WinMgrTool.dip2px(getContext(), HORIZONTAL_VECTOR_WIDTH_IN_DP);
                height = WinMgrTool.dip2px(getContext(), HORIZONTAL_VECTOR_HEIGHT_IN_DP);
                marginT = HORIZONTAL_VECTOR_TXT_MARGIN_LEFT_IN_DP;
            }
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(width, height);
            arrowParams.addRule(RelativeLayout.RIGHT_OF, mBnTV.getId());
            arrowParams.leftMargin = WinMgrTool.dip2px(getContext(), marginT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

            textContainer.addView(mVector1, arrowParams);

            mVector2 = new TextView(getContext());
            mVector2.setId(View.generateViewId());
            mVector2.setBackgroundResource(R.drawable.opos_mobad_bn_white_vector);

            RelativeLayout.LayoutParams arrowParams2 = new RelativeLayout.LayoutParams(width, height);
            // The gap between the two arrows is smaller than the gap before the first one, for
            // example 2.07dp against 7.04dp in the vertical layout.
            float marginT2 = mOrientation == ICON_VERTICAL ? VERTICAL_VECTOR_MARGIN_LEFT_IN_DP : HORIZONTAL_VECTOR_MARGIN_LEFT_IN_DP;

            arrowParams2.leftMargin = WinMgrTool.dip2px(getContext(), marginT2);
            arrowParams2.addRule(RelativeLayout.RIGHT_OF, mVector1.getId());
            arrowParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            textContainer.addView(mVector2, arrowParams2);
        }

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the text and arrows as one group inside the button, so they stay together
        // whatever the text length.
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);



        mBnArea.addView(textContainer, containerParams);

        addView(mBnArea, getBtnLayoutParams());
    }

    /**
     * Dark mode is read once here, before anything else, because the button and download-icon
     * builders read it. Later configuration changes do not recolour the views.
     */
    private void initView(){
        // Night mode counts as on only when the night bits of uiMode equal UI_MODE_NIGHT_YES;
        // "undefined" counts as off.
        mIsDarkModeEnabled = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // The button is built first so that later rules can reference its id through getBnArea.
        initBnArea();

        // The icon gets a generated id because the text column is positioned BELOW it or RIGHT_OF
        // it.
        mIconView = new NormalRoundImageView(getContext(), WinMgrTool.dip2px(getContext(), ICON_RADIUS));
        mIconView.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(getContext(),ICON_LENGTH_IN_DP),
                WinMgrTool.dip2px(getContext(), ICON_LENGTH_IN_DP));
        if (mOrientation == ICON_VERTICAL) {
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            if (mIsOS15Type) {
                iconParams.leftMargin = WinMgrTool.dip2px(getContext(), BTN_RIGHT_MARGIN_IN_DP);
            }
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // Vertical layout: button at the bottom, and above it a full-size block that centers the
        // icon-plus-text group. Horizontal layout: the icon is added directly and centered
        // vertically.
        if (mOrientation == ICON_VERTICAL){
            mIconAndDescLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams iconAndDescParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconAndDescParams.addRule(RelativeLayout.ABOVE, getBnArea().getId());
            iconAndDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mInterLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams interParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            interParams.addRule(RelativeLayout.CENTER_VERTICAL);
            interParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mInterLayout.addView(mIconView,iconParams);
            mIconAndDescLayout.addView(mInterLayout,interParams);
            addView(mIconAndDescLayout, iconAndDescParams);
        } else {
            addView(mIconView, iconParams);
        }


        // Runs last because it needs both the icon id and, in the horizontal layout, the button
        // id.
        initAppDesc();
    }

    /**
     * Pulses the two arrows' alpha 1 to 0 to 1 forever. The second arrow starts 170ms later, so
     * the arrows fade out of step. It does nothing in the OS15 style, where the arrows do not
     * exist.
     */
    public void animBn() {
        if (null != mVector1 && null != mVector2) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(mVector1, "alpha", 1, 0, 1);
            oa.setInterpolator(new LinearInterpolator());

            ObjectAnimator oa2 = ObjectAnimator.ofFloat(mVector2, "alpha", 1, 0, 1);
            oa2.setInterpolator(new LinearInterpolator());

            oa.setRepeatCount(ValueAnimator.INFINITE);
            oa.setRepeatMode(ValueAnimator.RESTART);
            oa2.setRepeatCount(ValueAnimator.INFINITE);
            oa2.setRepeatMode(ValueAnimator.RESTART);

            // Cancels a previous set so that two sets never animate the same arrows at once when
            // animBn is called again.
            if (mArrowAnimSet != null) {
                mArrowAnimSet.cancel();
            }
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(oa, oa2);
            oa2.setStartDelay(170);
            // The set's duration is applied to both child animators, giving a 1400ms cycle each.
            animSet.setDuration(1400);
            animSet.start();
            mArrowAnimSet = animSet;
        }
    }

    /**
     * Restarts the pulse if animBn ran before attachment, or if a detach cancelled it; a cancelled
     * set reports not started.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mArrowAnimSet != null && !mArrowAnimSet.isStarted()) {
            mArrowAnimSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animators while the view is off screen. The set is kept, so a later
        // attach can start it again.
        super.onDetachedFromWindow();
        if (mArrowAnimSet != null) {
            mArrowAnimSet.cancel();
        }
    }

    /**
     * Hides the icon. In the horizontal layout, the text column loses its RIGHT_OF rule and is
     * aligned to the parent start with a 16dp left margin, taking the icon's place. The vertical
     * layout changes nothing else.
     */
    public void disableIcon(){
        mIconView.setVisibility(GONE);
        if (mOrientation == ICON_HORIZONTAL) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDescLayout.getLayoutParams();
            params.leftMargin = WinMgrTool.dip2px(getContext(), BTN_RIGHT_MARGIN_IN_DP);
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
    }

    /**
     * Empty or null strings hide their view instead of setting text. The download row needs both
     * the count and the size, or it hides. The button text goes to whichever button exists.
     */
    public void renderView(String titleText, String descText, String downTimesText, String downSizeText, String bnText) {
        // Hides the whole column only when title and description are both empty and the download
        // row would also hide. For example, an empty title, an empty description, count "10" and
        // an empty size hide the column.
        if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(descText) && (TextUtils.isEmpty(downTimesText) || TextUtils.isEmpty(downSizeText))) {
            mDescLayout.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(titleText)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setText(titleText);
        }
        if (TextUtils.isEmpty(descText)) {
            mDesc.setVisibility(GONE);
        } else {
            mDesc.setText(descText);
        }
        if (TextUtils.isEmpty(downTimesText) || TextUtils.isEmpty(downSizeText)) {
            mAppDesc.setVisibility(GONE);
        } else {
            mDownloadSizeTV.setText(downSizeText);
            mDownloadTimesTV.setText(downTimesText);
        }
        if (mBnTV != null) {
            mBnTV.setText(bnText);
        }
        if (mAnimatedButton != null) {
            mAnimatedButton.setText(bnText);
        }
    }

    /**
     * The same listener object gets both the click and the touch events of the button area,
     * whichever kind of button was built.
     */
    public void setButtonClickListener(OnCoordinateClickListener listener) {
        BaseRelativeLayout bnArea = getBnArea();
        if (bnArea != null) {
            bnArea.setOnClickListener(listener);
            bnArea.setOnTouchListener(listener);
        }
    }

    /**
     * A null bitmap is ignored and any image already shown is kept.
     */
    public void setIconBitmap(Bitmap bitmap){
        if(bitmap == null){
            return;
        }
        mIconView.setImageBitmap(bitmap);
    }

    /**
     * Passes the intercept listener to this view and also to the button area, so both report
     * through it.
     */
    @Override
    public void setInterceptListener(InterceptListener listener) {
        super.setInterceptListener(listener);
        BaseRelativeLayout bnArea = getBnArea();
        if (bnArea != null) {
            bnArea.setInterceptListener(listener);
        }
    }
}
