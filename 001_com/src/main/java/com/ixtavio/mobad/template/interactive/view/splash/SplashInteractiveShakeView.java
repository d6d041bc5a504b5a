/*
 * Builds a splash-screen prompt asking the user to shake the phone, in one of two layouts chosen
 * by the constructor's shakeType. Type 1 shows only a hand icon with its own rotation animation.
 * Any other value shows a dark circle, a light ring, the hand icon centred on them, and a tips
 * text below. ShakeUtils, created only when the accelerometer check passes, reports a shake
 * through onShake, which forwards it to the listener and unregisters the sensor. show() runs once:
 * it reveals the root, animated when supported and then rotating the hand, and registers the
 * sensor listener, while start and stop re-register and unregister it.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.IShakeListener;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.MarkImageView;
import com.ixtavio.mobad.template.cmn.SplashAnimationUtils;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;
import com.ixtavio.mobad.template.utils.ShakeUtils;

/**
 * 开屏-摇动样式
 */
public class SplashInteractiveShakeView extends BaseInteractiveView implements ShakeUtils.ShakeInterface {
    private static final String TAG = "SplashInteractiveShakeView";
    /**
     * Prompt text for the ring style; the hand-only style shows no text.
     */
    private static final String TIPS_SHAKE = "\u6447\u52a8\u624b\u673a";

    private static final int TIPS_HEIGHT_DP = 26; // 文字容器高度
    private static final int TIPS_SIZE_DP = 18; //文字大小 单位dp


    private static final int BREATH_WIDTH_DP = 110; //呼吸区域   dp
    private static final int BREATH_BORDER_DP = 28; //呼吸光环宽度
    private static final int BG_WIDTH_DP = 84; //摇动时中间黑色部分尺寸 单位dp
    private static final int HAND_IMG_HEIGHT = 20; //小手高度

    public static final int TYPE_SHAKE_0 = 0; //摇动样式0 摇动文字及呼吸光环
    public static final int TYPE_SHAKE_1 = 1; //摇动样式1 小金刚
    /**
     * Layout style; the constructor overwrites it before initView reads it, and any value other
     * than TYPE_SHAKE_1 gives the ring layout.
     */
    private int mShakeType = TYPE_SHAKE_0;
    private boolean isSupportAni;
    private boolean isSupportShake;
    private boolean mHasShow = false;
    private IShakeListener mListener;
    private RelativeLayout mRootView;
    private RelativeLayout mShakeContainer;
    private MarkImageView mBreathImg;
    private ImageView mHandImg;

    private Animator mShowAnimator;
    private Animator mRotationAnimator;

    private ShakeUtils mShakeUtils;


    /**
     * Both support flags and the style must be set before initView, which branches on all three.
     */
    public SplashInteractiveShakeView(Context context, InteractiveMode interactiveMode, int shakeType) {
        super(context, interactiveMode);
        initData();
        this.mShakeType = shakeType;
        initView();
    }

    /**
     * Ends both animators and, when one was created, destroys the ShakeUtils.
     */
    @Override
    public void destroy() {
        TemplateUtils.endAnimator(this.mShowAnimator);
        TemplateUtils.endAnimator(this.mRotationAnimator);
        if (this.mShakeUtils != null) {
            this.mShakeUtils.destroy();
        }


    }

    @Override
    public void initData() {
        this.isSupportAni = TemplateUtils.checkSupportAni();
        this.isSupportShake = TemplateUtils.checkSupportAccele(this.mContext);

    }

    @Override
    public void initView() {
        this.mRootView = new RelativeLayout(this.mContext);
        // ShakeUtils exists only when the accelerometer check passes; show, start and stop guard
        // each use with isSupportShake.
        if (this.isSupportShake) {
            this.mShakeUtils = new ShakeUtils(this.mContext, false, this);
        }


        // Hand-only style: a 20dp square hand icon, vertically centred with a 6dp right margin and
        // rotated by its own splash animator. Returning here leaves mShakeContainer and mBreathImg
        // null.
        if (this.mShakeType == TYPE_SHAKE_1) { // 小金刚样式
            this.mHandImg = new ImageView(this.mContext);
            RelativeLayout.LayoutParams mHandImgLayoutParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, HAND_IMG_HEIGHT), WinMgrTool.dip2px(this.mContext, HAND_IMG_HEIGHT));
            mHandImgLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            mHandImgLayoutParam.rightMargin = WinMgrTool.dip2px(this.mContext, 6);
            this.mHandImg.setImageResource(R.drawable.opos_mobad_icon_hand);
            this.mHandImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.mRootView.addView(this.mHandImg, mHandImgLayoutParam);

            this.mRootView.setVisibility(View.INVISIBLE);

