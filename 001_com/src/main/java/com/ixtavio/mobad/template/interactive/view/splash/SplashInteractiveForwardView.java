/*
 * Builds a splash-screen prompt that asks the user to tilt the phone forward: a line of tips text,
 * a small phone image with a fill layer, and two breathing triangles. ForwardUtils reports tilt
 * readings through onDegreeChange, which maps the angle onto the fill's height and opacity and the
 * phone's lift and X rotation. onInteractionClick snaps the phone to its full pose, notifies the
 * listener, and resets the phone one second later. show() runs a one-time reveal animation on the
 * root; when it ends, the triangle loop starts and the sensor listener is registered.
 * setInteractiveInfo supplies the angle and time thresholds, and destroy sets a flag that the
 * phone updates and the triangle loop check before touching views.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.SplashAnimationUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.ForwardInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;
import com.ixtavio.mobad.template.utils.ForwardUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ForwardUtils is created with this view as its callback in initView, which is how tilt readings
 * reach onDegreeChange.
 */
public class SplashInteractiveForwardView extends BaseInteractiveView implements  ForwardUtils.ForwardInterface {
    private static final String TAG = "SplashInteractiveForwardView";
    /**
     * Prompt text for the tips view; it is set once in initView and never changed.
     */
    private static final String TIPS_FORWARD = "\u524d\u503e\u624b\u673a";
    private static final int BG_WIDTH_DP = 84; //前倾区域尺寸 单位dp
    private static final int TIPS_SIZE_DP = 18; //文字大小 单位dp
    private static final int BREATH_TRIANGLE_WIDTH = 18; //呼吸三角宽度 单位dp
    private static final int BREATH_TRIANGLE_HEIGHT = 10; //呼吸三角高度 单位dp
    /**
     * Animation support from TemplateUtils; when false, no triangle animator is built and show()
     * returns at once.
     */
    private boolean isSupportAni;
    /**
     * Tilt-sensor support; mForwardUtils exists only when this is true, and every use of it
     * outside destroy is guarded by this flag.
     */
    private boolean isSupportForward;
    /**
     * Makes show() one-shot.
     */
    private boolean mHasShow = false;
    /**
     * Set by destroy; phone updates, click handling and the triangle loop restart all check it so
     * nothing touches the views after teardown.
     */
    private boolean mDestroy = false;
    private IInteractiveListener mListener;
    private BaseRelativeLayout mRootView;
    private RelativeLayout mContainLayout; //包含手机部分的容器
    private TextView mShakeTips; //前倾提示文字
    private RelativeLayout mShakeContainer; //前倾区域容器
    private LinearLayout mBottomLayout; //进度箭头容器
    private ImageView mTopView; //上三角
    private ImageView mBottomView; //底部三角
    private RelativeLayout mPhoneLayout; //手机容器
    private ImageView mPhoneImg; //手机
    private RoundCornerLayout mBgImg; //屏幕渐变色背景

    private Animator mShowAnimator;
    private AnimatorSet mTriAnimator;

    private ForwardUtils mForwardUtils;
    /**
     * Tilt angle that counts as full progress and the divisor in onDegreeChange, so it must be
     * non-zero, since BigDecimal.divide throws ArithmeticException on a zero divisor; a
     * ForwardInteractiveInfo replaces it together with mForwardTime.
     */
    private int mForwardDegree = BaseInteractiveInfo.DEF_FORWARD_ANGLE;
    private int mForwardTime = BaseInteractiveInfo.DEF_FORWARD_TIME;

    /**
     * initData runs first because initView reads the two support flags it sets.
     */
    public SplashInteractiveForwardView(Context context, InteractiveMode interactiveMode) {
        super(context, interactiveMode);
        initData();
        initView();
    }

    /**
     * Puts the phone in its fully tilted pose, the same values onDegreeChange reaches at progress
     * 1: the fill is fully opaque and 48dp tall, and the layout is lifted 3dp and rotated 40
     * degrees about X.
     */
    private void endPhone() {
        if (this.mDestroy) {
            return;
        }
        this.mBgImg.setAlpha(1f);
        ViewGroup.LayoutParams params = this.mBgImg.getLayoutParams();
        params.height = WinMgrTool.dip2px(this.mContext, 48);
        this.mPhoneLayout.updateViewLayout(this.mBgImg, params);
        this.mPhoneLayout.setTranslationY(-WinMgrTool.dip2px(this.mContext, 3));
        this.mPhoneLayout.setRotationX(40f);
    }

