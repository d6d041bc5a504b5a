/*
 * Builds a splash-screen interaction: a full-size touch container with a tip label at the bottom
 * and, above it, a round badge whose ring and dot move along a looping path. The constructor
 * builds the views and installs the touch listener. show() creates and starts the two looping
 * animator sets, stop()/start() pause and resume them, and destroy() ends them for good. Touch
 * handling keeps the press point, the release point and a clicked flag across events, so that at
 * most one coordinate callback fires between two presses.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.FullSlideInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;

/**
 * 开屏全屏滑动点击
 */
public class SplashFullSlideView extends BaseInteractiveView {
    private static final String TIPS_SLIDE = "滑动手机";
    /**
     * Set to the same object as mOnCoordinateClickListener in setClickListener; only the
     * coordinate field is read by touchClick.
     */
    private IInteractiveListener mListener;//滑动点击原始回调
    private IInteractiveListener mOnCoordinateClickListener;//坐标回调

    private ImageView mArrowRingImageView;
    private ImageView mDotImageView;
    private AnimatorSet mDotAnimatorSet;
    private AnimatorSet mArrowAndRingAnimatorSet;
    /**
     * Set by destroy and read by the loop listener in getAnimatorSet, so the animator sets stop
     * restarting themselves.
     */
    private boolean mDestroy = false;
    private BaseRelativeLayout mSlideContainer;
    private TextView mSlideTips;
    /**
     * Kept in dp; setBottomMargin converts it to pixels for the tip label.
     */
    private int mBottomMargin;

    private RelativeLayout mSlideContainerLayout;
    private BaseRelativeLayout mRootView;

    //动画时间
    private static final int ANIMATION_DURATION = 483;
    /**
     * One loop lasts 5 moves × 483 ms plus 4 holds × 184 ms, which is 2415 + 736 = 3151 ms.
     */
    private static final int ANIMATION_PAUSE_DURATION = 184;
    //箭头背景宽度
    private static final int BG_WIDTH_DP = 84;

    public SplashFullSlideView(Context context, InteractiveMode interactiveMode) {
        super(context,interactiveMode);

        // initView must run before setSlideListener, because it creates mSlideContainerLayout,
        // which receives the listener. The default threshold stays in force until
        // setInteractiveInfo replaces it.
        initData();
        initView();
        mSLideThreshold = BaseInteractiveInfo.DEF_FULLSCREENSLIDE_DISTANCE;
        setSlideListener();

    }

    /**
     * @param targetView 动画效果view
     * @param distance   滑动的距离
     */
    private AnimatorSet getAnimatorSet(final View targetView, float distance, PathInterpolator quickOutBezier, PathInterpolator fastOutSlowInBezier) {
        // The steps trace a diamond around the rest point: left by distance, then up to
        // top-centre, then right, then down to bottom-centre, then back up to rest. With distance
        // 60 the offsets run (-60,0), (0,-60), (60,0), (0,60), (0,0), in raw pixels.
        ObjectAnimator translationLeftToCenter = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{
                0, -distance});
        translationLeftToCenter.setDuration(ANIMATION_DURATION);
        translationLeftToCenter.setInterpolator(quickOutBezier);

