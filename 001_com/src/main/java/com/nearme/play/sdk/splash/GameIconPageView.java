/*
 * Runs a three-slot carousel of game icons: ImageViews found by the tags "left", "center" and
 * "right" inside this ConstraintLayout. initGameIconsUri loads one URI per slot through Glide and
 * marks each slot loaded; after every successful load it tries to scroll in the chosen direction.
 * scrollToLeft and scrollToRight do nothing until all three loads have succeeded and no scroll is
 * running. A scroll rotates the icons one slot using spring and fixed-time animators started in
 * three steps 50 ms apart, then swaps the view tags so the next call sees the new positions.
 */
package com.nearme.play.sdk.splash;

import com.bumptech.glide.request.target.SimpleTarget;
import app.core.ScrollToLeftStartRunnable;
import app.core.ScrollToRightStartRunnable;
import com.bumptech.glide.request.transition.Transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.bumptech.glide.Glide;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.ConvertionUtils;

import org.jetbrains.annotations.NotNull;

public class GameIconPageView extends ConstraintLayout {

    private static final String TAG = GameIconPageView.class.getSimpleName();

    /**
     * Stiffness and damping ratio shared by every SpringAnimation in both scroll methods; a ratio
     * of 0.6 is below 1, so the springs overshoot their target and settle with a small bounce.
     */
    private final float mStiffness = 250;
    private final float mDampingRatio = 0.6f;
    /**
     * Busy flag: set before a scroll posts its steps and cleared when the incoming icon's alpha
     * animation ends, so a second call cannot read the tags while they are about to be swapped.
     */
    private boolean mIsAnimating;

    /**
     * Per-slot load results, reset by initGameIconsUri; both scroll methods return early unless
     * all three are true.
     */
    private boolean mLeftImageLoadSuccess;
    private boolean mRightImageLoadSuccess;
    private boolean mCenterImageLoadSuccess;
    /**
     * Read by the static run helpers, which call it only when it is non-null, so passing null to
     * setGameIconListener is allowed.
     */
    private onGameIconAnimateListener mListener;

    /**
     * Values for scrollOrientation in initGameIconsUri; DEFAULT, or any value other than RIGHT and
     * LEFT, loads the images without scrolling.
     */
    public static final int ORIENTATION_DEFAULT = 0;
    public static final int ORIENTATION_RIGHT = 1;
    public static final int ORIENTATION_LEFT = 2;

    public GameIconPageView(@NonNull @NotNull Context context) {
        super(context);
    }

    public GameIconPageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameIconPageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameIconPageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setGameIconListener(onGameIconAnimateListener listener) {
        this.mListener = listener;
    }

