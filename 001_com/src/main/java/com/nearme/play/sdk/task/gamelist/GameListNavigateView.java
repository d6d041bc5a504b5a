/*
 * Implements an edge tab with a centered arrow child. With direction 1 the tab sits on the left
 * edge and a rightward drag stretches its right edge; with direction 2 it sits on the right edge
 * and a leftward drag stretches its left edge, nudging the arrow along. setBackgroundAndArrow must
 * be called first to set the direction and add the arrow. The runnable posted in
 * onAttachedToWindow records the laid-out edges that stretching and recoveryScale measure from.
 * onTouchEvent turns a short tap, or a release at least 60dp away, into a call on the stored
 * listener and then snaps the edge and arrow back. addHotAreaView places a wider
 * GameListNavigateHotView with the same layout params in the same parent, which forwards its
 * touches here, and performFirstShowAnimation plays a hint that nudges the tab out and back.
 */
package com.nearme.play.sdk.task.gamelist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;

import org.jetbrains.annotations.NotNull;

public class GameListNavigateView extends RelativeLayout {
    private final String TAG = GameListNavigateView.class.getSimpleName();


    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchUpX;
    private float mTouchUpY;

    private View.OnClickListener mOnClickListener;

    private int mViewLeft;
    private int mViewRight;
    private boolean mFirstAnimatorIsWorking;

    // 参数控制区域
    private int mNavigateDirection = 0;  // 方向：left = 1，right = 2，默认 0
    private int CHANGE_Y_MAX; //处理Y垂直方向的
    private int CHANGE_Y_MIN; //处理Y垂直方向的
    /**
     * These two limits are raw pixels, unlike the dp-converted thresholds below, so the stretch
     * caps at 24px and the arrow shift at 15px on every density.
     */
    private int CHANGE_X_MAX = 24;                // 变化的最大宽度界限（像素）
    private int ARROW_CHANGE_X_MAX = 15;                // 箭头平移的最大值（像素）
    private int CHANGE_X_MIN = 0;                 // 变化的最小界限

    /**
     * Signed delta of the previous move; it is reset to 0 on up and cancel so each gesture starts
     * fresh.
     */
    private float mLastXDuration; //上一次移动的水平偏移

    private float mArrowTranslationX;     //记录箭头最原始的平移量，用来恢复复原状态

    // 移动距离阈值：超过这个值不再缩放，抬起时超过这个值触发点击
    private int MOVE_X_MAX;
    // 固定的点击区域值，低于这个值，算点击事件
    private int FIXED_CLICK_AREA;

    private ImageView mArrowImageView; //箭头视图

    PathInterpolator mInterpolator;   //动画插值器

    /**
     * Created lazily by addHotAreaView and kept after removeHotAreaView, so the same instance is
     * reused.
     */
    private GameListNavigateHotView mHotView;

    public GameListNavigateView(@NotNull Activity context) {
        super(context);
        // Cubic Bezier easing shared by both hint animator sets.
        mInterpolator = new PathInterpolator(0.3f, 0f, 0.2f, 1f);
        FIXED_CLICK_AREA = ConvertionUtils.dp2px(context, 10);
        CHANGE_X_MAX = 24;
        ARROW_CHANGE_X_MAX = 15;
        CHANGE_X_MIN = 0;

        // At density 3, FIXED_CLICK_AREA is 30px and MOVE_X_MAX is 180px.
        MOVE_X_MAX = ConvertionUtils.dp2px(context, 60);
    }

    /**
     * 放大操作
     */
    private void performLeftScaleAnimate(boolean isZoomOut, float changeXWidth) {
        if (mIsDealMove) {
            return;
        } else {
            mIsDealMove = true;
        }
        // mViewRight stays 0 until onAttachedToWindow's posted runnable has recorded the laid-out
        // edges, so no stretch is applied before that.
        if (mViewRight == 0) {
            return;
        }
        // changeXWidth is an absolute distance from onTouchEvent. For example, a 30px drag gives
        // right = mViewRight + 24 and an arrow shift of 15, while a 10px drag gives +10 and 10.
        float newChangeWidth = changeXWidth > CHANGE_X_MAX ? CHANGE_X_MAX : changeXWidth;
        if (newChangeWidth < CHANGE_X_MIN) {
            newChangeWidth = CHANGE_X_MIN;
        }
        int resultWidth = (int) (mViewRight + newChangeWidth);
        // setRight moves the edge directly without a layout pass, so the stretch holds until
        // recoveryScale or the next layout resets it.
        setRight(resultWidth);
        View viewById = findViewById(R.id.game_list_navigate_arrow);
        if (viewById != null) {
            viewById.setTranslationX(((changeXWidth > ARROW_CHANGE_X_MAX ? ARROW_CHANGE_X_MAX : changeXWidth)));
        }
        mIsDealMove = false;
    }

