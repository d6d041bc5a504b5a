/*
 * Builds a splash-screen widget that shows a looping "swipe up" hint and turns a tap or an upward
 * swipe on its container into a coordinate click. The constructor creates the touch listener
 * first, then builds the view tree, with the container holding bottom click text, hint text above
 * it and an animated hand with a growing tail above that. show() builds the animation set and
 * drives it through a TimeoutController whose runnable restarts the set and schedules itself
 * again. start, stop and destroy share mDestroy, mAnimatorSet and mTimeOutController to pause,
 * resume or end that loop.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.utils.TimeoutController;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.UpSlideInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;

/**
 * 滑动组件
 */
public class SplashUpSlideView extends BaseInteractiveView {
    private static final String TAG = "SplashSlideView";
    private static final String TIPS_SLIDE = "向上滑动";

    private final long mStartAnimatorTime = 1000;
    private final long mEndAnimatorTime = 500;
    private OnCoordinateClickListener mOnCoordinateClickListener;
    private final View.OnTouchListener mOnTouchListener;
    private IInteractiveListener mListener;
    private BaseRelativeLayout mRootView;
    private RelativeLayout mAnimationView;
    private ImageView mHandImageView;

    private BaseRelativeLayout mContainerView;
    private View mTailImageView;
    private TextView mHintText;
    private BaseTextView mClickText;

    private int mContainerHigh;
    private int[] mColors;
    private AnimatorSet mAnimatorSet;
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;
    private int mBottomMargin;
    /**
     * Upward swipe distance that fires a click, compared against mDownY - mUpY; setInteractiveInfo
     * replaces it with a pixel value.
     */
    private double mSLideThreshold = BaseInteractiveInfo.DEF_UPSLIDE_DISTANCE;
    /**
     * Set by touchClick and cleared on ACTION_DOWN, so one gesture reports at most one swipe click
     * from MOVE or a threshold-passing UP.
     */
    private boolean mClicked;