            if (this.isSupportAni) {
                this.mRotationAnimator = SplashAnimationUtils.rotationSplashShakeBtn(this.mHandImg);
            }
            return;
        }

        //摇动文字区域

        this.mShakeContainer = new RelativeLayout(this.mContext);
        RelativeLayout.LayoutParams shakeContainerLayoutParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BREATH_WIDTH_DP), WinMgrTool.dip2px(this.mContext, BREATH_WIDTH_DP));
        shakeContainerLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mRootView.addView(this.mShakeContainer, shakeContainerLayoutParam);
        // The tips text's BELOW rule needs this id.
        this.mShakeContainer.setId(View.generateViewId());

        ImageView bgImg = new ImageView(this.mContext);
        // These params are reused for the hand icon below, so the hand shares the circle's centred
        // 84dp box.
        RelativeLayout.LayoutParams bgImgLayoutParam = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BG_WIDTH_DP), WinMgrTool.dip2px(this.mContext, BG_WIDTH_DP));
        bgImgLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgImg.setBackgroundResource(R.drawable.opos_mobad_bg_cricle_black);
        this.mShakeContainer.addView(bgImg, bgImgLayoutParam);

        //呼吸光环
        this.mBreathImg = new MarkImageView(this.mContext);

        // The ring covers the whole 110dp container, around the 84dp dark circle.
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(this.mContext, BREATH_WIDTH_DP), WinMgrTool.dip2px(this.mContext, BREATH_WIDTH_DP));
        borderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mBreathImg.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mBreathImg.setImageResource(R.drawable.opos_mobad_bg_circle_light);
        this.mBreathImg.setBorder(WinMgrTool.dip2px(this.mContext, BREATH_BORDER_DP));
        this.mBreathImg.setRadius(WinMgrTool.dip2px(this.mContext, BREATH_WIDTH_DP));
        this.mShakeContainer.addView(this.mBreathImg, borderParams);

        this.mHandImg = new ImageView(this.mContext);

        this.mHandImg.setImageResource(R.drawable.opos_mobad_icon_hand);
        this.mHandImg.setScaleType(ImageView.ScaleType.CENTER);
        this.mShakeContainer.addView(this.mHandImg, bgImgLayoutParam);


        // 摇动提示信息

        TextView mShakeTips = new TextView(this.mContext);
        mShakeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        mShakeTips.setText(TIPS_SHAKE);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(this.mContext, TIPS_HEIGHT_DP));
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.BELOW, this.mShakeContainer.getId());
        mShakeTips.setId(View.generateViewId());
        mShakeTips.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(mShakeTips);
        this.mRootView.addView(mShakeTips, tipsParams);

        // The root stays hidden until show() runs the reveal animation, or makes it visible
        // directly when animations are off.
        this.mRootView.setVisibility(View.INVISIBLE);
        // The hand rotation is built only with animation support; show() starts it only on its
        // animated path, so it is never started while null.
        if (this.isSupportAni) {
            this.mRotationAnimator = SplashAnimationUtils.rotationBtn(this.mHandImg);
        }

    }

    /**
     * The sensor is unregistered after the first reported shake, so one gesture gives one callback
     * until start() registers it again. With no listener, the shake is ignored and the sensor
     * stays registered.
     */
    @Override
    public void onShake(int[] position) {
        if (this.mListener != null) {
            this.mListener.onShake(position);
            this.mShakeUtils.unRegisterSensorListener();
        }
    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo interactiveInfo) {

        // A null info, or a device without accelerometer support, leaves the ShakeUtils settings
        // unchanged.
        if (this.isSupportShake && interactiveInfo != null && this.mShakeUtils != null) {
            this.mShakeUtils.setShakeInfo(interactiveInfo);
        }
    }

    @Override
    public void show() {
        // This gate is on sensor support, not animation support; without it the root stays hidden.
        if (!this.isSupportShake) {
            return;
        }
        if (!this.mHasShow) {
            this.mHasShow = true;
            // With animations, the show animator reveals the root and the hand starts rotating
            // when it ends; without them, the root is simply made visible.
            if (this.isSupportAni) {
                this.mShowAnimator = SplashAnimationUtils.showShakeBtn(this.mRootView);
                this.mShowAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRotationAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                this.mShowAnimator.start();
            } else {
                this.mRootView.setVisibility(View.VISIBLE);
            }
            // The sensor listener is registered as soon as show() runs, without waiting for the
            // reveal animation.
            if (this.isSupportShake) {
                this.mShakeUtils.initActionListener();
            }

        }
    }

    /**
     * Registers the sensor listener again, for example after stop() or after onShake unregistered
     * it.
     */
    @Override
    public void start() {
        if (this.isSupportShake) {
            this.mShakeUtils.initActionListener();
        }
    }

    @Override
    public void stop() {
        if (this.isSupportShake) {
            this.mShakeUtils.unRegisterSensorListener();
        }
    }

    /**
     * Returns the hand icon in either style; in the ring style it sits centred inside the circle.
     */
    public View getBtnAreaView() {
        return this.mHandImg;
    }

    @Override
    public View getView() {
        return this.mRootView;
    }

    /**
     * Reports accelerometer support only; animation support does not affect the result.
     */
    @Override
    public boolean isSupport() {
        return this.isSupportShake;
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
