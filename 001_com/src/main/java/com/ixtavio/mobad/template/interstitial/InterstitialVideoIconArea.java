/*
 * Builds the strip shown with an interstitial video ad: a rounded icon, a title and description
 * column, and an animated call-to-action button. Sizes, orientation, colours and button animation
 * style come from a ViewAttribute, and the constructor builds every child before placing them with
 * initLP. The horizontal layout puts the icon, text and button side by side. The vertical layout
 * centres the icon and text above a button pinned to the bottom. The view starts invisible, and
 * only renderView reveals it (at once or after a fade), after filling in the texts; disableIcon
 * and setIconBitmap adjust it after construction.
 */
package com.ixtavio.mobad.template.interstitial;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.NormalRoundImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.interstitial.view.InterstitialAnimatedButton;

public class InterstitialVideoIconArea extends BaseRelativeLayout {
    private static final String TAG = "InterstitialVideoIconArea";

    /**
     * Title width cap in ems, applied in initAppDesc; a horizontal strip on a non-normal screen
     * ratio gets one less (5 ems).
     */
    private static final int    TITLE_NUM_LIMIT             = 6;

    protected InterstitialAnimatedButton mAnimatedButton;
    protected NormalRoundImageView       mIconView;
    protected LinearLayout                mDescLayout;
    protected TextView                  mTitle;
    protected TextView                  mDesc;

    protected ViewAttribute      mViewAttribute;

    /**
     * Set once a delayed fade-in has been scheduled, so repeated renderView calls do not queue
     * more fades.
     */
    private boolean mHasStart = false;

    /**
     * mViewAttribute must be assigned before initView, because every init step reads it; the view
     * stays INVISIBLE until renderView runs.
     */
    public InterstitialVideoIconArea(Context context, ViewAttribute viewAttribute) {
        super(context);
        mViewAttribute = viewAttribute;
        setVisibility(INVISIBLE);
        initView();
    }