    private boolean mDestroy;
    private TimeoutController mTimeOutController;
    /**
     * Each run plays the whole animation and asks the controller to run this again after 2000 ms,
     * which is longer than the 1000 + 500 ms the set lasts. The mDestroy check stops the loop
     * after destroy().
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDestroy) {
                return;
            }
            mAnimatorSet.start();
            mTimeOutController.start(2000);
        }
    };


    public SplashUpSlideView(Context context, InteractiveMode mode) {
        super(context, mode);
        // Built before initView() because setSlideListener() attaches this field to the container.
        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                    // A new gesture clears the flag so it can fire again.
                    mClicked = false;
                } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    int y = (int) event.getY();
                    int x = (int) event.getX();
                    // Touch coordinates are relative to the container, so y <= 0 means the finger
                    // has reached or passed its top edge; the click fires mid-gesture without
                    // waiting for UP.
                    if (y <= 0 && !mClicked) {
                        touchClick(x, y);
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    mUpX = (int) event.getX();
                    mUpY = (int) event.getY();
                    // Fires for an exact tap (same down and up point) or for an upward move past
                    // the threshold. For example, with a threshold of 100 px, down at y = 250 and
                    // up at y = 120 gives 130 > 100, so it fires.
                    if ((mDownX == mUpX && mDownY == mUpY) || (mDownY - mUpY > mSLideThreshold && !mClicked)) {
                        touchClick(mUpX, mUpY);
                    }
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        };
        initData();
        initView();
    }

    /**
     * Must run after addHintTextView, since the wrapper is placed above mHintText by its id. The
     * 60 by 138 dp animation area holds the 60 by 41 dp hand centred at the top and the gradient
     * tail on the right.
     */
    private void addAnimationView() {
        int width = WinMgrTool.dip2px(mContext, 60);
        int height = WinMgrTool.dip2px(mContext, 41);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        mAnimationView = new RelativeLayout(mContext);

        mTailImageView = new View(mContext);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mColors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mTailImageView.setBackground(gradientDrawable);
        // The tail is 70% of the hand width; its height is later driven by the tail animator
        // through createOfIntAnimator.
        LayoutParams tailLayoutParams = new LayoutParams((int) (width * 0.7f), LayoutParams.MATCH_PARENT);
        tailLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Starts the tail about half-way down the hand, 2 dp higher.
        tailLayoutParams.topMargin = height / 2 - WinMgrTool.dip2px(mContext, 2);
        tailLayoutParams.rightMargin = WinMgrTool.dip2px(mContext, 1);
        tailLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mHandImageView = new ImageView(mContext);
        mHandImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams gifLayoutParams = new LayoutParams(width, height);
        gifLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mHandImageView.setImageResource(R.drawable.opos_mobad_slide_up);
        mAnimationView.addView(mHandImageView, gifLayoutParams);
        mAnimationView.addView(mTailImageView, tailLayoutParams);

        LayoutParams animationLayoutParams = new LayoutParams(width, WinMgrTool.dip2px(mContext, 138));
        animationLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mAnimationView, animationLayoutParams);

        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerLayoutParams.addRule(RelativeLayout.ABOVE, mHintText.getId());
        containerLayoutParams.bottomMargin = WinMgrTool.dip2px(mContext, 1);
        mContainerView.addView(relativeLayout, containerLayoutParams);
    }

    private void addClickTextView() {
        mClickText = new BaseTextView(mContext);
        mClickText.setId(View.generateViewId());
        mClickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mClickText.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 216));
        LayoutParams clickLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clickLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainerView.addView(mClickText, clickLayoutParams);
        setTextMedium(mClickText);
    }

    private void addHintTextView() {
        mHintText = new TextView(mContext);
        mHintText.setId(View.generateViewId());
        mHintText.setText(TIPS_SLIDE);
        mHintText.setTextColor(Color.WHITE);
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintLayoutParams.addRule(RelativeLayout.ABOVE, mClickText.getId());
        hintLayoutParams.bottomMargin = WinMgrTool.dip2px(mContext, 1);
        mContainerView.addView(mHintText, hintLayoutParams);
        setTextMedium(mHintText);
    }

    /**
     * Animates a view's layout height instead of a property. Each frame writes the current int
     * into the view's LayoutParams, so the view must already have them from being added to a
     * parent.
     */
    private ValueAnimator createOfIntAnimator(final View view, int start, int end) {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // After destroy(), frames still running are ignored so layout is not changed.
                if (mDestroy) {
                    return;
                }
                int currentValue = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams mPercentViewLayoutParams = view.getLayoutParams();
                mPercentViewLayoutParams.height = currentValue;
                view.setLayoutParams(mPercentViewLayoutParams);
            }
        });
        return valueAnimator;
    }

    private void setSlideListener() {
        mContainerView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Stroking glyphs with a 0.8 px line while filling them makes the text look heavier than
     * regular weight.
     */
    private void setTextMedium(TextView text) {
        if (text != null) {
            TextPaint tp = text.getPaint();
            tp.setStrokeWidth(0.8f);
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /**
     * Reports {downX, downY, x, y} with mRootView as the source view. Setting mClicked first
     * blocks further swipe clicks until the next ACTION_DOWN.
     */
    private void touchClick(int x, int y) {
        int[] size = new int[]{mDownX, mDownY, x, y};
        mClicked = true;
        if (mOnCoordinateClickListener != null) {
            mOnCoordinateClickListener.onClick(mRootView, size);
        }
    }

    @Override
    public void destroy() {
        LogTool.d(TAG, "destroy");
        mDestroy = true;
        if (mAnimatorSet != null) {
            // end() jumps the set to its final values, leaving the animation view at alpha 0.
            mAnimatorSet.end();
        }
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }
    }

    @Override
    public void initView() {
        mColors = new int[]{0x66ffffff, 0x00ffffff};
        mRootView = new BaseRelativeLayout(mContext);

        mContainerHigh = WinMgrTool.dip2px(mContext, 290);
        mContainerView = new BaseRelativeLayout(mContext);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mContainerHigh);
        // Uses mBottomMargin as it is at this point; setBottomMargin applies a later value again.
        mContainerView.setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, mBottomMargin));
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mContainerView, containerLayoutParams);
        // The root starts hidden.
        mRootView.setVisibility(View.INVISIBLE);

        // Order matters: the hint is laid out above the click text by id, and the animation above
        // the hint, so each view needs the id of the one created before it.
        addClickTextView();
        addHintTextView();
        addAnimationView();
        setSlideListener();

    }

    public void setBottomMargin(int margin) {
        mBottomMargin = margin;
        // The margin is taken in dp and turned into bottom padding of the container.
        mContainerView.setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, mBottomMargin));
    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo info) {
        // An empty button text leaves the current text unchanged.
        if (!TextUtils.isEmpty(info.clickBtnTxt)) {
            mClickText.setText(info.clickBtnTxt);
        }
        if (info instanceof UpSlideInteractiveInfo) {
            // The configured distance is in dp and is turned into pixels here so it matches touch
            // coordinates. Other info types keep the current threshold.
            mSLideThreshold = WinMgrTool.dip2px(mContext, ((UpSlideInteractiveInfo) info).upSlideDistance);
        }
    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
        mRootView.setInterceptListener(listener);
        mContainerView.setInterceptListener(listener);
    }

    @Override
    public void show() {
        // Clearing mDestroy lets show() restart the loop after destroy(). Any earlier controller
        // is cancelled before a new one replaces it.
        mDestroy = false;
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }

        // All the first-phase motion shares one easing curve.
        Interpolator interpolator = PathInterpolatorCompat.create(0.30f, 0.0f, 0.10f, 1.00f);

        ObjectAnimator wholeAlphaShow = ObjectAnimator.ofFloat(mAnimationView, "alpha", 0f, 1f);

        // The hand rises from 98 dp below its resting spot to 0 while the tail grows from 20 to
        // 118 dp, both over the 1000 ms first phase.
        Animator handAnimator = ObjectAnimator.ofFloat(mHandImageView, "translationY", WinMgrTool.dip2px(mContext, 98), 0);
        handAnimator.setInterpolator(interpolator);

        ValueAnimator tailAnimator = createOfIntAnimator(mTailImageView, WinMgrTool.dip2px(mContext, 20), WinMgrTool.dip2px(mContext, 118));
        tailAnimator.setInterpolator(interpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(mStartAnimatorTime);
        animatorSet.playTogether(wholeAlphaShow, handAnimator, tailAnimator);

        ObjectAnimator alphaHided = ObjectAnimator.ofFloat(mAnimationView, "alpha", 1f, 0f);
        alphaHided.setDuration(mEndAnimatorTime);

        mAnimatorSet = new AnimatorSet();
        // Plays the 1000 ms show phase and then the 500 ms fade-out, 1500 ms in all.
        mAnimatorSet.playSequentially(animatorSet, alphaHided);
        mTimeOutController = new TimeoutController(MainHandler.getHandler(), mTimerRunnable);
        // A delay of 0 runs mTimerRunnable straight away, which begins the repeating cycle.
        mTimeOutController.start(0);
    }

    @Override
    public void start() {
        // Does nothing before show() has created the controller.
        if (mTimeOutController != null) {
            mTimeOutController.start(0);
        }
    }

    @Override
    public void stop() {
        if (mTimeOutController != null) {
            mTimeOutController.cancel();
            mTimeOutController.clear();
        }

        if (mAnimatorSet != null) {
            // cancel() stops the animators at their current values, unlike the end() used in
            // destroy().
            mAnimatorSet.cancel();
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setClickListener(IInteractiveListener listener) {
        this.mListener = listener;
        // The same listener is kept both as the interactive listener and as the coordinate click
        // target used by touchClick.
        mOnCoordinateClickListener = listener;
    }
}