        ObjectAnimator staticAnimator1 = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{
                -distance, -distance});
        staticAnimator1.setDuration(ANIMATION_PAUSE_DURATION);

        ObjectAnimator translationCenterToRight = ObjectAnimator.ofPropertyValuesHolder(targetView,//参数2 动画从什么方向进行
                PropertyValuesHolder.ofFloat("translationX", -distance, 0),
                PropertyValuesHolder.ofFloat("translationY", 0, -distance)//y方向
        );
        translationCenterToRight.setDuration(ANIMATION_DURATION);
        translationCenterToRight.setInterpolator(fastOutSlowInBezier);
        // Only X is held here, so Y stays at -distance from the step before until the next step
        // starts from that value.
        ObjectAnimator staticAnimator2 = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{0, 0});
        staticAnimator2.setDuration(ANIMATION_PAUSE_DURATION);

        ObjectAnimator translationRightToCenter = ObjectAnimator.ofPropertyValuesHolder(targetView,//参数2 动画从什么方向进行
                PropertyValuesHolder.ofFloat("translationX", 0, distance),
                PropertyValuesHolder.ofFloat("translationY", -distance, 0)//y方向
        );
        translationRightToCenter.setDuration(ANIMATION_DURATION);
        translationRightToCenter.setInterpolator(fastOutSlowInBezier);
        ObjectAnimator staticAnimator3 = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{distance,
                distance});
        staticAnimator3.setDuration(ANIMATION_PAUSE_DURATION);


        ObjectAnimator translationCenterToLeft = ObjectAnimator.ofPropertyValuesHolder(targetView,//参数2 动画从什么方向进行
                PropertyValuesHolder.ofFloat("translationX", distance, 0),
                PropertyValuesHolder.ofFloat("translationY", 0, distance)//y方向
        );
        translationCenterToLeft.setDuration(ANIMATION_DURATION);
        translationCenterToLeft.setInterpolator(fastOutSlowInBezier);

        ObjectAnimator staticAnimator4 = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{0, 0});
        staticAnimator4.setDuration(ANIMATION_PAUSE_DURATION);


        ObjectAnimator translationTop = ObjectAnimator.ofFloat(targetView, "translationY", new float[]{
                distance, 0});
        translationTop.setDuration(ANIMATION_DURATION);
        translationTop.setInterpolator(quickOutBezier);


        // playSequentially runs the moves and holds strictly in the order listed; reordering them
        // breaks the continuity of the path.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(translationLeftToCenter, staticAnimator1, translationCenterToRight, staticAnimator2,
                translationRightToCenter, staticAnimator3, translationCenterToLeft, staticAnimator4, translationTop);


        // Restarting from onAnimationEnd loops the sequence; end() in destroy also triggers this
        // callback, so the destroyed flag stops the loop there.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mDestroy) {
                    return;
                }
                animatorSet.start();
            }
        });

        return animatorSet;
    }

    /**
     * Swipe distance that counts as a slide, compared squared in the touch listener.
     * setInteractiveInfo sets it in pixels.
     */
    private double mSLideThreshold;


    // 记下按下的坐标
    private int mDownX;
    private int mDownY;
    //最后离开的坐标
    private int mUpX, mUpY;
    /**
     * Reset to false on each press, so one callback can fire per gesture.
     */
    private Boolean mClicked;

    private void setSlideListener() {
        mSlideContainerLayout.setOnTouchListener(mOnTouchListener);
    }

    //touch监听
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mClicked = false;

            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {

                // View-local coordinates plus the container's left/top give parent coordinates,
                // which is the space getHitRect uses.
                int moveY = (int) event.getY() + mSlideContainerLayout.getTop();
                int moveX = (int) event.getX() + mSlideContainerLayout.getLeft();
                int moveY1 = (int) event.getY();
                int moveX2 = (int) event.getX();
                Rect moveRect = new Rect();
                mSlideContainerLayout.getHitRect(moveRect);
                // The hit rect is in the parent's coordinates, so the view-local point is offset by
                // the container's position; this fires once the finger falls outside the
                // container's rect, reporting the view-local point as the release point.
                if (!moveRect.contains(moveX, moveY)) {
                    if (!mClicked) {
                        touchClick(moveX2, moveY1);
                    }
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                //点击范围确定
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                int moveY = mUpY - mDownY;
                int moveX = mUpX - mDownX;


                // A click fires on a release at exactly the press point, or when the straight-line
                // drag exceeds the threshold. With threshold 100, dx 60 and dy 80 give 3600 + 6400
                // = 10000, which is not greater, so nothing fires; dx 61 does fire.
                if ((mDownY == mUpY && mDownX == mUpX) || (Math.pow(moveY, 2) + Math.pow(moveX, 2) > Math.pow(mSLideThreshold, 2))) {
                    if (!mClicked) {
                        touchClick(mUpX, mUpY);
                    }
                }
            }
            // Consuming every event keeps the later move and up events of the gesture coming to
            // this listener.
            return true;
        }
    };

    /**
     * Reports {downX, downY, releaseX, releaseY}. An unmoved release goes to onExtClick and
     * anything else to onClick, both with the root view. mClicked is set even without a listener,
     * which still blocks a second call in the same gesture.
     */
    private void touchClick(int slideUpX, int slideUpY) {
        int[] clickPosition = new int[]{mDownX, mDownY, slideUpX, slideUpY};
        mClicked = true;
        if (null != mOnCoordinateClickListener) {
            if (mDownX == slideUpX && mDownY == slideUpY) {
                mOnCoordinateClickListener.onExtClick(mRootView, clickPosition);
            } else {
                mOnCoordinateClickListener.onClick(mRootView, clickPosition);
            }
        }

    }

    @Override
    public void destroy() {
        // The flag is set before ending, because end() invokes onAnimationEnd, which would
        // otherwise start the set again.
        mDestroy = true;
        TemplateUtils.endAnimator(mDotAnimatorSet);
        TemplateUtils.endAnimator(mArrowAndRingAnimatorSet);
    }

    @Override
    public void initView() {
        // Hierarchy: root → full-size slide container → tip label pinned bottom-centre, with the
        // badge above it holding the ring and the dot, both centred.
        mRootView = new BaseRelativeLayout(mContext);
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(rootViewParams);

        int dp16 = WinMgrTool.dip2px(mContext, 16);
        int dp14 = WinMgrTool.dip2px(mContext, 14);
        // The bottom padding works out to zero, so the label sits against the root's bottom edge
        // apart from any margin from setBottomMargin.
        mRootView.setPadding(dp14, dp16, dp14, dp16 - dp16);

        mSlideContainerLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams slideContainerLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mSlideContainerLayout, slideContainerLayoutParam);

        // The root starts invisible; nothing in this class makes it visible.
        mRootView.setVisibility(View.INVISIBLE);

        //提示文字
        mSlideTips = new TextView(mContext);
        // The label needs a generated id before the badge's ABOVE rule can refer to it.
        mSlideTips.setId(View.generateViewId());
        mSlideTips.setText(TIPS_SLIDE);
        mSlideTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mSlideTips.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(mSlideTips);
        RelativeLayout.LayoutParams sliderTipsParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderTipsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sliderTipsParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSlideContainerLayout.addView(mSlideTips, sliderTipsParam);

        //放置手指背景
        mSlideContainer = new BaseRelativeLayout(mContext);
        // The badge is 84 dp square and sits 12 dp above the label. The ring fills it, and the 12
        // dp dot is centred in it.
        RelativeLayout.LayoutParams sliderContainerParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BG_WIDTH_DP), WinMgrTool.dip2px(mContext, BG_WIDTH_DP));
        sliderContainerParam.addRule(RelativeLayout.ABOVE, mSlideTips.getId());
        sliderContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sliderContainerParam.bottomMargin = WinMgrTool.dip2px(mContext, 12);
        Drawable backgroundDrawable = mContext.getDrawable(R.drawable.opos_mobad_bg_cricle_black);
        mSlideContainer.setBackground(backgroundDrawable);
        mSlideContainer.setId(View.generateViewId());
        mSlideContainerLayout.addView(mSlideContainer, sliderContainerParam);

        //背景圆圈
        mArrowRingImageView = new ImageView(mContext);
        mArrowRingImageView.setBackgroundResource(R.drawable.opos_mobad_splash_slide_arrow_ring);
        mArrowRingImageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams arrowRingImageParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BG_WIDTH_DP), WinMgrTool.dip2px(mContext, BG_WIDTH_DP));
        arrowRingImageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSlideContainer.addView(mArrowRingImageView, arrowRingImageParam);


        //小圆点
        mDotImageView = new ImageView(mContext);
        mDotImageView.setBackgroundResource(R.drawable.opos_mobad_splash_slide_dot);
        mDotImageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams dotParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 12), WinMgrTool.dip2px(mContext, 12));
        dotParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSlideContainer.addView(mDotImageView, dotParam);


    }

    /**
     * Takes a dp value. It has an effect only after initView has created the label, and the badge
     * moves with it because it is positioned above the label.
     */
    public void setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
        if (null != mSlideTips) {

            ViewGroup.LayoutParams layoutParams = mSlideTips.getLayoutParams();
            if(layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)layoutParams).bottomMargin = WinMgrTool.dip2px(mContext, mBottomMargin) ;
            }
            mSlideTips.setLayoutParams(layoutParams);
        }
    }

    /**
     * Left empty; no intercept listener is stored.
     */
    @Override
    public void setInterceptListener(InterceptListener interceptListener) {

    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo baseInteractiveInfo) {
        // Other info types are ignored, and the current threshold is kept.
        if (baseInteractiveInfo instanceof FullSlideInteractiveInfo) {
            FullSlideInteractiveInfo fullSlideInteractiveInfo = (FullSlideInteractiveInfo) baseInteractiveInfo;
            //获取可相应的滑动操作的像素
            int fullDistance = fullSlideInteractiveInfo.fullScreenSlideDistance;
            // The configured distance is in dp and is converted here to the pixel units the touch
            // listener compares against.
            int slopDis = WinMgrTool.dip2px(mContext, fullDistance);
            mSLideThreshold = slopDis;
        }

    }

    @Override
    public void show() {
        // When animation is unsupported, both sets stay null; start and stop null-check for that
        // case.
        if (!TemplateUtils.checkSupportAni()) {
            return;
        }

        // Cubic Bezier easing curves; the second starts with a gentler slope.
        PathInterpolator quickOutBezier = new PathInterpolator(0.17f, 0, 0.1f, 1-0.0f);
        PathInterpolator fastOutSlowInBezier = new PathInterpolator(0.30f, 0, 0.1f, 1-0.0f);

        // The dot travels 60 px per leg and the ring 26 px, with both sets on the same timing. The
        // ring uses the softer curve for every move.
        mDotAnimatorSet = getAnimatorSet(mDotImageView, 60, quickOutBezier, fastOutSlowInBezier);
        mArrowAndRingAnimatorSet = getAnimatorSet(mArrowRingImageView, 26, fastOutSlowInBezier, fastOutSlowInBezier);
        mDotAnimatorSet.start();
        mArrowAndRingAnimatorSet.start();
    }

    @Override
    public void start() {
        // Resumes sets paused by stop. Before show, or when animation is unsupported, there is
        // nothing to resume.
        if (null != mDotAnimatorSet) {
            mDotAnimatorSet.resume();
        }
        if (null != mArrowAndRingAnimatorSet) {
            mArrowAndRingAnimatorSet.resume();
        }
    }

    @Override
    public void stop() {
        // Pausing keeps each set at its current offset, so start continues the loop from there.
        if (null != mDotAnimatorSet) {
            mDotAnimatorSet.pause();
        }
        if (null != mArrowAndRingAnimatorSet) {
            mArrowAndRingAnimatorSet.pause();
        }

    }

    @Override
    public View getView() {
        // Returns the outer root, which is also the view passed to the click callbacks.
        return mRootView;
    }

    @Override
    public void setClickListener(IInteractiveListener listener) {
        // The same listener receives both the plain and the coordinate roles.
        mListener = listener;
        mOnCoordinateClickListener = listener;
    }
}