    /**
     * Horizontal row, normal screen ratio (12dp margins, 72dp button), flashing button.
     */
    public static InterstitialVideoIconArea createHorizontalInHorizontalIcon(Context context,
            int iconSize, int titleSize, int descSize, int bgColor) {
        return new InterstitialVideoIconArea(context,
                new ViewAttribute(iconSize, titleSize, descSize, ViewAttribute.HORIZONTAL, bgColor, true)
                .setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle.FLASH));
    }

    /**
     * Horizontal row on a non-normal ratio: 8dp margins and a title capped at 5 ems.
     */
    public static InterstitialVideoIconArea createSmallVerticalInHorizontalIcon(Context context,
            int iconSize, int titleSize, int descSize, int bgColor) {
        return new InterstitialVideoIconArea(context,
                new ViewAttribute(iconSize, titleSize, descSize, ViewAttribute.HORIZONTAL, bgColor, false)
                .setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle.FLASH));
    }

    /**
     * Stacked layout on a non-normal ratio: 160dp-wide button with the finger animation.
     */
    public static InterstitialVideoIconArea createSmallVerticalInVerIcon(Context context,
            int iconSize, int titleSize, int descSize, int bgColor) {
        return new InterstitialVideoIconArea(context,
                new ViewAttribute(iconSize, titleSize, descSize, ViewAttribute.VERTICAL, bgColor, false)
                .setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle.FINGER));
    }

    /**
     * Passes the same orientation, ratio flag and animation style as
     * createHorizontalInHorizontalIcon, so both produce identical attributes.
     */
    public static InterstitialVideoIconArea createVerticalInHorizontalIcon(Context context,
            int iconSize, int titleSize, int descSize, int bgColor) {
        return new InterstitialVideoIconArea(context,
                new ViewAttribute(iconSize, titleSize, descSize, ViewAttribute.HORIZONTAL, bgColor, true)
                .setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle.FLASH));
    }

    /**
     * Stacked layout on a normal ratio: 210dp-wide button with the finger animation.
     */
    public static InterstitialVideoIconArea createVerticalInVerIcon(Context context,
            int iconSize, int titleSize, int descSize, int bgColor) {
        return new InterstitialVideoIconArea(context,
                new ViewAttribute(iconSize, titleSize, descSize, ViewAttribute.VERTICAL, bgColor, true)
                .setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle.FINGER));
    }

    /**
     * The order matters: initLP reads mIconView, mDescLayout and mAnimatedButton, so all three
     * must exist before it runs.
     */
    private void initView() {
        // 设置背景
        setBackgroundColor(getContext().getResources().getColor(mViewAttribute.mBgColor));
        // icon
        initIconView();
        // 标题，副标题布局
        initAppDesc();
        // 按钮
        initBnArea();
        // 初始化布局
        initLP();
    }

    /**
     * 开启动画
     *
     * @param animationDelay
     */
    private void startTranslateAnimation(int animationDelay) {
        // Only a scheduled fade sets mHasStart; the immediate path below returns before setting
        // it, so a later call with a positive delay would still schedule a fade.
        if (mHasStart) {
            return;
        }
        if (animationDelay <= 0) {
            setVisibility(VISIBLE);
            return;
        } else {
            // 创建动画对象
            final ObjectAnimator enterAni = ObjectAnimator.ofFloat(this, "alpha", 0.0F, 1.0F);
            // 180 ms fade from alpha 0 to 1 on a symmetric ease-in-out curve.
            enterAni.setDuration(180);
            enterAni.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.00f, 0.67f, 1.00f));
            // Visibility is switched inside the runnable so the strip stays hidden for the whole
            // delay; for example, a 500 ms delay shows it at 500 ms and the fade ends near 680 ms.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    enterAni.start();
                }
            }, animationDelay);
        }
        mHasStart = true;
    }

    /**
     * 隐藏icon
     */
    public void disableIcon() {
        // Horizontal: the text column loses its RIGHT_OF icon anchor and moves to the parent start
        // with a 12dp margin. Vertical: the title grows to 20dip and the text gets 30dp more
        // bottom margin.
        mIconView.setVisibility(GONE);
        if (!isContentVertical()) {
            RelativeLayout.LayoutParams descLp = (RelativeLayout.LayoutParams) mDescLayout.getLayoutParams();
            descLp.leftMargin = WinMgrTool.dip2px(getContext(), 12);
            descLp.removeRule(RelativeLayout.RIGHT_OF);
            descLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            RelativeLayout.LayoutParams descLp = (RelativeLayout.LayoutParams) mDescLayout.getLayoutParams();
            descLp.bottomMargin += WinMgrTool.dip2px(getContext(), 30);
        }
    }

    /**
     * Returns the button's root view so callers can attach click handling; null only if initBnArea
     * has not run.
     */
    public BaseRelativeLayout getBtnArea(){
        if (null != mAnimatedButton) {
            return mAnimatedButton.getView();
        } else {
            return null;
        }
    }

    public void initAppDesc() {
        mDescLayout = new LinearLayout(getContext());
        mDescLayout.setId(View.generateViewId());
        mDescLayout.setOrientation(LinearLayout.VERTICAL);
        // 标题
        mTitle = new TextView(getContext());
        TemplateUtils.setTextMedium(mTitle);
        mTitle.setTextColor(getContext().getResources().getColor(mViewAttribute.mTitleColor));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewAttribute.mTitleSize);
        mTitle.setGravity(Gravity.LEFT);
        // Example: HORIZONTAL with mIsNormalScreenRatio false gives setMaxEms(5); every other case
        // gives 6.
        if (mViewAttribute.mOri == ViewAttribute.HORIZONTAL && !mViewAttribute.mIsNormalScreenRatio) {
            mTitle.setMaxEms(TITLE_NUM_LIMIT - 1);
        } else {
            mTitle.setMaxEms(TITLE_NUM_LIMIT);
        }
        // Together with setSingleLine, a long title is cut to one line ending in an ellipsis.
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine();
        mTitle.setMaxLines(1);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stacked layouts centre the text under the icon; row layouts keep it left-aligned beside
        // the icon.
        if (mViewAttribute.mOri == ViewAttribute.VERTICAL) {
            titleLp.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            titleLp.gravity = Gravity.LEFT;
        }
        mDescLayout.addView(mTitle, titleLp);
        // 描述
        mDesc = new TextView(getContext());
        mDesc.setTextColor(getContext().getResources().getColor(mViewAttribute.mDescColor));
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewAttribute.mDescSize);
        mDesc.setGravity(Gravity.LEFT);
        mDesc.setSingleLine();
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mViewAttribute.mOri == ViewAttribute.VERTICAL) {
            descLp.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            descLp.gravity = Gravity.LEFT;
        }
        // 4dp gap between title and description.
        descLp.topMargin = WinMgrTool.dip2px(getContext(), 4);
        mDescLayout.addView(mDesc, descLp);
    }

    /**
     * The stacked button is larger: text size 16 with up to 8 ems, against 12 with 4 ems in a row.
     */
    public void initBnArea() {
        mAnimatedButton = new InterstitialAnimatedButton(getContext(), mViewAttribute.btnAnimationStyle);
        mAnimatedButton.setTextSize(isContentVertical() ? 16 : 12);
        mAnimatedButton.setMaxEms(isContentVertical() ? 8 : 4);
    }

    public void initIconView() {
        // Corner radius in dp depends on icon size: a 48dp icon gets 8, a 64dp icon gets 12.
        int radius = mViewAttribute.mIconLength < 60 ? 8 : 12;
        mIconView = new NormalRoundImageView(getContext(), WinMgrTool.dip2px(getContext(), radius));
        // The generated id lets the RIGHT_OF and BELOW rules in initLP anchor to the icon.
        mIconView.setId(View.generateViewId());
    }

    public void initLP() {
        // getBtnWidth gives dp, converted here to pixels; the height is 44dp stacked or 28dp in a
        // row.
        int btnWidth = WinMgrTool.dip2px(getContext(), mViewAttribute.getBtnWidth());
        int btnHeight = WinMgrTool.dip2px(getContext(), isContentVertical() ? 44 : 28);
        View btnContainer = mAnimatedButton.getView();
        // Stacked case: the button is pinned bottom-centre, 24dp up. A container spans from the
        // top down to the button, and a centred inner block holds the icon with the text 8dp below
        // it.
        if (isContentVertical()) {
            LayoutParams btnContainerLp = new LayoutParams(btnWidth, btnHeight);
            btnContainerLp.addRule(CENTER_HORIZONTAL);
            btnContainerLp.addRule(ALIGN_PARENT_BOTTOM);
            btnContainerLp.bottomMargin = WinMgrTool.dip2px(getContext(), 24);
            addView(btnContainer, btnContainerLp);

            ViewGroup container = new RelativeLayout(getContext());
            LayoutParams containerLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerLp.addRule(ALIGN_PARENT_TOP);
            containerLp.addRule(CENTER_HORIZONTAL);
            // The ABOVE rule takes its anchor from btnContainer's id.
            containerLp.addRule(RelativeLayout.ABOVE, btnContainer.getId());
            containerLp.setMarginStart(WinMgrTool.dip2px(getContext(), 12));
            containerLp.setMarginEnd(WinMgrTool.dip2px(getContext(), 12));
            addView(container, containerLp);

            {
                // The inner wrapper is centred in the container, so the icon and text are centred
                // as one block in the space above the button.
                ViewGroup sub = new RelativeLayout(getContext());
                LayoutParams subLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subLp.addRule(CENTER_IN_PARENT);

                container.addView(sub, subLp);

                int iconSize = WinMgrTool.dip2px(getContext(), mViewAttribute.mIconLength);

                LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
                iconLp.addRule(CENTER_HORIZONTAL);
                sub.addView(mIconView, iconLp);

                LayoutParams descLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descLp.addRule(CENTER_HORIZONTAL);
                descLp.topMargin = WinMgrTool.dip2px(getContext(), 8);
                descLp.addRule(RelativeLayout.BELOW, mIconView.getId());
                sub.addView(mDescLayout, descLp);
            }
        } else {
            // Row case: the icon sits at the left, inset by mBnRightMargin (8 or 12dp), and the
            // button sits at the right with the same inset.
            int size = WinMgrTool.dip2px(getContext(), mViewAttribute.mIconLength);
            LayoutParams ivLp = new LayoutParams(size, size);
            ivLp.leftMargin = WinMgrTool.dip2px(getContext(), mViewAttribute.mBnRightMargin);
            ivLp.addRule(ALIGN_PARENT_LEFT);
            ivLp.addRule(CENTER_VERTICAL);
            addView(mIconView, ivLp);

            LayoutParams btnLp = new LayoutParams(btnWidth, btnHeight);
            btnLp.addRule(CENTER_VERTICAL);
            btnLp.addRule(ALIGN_PARENT_RIGHT);
            btnLp.rightMargin = WinMgrTool.dip2px(getContext(), mViewAttribute.mBnRightMargin);
            addView(btnContainer, btnLp);

            // The text column fills the space between icon and button, with 8dp on each side; its
            // width stays bounded so long text ellipsizes instead of overlapping the button.
            LayoutParams descLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descLp.addRule(CENTER_VERTICAL);
            descLp.leftMargin = WinMgrTool.dip2px(getContext(), 8);
            descLp.rightMargin = WinMgrTool.dip2px(getContext(), 8);
            descLp.addRule(RIGHT_OF, mIconView.getId());
            descLp.addRule(LEFT_OF, btnContainer.getId());
            addView(mDescLayout, descLp);
        }
    }

    public boolean isContentVertical() {
        return mViewAttribute.mOri == ViewAttribute.VERTICAL;
    }

    /**
     * An empty or null title or description hides its TextView. A later call with text sets it but
     * does not make the view visible again. The button text is always set before the reveal
     * starts.
     */
    public void renderView(String title, String desc, String btnText, int animationDelay) {
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setText(title);
        }
        if (TextUtils.isEmpty(desc)) {
            mDesc.setVisibility(GONE);
        } else {
            mDesc.setText(desc);
        }
        mAnimatedButton.setText(btnText);
        startTranslateAnimation(animationDelay);
    }

    /**
     * A null bitmap is ignored, and any image already shown stays.
     */
    public void setIconBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mIconView.setImageBitmap(bitmap);
    }

    /**
     * Holds the layout inputs in dp and color resource ids. Only the colours and the button
     * animation style can change after construction.
     */
    public static class ViewAttribute {
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        /**
         * These are resource ids, not colour values; initView resolves them with getColor.
         */
        public static final int BG_COLOR_TRANSPARENT = R.color.opos_mobad_interstitial_video_transparent_bg_color;
        public static final int BG_COLOR_CONTENT_VERTICAL = R.color.opos_mobad_interstitial_video_vertical_bg_color;
        public static final int BG_COLOR_CONTENT_HORIZONTAL = R.color.opos_mobad_interstitial_video_horizontal_bg_color;

        public final int mIconLength;
        public final int mTitleSize;
        public final int mDescSize;
        /**
         * 是否为常规屏幕比例
         */
        public final boolean mIsNormalScreenRatio;
        public final int mBnLeftMargin;
        /**
         * 按钮距右边距离
         */
        public final int mBnRightMargin;
        /**
         * 仅支持两种值
         *
         * @see #HORIZONTAL 图标与文字横向排列
         * @see #VERTICAL 图标与文字竖向排列
         */
        public final int mOri;

        public final int mBgColor;
        public int mTitleColor;
        public int mDescColor;
        public InterstitialAnimatedButton.AnimationStyle btnAnimationStyle = InterstitialAnimatedButton.AnimationStyle.NONE;

        public ViewAttribute(int iconLength, int textTitleSize, int textDescSize, int ori, int bgColor, boolean isNormalScreenRatio) {
            mIconLength = iconLength;
            mTitleSize = textTitleSize;
            mDescSize = textDescSize;
            mIsNormalScreenRatio = isNormalScreenRatio;
            // A normal screen ratio gets 12dp margins; any other ratio gets 8dp.
            mBnLeftMargin = isNormalScreenRatio ? 12 : 8;
            mBnRightMargin = isNormalScreenRatio ? 12 : 8;
            mOri = ori;
            mBgColor = bgColor;
            // Any background other than the transparent or horizontal one takes the vertical title
            // and description colours, for example BG_COLOR_CONTENT_VERTICAL.
            if (mBgColor != BG_COLOR_TRANSPARENT && mBgColor != BG_COLOR_CONTENT_HORIZONTAL) {
                mTitleColor = R.color.opos_mobad_interstitial_video_vertical_title_color;
                mDescColor = R.color.opos_mobad_interstitial_video_vertical_desc_color;
            } else {
                mTitleColor = R.color.opos_mobad_interstitial_video_horizontal_title_color;
                mDescColor = R.color.opos_mobad_interstitial_video_horizontal_desc_color;
            }
        }


        /**
         * 获取按钮的宽度
         *
         * @return
         */
        public int getBtnWidth() {
            // Width in dp: a stacked layout gets 210 on a normal ratio and 160 otherwise; a row
            // layout always gets 72.
            boolean isVertical = mOri == VERTICAL;
            if (isVertical) {
                return mIsNormalScreenRatio ? 210 : 160;
            } else {
                return 72;
            }
        }

        /**
         * Returns this so the factory methods can chain it onto the constructor; without the call
         * the style stays NONE.
         */
        public ViewAttribute setBtnAnimationStyle(InterstitialAnimatedButton.AnimationStyle style) {
            this.btnAnimationStyle = style;
            return this;
        }
    }
}