    /**
     * Builds the breathing-triangle cycle. The triangle column drops 10dp and returns over 1800ms,
     * the top triangle pulses its alpha twice over 2000ms, and the bottom one pulses over 2500ms
     * starting 350ms later, so the two flicker out of step. The set ends when its longest child
     * does, at 517 + 2500 = 3017ms.
     */
    private void initAnimator() {
        this.mTriAnimator = new AnimatorSet();
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0f, WinMgrTool.dip2px(this.mContext, 10), 0);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(this.mBottomLayout, propertyValuesHolder);
        animator1.setDuration(1800);
        animator1.setStartDelay(167);

        PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat("alpha", 1f, 0.39F, 1f, 0.39F, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(this.mTopView, alphaValue);
        animator2.setDuration(2000);
        animator2.setStartDelay(167);

        alphaValue = PropertyValuesHolder.ofFloat("alpha", 1f, 0.39F, 1f, 0.39F, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(this.mBottomView, alphaValue);
        animator3.setDuration(2500);
        animator3.setStartDelay(517);

        // The interpolator set on the AnimatorSet applies to all three children, so each moves at
        // constant speed between keyframes.
        this.mTriAnimator.setInterpolator(new LinearInterpolator());
        this.mTriAnimator.playTogether(animator1, animator2, animator3);
        // The set restarts itself from onAnimationEnd, so the breathing triangles loop with no
        // repeat count, until destroy.
        this.mTriAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this check the set would start again after destroy has ended it.
                if (mDestroy) {
                    return;
                }
                mTriAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Returns the phone to the untilted pose, matching onDegreeChange at progress 0: the fill is
     * hidden with zero height, with no lift and no rotation.
     */
    private void initPhone() {
        if (this.mDestroy) {
            return;
        }
        this.mBgImg.setAlpha(0);
        ViewGroup.LayoutParams params = this.mBgImg.getLayoutParams();
        params.height = WinMgrTool.dip2px(this.mContext, WinMgrTool.dip2px(this.mContext, 0));
        this.mPhoneLayout.updateViewLayout(this.mBgImg, params);
        this.mPhoneLayout.setTranslationY(0);
        this.mPhoneLayout.setRotationX(0);
    }

    @Override
    public void destroy() {
        // The flag is set before the animators are ended so that an onAnimationEnd reached during
        // teardown does not restart the triangle loop.
        this.mDestroy = true;
        TemplateUtils.endAnimator(this.mShowAnimator);
        TemplateUtils.endAnimator(this.mTriAnimator);
        if (this.mForwardUtils != null) {
            this.mForwardUtils.unRegisterSensorListener();
        }
        if (this.mRootView != null) {
            this.mRootView.removeAllViews();
        }
    }

    @Override
    public void initData() {
        isSupportAni = TemplateUtils.checkSupportAni();
        isSupportForward = TemplateUtils.checkSupportForward(this.mContext);
    }

    @Override
    public void initView() {
        this.mRootView = new BaseRelativeLayout(this.mContext);
        this.mContainLayout = new RelativeLayout(this.mContext);

        RelativeLayout.LayoutParams containParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(this.mContext, 176));
        this.mRootView.addView(this.mContainLayout, containParam);

        // The root stays hidden until show()'s reveal animation runs.
        this.mRootView.setVisibility(View.INVISIBLE);

        //tips文字配置
        this.mShakeTips = new TextView(this.mContext);
        // An id is needed because the tilt area is placed ABOVE this view by its id.
        this.mShakeTips.setId(View.generateViewId());
        this.mShakeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        this.mShakeTips.setText(TIPS_FORWARD);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipsParams.bottomMargin = WinMgrTool.dip2px(this.mContext, 12);
        tipsParams.topMargin = WinMgrTool.dip2px(this.mContext, 12);
        this.mShakeTips.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(this.mShakeTips);
        // The tips and the tilt area stay invisible until setInteractiveInfo finds that the device
        // supports the tilt sensor.
        this.mShakeTips.setVisibility(View.INVISIBLE);
        this.mContainLayout.addView(this.mShakeTips, tipsParams);

        //前倾控制区域
        this.mShakeContainer = new RelativeLayout(this.mContext);
        RelativeLayout.LayoutParams shakeParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BG_WIDTH_DP), WinMgrTool.dip2px(this.mContext, BG_WIDTH_DP));
        shakeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        shakeParams.addRule(RelativeLayout.ABOVE, this.mShakeTips.getId());
        this.mContainLayout.addView(this.mShakeContainer, shakeParams);
        this.mShakeContainer.setVisibility(View.INVISIBLE);


