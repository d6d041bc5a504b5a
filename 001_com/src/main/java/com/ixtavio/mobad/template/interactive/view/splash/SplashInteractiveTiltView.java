/*
 * Builds the splash-screen "倾斜手机" prompt: a phone icon with two translucent rounded panels that
 * grow out from its left and right edges as it rotates around its Y axis. TiltUtils is created
 * only with tilt support and reports back through onDegreeChange (live tilt readings) and
 * onInteractionClick (a completed tilt). When animations are supported, a looping four-stage demo
 * rocks the phone to one side and then the other. The demo runs in two-way mode, or when the
 * device is not portrait; in one-way portrait mode the live readings drive the same properties
 * instead. setInteractiveInfo applies the angle, time and direction settings and shows the
 * graphic. show() registers the sensor once and may start the demo. destroy() sets mDestroy, which
 * the sensor, timer and animation-end callbacks check before touching views.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.TiltInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;
import com.ixtavio.mobad.template.utils.TiltUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SplashInteractiveTiltView extends BaseInteractiveView implements TiltUtils.TiltInterface {
    private static final int BG_WIDTH_DP = 84;
    private static final int TIPS_SIZE_DP = 18;
    private static final String TAG = "SplashInteractiveTiltView";
    private static final String TIPS_FORWARD = "倾斜手机";
    private RelativeLayout mRootView;
    private boolean mHasShow = false;
    private boolean mHasRender = false;
    private boolean mDestroy = false;
    private ImageView mPhoneImg;
    private TextView mShakeTips;
    private RelativeLayout mShakeContainer;
    private RelativeLayout mContainLayout;
    private boolean isSupportTilt;
    private boolean isSupportAni;
    private TiltUtils mTiltUtils;
    private IInteractiveListener mListener;
    private RoundCornerLayout mBgLeft;
    private RoundCornerLayout mBgRight;
    private AnimatorSet mPhoneAnimator;
    private RelativeLayout mPhoneLayout;
    /**
     * The defaults are replaced by setInteractiveInfo only when the supplied values are positive.
     */
    private int mTiltDegree = BaseInteractiveInfo.DEF_TILT_ANGLE;
    private int mTiltTime = BaseInteractiveInfo.DEF_TILT_TIME;
    /**
     * Starts as two-way, so onDegreeChange ignores readings until the info switches to one-way.
     */
    private boolean isTwoWay = true;

    public SplashInteractiveTiltView(Context context, InteractiveMode forwardMode) {
        super(context, forwardMode);
        initData();
        initView();
    }

    /**
     * Snaps to the fully tilted pose on the side of the last reading: a positive reading gives the
     * full left panel and 30°, anything else gives the full right panel and 330°, which is -30°.
     * With no reading yet, lastCurrentDegree is 0 and the right side is chosen.
     */
    private void endPhone() {
        if (mDestroy) {
            return;
        }
        if (lastCurrentDegree > 0) {
            mBgRight.setAlpha(0);
            mBgLeft.setAlpha(1f);
            mBgLeft.setScaleX(1f);
            mPhoneLayout.setRotationY(30);
        } else {
            mBgLeft.setAlpha(0);
            mBgRight.setAlpha(1f);
            mBgRight.setScaleX(1f);
            mPhoneLayout.setRotationY(330);
        }
    }

    /**
     * One cycle works like this. After 500ms, over 400ms, the phone rotates 0→30 while the left
     * panel grows from its left edge. After 500ms, over 300ms, it rotates back to 0, the left
     * panel fades and the right panel reaches 0.8. Then, over 200ms, it rotates 360→330 and the
     * right panel reaches full. After 500ms, over 200ms, it rotates back to 360 and the right
     * panel fades. The whole cycle takes 500+400+500+300+200+500+200 = 2600ms.
     */
    private void initAnimator() {
        // 0 -> 30, 背景出现，过渡
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(mPhoneLayout, "rotationY", 0, 30);
        PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator scaleBgLeftAnim = ObjectAnimator.ofPropertyValuesHolder(mBgLeft, scaleXPvh, alpha1);
        AnimatorSet set0 = new AnimatorSet();
        set0.setDuration(400);
        set0.playTogether(firstAnim, scaleBgLeftAnim);
        set0.setStartDelay(500);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mPhoneLayout, "rotationY", 30, 0);
        ObjectAnimator alphaBgLeftAnim = ObjectAnimator.ofFloat(mBgLeft, "alpha", 1, 0f);
        PropertyValuesHolder scaleXPvh1 = PropertyValuesHolder.ofFloat("scaleX", 0, 0.8f);
        PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.8f);
        ObjectAnimator scaleBgRightAnim = ObjectAnimator.ofPropertyValuesHolder(mBgRight, scaleXPvh1, alpha2);
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(300);
        set1.playTogether(animator, alphaBgLeftAnim, scaleBgRightAnim);
        set1.setStartDelay(500);

        // 360 -> 330, 背景出现，过渡
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mPhoneLayout, "rotationY", 360, 330);
        PropertyValuesHolder scaleXPvh2 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder alpha4 = PropertyValuesHolder.ofFloat("alpha", 0.8f, 1f);
        ObjectAnimator scaleBgRightAnim2 = ObjectAnimator.ofPropertyValuesHolder(mBgRight, scaleXPvh2, alpha4);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(200);
        set2.playTogether(animator2, scaleBgRightAnim2);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mPhoneLayout, "rotationY", 330, 360);
        ObjectAnimator alphaBgRightAnim2 = ObjectAnimator.ofFloat(mBgRight, "alpha", 1f, 0f);
        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(200);
        set3.playTogether(animator3, alphaBgRightAnim2);
        set3.setStartDelay(500);

        mPhoneAnimator = new AnimatorSet();
        mPhoneAnimator.playSequentially(set0, set1, set2, set3);
        mPhoneAnimator.addListener(new AnimatorListenerAdapter() {
            // Reset on every start, so a cancel in an earlier run does not stop later loops.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on a natural end makes the demo loop; cancel() or destroy stops it.
                if (mCanceled || mDestroy) {
                    return;
                }
                mPhoneAnimator.start();
            }
        });
    }

    /**
     * Returns to the neutral pose; it runs one second after an interaction is reported.
     */
    private void initPhone() {
        if (mDestroy) {
            return;
        }
        mBgLeft.setAlpha(0);
        mBgRight.setAlpha(0);
        mPhoneLayout.setRotationY(0);
    }

    @Override
    public void destroy() {
        // Set first so that a pending delayed initPhone, late sensor callbacks and the loop
        // restart all return early.
        mDestroy = true;
        TemplateUtils.endAnimator(mPhoneAnimator);
        if (mTiltUtils != null) {
            mTiltUtils.unRegisterSensorListener();
        }
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
    }

    @Override
    public void initData() {
        isSupportAni = TemplateUtils.checkSupportAni();
        isSupportTilt = TemplateUtils.checkSupportForward(mContext);
    }

    @Override
    public void initView() {
        mRootView = new RelativeLayout(mContext);
        mContainLayout = new RelativeLayout(mContext);
        // The content area is full width and 176dp high; the caption sits at its bottom and the
        // tilt container above the caption.
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 176));
        mRootView.addView(mContainLayout, rootViewParams);
        mRootView.setVisibility(View.INVISIBLE);

        // 倾斜手机
        mShakeTips = new TextView(mContext);
        mShakeTips.setId(View.generateViewId());
        mShakeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        mShakeTips.setText(TIPS_FORWARD);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipsParams.bottomMargin = WinMgrTool.dip2px(mContext, 12);
        tipsParams.topMargin = WinMgrTool.dip2px(mContext, 12);
        mShakeTips.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(mShakeTips);
        mShakeTips.setVisibility(View.INVISIBLE);
        mContainLayout.addView(mShakeTips, tipsParams);

        // Tilt容器
        mShakeContainer = new RelativeLayout(mContext);
        mShakeContainer.setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, 4));
        RelativeLayout.LayoutParams sContainParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BG_WIDTH_DP), WinMgrTool.dip2px(mContext, BG_WIDTH_DP));
        sContainParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sContainParams.addRule(RelativeLayout.ABOVE, mShakeTips.getId());
        mContainLayout.addView(mShakeContainer, sContainParams);
        mShakeContainer.setVisibility(View.INVISIBLE);

        // 手机
        mPhoneLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams phoneContainParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 30), WinMgrTool.dip2px(mContext, 48));
        phoneContainParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneContainParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mShakeContainer.addView(mPhoneLayout, phoneContainParams);

        mPhoneImg = new ImageView(mContext);
        RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 30), WinMgrTool.dip2px(mContext, 48));
        phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mPhoneImg.setImageResource(R.drawable.opos_mobad_phone);
        mPhoneImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mPhoneLayout.addView(mPhoneImg, phoneLayoutParams);

        // 动画背景
        mBgLeft = new RoundCornerLayout(mContext);
        mBgLeft.setRadius(WinMgrTool.dip2px(mContext, 6));
        // Alpha 153 of 255 gives white at 60% opacity.
        mBgLeft.setBackgroundColor(Color.argb(153, 255, 255, 255));

        RelativeLayout.LayoutParams bgLeftParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 30), WinMgrTool.dip2px(mContext, 48));
        bgLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Pivot 0 makes the left panel's scaleX grow from its left edge; the right panel uses a
        // pivot of 30dp, its own width, so it grows from its right edge.
        mBgLeft.setPivotX(0);
        mBgLeft.setAlpha(0);
        // The panels are children of mPhoneLayout, so they rotate together with the phone.
        mPhoneLayout.addView(mBgLeft, bgLeftParams);

        mBgRight = new RoundCornerLayout(mContext);
        mBgRight.setRadius(WinMgrTool.dip2px(mContext, 6));
        mBgRight.setBackgroundColor(Color.argb(153, 255, 255, 255));
        RelativeLayout.LayoutParams bgRightParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 30), WinMgrTool.dip2px(mContext, 48));
        bgRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mBgRight.setPivotX(WinMgrTool.dip2px(mContext, 30));
        mBgRight.setAlpha(0);
        mPhoneLayout.addView(mBgRight, bgRightParams);

        // The demo animator exists only when both tilt and animations are supported; later uses of
        // mPhoneAnimator sit behind those same two flags.
        if (isSupportTilt) {
            mTiltUtils = new TiltUtils(mContext, this);
            if (isSupportAni) {
                initAnimator();
            }
        }
    }

    /**
     * Latest reading applied by onDegreeChange; its sign picks the side that endPhone snaps to.
     */
    float lastCurrentDegree;

    @Override
    public void onDegreeChange(float degree, float currentDegree) {
        if (mDestroy) {
            return;
        }
        if (isTwoWay) {
            return;
        }
        // mTiltUtils is non-null whenever isSupportTilt is true.
        if (isSupportTilt && !mTiltUtils.portraitState()) {
            return;
        }
        BigDecimal bigDecimalOne = new BigDecimal(Math.abs(currentDegree - degree));
        BigDecimal bigDecimalTwo = new BigDecimal(mTiltDegree);
        float result = bigDecimalOne.divide(bigDecimalTwo, 6, RoundingMode.HALF_UP).floatValue();
        if (result > 1) {
            return;
        }
        lastCurrentDegree = currentDegree;
        if (currentDegree > 0) {
            mBgRight.setAlpha(0);
            mBgLeft.setAlpha(result);
            mBgLeft.setScaleX(result);
            mPhoneLayout.setRotationY(30 * result);
        } else {
            mBgLeft.setAlpha(0);
            mBgRight.setAlpha(result);
            mBgRight.setScaleX(result);
            mPhoneLayout.setRotationY(360 - 30 * result);
        }
    }

    @Override
    public void onInteractionClick(int type, int[] clickArea) {
        if (mDestroy) {
            return;
        }
        if (mListener != null) {
            endPhone();
            mListener.onInteractionClick(type, clickArea);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initPhone();
                }
            }, 1000);
        }
    }

    @Override
    public void setClickListener(IInteractiveListener listener) {
        mListener = listener;
    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo interactiveInfo) {
        // Other info types keep the current values; isTwoWay is copied without a check, while time
        // and degree must be positive.
        if (interactiveInfo instanceof TiltInteractiveInfo) {
            TiltInteractiveInfo tilInfo = (TiltInteractiveInfo) interactiveInfo;
            if (tilInfo.tiltTime > 0) {
                mTiltTime = tilInfo.tiltTime;
            }
            if (tilInfo.tiltDegree > 0) {
                mTiltDegree = tilInfo.tiltDegree;
            }
            isTwoWay = tilInfo.isTwoWay;
        }
        if (isSupportTilt) {
            mShakeContainer.setVisibility(View.VISIBLE);
            mShakeTips.setVisibility(View.VISIBLE);
            if (mTiltUtils != null) {
                mTiltUtils.setDegreeInfo(mTiltDegree, mTiltTime, isTwoWay);
            }
            // Decided only once, after show() and on the first info call. In one-way portrait mode
            // the demo is cancelled so that live readings drive the pose; otherwise it is started
            // if it is not already running.
            if (isSupportAni && mHasShow && !mHasRender) {
                mHasRender = true;
                if (!isTwoWay) {
                    if (mTiltUtils == null || mTiltUtils.portraitState()) {
                        if (mPhoneAnimator.isStarted()) {
                            mPhoneAnimator.cancel();
                        }
                        return;
                    }
                }
                if (!mPhoneAnimator.isStarted()) {
                    mPhoneAnimator.start();
                }
            }
        }
    }

    @Override
    public void show() {
        // Without animation support show() does nothing, so mHasShow stays false and the sensor is
        // registered only through start().
        if (!isSupportAni) {
            return;
        }
        if (!mHasShow) {
            mHasShow = true;
            if (isSupportTilt) {
                mTiltUtils.initActionListener();
                if (isSupportAni) {
                    // Same rule as in setInteractiveInfo: the demo runs in two-way mode or when
                    // not portrait.
                    if (isTwoWay || !mTiltUtils.portraitState()) {
                        mPhoneAnimator.start();
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        if (isSupportTilt) {
            // Registers the tilt sensor listener again; stop() below unregisters it.
            mTiltUtils.initActionListener();
        }
    }

    @Override
    public void stop() {
        if (isSupportTilt) {
            mTiltUtils.unRegisterSensorListener();
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }
}