    private void performRightScaleAnimate(boolean isZoomOut, float changeXWidth) {
        if (mIsDealMove) {
            return;
        } else {
            mIsDealMove = true;
        }
        if (mViewLeft == 0) {
            return;
        }
        float newChangeWidth = changeXWidth > CHANGE_X_MAX ? CHANGE_X_MAX : changeXWidth;
        if (newChangeWidth < CHANGE_X_MIN) {
            newChangeWidth = CHANGE_X_MIN;
        }
        // Example: a 20px leftward drag gives left = mViewLeft - 20, widening the tab to the left.
        int resultWidth = (int) (mViewLeft - newChangeWidth);
        setLeft(resultWidth);

        //处理箭头的操作
        View viewById = findViewById(R.id.game_list_navigate_arrow);
        if (viewById != null) {
            // Drags beyond ARROW_CHANGE_X_MAX hold the arrow at that cap. The offset is positive,
            // as setLeft already carries the arrow left with this tab's left edge.
            float arrowTranslationX = ARROW_CHANGE_X_MAX;
            if (changeXWidth <= ARROW_CHANGE_X_MAX) {
                arrowTranslationX = changeXWidth;
            }
            viewById.setTranslationX(arrowTranslationX);
        }
        mIsDealMove = false;
    }


    private boolean mIsDealMove = false;


    /**
     * Starts A and chains B to its end. B starts only if it is not already running, cancelling A
     * cancels B, and B's end or cancel clears mFirstAnimatorIsWorking so performFirstShowAnimation
     * can run again.
     */
    private void playAAfterB(@NotNull AnimatorSet A, @NotNull AnimatorSet B) {
        A.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!B.isRunning()) {
                    B.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                B.cancel();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        B.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mFirstAnimatorIsWorking = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mFirstAnimatorIsWorking = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        A.start();
    }

    /**
     * 恢复原来的宽度和箭头位置
     */
    private void recoveryScale() {
        // Only the edge that the current direction moves is restored; direction 0 returns without
        // touching anything.
        if (mNavigateDirection == 1) {

            if (mViewRight == 0) {
                return;
            }
            // If the edge is already at the recorded value, nothing was stretched, so the arrow is
            // also left as it is.
            if (getRight() == mViewRight) {
                return;
            }
            setRight(mViewRight);

        } else if (mNavigateDirection == 2) {

            if (mViewLeft == 0) {
                return;
            }
            if (getLeft() == mViewLeft) {
                return;
            }
            setLeft(mViewLeft);
        } else {
            return;
        }
        //处理箭头的操作
        View viewById = findViewById(R.id.game_list_navigate_arrow);
        if (viewById != null) {
            viewById.setTranslationX(mArrowTranslationX);
        }
    }

