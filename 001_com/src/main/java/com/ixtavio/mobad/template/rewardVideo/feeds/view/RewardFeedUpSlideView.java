/*
 * Draws a swipe-up hint: a blue pill with a tip text and a close button, and below it a white dot
 * that rises while a gradient tail grows behind it. The constructor builds the hierarchy and a
 * single AnimatorSet, then leaves the view GONE; nothing here makes it visible. start resets the
 * dot and tail and starts the TimeoutController with 0. The controller's runnable plays the set
 * and re-arms the controller with 2500, so the hint repeats until stop or destroy. The mDestroy
 * flag, set only by destroy, makes the runnable, the height updates, setTipsText, start and stop
 * return early.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.statead.TimeoutController;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.CircleRectangleView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.interactive.view.IShowView;

public class RewardFeedUpSlideView extends BaseRelativeLayout implements IShowView {
    private BaseRelativeLayout mContainerView;
    private BaseRelativeLayout mAnimationView;
    private CircleRectangleView mTailView;
    private View mCircleView;
    private static final String TAG = "RewardFeedUpSlideView";
    private Context mContext;
    private BaseRelativeLayout mTipsCloseLayout;
    private TextView mTipsTv;
    private LinearLayout mTopLayout;
    private AnimatorSet mAnimatorSet;
    private boolean mDestroy = false;
    /** <p>第一阶段曝光动态展现时间</p> */
    private final long mStartAnimatorTime = 500;
    /** <p>第二阶段曝光动态展现时间</p> */
    private final long mMiddleAnimatorTime = 1000;
    /** <p>第三阶段曝光动态展现时间</p> */
    private final long mEndAnimatorTime = 500;
    /** <p>曝光动画渐变颜色</p> */
    private final int[] mColors = new int[]{0x800066FF, 0x000066FF};

    /** <p>首次提示上滑文案</p> */
    private static final String TIPS_FIRST_SLIDE = "上滑浏览，领取奖励";
    /** <p>不允许上滑继续倒计时提示文案</p> */
    private static final String TIPS_STOP_SLIDE = "上滑继续倒计时";

    private TimeoutController mTimeOutController;

    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without re-arming the controller is what ends the loop after destroy.
            if (mDestroy) {
                return;
            }
            // The last step of the set fades the whole animation view to 0, so each run first
            // makes it opaque again.
            mAnimationView.setAlpha(1);
            mAnimatorSet.start();
            // The set itself lasts 500 + 1000 + 500 = 2000 ms, against the 2500 passed here.
            mTimeOutController.start(2500L);
        }
    };

    //添加上滑动画View
    private void addAnimationView() {
        //上滑动画View的宽度
        int animationWidth = WinMgrTool.dip2px(mContext, 54);
        //上滑动画View的高度
        int animationHeight = WinMgrTool.dip2px(mContext, 120);
        // Needs mTopLayout from initTipsView, because the full-width wrapper is placed BELOW its
        // generated id with a 22 dp gap. mAnimationView is 54×120 dp and centered horizontally in
        // that wrapper.
        mAnimationView = new BaseRelativeLayout(mContext);
        BaseRelativeLayout layout = new BaseRelativeLayout(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mTopLayout.getId());
        params.topMargin = WinMgrTool.dip2px(mContext, 22);
        mContainerView.addView(layout, params);
        LayoutParams animationParams = new LayoutParams(animationWidth, animationHeight);
        animationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(mAnimationView, animationParams);

        // The tail and the circle are both bottom-aligned in the 120 dp box. Growing the tail's
        // height extends it upward, and a negative translationY moves the circle up from the same
        // base.
        mTailView = new CircleRectangleView(mContext);
        mTailView.setColors(mColors);
        LayoutParams tailParams = new LayoutParams(animationWidth, animationHeight);
        tailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAnimationView.addView(mTailView, tailParams);
        int circleSize = WinMgrTool.dip2px(mContext, 34);
        mCircleView = new View(mContext);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        drawable.setSize(circleSize, circleSize);
        mCircleView.setBackground(drawable);
        LayoutParams circleParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAnimationView.addView(mCircleView, circleParams);
        // Both start transparent, and the first animation steps fade them in.
        initAnimatorView();
    }

    //动画中改变View的大小
    private ValueAnimator createOfIntAnimator(final View v, int start, int end) {
        // Each frame writes the animated int into the view's layout height and reapplies the
        // params so the view is laid out again. After destroy, updates are ignored.
        ValueAnimator layoutAnim = ValueAnimator.ofInt(start, end);
        layoutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mDestroy) {
                    return;
                }
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return layoutAnim;
    }

    public static RewardFeedUpSlideView createRewardFeedUpSlideView(Context context) {
        return new RewardFeedUpSlideView(context);
    }

    public RewardFeedUpSlideView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    //初始化动画集合
    private void initAnimatorSet() {
        // During construction this runs once while mTimeOutController is still null, so the branch
        // only matters on a repeat call. There it clears the old controller before a new one
        // replaces it.
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }
        //贝塞尔曲线控制点
        float controlPointX = 0.3f;
        float controlPointY = 0f;
        float controlPointZ = 0.1f;
        float controlPointW = 1f;
        // The rise and the tail growth share this curve, so they move in step.
        Interpolator interpolator = PathInterpolatorCompat.create(controlPointX, controlPointY, controlPointZ, controlPointW);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mCircleView, "alpha", 0, 1);
        objectAnimator1.setDuration(mStartAnimatorTime);

        // Middle step, 1000 ms: the tail fades in while the circle rises 76 dp and the tail grows
        // from 44 to 120 dp. At the end the circle's top sits 76 + 34 = 110 dp above the box
        // bottom, inside the 120 dp tail.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mTailView, "alpha", 0, 1);
        //上滑圆点动画View
        Animator animatorY1 = ObjectAnimator.ofFloat(mCircleView, "translationY", 0, -WinMgrTool.dip2px(mContext, 76));
        animatorY1.setInterpolator(interpolator);
        //改变尾巴的高度
        ValueAnimator animatorH1 = createOfIntAnimator(mTailView, WinMgrTool.dip2px(mContext, 44), WinMgrTool.dip2px(mContext, 120));
        animatorH1.setInterpolator(interpolator);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(mMiddleAnimatorTime);
        set2.playTogether(objectAnimator2, animatorY1, animatorH1);

        // The final fade acts on the whole animation view; the timer restores its alpha before
        // every loop.
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mAnimationView, "alpha", 1, 0);
        objectAnimator4.setDuration(mEndAnimatorTime);
        mAnimatorSet = new AnimatorSet();
        // Plays the circle fade-in (500 ms), then the middle set (1000 ms), then the whole-view
        // fade-out (500 ms). The controller built next is bound to mTimerRunnable and the handler
        // from MainHandler.getHandler().
        mAnimatorSet.playSequentially(objectAnimator1, set2, objectAnimator4);
        mTimeOutController = new TimeoutController(MainHandler.getHandler(), mTimerRunnable);
    }

    private void initAnimatorView() {
        // Resets only the tail and circle. mAnimationView's alpha is restored by the timer
        // runnable, and the null check covers calls made before addAnimationView.
        if (mTailView != null && mCircleView != null) {
            mTailView.setAlpha(0);
            mCircleView.setAlpha(0);
        }
    }

    private void initTipsView() {

        mTopLayout = new LinearLayout(mContext);
        // This generated id lets the animation wrapper be placed below the pill.
        mTopLayout.setId(View.generateViewId());
        mTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTopLayout.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(WinMgrTool.dip2px(mContext, 12));
        background.setColor(Color.argb((int) (1.0f * 255), 0, 102, 255));
        mTopLayout.setBackground(background);
        LayoutParams topLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, 44));
        topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContainerView.addView(mTopLayout, topLayoutParams);

        mTipsTv = new TextView(mContext);
        mTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTipsTv.setTextColor(Color.WHITE);
        mTipsTv.setLines(1);
        mTipsTv.setSingleLine(true);
        mTipsTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tipsTvParams = new LinearLayout
                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsTvParams.leftMargin = WinMgrTool.dip2px(mContext, 12);
        // The text stays on a single line with an end ellipsis, and weight 1 gives it any spare
        // width in the row.
        tipsTvParams.weight = 1;
        mTopLayout.addView(mTipsTv, tipsTvParams);

        // A 22 dp touch box around an 18 dp translucent white circle and an 8 dp close icon.
        // setCloseTips attaches its click listener to this box.
        mTipsCloseLayout = new BaseRelativeLayout(mContext);
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout
                .LayoutParams(WinMgrTool.dip2px(mContext, 22), WinMgrTool.dip2px(mContext, 22));
        closeLayoutParams.leftMargin = WinMgrTool.dip2px(mContext, 10);
        closeLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 10);
        mTopLayout.addView(mTipsCloseLayout, closeLayoutParams);

        View bg = new View(mContext);
        LayoutParams bgParams = new LayoutParams(WinMgrTool.dip2px(mContext, 18), WinMgrTool.dip2px(mContext, 18));
        bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        GradientDrawable bgBackground = new GradientDrawable();
        bgBackground.setCornerRadius(WinMgrTool.dip2px(mContext, 18));
        bgBackground.setColor(Color.argb(77, 255, 255, 255));
        bg.setBackground(bgBackground);
        mTipsCloseLayout.addView(bg, bgParams);

        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.opos_mobad_drawable_block_tips_close_inter);
        LayoutParams imgParams = new LayoutParams(WinMgrTool.dip2px(mContext, 8), WinMgrTool.dip2px(mContext, 8));
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTipsCloseLayout.addView(img, imgParams);
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setLayoutParams(layoutParams);
        // The root starts GONE. The 365 dp container has 179 dp of top padding, so its content
        // begins that far down. initTipsView must run before addAnimationView, and initAnimatorSet
        // needs the circle, tail and animation view that addAnimationView creates.
        this.setVisibility(GONE);
        int containerHeight = WinMgrTool.dip2px(mContext, 365);
        mContainerView = new BaseRelativeLayout(mContext);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, containerHeight);
        mContainerView.setPadding(0, WinMgrTool.dip2px(mContext, 179), 0, 0);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(mContainerView, containerParams);
        initTipsView();
        addAnimationView();
        initAnimatorSet();
    }

    @Override
    public void show() {
    }


    @Override
    public void destroy() {
        LogTool.d(TAG, "destroy");
        // mDestroy is set first so a pending runnable or height update exits. end() jumps the set
        // to its final values, leaving the animation view at alpha 0, and the controller is
        // cancelled before all children are removed.
        mDestroy = true;
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }
        this.removeAllViews();
    }

    @Override
    public void shake() {
        // noop
    }

    public void setCloseTips(OnCoordinateClickListener listener) {
        // Taps on the 22 dp close box built in initTipsView go to the given listener.
        OnCoordinateClickListener.setOnCoordinateClickListener(mTipsCloseLayout, listener);
    }


    public boolean isDestroy() {
        return mDestroy;
    }

    /**
     * 设置引导文案，首次进入提示文案，跟不允许上滑继续倒计时提示文案
     *
     * @param isFirstIn 是否首次进入
     */
    public void setTipsText(boolean isFirstIn) {
        // Ignored after destroy, when the tip view has already been removed from the layout.
        if (mDestroy) {
            return;
        }
        if (mTipsTv != null) {
            if (isFirstIn) {
                mTipsTv.setText(TIPS_FIRST_SLIDE);
            } else {
                mTipsTv.setText(TIPS_STOP_SLIDE);
            }
        }
    }

    @Override
    public void start() {
        if (mDestroy) {
            return;
        }
        // Passing 0 starts the first loop at once instead of after the 2500 used between loops.
        if (mTimeOutController != null) {
            initAnimatorView();
            mTimeOutController.start(0);
        }
    }

    @Override
    public void stop() {
        if (mDestroy) {
            return;
        }
        // Unlike destroy, cancel() leaves the animated views at their current values and mDestroy
        // stays false, so start can run the loop again.
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
