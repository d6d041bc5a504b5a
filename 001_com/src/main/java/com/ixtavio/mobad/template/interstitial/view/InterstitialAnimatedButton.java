/*
 * Builds a rounded call-to-action button for an interstitial view and can add one of two looping
 * decorations to it. The constructor creates a root layout holding a coloured rounded background
 * area, a centred single-line label and the decoration views for the chosen style, plus a
 * zero-size visibility watcher. The watcher's callback is the only caller of start and stop, so
 * the animation runs when it reports visible and is cancelled when it reports hidden. Animators
 * are built on the first start and reused afterwards, and callers use only getView and the label
 * setters.
 */
package com.ixtavio.mobad.template.interstitial.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.SplashAnimationUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class InterstitialAnimatedButton {


    /**
     * Chosen once in the constructor. It decides which decoration views initAnimationView creates
     * and which animator start and stop drive. NONE creates nothing, so start and stop do nothing
     * for it.
     */
    public enum AnimationStyle {
        NONE, // 不添加动画
        FINGER, // 手指
        FLASH // 光影
    }

    private static final String TAG = "InterstitialAnimatedButton";
    /**
     * One radius serves both the background drawable and the flash layout, so the flash layer is
     * clipped to the same outline as the button.
     */
    private static final int DP_OF_BUTTON_RADIUS = 36;

    private final Context mContext;
    private AnimationStyle mAnimationStyle = AnimationStyle.NONE;
    private static final int DP_OF_FINGER_MARGIN_END = 7; // 手指距离button右边距离
    private static final int DP_OF_FINGER_MARGIN_BOTTOM = 4;
    private static final int DP_OF_FINGER_WIDTH = 40;
    private static final int DP_OF_FINGER_HEIGHT = 29;
    private static final int DP_OF_BC_MARGIN_TOP = 3; // 大圆距离Button顶部距离
    private static final int DP_OF_BC_MARGIN_END = 29;
    private static final int DP_OF_BIG_CIRCLE_RADIUS = 26;
    private static final int DP_OF_SMALL_CIRCLE_RADIUS = 16;


    protected TextView mBtnTV;
    private ImageView mFingerView;
    private ImageView mBigCircleView;
    private ImageView mSmallCircleView;
    /**
     * Built on the first finger start and reused after that. Its listener restarts it at each end
     * until it is cancelled.
     */
    private AnimatorSet mFingerAnimatorSet;
    private RoundCornerLayout mFlashAnimationLayout;
    /**
     * Created lazily by startSplashAnimation, so it stays null until the view has first been
     * reported visible.
     */
    private Animator mFlashAnimator;
    protected BaseRelativeLayout mBtnArea;
    private BaseRelativeLayout mRootView;

    /**
     * The order of calls matters. initWatch adds its watcher to mRootView, which initView creates,
     * so initView must run first. initView adds the decorations last, after the background and
     * label.
     */
    public InterstitialAnimatedButton(Context context, AnimationStyle animationStyle) {
        mAnimationStyle = animationStyle;
        mContext = context;
        initView();
        initWatch();
    }


    /**
     * 手指
     */
    private void initFingerAnimationView() {
        // Guard so the finger, big circle and small circle views exist only for FINGER. In the
        // other styles these fields stay null.
        if (mAnimationStyle != AnimationStyle.FINGER) {
            return;
        }
        mFingerView = new ImageView(mContext);
        mFingerView.setImageResource(R.drawable.opos_mobad_icon_button_finger);
        int wFinger = dip2px(DP_OF_FINGER_WIDTH);
        int hFinger = dip2px(DP_OF_FINGER_HEIGHT);
        // The finger is pinned to the bottom-end corner. Its translation animation offsets it from
        // this laid-out spot.
        RelativeLayout.LayoutParams lp_finger = new RelativeLayout.LayoutParams(wFinger, hFinger);
        lp_finger.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_finger.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp_finger.bottomMargin = dip2px(DP_OF_FINGER_MARGIN_BOTTOM);
        lp_finger.setMarginEnd(dip2px(DP_OF_FINGER_MARGIN_END));
        mRootView.addView(mFingerView, lp_finger);

        mBigCircleView = new ImageView(mContext);
        mBigCircleView.setImageResource(R.drawable.opos_mobad_drawable_interstitial_button_big_circle);
        // This value is used as both width and height of a square view, so the big circle is 26 dp
        // across.
        int l = dip2px(DP_OF_BIG_CIRCLE_RADIUS);
        RelativeLayout.LayoutParams big_lp = new RelativeLayout.LayoutParams(l, l);
        big_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        big_lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        big_lp.setMarginEnd(dip2px(DP_OF_BC_MARGIN_END));
        big_lp.topMargin = dip2px(DP_OF_BC_MARGIN_TOP);
        mRootView.addView(mBigCircleView, big_lp);

        mSmallCircleView = new ImageView(mContext);
        mSmallCircleView.setImageResource(R.drawable.opos_mobad_drawable_interstitial_button_small_circle);
        int s = dip2px(DP_OF_SMALL_CIRCLE_RADIUS);
        RelativeLayout.LayoutParams small_lp = new RelativeLayout.LayoutParams(s, s);
        small_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        small_lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Placed at 8 dp from the top and 34 dp from the end, the 16 dp small circle has its
        // centre 16 dp down and 42 dp from the end. That is the same centre as the big circle
        // (3+13 down, 29+13 from the end), so the two circles are concentric.
        small_lp.topMargin = dip2px(8);
        small_lp.setMarginEnd(dip2px(34));
        mRootView.addView(mSmallCircleView, small_lp);
    }

    /**
     * 光影
     */
    private void initSplashAnimationView() {
        // A transparent layer with the button's corner radius. It is the view handed to
        // SplashAnimationUtils when the flash animator is built.
        mFlashAnimationLayout = new RoundCornerLayout(mContext);
        mFlashAnimationLayout.setBackgroundColor(Color.TRANSPARENT);
        mFlashAnimationLayout.setRadius(WinMgrTool.dip2px(mContext, DP_OF_BUTTON_RADIUS));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Aligning both start and end, and both top and bottom, stretches the WRAP_CONTENT layer
        // over the whole root.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mFlashAnimationLayout, layoutParams);
    }

    /**
     * 初始化按钮背景与文字
     */
    private void initView() {
        mRootView = new BaseRelativeLayout(mContext);
        mRootView.setId(View.generateViewId());

        mBtnArea = new BaseRelativeLayout(mContext);
        mBtnArea.setId(View.generateViewId());
        // The fill colour comes from resources and the corner radius is 36 dp. This background
        // sits on mBtnArea, which the finger animation scales.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.opos_mobad_interstitial_video_btn_color));
        gradientDrawable.setCornerRadius(WinMgrTool.dip2px(mContext, DP_OF_BUTTON_RADIUS));
        mBtnArea.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams lp_btnArea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_btnArea.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp_btnArea.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp_btnArea.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_btnArea.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(mBtnArea,lp_btnArea);

        // The label is a sibling of mBtnArea, not its child, so scaling the area does not scale
        // the text. The finger animation shrinks the text separately through its textSize
        // property.
        mBtnTV = new TextView(mContext);
        TemplateUtils.setTextMedium(mBtnTV);
        mBtnTV.setEllipsize(TextUtils.TruncateAt.END);
        mBtnTV.setId(View.generateViewId());
        mBtnTV.setTextColor(Color.WHITE);
        mBtnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        mBtnTV.setGravity(Gravity.CENTER);
        mBtnTV.setSingleLine();
        // Together with single line and end ellipsis, a label longer than 8 ems is truncated with
        // an ellipsis. setMaxEms can change the limit later.
        mBtnTV.setMaxEms(8);
        RelativeLayout.LayoutParams lp_btnTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With both start and end alignment the label spans the full width, and Gravity.CENTER
        // then centres the text in it.
        lp_btnTV.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp_btnTV.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp_btnTV.addRule(RelativeLayout.CENTER_VERTICAL);
        mRootView.addView(mBtnTV,lp_btnTV);

        initAnimationView();
    }

    private void initWatch(){
        // The watcher is added to the root at 0x0 size, so it takes no space. Its listener maps
        // true to start and false to stop. A repeated true restarts the animation rather than
        // running a second copy.
        VisibilityStatusView visibilityStautusView = new VisibilityStatusView(mContext);
        visibilityStautusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean visibile) {
                if(visibile) {
                    start();
                } else {
                    stop();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0,0);
        mRootView.addView(visibilityStautusView,layoutParams);
    }

    /**
     * 初始化动画view
     */
    private void initAnimationView() {
        // Only FINGER and FLASH create views. NONE leaves every decoration field null.
        switch (mAnimationStyle) {
            case FINGER:
                initFingerAnimationView();
                break;
            case FLASH:
                initSplashAnimationView();
                break;
            default:
                break;
        }
    }

    private void start() {
        switch (mAnimationStyle) {
            case FINGER:
                startFingerAnimation();
                break;
            case FLASH:
                startSplashAnimation();
                break;
            default:
                break;
        }
    }

    private void startFingerAnimation() {
        // Each start moves the decorations to the top of the root's child order, above the
        // background area, label and watcher. This keeps them drawn over the button.
        if (mFingerView != null) {
            mFingerView.bringToFront();
        }
        if (mBigCircleView != null) {
            mBigCircleView.bringToFront();
        }
        if (mSmallCircleView != null) {
            mSmallCircleView.bringToFront();
        }
        // On a repeated start the existing set is cancelled first. The cancel sets the listener
        // flag, and the start below clears it again, so the loop resumes from the beginning
        // instead of stacking a second run.
        if (mFingerAnimatorSet != null) {
            mFingerAnimatorSet.cancel();
        } else {
            final AnimatorSet firstAnimatorSet = firstFingerAnimatorSet();
            AnimatorSet secondAnimatorSet = secondFingerAnimatorSet();
            mFingerAnimatorSet = new AnimatorSet();
            // The shrink phase is followed by the restore phase, so each loop ends with the views
            // back at their starting values before it restarts.
            mFingerAnimatorSet.playSequentially(firstAnimatorSet, secondAnimatorSet);
            // 未被取消时循环播放
            mFingerAnimatorSet.addListener(new AnimatorListenerAdapter() {
                // Belongs to this one listener and is reset on every start, so only a cancel
                // during the current run stops the loop.
                private boolean mCanceled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    // AnimatorSet.cancel reports the cancel before the end, so after stop the flag
                    // is already set and the set is not restarted here.
                    if (!mCanceled) {
                        animation.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mCanceled = false;
                }
            });
        }
        mFingerAnimatorSet.start();
    }

    private void startSplashAnimation() {
        if (mFlashAnimationLayout == null) {
            return;
        }
        mFlashAnimationLayout.bringToFront();
        // Built once from the flash layer. Later visible events restart the same animator.
        if (mFlashAnimator == null) {
            mFlashAnimator = SplashAnimationUtils.splashAnimator(mFlashAnimationLayout);
        }
        mFlashAnimator.start();
    }

    private void stop() {
        switch (mAnimationStyle) {
            case FINGER:
                stopFingerAnimation();
                break;
            case FLASH:
                stopSplashAnimation();
                break;
            default:
                break;
        }
    }

    private void stopFingerAnimation() {
        // Cancelling also ends the finger loop through the listener flag. A later start restarts
        // the same set without rebuilding it.
        if (mFingerAnimatorSet != null) {
            mFingerAnimatorSet.cancel();
        }
    }

    private void stopSplashAnimation() {
        if (mFlashAnimator != null) {
            mFlashAnimator.cancel();
        }
    }


    /**
     * Callers attach this root to their layout. The root carries the watcher, so visibility
     * changes of this view drive the animation.
     */
    public BaseRelativeLayout getView() {
        return mRootView;
    }

    public void setMaxEms(int ems) {
        if (mBtnTV != null) {
            mBtnTV.setMaxEms(ems);
        }
    }

    public void setText(String text) {
        if (mBtnTV != null) {
            mBtnTV.setText(text);
        }
    }

    /**
     * The size is in dp. In FINGER style the animator records the label size when it is first
     * built and then sets textSize on every frame. A size set after the first visible start is
     * therefore replaced while the animation runs.
     */
    public void setTextSize(int size) {
        if (mBtnTV != null) {
            mBtnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * 手指动画1/2
     *
     * @return AnimatorSet
     */
    private AnimatorSet firstFingerAnimatorSet() {
        // 按钮缩小、按钮字体缩小、大圆放大、小圆缩小加透明度变化
        // 手指向左平移插值曲线--[0.23, 0, 0.1, 1]
        float txtSize = getLabelTextSize();
        PropertyValuesHolder btnTxtSize = PropertyValuesHolder.ofFloat("textSize", txtSize, txtSize * 15f / 16f);
        Animator btnTxtAnim = ObjectAnimator.ofPropertyValuesHolder(mBtnTV, btnTxtSize).setDuration(1000);
        btnTxtAnim.setInterpolator(getMoveEaseInterpolator());

        PropertyValuesHolder btnAreaScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 0.95f);
        PropertyValuesHolder btnAreaScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 0.95f);
        Animator btnAreaAnim = ObjectAnimator.ofPropertyValuesHolder(mBtnArea, btnAreaScaleXHolder, btnAreaScaleYHolder).setDuration(1000);
        btnAreaAnim.setInterpolator(getMoveEaseInterpolator());

        PropertyValuesHolder bigCircleHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.06f);
        PropertyValuesHolder bigCircleHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.06f);
        Animator bigCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(mBigCircleView, bigCircleHolderScaleX, bigCircleHolderScaleY).setDuration(1000);
        bigCircleAnimator.setInterpolator(getMoveEaseInterpolator());

        PropertyValuesHolder smallCircleHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 0.95f);
        PropertyValuesHolder smallCircleHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0.95f);
        PropertyValuesHolder smallCircleAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0.55f);
        Animator smallCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(mSmallCircleView, smallCircleHolderScaleX, smallCircleHolderScaleY, smallCircleAlpha).setDuration(1000);
        smallCircleAnimator.setInterpolator(getMoveEaseInterpolator());

        // The finger starts 3 dp right and 2 dp down from its laid-out spot and slides back to it
        // in 600 ms. The other animators in this phase run for 1000 ms.
        int fingerTranslateX = dip2px(DP_OF_BC_MARGIN_TOP);
        int fingerTranslateY = dip2px(2);
        PropertyValuesHolder fingerHolderX = PropertyValuesHolder.ofFloat("translationX", fingerTranslateX, 0);
        PropertyValuesHolder fingerHolderY = PropertyValuesHolder.ofFloat("translationY", fingerTranslateY, 0);
        ObjectAnimator mFingerAnimator = ObjectAnimator.ofPropertyValuesHolder(mFingerView, fingerHolderX, fingerHolderY);
        mFingerAnimator.setDuration(600);
        mFingerAnimator.setInterpolator(getFingerMoveEaseInterpolator());

        AnimatorSet set = new AnimatorSet();
        // play(...).with(...) starts the finger move and the four 1000 ms animators together. The
        // phase ends when the longest one ends, so each phase lasts 1000 ms.
        set.playTogether(btnAreaAnim, bigCircleAnimator, smallCircleAnimator, btnTxtAnim);
        final AnimatorSet temSet = new AnimatorSet();
        temSet.play(mFingerAnimator).with(set);
        return temSet;
    }

    /**
     * 当前按钮文字大小（sp）
     */
    private float getLabelTextSize() {
        // Converts the label size from pixels to sp by dividing by scaledDensity. For example, 36
        // px at a scaledDensity of 3 gives 12 sp, the unit the textSize animation expects.
        return mBtnTV.getTextSize() / mContext.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 手指动画2/2
     *
     * @return AnimatorSet
     */
    private AnimatorSet secondFingerAnimatorSet() {
        // 按钮恢复正常大小、按钮字体恢复正常大小、大圆缩小、小圆放大加透明度变化
        // 手指向右平移插值曲线--[0.45, 0, 0.34, 1]
        float txtSize = getLabelTextSize();
        PropertyValuesHolder btnTxtSize = PropertyValuesHolder.ofFloat("textSize", txtSize * 15f / 16f, txtSize);
        Animator btnTxtAnim = ObjectAnimator.ofPropertyValuesHolder(mBtnTV, btnTxtSize).setDuration(1000);
        // In this phase the text keeps the move curve, while the button area and circles use the
        // out curve.
        btnTxtAnim.setInterpolator(getMoveEaseInterpolator());

        PropertyValuesHolder btnAreaScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1);
        PropertyValuesHolder btnAreaScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1);
        Animator btnAreaAnim = ObjectAnimator.ofPropertyValuesHolder(mBtnArea, btnAreaScaleXHolder, btnAreaScaleYHolder).setDuration(1000);
        btnAreaAnim.setInterpolator(getOutEaseInterpolator());

        PropertyValuesHolder bigCircleHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.06f, 1f);
        PropertyValuesHolder bigCircleHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.06f, 1f);
        Animator bigCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(mBigCircleView, bigCircleHolderScaleX, bigCircleHolderScaleY).setDuration(1000);
        bigCircleAnimator.setInterpolator(getOutEaseInterpolator());

        PropertyValuesHolder smallCircleHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1);
        PropertyValuesHolder smallCircleHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1);
        PropertyValuesHolder smallCircleAlpha = PropertyValuesHolder.ofFloat("alpha", 0.55f, 1);
        Animator smallCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(mSmallCircleView, smallCircleHolderScaleX, smallCircleHolderScaleY, smallCircleAlpha).setDuration(1000);
        smallCircleAnimator.setInterpolator(getOutEaseInterpolator());

        int fingerTranslateX = dip2px(DP_OF_BC_MARGIN_TOP);
        int fingerTranslateY = dip2px(2);
        // The finger moves from its laid-out spot back to the offset where phase one started. The
        // next loop therefore begins without a jump.
        PropertyValuesHolder fingerHolderX = PropertyValuesHolder.ofFloat("translationX", 0, fingerTranslateX);
        PropertyValuesHolder fingerHolderY = PropertyValuesHolder.ofFloat("translationY", 0, fingerTranslateY);
        ObjectAnimator mFingerAnimator = ObjectAnimator.ofPropertyValuesHolder(mFingerView, fingerHolderX, fingerHolderY);
        mFingerAnimator.setDuration(600);
        mFingerAnimator.setInterpolator(getFingerOutEaseInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(btnAreaAnim, bigCircleAnimator, smallCircleAnimator, btnTxtAnim);

        final AnimatorSet temSet = new AnimatorSet();
        temSet.play(mFingerAnimator).with(set);
        return temSet;
    }

    /**
     * 手指移动插值曲线
     *
     * @return Interpolator
     */
    private Interpolator getFingerMoveEaseInterpolator() {
        // The arguments are the two control points of a cubic Bézier curve running from (0,0) to
        // (1,1): x1, y1, x2, y2.
        return PathInterpolatorCompat.create(0.23f, 0, 0.1f, 1);
    }

    /**
     * 手指移出插值曲线
     *
     * @return Interpolator
     */
    private Interpolator getFingerOutEaseInterpolator() {
        return PathInterpolatorCompat.create(0.45f, 0, 0.34f, 1);
    }

    /**
     * 按钮正常移动插值曲线
     *
     * @return Interpolator
     */
    private Interpolator getMoveEaseInterpolator() {
        return PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
    }

    /**
     * 按钮移出插值曲线
     *
     * @return Interpolator
     */
    private Interpolator getOutEaseInterpolator() {
        // The second control point is at (1,1), which gives a curve that starts slowly and speeds
        // up toward the end.
        return PathInterpolatorCompat.create(0.3f, 0, 1, 1);
    }

    /**
     * dp转像素
     *
     * @param dpValue 原始的dp值
     * @return 对应的像素值
     */
    private int dip2px(float dpValue) {
        // Every dp size and offset in this class goes through this helper using the context passed
        // to the constructor.
        return WinMgrTool.dip2px(mContext, dpValue);
    }
}