    public void addHotAreaView() {
        if (mHotView == null) {
            mHotView = new GameListNavigateHotView(getContext(), this);

            mHotView.setVisibility(VISIBLE);
        }

        // The hot view is only attached once this tab has been added to a parent with layout
        // params; before that it is created but not added.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) return;

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {  //添加热区视图
            ViewGroup viewGroup = (ViewGroup) parent;
            // Removing first lets repeated calls re-add the hot view instead of adding it twice to
            // the same parent.
            viewGroup.removeView(mHotView);
            // The hot view shares this tab's LayoutParams instance, so it is placed by the same
            // rules. As a later child it receives touches at that spot before the tab does.
            viewGroup.addView(mHotView, layoutParams);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that the recorded bounds come from the first layout. mArrowImageView exists
        // only after setBackgroundAndArrow; without it the arrow translation is not recorded.
        post(new Runnable() {
            @Override
            public void run() {
                mViewLeft = getLeft();                 //记录View的left
                mViewRight = getRight();               //记录View的Right
                if (mArrowImageView != null) {
                    mArrowTranslationX = mArrowImageView.getTranslationX(); //箭头
                }
                QGLog.d(TAG, "get original left is " + mViewLeft);
                QGLog.d(TAG, "get original right is " + mViewRight);
                QGLog.d(TAG, "get original arrow translationX is " + mArrowTranslationX);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = ConvertionUtils.dp2px(getContext(), 16);
        int heightSize = ConvertionUtils.dp2px(getContext(), 90);

        // As in the hot view: fixed at 16dp by 90dp whatever the parent asks for, reported as
        // plain sizes.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //求开始点
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:  //移动事件，引起缩放动画
                float moveX = event.getX(); //获取移动点
                float moveY = event.getY();
                float changeX = moveX - mTouchDownX; //获取差距
                // Y is not tracked on move, so the tap test on up compares against the down point.
                float absChangeX = Math.abs(changeX); //移动的最终距离，用在移动的动画上

                // Past 60dp the move is ignored, so the stretch stays where it was; the release
                // test below still sees the full distance.
                if (absChangeX > MOVE_X_MAX) {
                    return true;
                }
                // Only a drag away from the screen edge stretches the tab. For example, with
                // direction 1 a changeX of -20 changes nothing.
                if (mNavigateDirection == 1 && changeX > 0) { //左边方向的右滑
                    if (changeX > mLastXDuration) {
                        performLeftScaleAnimate(true, absChangeX); //调用缩放动画
                    } else {
                        performLeftScaleAnimate(false, absChangeX);
                    }
                    mLastXDuration = changeX;
                }
                if (mNavigateDirection == 2 && changeX < 0) { //右边方向的左滑
                    if (changeX < mLastXDuration) {
                        performRightScaleAnimate(true, absChangeX); //调用缩放动画
                    } else {
                        performRightScaleAnimate(false, absChangeX);
                    }
                    mLastXDuration = changeX;
                }
                break;
            case MotionEvent.ACTION_CANCEL://  事件取消，恢复为最原始的View状态
                // A cancelled gesture restores the tab without any click.
                recoveryScale();
                mLastXDuration = 0;  //恢复值
                break;
            case MotionEvent.ACTION_UP:
                mTouchUpX = event.getX();
                mTouchUpY = event.getY();
                // Example at density 3: down at (10, 40) and up at (18, 45) moves 8px and 5px,
                // both under 30px, so it counts as a click.
                if (Math.abs(mTouchDownX - mTouchUpX) < FIXED_CLICK_AREA) {  // 这种极为轻轻点击的才触发单点事件，也就控制点击类型了
                    if (Math.abs(mTouchDownY - mTouchUpY) < FIXED_CLICK_AREA) {
                        // this is click event
                        if (mOnClickListener != null) {
                            QGLog.d(TAG, "on click");
                            mOnClickListener.onClick(this);
                        }
                    }
                }
                // 手指离开后，只要移动的距离超过 MOVE_X_MAX，也触发点击

                if (Math.abs(mTouchUpX - mTouchDownX) >= MOVE_X_MAX) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(this);
                    }
                }
                recoveryScale();     //松开后立刻恢复
                mLastXDuration = 0;
                break;
            default:
                break;
        }
        //事件消耗
        return true;
    }

    public void performFirstShowAnimation() { //第一次进入时的提示动画
        // Ignored while the previous hint is still running; the flag is cleared by the reverse
        // set's listeners in playAAfterB.
        if (mFirstAnimatorIsWorking) {
            return;
        } else {
            mFirstAnimatorIsWorking = true;
        }

        //动画
        View viewById = findViewById(R.id.game_list_navigate_arrow); //箭头

        final AnimatorSet forwardAnimatorSet = new AnimatorSet();
        final AnimatorSet reverseAnimatorSet = new AnimatorSet();

        ObjectAnimator forwardObjectAnimator = null;
        ObjectAnimator reverseAnimator = null;
        if (viewById != null) {
            float viewByIdX = viewById.getX();
            QGLog.d(TAG, "performFirstShowAnimation; arrow original x is " + viewByIdX);
            float normalFirstIconX = 0;
            if (mNavigateDirection == 1 || mNavigateDirection == 2) {
                normalFirstIconX = ARROW_CHANGE_X_MAX;
            }
            if (normalFirstIconX != 0) {
                // Animates the arrow's absolute X 15px to the right and back, for both directions.
                forwardObjectAnimator = ObjectAnimator.ofFloat(viewById, "X", viewByIdX, viewByIdX + normalFirstIconX);
                reverseAnimator = ObjectAnimator.ofFloat(viewById, "X", viewByIdX + normalFirstIconX, viewByIdX);
            }
        }

        int normalFirstWidth = ConvertionUtils.dp2px(getContext(), 8);
        final String propertyName;
        int startX = 0;
        if (mNavigateDirection == 1) { // 左侧右滑
            startX = getRight();
            propertyName = "Right";
            QGLog.d(TAG, "performFirstShowAnimation; right original x is " + startX);
        } else if (mNavigateDirection == 2) { //右侧左滑
            startX = getLeft();
            QGLog.d(TAG, "performFirstShowAnimation; left original x is " + startX);
            propertyName = "Left";
            // Negated so the left edge moves 8dp leftward. Example at density 3 with left 1032: it
            // goes from 1032 to 1008 and back.
            normalFirstWidth = 0 - normalFirstWidth;
        } else {
            propertyName = "";
            normalFirstWidth = 0;
        }


        ObjectAnimator forwardObjectAnimator2 = null;
        ObjectAnimator reverseAnimator2 = null;
        if (normalFirstWidth != 0) {
            // The property name selects setRight or setLeft by reflection, so the tab's edge moves
            // in step with the arrow.
            forwardObjectAnimator2 = ObjectAnimator.ofInt(this, propertyName, startX, startX + normalFirstWidth);
            reverseAnimator2 = ObjectAnimator.ofInt(this, propertyName, startX + normalFirstWidth, startX);
        }

        // With direction 0 no animators exist, so both sets stay empty and only the chaining runs.
        if (forwardObjectAnimator != null && forwardObjectAnimator2 != null) {
            forwardAnimatorSet.playTogether(forwardObjectAnimator, forwardObjectAnimator2);//同时执行
            forwardAnimatorSet.setInterpolator(mInterpolator);   //设置插值器
            forwardAnimatorSet.setDuration(400);                          //动画时长
        }

        if (reverseAnimator != null && reverseAnimator2 != null) {
            reverseAnimatorSet.playTogether(reverseAnimator, reverseAnimator2);//同时执行
            reverseAnimatorSet.setInterpolator(mInterpolator);   //设置插值器
            reverseAnimatorSet.setDuration(400);                          //动画时长
        }
        playAAfterB(forwardAnimatorSet, reverseAnimatorSet);//先执行 forward 然后执行 reverse
    }

    public void removeHotAreaView() {
        if (mHotView == null) return;

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // mHotView is kept, so a later addHotAreaView reuses it. Its gesture exclusion flag
            // stays set, so the exclusion is not requested again.
            viewGroup.removeView(mHotView);
        }
    }

