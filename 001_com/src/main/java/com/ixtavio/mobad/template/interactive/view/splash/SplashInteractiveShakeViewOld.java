/*
 * Builds the splash-screen shake prompt. A dark circle, a pulsing light ring and a hand icon are
 * stacked in a square container, with a white "摇动手机" caption and an optional action text below it.
 * The constructor runs initData before initView, because initView reads the accelerometer and
 * animation flags to decide whether to create ShakeUtils and the rotation and breath animators.
 * show() reveals the root once, either animated or directly, and registers the sensor listener.
 * start() and stop() register and unregister that listener. onShake() forwards the event and
 * unregisters, and destroy() ends the animators and releases ShakeUtils.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class SplashInteractiveShakeViewOld extends BaseInteractiveView implements ShakeUtils.ShakeInterface {
    private static final int TIPS_HEIGHT_DP = 26;
    private static final int TIPS_SIZE_DP = 18;
    private static final int ACTION_HEIGHT_DP = 20;
    private static final int ACTION_TIPS_SIZE_DP = 14;
    private static final int BREATH_BORDER_DP = 28;
    /**
     * The dark circle is 84dp and the ring and container are 110dp, so the ring extends (110 - 84)
     * / 2 = 13dp beyond the circle on each side.
     */
    private static final int BG_WIDTH_DP = 84;
    private static final int BREATH_WIDTH_DP = 110;
    private static final String TAG = "SplashInteractiveShakeViewOld";
    private static final String TIPS_SHAKE = "摇动手机";
    private RelativeLayout mRootView;
    private RelativeLayout mShakeContainer;
    private ImageView mHandImg;
    private MarkImageView mBreathImg;
    private TextView mActionTxt;
    private boolean isSupportShake;
    private boolean isSupportAni;
    private Animator mBreathAnimator;
    private Animator mRotationAnimator;
    private Animator mShowAnimator;
    private ShakeUtils mShakeUtils;
    private IShakeListener mListener;
    /**
     * Bottom padding of the root in dp; initView converts it to pixels.
     */
    private int mBottomPadding = 2;
    /**
     * Makes show() run only once, so the reveal animation and the sensor registration happen one
     * time even if show() is called repeatedly.
     */
    private boolean mHasShow = false;

    public SplashInteractiveShakeViewOld(Context context, InteractiveMode shakeMode) {
        super(context, shakeMode);
        initData();
        initView();
    }

    @Override
    public void destroy() {
        // mShowAnimator exists only after an animated show(), and the other two exist only when
        // animations are supported, so any of these may be null here.
        TemplateUtils.endAnimator(mBreathAnimator);
        TemplateUtils.endAnimator(mShowAnimator);
        TemplateUtils.endAnimator(mRotationAnimator);
        if (mShakeUtils != null) {
            mShakeUtils.destroy();
        }
    }

    @Override
    public void initData() {
        // Both flags must be set before initView runs, since they decide which helpers and
        // animators get created.
        isSupportAni = TemplateUtils.checkSupportAni();
        isSupportShake = TemplateUtils.checkSupportAccele(mContext);
    }

    @Override
    public void initView() {
        mRootView = new RelativeLayout(mContext);
        mRootView.setPadding(0, 0, 0, WinMgrTool.dip2px(mContext, mBottomPadding));

        mShakeContainer = new RelativeLayout(mContext);
        // The container is a 110dp square centred horizontally; every graphic below is centred
        // inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BREATH_WIDTH_DP), WinMgrTool.dip2px(mContext, BREATH_WIDTH_DP));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRootView.addView(mShakeContainer, layoutParams);
        // The container needs an id so the caption can be placed BELOW it.
        mShakeContainer.setId(View.generateViewId());

        View containView = new ImageView(mContext);
        RelativeLayout.LayoutParams srcLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BG_WIDTH_DP), WinMgrTool.dip2px(mContext, BG_WIDTH_DP));
        srcLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        containView.setBackgroundResource(R.drawable.opos_mobad_bg_cricle_black);
        mShakeContainer.addView(containView, srcLayoutParams);

        mBreathImg = new MarkImageView(mContext);
        RelativeLayout.LayoutParams breathLayoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BREATH_WIDTH_DP), WinMgrTool.dip2px(mContext, BREATH_WIDTH_DP));
        breathLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBreathImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mBreathImg.setImageResource(R.drawable.opos_mobad_bg_circle_light);
        mBreathImg.setBorder(WinMgrTool.dip2px(mContext, BREATH_BORDER_DP));
        mBreathImg.setRadius(WinMgrTool.dip2px(mContext, BREATH_WIDTH_DP));
        mShakeContainer.addView(mBreathImg, breathLayoutParams);

        mHandImg = new ImageView(mContext);
        mHandImg.setImageResource(R.drawable.opos_mobad_icon_hand);
        mHandImg.setScaleType(ImageView.ScaleType.CENTER);
        // The hand reuses the 84dp centred params of the dark circle so it sits exactly on it;
        // srcLayoutParams is reassigned to a new object below rather than changed, so these two
        // views keep their rules.
        mShakeContainer.addView(mHandImg, srcLayoutParams);

        TextView tipsTextView = new TextView(mContext);
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        tipsTextView.setText(TIPS_SHAKE);
        srcLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, TIPS_HEIGHT_DP));
        srcLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The vertical stack is container, then caption, then action text, each placed below the
        // previous one by id.
        srcLayoutParams.addRule(RelativeLayout.BELOW, mShakeContainer.getId());
        tipsTextView.setId(View.generateViewId());
        tipsTextView.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(tipsTextView);
        mRootView.addView(tipsTextView, srcLayoutParams);

        mActionTxt = new TextView(mContext);
        mActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTION_TIPS_SIZE_DP);
        mActionTxt.setTextColor(Color.WHITE);
        TemplateUtils.setTextMedium(mActionTxt);
        srcLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, WinMgrTool.dip2px(mContext, ACTION_HEIGHT_DP));
        srcLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        srcLayoutParams.addRule(RelativeLayout.BELOW, tipsTextView.getId());
        // Hidden until setInteractiveInfo supplies a non-empty clickBtnTxt.
        mActionTxt.setVisibility(View.GONE);
        mRootView.addView(mActionTxt, srcLayoutParams);

        // Starts invisible; the show animation reveals it, or show() makes it visible directly
        // when animations are off.
        mRootView.setVisibility(View.INVISIBLE);

        // ShakeUtils exists only with accelerometer support; later uses of mShakeUtils are guarded
        // by the same isSupportShake flag.
        if (isSupportShake) {
            mShakeUtils = new ShakeUtils(mContext, false, this);
        }
        if (isSupportAni) {
            // Built here but started later: the rotation starts when the show animation ends, and
            // the breath pulse starts from shake().
            mRotationAnimator = SplashAnimationUtils.rotationBtn(mHandImg);
            mBreathAnimator = SplashAnimationUtils.breathCircle(mBreathImg);
        }
    }

    @Override
    public void onShake(int[] downXY) {
        // With no listener the shake is ignored and the sensor stays registered; otherwise it is
        // unregistered after forwarding, so one shake gives one callback until start() registers
        // it again.
        if (mListener != null) {
            mListener.onShake(downXY);
            mShakeUtils.unRegisterSensorListener();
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
        // Needs both shake support and non-null info; an empty button text leaves the action line
        // hidden.
        if (isSupportShake && interactiveInfo != null) {
            if (!TextUtils.isEmpty(interactiveInfo.clickBtnTxt)) {
                mActionTxt.setText(interactiveInfo.clickBtnTxt);
                mActionTxt.setVisibility(View.VISIBLE);
            }
            if (mShakeUtils != null) {
                mShakeUtils.setShakeInfo(interactiveInfo);
            }
        }

    }

    @Override
    public void shake() {
        // The pulse runs only when both shake and animations are supported and the breath animator
        // was built.
        if (isSupportShake && isSupportAni && mBreathAnimator != null) {
            mBreathAnimator.start();
        }
    }

    @Override
    public void show() {
        // Without shake support the prompt never becomes visible and no listener is registered.
        if (!isSupportShake) {
            return;
        }
        if (!mHasShow) {
            mHasShow = true;
            if (isSupportAni) {
                // The reveal animates the root, and the hand rotation starts only once the reveal
                // ends.
                mShowAnimator = SplashAnimationUtils.showShakeBtn(mRootView);
                mShowAnimator.addListener(new Animator.AnimatorListener() {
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
                mShowAnimator.start();
            } else {
                mRootView.setVisibility(View.VISIBLE);
            }
            if (isSupportShake) {
                // The sensor starts listening only after the prompt has been revealed.
                mShakeUtils.initActionListener();
            }
        }
    }

    @Override
    public void start() {
        // Registers the sensor listener again, for example after stop() or after onShake
        // unregistered it.
        if (isSupportShake) {
            mShakeUtils.initActionListener();
        }
    }

    @Override
    public void stop() {
        if (isSupportShake) {
            mShakeUtils.unRegisterSensorListener();
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    public View getBtnAreaView() {
        return mHandImg;
    }

    @Override
    public boolean isSupport() {
        // Reports only accelerometer support; animation support does not affect it.
        return isSupportShake;
    }
}