    /**
     * 初始化数据
     *
     * @param scrollOrientation      图片加载完成后的滚动方向
     */
    public void initGameIconsUri(String leftUri, String centerUri, String rightUri, int scrollOrientation) {
        // Slots are looked up by tag, not by id, because each scroll reassigns the tags; after a
        // scroll, leftUri goes into whichever view now sits in the left slot.
        ImageView mLeftImageView = findViewWithTag("left");
        ImageView mRightImageView = findViewWithTag("right");
        ImageView mCenterImageView = findViewWithTag("center");

        // Cleared first so a success from an earlier round cannot let a scroll start before the
        // new images arrive.
        mLeftImageLoadSuccess = false;
        mRightImageLoadSuccess = false;
        mCenterImageLoadSuccess = false;

        // A missing slot is never loaded, so its flag stays false and neither scroll method will
        // run until the next successful init.
        if(mLeftImageView != null)
            Glide.with(getContext()).load(leftUri).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@Nullable Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A null resource leaves the flag false, which blocks scrolling just like a
                    // missing view.
                    if (resource != null) {
                        mLeftImageView.setImageDrawable(resource);
                        mLeftImageLoadSuccess = true;
                        // Every load callback asks for the scroll, but the first two to finish
                        // fail the all-loaded check; only the last of the three goes on to
                        // animate.
                        if (scrollOrientation == ORIENTATION_RIGHT) {
                            scrollToRight();
                        } else if (scrollOrientation == ORIENTATION_LEFT) {
                            scrollToLeft();
                        }
                    }

                }
            });

        if(mRightImageView != null)
            Glide.with(getContext()).load(rightUri).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@Nullable Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource != null) {
                        mRightImageView.setImageDrawable(resource);
                        mRightImageLoadSuccess = true;
                        if (scrollOrientation == ORIENTATION_RIGHT) {
                            scrollToRight();
                        } else if (scrollOrientation == ORIENTATION_LEFT) {
                            scrollToLeft();
                        }
                    }
                }
            });

        if(mCenterImageView != null)
            Glide.with(getContext()).load(centerUri).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@Nullable Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource != null) {
                        mCenterImageView.setImageDrawable(resource);
                        mCenterImageLoadSuccess = true;
                        if (scrollOrientation == ORIENTATION_RIGHT) {
                            scrollToRight();
                        } else if (scrollOrientation == ORIENTATION_LEFT) {
                            scrollToLeft();
                        }
                    }
                }
            });
    }


    /**
     * Rotates leftwards: the center icon slides to the left slot's X, the left icon jumps across
     * to the right slot's X, and the right icon moves into the center. Only the icon entering or
     * leaving the center changes scale, alpha and elevation.
     */
    public void scrollToLeft() {
        if (!mLeftImageLoadSuccess || !mRightImageLoadSuccess || !mCenterImageLoadSuccess) {
            QGLog.d(TAG, "scrollToRight; no prepared");
            return;
        }

        if (mIsAnimating) return;
        mIsAnimating = true;

        // Looked up again on every call because the previous scroll changed which view holds each
        // tag.
        View viewCenter = findViewWithTag("center");
        View viewRight = findViewWithTag("right");
        View viewLeft = findViewWithTag("left");
        if (viewCenter == null || viewLeft == null || viewRight == null) {
            QGLog.d(TAG, "scrollToRight; view may be null");
            return;
        }

        // This layout's own elevation is used as the raised elevation of the center icon; the
        // outgoing center drops to 0 and the incoming one rises to this value.
        float mDefaultElevation = getElevation();


        //Center To Left
        //定义位移动画对象
        float centerStart = viewCenter.getX();
        // All start and end X values are read now, before any step is posted, so they stay fixed
        // while the views move. Example: with left at X=0, center at 100 and right at 200, center
        // goes 100→0, left 0→200 and right 200→100.
        float centerEnd = viewLeft.getX();
        SpringAnimation centerScrollAnim = new SpringAnimation(viewCenter, DynamicAnimation.X, centerEnd);
        centerScrollAnim.setStartValue(centerStart);
        centerScrollAnim.getSpring().setStiffness(mStiffness);
        centerScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义宽度缩放动画对象
        SpringAnimation centerWidthAnim = new SpringAnimation(viewCenter, DynamicAnimation.SCALE_X, 0.76f);
        centerWidthAnim.getSpring().setStiffness(mStiffness);
        centerWidthAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义高度缩放动画对象
        SpringAnimation centerHeightAnim = new SpringAnimation(viewCenter, DynamicAnimation.SCALE_Y, 0.76f);
        centerHeightAnim.getSpring().setStiffness(mStiffness);
        centerHeightAnim.getSpring().setDampingRatio(mDampingRatio);

        //定义Alpha透明度动画对象
        ObjectAnimator centerAlphaAnimator = ObjectAnimator.ofFloat(viewCenter, "Alpha", 1.0f, 0.55f);
        centerAlphaAnimator.setDuration(400);

        //定义Elevation动画对象
        ObjectAnimator centerElevationAnimator = ObjectAnimator.ofFloat(viewCenter, "Elevation", mDefaultElevation, 0.0f);
        centerElevationAnimator.setDuration(400);

        Runnable runnable1 = new ScrollToLeftStartRunnable(GameIconPageView.this, centerAlphaAnimator, centerWidthAnim, centerHeightAnim, centerScrollAnim, centerElevationAnimator);


        //Left To Right
        float leftStart = viewLeft.getX();
        float leftEnd = viewRight.getX();
        SpringAnimation leftScrollAnim = new SpringAnimation(viewLeft, DynamicAnimation.X, leftEnd);
        leftScrollAnim.setStartValue(leftStart);
        leftScrollAnim.getSpring().setStiffness(mStiffness);
        leftScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        // The icon crossing from one side to the other only slides; it keeps its side scale and
        // alpha.
        Runnable runnable2 = leftScrollAnim::start;


        //Right To Center
        float rightStart = viewRight.getX();
        float rightEnd = viewCenter.getX();
        SpringAnimation rightScrollAnim = new SpringAnimation(viewRight, DynamicAnimation.X, rightEnd);
        rightScrollAnim.setStartValue(rightStart);
        rightScrollAnim.getSpring().setStiffness(mStiffness);
        rightScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义宽度缩放动画对象
        SpringAnimation rightWidthAnim = new SpringAnimation(viewRight, DynamicAnimation.SCALE_X, 1.0f);
        // Scale starts from 0.76 and alpha from 0.55, matching the values an icon has after
        // leaving the center in an earlier scroll.
        rightWidthAnim.setStartValue(0.76f);
        rightWidthAnim.getSpring().setStiffness(mStiffness);
        rightWidthAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义高度缩放动画对象
        SpringAnimation rightHeightAnim = new SpringAnimation(viewRight, DynamicAnimation.SCALE_Y, 1.0f);
        rightHeightAnim.setStartValue(0.76f);
        rightHeightAnim.getSpring().setStiffness(mStiffness);
        rightHeightAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义Alpha透明度动画对象
        ObjectAnimator rightAlphaAnimator = ObjectAnimator.ofFloat(viewRight, "Alpha", 0.55f, 1.0f);
        rightAlphaAnimator.setDuration(400);

        //定义Elevation动画对象
        ObjectAnimator rightElevationAnimator = ObjectAnimator.ofFloat(viewRight, "Elevation", 0.0f, mDefaultElevation);
        rightElevationAnimator.setDuration(400);


        // The completion hook sits on the alpha animator because it has a fixed 400 ms duration,
        // while the springs have none.
        rightAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Retags the views to match their new positions (old center is now left, old left
                // is now right, old right is now center) so the next scroll finds the right views.
                viewCenter.setTag("left");
                viewLeft.setTag("right");
                viewRight.setTag("center");
                mIsAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled scroll clears the busy flag but keeps the old tags.
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        Runnable runnable3 = () -> {
            rightAlphaAnimator.start();
            rightWidthAnim.start();
            rightHeightAnim.start();
            rightScrollAnim.start();
            rightElevationAnimator.start();
        };

        // Steps run on this view's handler at 0, 50 and 100 ms: the center leaves first, then the
        // crossing icon, then the new center arrives. Because the busy flag is already set, calls
        // during this delay are ignored.
        postDelayed(runnable1, 0);
        postDelayed(runnable2, 50);
        postDelayed(runnable3, 100);

    }

    /**
     * Mirror of scrollToLeft: the center icon goes to the right slot, the right icon crosses to
     * the left slot, and the left icon moves into the center with the grow, fade-in and elevation
     * animations.
     */
    public void scrollToRight() {
        if (!mLeftImageLoadSuccess || !mRightImageLoadSuccess || !mCenterImageLoadSuccess) {
            QGLog.d(TAG, "scrollToRight; no prepared");
            return;
        }

        if (mIsAnimating) return;
        mIsAnimating = true;

        View viewCenter = findViewWithTag("center");
        View viewRight = findViewWithTag("right");
        View viewLeft = findViewWithTag("left");
        if (viewCenter == null || viewRight == null || viewLeft == null) {
            QGLog.d(TAG, "scrollToRight; view may be null");
            return;
        }

        float mDefaultElevation = getElevation();


        //Center To Right
        //定义位移动画对象
        float centerStart = viewCenter.getX();
        // Same example as the left scroll with left 0, center 100, right 200: center goes 100→200,
        // right 200→0 and left 0→100.
        float centerEnd = viewRight.getX();
        SpringAnimation centerScrollAnim = new SpringAnimation(viewCenter, DynamicAnimation.X, centerEnd);
        centerScrollAnim.setStartValue(centerStart);
        centerScrollAnim.getSpring().setStiffness(mStiffness);
        centerScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义宽度缩放动画对象
        SpringAnimation centerWidthAnim = new SpringAnimation(viewCenter, DynamicAnimation.SCALE_X, 0.76f);
        centerWidthAnim.getSpring().setStiffness(mStiffness);
        centerWidthAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义高度缩放动画对象
        SpringAnimation centerHeightAnim = new SpringAnimation(viewCenter, DynamicAnimation.SCALE_Y, 0.76f);
        centerHeightAnim.getSpring().setStiffness(mStiffness);
        centerHeightAnim.getSpring().setDampingRatio(mDampingRatio);

        //定义Alpha透明度动画对象
        ObjectAnimator centerAlphaAnimator = ObjectAnimator.ofFloat(viewCenter, "Alpha", 1.0f, 0.55f);
        centerAlphaAnimator.setDuration(400);

        //定义Elevation动画对象
        ObjectAnimator centerElevationAnimator = ObjectAnimator.ofFloat(viewCenter, "Elevation", mDefaultElevation, 0.0f);
        centerElevationAnimator.setDuration(400);

        Runnable runnable1 = new ScrollToRightStartRunnable(GameIconPageView.this, centerAlphaAnimator, centerWidthAnim, centerHeightAnim, centerScrollAnim, centerElevationAnimator);


        //Right To Left
        float rightStart = viewRight.getX();
        float rightEnd = viewLeft.getX();
        SpringAnimation rightScrollAnim = new SpringAnimation(viewRight, DynamicAnimation.X, rightEnd);
        rightScrollAnim.setStartValue(rightStart);
        rightScrollAnim.getSpring().setStiffness(mStiffness);
        rightScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        // Only a slide for the icon crossing from right to left, posted 50 ms after the center
        // starts leaving.
        Runnable runnable2 = rightScrollAnim::start;


        //Left To Center
        float leftStart = viewLeft.getX();
        float leftEnd = viewCenter.getX();
        SpringAnimation leftScrollAnim = new SpringAnimation(viewLeft, DynamicAnimation.X, leftEnd);
        leftScrollAnim.setStartValue(leftStart);
        leftScrollAnim.getSpring().setStiffness(mStiffness);
        leftScrollAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义宽度缩放动画对象
        SpringAnimation leftWidthAnim = new SpringAnimation(viewLeft, DynamicAnimation.SCALE_X, 1.0f);
        // Starts from the side-icon scale 0.76 and springs to full size as this icon becomes the
        // new center.
        leftWidthAnim.setStartValue(0.76f);
        leftWidthAnim.getSpring().setStiffness(mStiffness);
        leftWidthAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义高度缩放动画对象
        SpringAnimation leftHeightAnim = new SpringAnimation(viewLeft, DynamicAnimation.SCALE_Y, 1.0f);
        leftHeightAnim.setStartValue(0.76f);
        leftHeightAnim.getSpring().setStiffness(mStiffness);
        leftHeightAnim.getSpring().setDampingRatio(mDampingRatio);
        //定义Alpha透明度动画对象
        ObjectAnimator leftAlphaAnimator = ObjectAnimator.ofFloat(viewLeft, "Alpha", 0.55f, 1.0f);
        leftAlphaAnimator.setDuration(400);

        //定义Elevation动画对象
        ObjectAnimator leftElevationAnimator = ObjectAnimator.ofFloat(viewLeft, "Elevation", 0.0f, mDefaultElevation);
        leftElevationAnimator.setDuration(400);


        // Again, completion follows the 400 ms alpha fade of the incoming icon, not the springs.
        leftAlphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After a right scroll: old center is now right, old right is now left, old left
                // is now center.
                viewCenter.setTag("right");
                viewRight.setTag("left");
                viewLeft.setTag("center");
                mIsAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        Runnable runnable3 = () -> {
            leftAlphaAnimator.start();
            leftWidthAnim.start();
            leftHeightAnim.start();
            leftScrollAnim.start();
            leftElevationAnimator.start();
        };

        // Same 0/50/100 ms stagger as scrollToLeft, with the center icon leaving first.
        postDelayed(runnable1, 0);
        postDelayed(runnable2, 50);
        postDelayed(runnable3, 100);
    }

    /**
     * Starts the outgoing center icon's five animations together, then calls onScrollToLeft. The
     * listener therefore hears about the scroll as the movement begins, while the tags are still
     * the old ones. It reads the private listener through the passed view.
     */
    public static void runScrollToLeftAnimations(GameIconPageView _this, ObjectAnimator centerAlphaAnimator, SpringAnimation centerWidthAnim, SpringAnimation centerHeightAnim, SpringAnimation centerScrollAnim, ObjectAnimator centerElevationAnimator) {
        centerAlphaAnimator.start();
        centerWidthAnim.start();
        centerHeightAnim.start();
        centerScrollAnim.start();
        centerElevationAnimator.start();

        if (_this.mListener != null) {
            _this.mListener.onScrollToLeft();
        }
    }

    /**
     * Counterpart for the right scroll: it starts the same five center animations, then calls
     * onScrollToRight if a listener is set.
     */
    public static void runScrollToRightAnimations(GameIconPageView _this, ObjectAnimator centerAlphaAnimator, SpringAnimation centerWidthAnim, SpringAnimation centerHeightAnim, SpringAnimation centerScrollAnim, ObjectAnimator centerElevationAnimator) {
        centerAlphaAnimator.start();
        centerWidthAnim.start();
        centerHeightAnim.start();
        centerScrollAnim.start();
        centerElevationAnimator.start();

        if (_this.mListener != null) {
            _this.mListener.onScrollToRight();
        }
    }

    /**
     * Callbacks are made by the static run helpers when the center icon starts to leave, before
     * the tag swap and the end of the animations.
     */
    public interface onGameIconAnimateListener {

        void onScrollToRight();

        void onScrollToLeft();

    }

}