    /**
     * Only directions 1 and 2 are accepted; other values log an error and change nothing. The
     * arrow gets the id that the stretch, recovery and hint code look it up by, so it must be
     * added before those run.
     */
    public void setBackgroundAndArrow(int direction, @DrawableRes int mainRes, @DrawableRes int attachedRes) {
        if (direction == 1) {
            setId(R.id.game_list_view_left);
        } else if (direction == 2) {
            setId(R.id.game_list_view_right);
        } else {
            QGLog.e(TAG, "no this res direction , please read the note");
            return;
        }
        mNavigateDirection = direction;
        setBackgroundResource(mainRes);

        mArrowImageView = new ImageView(getContext());
        mArrowImageView.setId(R.id.game_list_navigate_arrow); //适配设计的ID
        mArrowImageView.setScaleType(ImageView.ScaleType.CENTER);
        mArrowImageView.setBackgroundResource(attachedRes);

        RelativeLayout.LayoutParams layoutParamsArrow = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsArrow.addRule(CENTER_IN_PARENT);
        addView(mArrowImageView, layoutParamsArrow);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is kept in this class instead of being passed to View, so only onTouchEvent
        // invokes it; here the only change to View's own state is making the view clickable.
        if (!isClickable()) {
            setClickable(true);
        }
        this.mOnClickListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the arrow first. The ImageView is not clickable, so
        // they fall back to this view's onTouchEvent.
        return false;
    }
}