        //呼吸三角
        this.mBottomLayout = new LinearLayout(this.mContext);
        this.mBottomLayout.setClipChildren(false);
        this.mBottomLayout.setOrientation(LinearLayout.VERTICAL);
        this.mBottomLayout.setGravity(Gravity.CENTER);
        // A 20x22dp column holding two 18x10dp triangles stacked vertically; initAnimator moves
        // this view up and down.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, 20), WinMgrTool.dip2px(this.mContext, 22));
        bottomParams.topMargin = WinMgrTool.dip2px(this.mContext, 3);
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mShakeContainer.addView(this.mBottomLayout, bottomParams);

        this.mTopView = new ImageView(this.mContext);
        this.mTopView.setBackgroundResource(R.drawable.opos_mobad_triangle_1);
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BREATH_TRIANGLE_WIDTH), WinMgrTool.dip2px(this.mContext, BREATH_TRIANGLE_HEIGHT));

        this.mBottomLayout.addView(this.mTopView, topViewParams);

        this.mBottomView = new ImageView(this.mContext);
        this.mBottomView.setBackgroundResource(R.drawable.opos_mobad_triangle_2);
        LinearLayout.LayoutParams bottomViewLayout = new LinearLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BREATH_TRIANGLE_WIDTH), WinMgrTool.dip2px(this.mContext, BREATH_TRIANGLE_HEIGHT));

        this.mBottomLayout.addView(this.mBottomView, bottomViewLayout);

        this.mPhoneLayout = new RelativeLayout(this.mContext);
        // A 30x48dp phone frame at the bottom of the tilt area; the fill layer inside it grows
        // upward from the bottom edge as the tilt progresses.
        RelativeLayout.LayoutParams phoneLayoutParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, 30), WinMgrTool.dip2px(this.mContext, 48));
        this.mPhoneLayout.setPadding(0, 0, 0, WinMgrTool.dip2px(this.mContext, 2));
        phoneLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.mShakeContainer.addView(this.mPhoneLayout, phoneLayoutParam);


        this.mPhoneImg = new ImageView(this.mContext);
        RelativeLayout.LayoutParams phoneImgLayoutParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, 30), WinMgrTool.dip2px(this.mContext, 48));
        phoneImgLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mPhoneImg.setImageResource(R.drawable.opos_mobad_phone);
        this.mPhoneImg.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mPhoneLayout.addView(this.mPhoneImg, phoneImgLayoutParam);


        // The fill layer is a rounded white block at 60% alpha, 28dp wide and starting at zero
        // height; onDegreeChange scales its height and alpha.
        this.mBgImg = new RoundCornerLayout(this.mContext);
        this.mBgImg.setRadius(WinMgrTool.dip2px(this.mContext, 10));
        this.mBgImg.setBackgroundColor(Color.argb((int) (255 * 0.6f), 255, 255, 255));
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, 28), WinMgrTool.dip2px(this.mContext, 0));
        bgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.mPhoneLayout.addView(this.mBgImg, bgLayoutParams);

        // The triangle animator exists only with animation support; show() is its only starter and
        // returns early without that support, so mTriAnimator is set whenever it is started.
        if (this.isSupportAni) {
            this.initAnimator();
        }

        if (this.isSupportForward) {
            this.mForwardUtils = new ForwardUtils(this.mContext, this);
        }
    }

    @Override
    public void onDegreeChange(float startDegree, float newDegree) {
        if (this.mDestroy) {
            return;
        }
        // Progress is the absolute angle change divided by the full-tilt angle, rounded half-up to
        // 6 decimals. For example, starting at 0 degrees with a threshold of 30, a reading of 15
        // gives 0.5: fill alpha 0.5, height 24dp, lift 1.5dp and rotation 20 degrees.
        float process = new BigDecimal(Math.abs(newDegree - startDegree)).divide(new BigDecimal(this.mForwardDegree), 6, RoundingMode.HALF_UP).floatValue();
        // Readings past the threshold give progress above 1 and are skipped, so the view keeps its
        // last pose instead of overshooting.
        if (process <= 1) {
            //背景透明度
            this.mBgImg.setAlpha(process);

            // 背景变化
            ViewGroup.LayoutParams params = this.mBgImg.getLayoutParams();
            params.height = WinMgrTool.dip2px(this.mContext, 48 * process);
            this.mPhoneLayout.updateViewLayout(this.mBgImg, params);

            this.mPhoneLayout.setTranslationY(-WinMgrTool.dip2px(this.mContext, 3 * process));
            this.mPhoneLayout.setRotationX(40 * process);
        }
    }

    @Override
    public void onInteractionClick(int type, int[] position) {
        if (this.mDestroy) {
            return;
        }
        // Without a listener the click is dropped and the phone pose is left as it is.
        if (this.mListener != null) {
            this.endPhone();
            this.mListener.onInteractionClick(type, position);

            // After one second on the main thread the phone is reset for the next tilt;
            // initPhone's destroy check makes this do nothing if the view was torn down in the
            // meantime.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPhone();
                }
            }, 1000);
        }
    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo interactiveInfo) {
        // interactiveInfo must be non-null, because its field is read here first.
        if (interactiveInfo.clickBtnTxt != null) { //按钮信息
        }
        // Only a ForwardInteractiveInfo carries tilt thresholds; other info types leave the
        // defaults in place.
        if (interactiveInfo instanceof ForwardInteractiveInfo) { // 前倾信息
            ForwardInteractiveInfo info = (ForwardInteractiveInfo) interactiveInfo;
            this.mForwardDegree = info.forwardDegree;
            this.mForwardTime = info.forwardTime;
        }
        // Reveals the tilt area and tips and passes the thresholds to ForwardUtils; without sensor
        // support they stay hidden.
        if (this.isSupportForward) {
            this.mShakeContainer.setVisibility(View.VISIBLE);
            this.mShakeTips.setVisibility(View.VISIBLE);
            this.mForwardUtils.setDegreeInfo(this.mForwardDegree, this.mForwardTime);
        }

    }

    @Override
    public void show() {
        if (!this.isSupportAni) {
            return;
        }
        if (!this.mHasShow) {
            this.mHasShow = true;

            this.mShowAnimator = SplashAnimationUtils.showShakeBtn(this.mRootView);
            this.mShowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The triangles start only after the reveal finishes, and mTriAnimator is set
                    // because this path requires isSupportAni. The sensor listener is registered
                    // here too, so tilting has no effect before the prompt is fully shown unless
                    // start() registered it earlier.
                    mTriAnimator.start();
                    if (isSupportForward) {
                        mForwardUtils.initActionListener();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            this.mShowAnimator.start();

        }
    }

    @Override
    public void start() {
        // Registers the sensor listener directly, whether or not show() has run; stop()
        // unregisters it.
        if (this.isSupportForward) {
            this.mForwardUtils.initActionListener();
        }
    }

    @Override
    public void stop() {
        if (this.isSupportForward) {
            this.mForwardUtils.unRegisterSensorListener();
        }
    }

    @Override
    public View getView() {
        return this.mRootView;
    }

    /**
     * Reports tilt-sensor support only; animation support does not affect the result.
     */
    @Override
    public boolean isSupport() {
        return this.isSupportForward;
    }

    @Override
    public void setClickListener(IInteractiveListener listener) {
        this.mListener = listener;
    }

    /**
     * This view ignores intercept listeners.
     */
    @Override
    public void setInterceptListener(InterceptListener listener) {

    }
}
