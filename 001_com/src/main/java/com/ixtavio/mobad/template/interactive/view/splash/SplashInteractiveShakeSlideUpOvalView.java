/*
 * Builds a splash overlay near the bottom of the screen: a pulsing oval outline, a filled oval,
 * two animated triangles, a tip line and a button row. It turns either a tap or upward slide
 * inside the oval, or a device shake, into calls on an IInteractiveListener. The constructor must
 * run its steps in order: checkLayoutParams converts dp sizes to pixels for the orientation,
 * initData reads the animation and accelerometer support flags, and initView builds the view tree
 * and, when animation is supported, the animators. show() reveals the root once and starts the
 * looping animations and shake listening, start() and stop() register and unregister the shake
 * sensor, and destroy() sets the flag that ends the animation loops.
 */
package com.ixtavio.mobad.template.interactive.view.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.GradientOvalView;
import com.ixtavio.mobad.template.cmn.OvalCornerLayout;
import com.ixtavio.mobad.template.cmn.SplashAnimationUtils;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.core.R;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;
import com.ixtavio.mobad.template.interactive.info.ShakeAndUpSlideInteractiveInfo;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;
import com.ixtavio.mobad.template.interactive.view.IInteractiveListener;
import com.ixtavio.mobad.template.utils.ShakeUtils;

/**
 * Implements ShakeUtils.ShakeInterface, so the ShakeUtils created in initView calls back into
 * onShake.
 */
public class SplashInteractiveShakeSlideUpOvalView extends BaseInteractiveView implements ShakeUtils.ShakeInterface {

    private static final String TAG = "SplashInteractiveShakeSlideUpOvalView";
    /**
     * All int size and margin constants below are in dp and pass through WinMgrTool.dip2px before
     * use; the text sizes are applied with COMPLEX_UNIT_DIP.
     */
    private static final int BOTTOM_VIEW_HEIGHT_HORIZONTAL = 162;
    private static final int BOTTOM_VIEW_HEIGHT_VERTICAL = 174;
    private static final int BOTTOM_TRIANGLE_TOP_MARGIN = 35;
    private static final int TOP_TRIANGLE_TOP_MARGIN = 20;
    private static final int TIPS_TOP_MARGIN = 58;
    private static final int BTN_TOP_MARGIN = 96;
    private static final int BREATH_LINE_HEIGHT_HORIZONTAL = 452;
    private static final int BREATH_LINE_WIDTH_HORIZONTAL = 1154;
    private static final int BREATH_LINE_HEIGHT_VERTICAL = 246;
    private static final int BREATH_LINE_WIDTH_VERTICAL = 542;
    private static final int BREATH_LINE_BOTTOM_MARGIN_VERTICAL = 62;
    private static final int BREATH_OVAL_HEIGHT_HORIZONTAL = 416;
    private static final int BREATH_OVAL_WIDTH_HORIZONTAL = 1063;
    private static final int BREATH_LINE_BOTTOM_MARGIN_HORIZONTAL = 272;
    private static final int BREATH_OVAL_HEIGHT_VERTICAL = 226;
    private static final int BREATH_OVAL_WIDTH_VERTICAL = 498;
    private static final int BREATH_OVAL_BOTTOM_MARGIN_VERTICAL = 52;
    private static final int BREATH_OVAL_BOTTOM_MARGIN_HORIZONTAL = 254;
    private static final int BREATH_TRIANGLE_HEIGHT = 14;
    private static final int BREATH_TRIANGLE_WIDTH = 25;
    /**
     * TIPS_SHAKE_BTN is made of the same escapes as TIPS_SHAKE_AND followed by TIPS_BTN, which is
     * what lets setInteractiveInfo avoid doubling the TIPS_BTN part.
     */
    private static final String TIPS_SHAKE_BTN = "\u6447\u52a8\u6216\u70b9\u51fb";
    private static final String TIPS_BTN = "\u70b9\u51fb";
    private static final String TIPS_SHAKE_AND = "\u6447\u52a8\u6216";
    private static final String TIPS_SLIDING = "\u4e0a\u6ed1\u8fdb\u5165";
    private static final int TIPS_SIZE_DP = 18;
    private static final int BTN_TEXT_SIZE_DP = 16;
    private static final int BTN_TEXT_HEIGHT = 24;
    private static final int HAND_IMG_HEIGHT = 20;

    private RelativeLayout mRootView;
    /**
     * Filled oval drawn with 0x4D000000, a black at alpha 0x4D (about 30%); together with mLine,
     * it is scaled by mOvalAnimator.
     */
    private OvalCornerLayout mOvalCornerLayout; //椭圆
    /**
     * Transparent oval with the same size and alignment as mOvalCornerLayout; it holds
     * mOnTouchListener and is the view passed to the listener's onClick.
     */
    private OvalCornerLayout mOvalTouchLayout; //椭圆
    private ImageView mTopView; //三角形上
    private ImageView mBottomView;//三角形下
    private TextView mTipsTxt;
    private TextView mBtnTxt;
    private LinearLayout mBtnContain;
    private ImageView mHandImg;
    /**
     * Pixel sizes filled by checkLayoutParams from the portrait or landscape constants; initView
     * and the touch hit test read them.
     */
    private int mBottomViewHeight;
    private int mBreathLineHeight;
    private int mBreathLineWidth;
    private int mBreathLineBottomMargin;
    private int mBreathOvalHeight;
    private int mBreathOvalWidth;
    private int mBreathOvalBottomMargin;

    /**
     * Pixel distance an upward lift must exceed to count as a slide; it is set only for a
     * ShakeAndUpSlideInteractiveInfo and otherwise stays 0.0, so any lift ending higher than it
     * started passes.
     */
    private double mSLideThreshold; //超过该点就是滑动
    /**
     * Touch coordinates in mOvalTouchLayout's local space; mDownX and mDownY are recorded only
     * when ACTION_DOWN lands inside the ellipse.
     */
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;
    /**
     * Set by touchClick and cleared on each accepted ACTION_DOWN, so the slide paths in one
     * gesture report at most one click.
     */
    private boolean mClicked;

    private IInteractiveListener mListener;

    /**
     * Makes show() run its body only once.
     */
    private boolean mHasShow = false;
    /**
     * Read by both animator end listeners so the loops stop restarting after destroy().
     */
    private boolean mDestroy = false;
    private ShakeUtils mShakeUtils;
    private boolean isSupportShake;
    private boolean isSupportAni;
    private Animator mRotationAnimator;
    private AnimatorSet mOvalAnimator;
    private AnimatorSet mTriAnimator;
    private RelativeLayout mContainLayout;
    private GradientOvalView mLine;
    private RelativeLayout mLineLayout;
    private RelativeLayout mOvalLayout;
    private boolean mIsPortrait;
    /**
     * In landscape these take the opposite getters' values, getScreenHeight into mScreenWidth; the
     * touch listener uses mScreenWidth for its horizontal offset.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    public SplashInteractiveShakeSlideUpOvalView(Context context, boolean isPortrait, InteractiveMode renderMode) {
        super(context, renderMode);
        mIsPortrait = isPortrait;
        checkLayoutParams();
        initData();
        initView();
    }

    /**
     * Must run before initView, which sizes and positions the ovals from these fields.
     */
    private void checkLayoutParams() {
        if (mIsPortrait) {
            mBreathLineWidth = WinMgrTool.dip2px(mContext, BREATH_LINE_WIDTH_VERTICAL);
            mBreathLineHeight = WinMgrTool.dip2px(mContext, BREATH_LINE_HEIGHT_VERTICAL);
            mBreathLineBottomMargin = WinMgrTool.dip2px(mContext, BREATH_LINE_BOTTOM_MARGIN_VERTICAL);
            mBreathOvalWidth = WinMgrTool.dip2px(mContext, BREATH_OVAL_WIDTH_VERTICAL);
            mBreathOvalHeight = WinMgrTool.dip2px(mContext, BREATH_OVAL_HEIGHT_VERTICAL);
            mBreathOvalBottomMargin = WinMgrTool.dip2px(mContext, BREATH_OVAL_BOTTOM_MARGIN_VERTICAL);
            mBottomViewHeight = WinMgrTool.dip2px(mContext, BOTTOM_VIEW_HEIGHT_VERTICAL);
            mScreenWidth = WinMgrTool.getScreenWidth(mContext);
            mScreenHeight = WinMgrTool.getScreenHeight(mContext);
        } else {
            mBreathLineWidth = WinMgrTool.dip2px(mContext, BREATH_LINE_WIDTH_HORIZONTAL);
            mBreathLineHeight = WinMgrTool.dip2px(mContext, BREATH_LINE_HEIGHT_HORIZONTAL);
            mBreathLineBottomMargin = WinMgrTool.dip2px(mContext, BREATH_LINE_BOTTOM_MARGIN_HORIZONTAL);
            mBreathOvalWidth = WinMgrTool.dip2px(mContext, BREATH_OVAL_WIDTH_HORIZONTAL);
            mBreathOvalHeight = WinMgrTool.dip2px(mContext, BREATH_OVAL_HEIGHT_HORIZONTAL);
            mBreathOvalBottomMargin = WinMgrTool.dip2px(mContext, BREATH_OVAL_BOTTOM_MARGIN_HORIZONTAL);
            mBottomViewHeight = WinMgrTool.dip2px(mContext, BOTTOM_VIEW_HEIGHT_HORIZONTAL);
            mScreenWidth = WinMgrTool.getScreenHeight(mContext);
            mScreenHeight = WinMgrTool.getScreenWidth(mContext);
        }
    }

    /**
     * Called at the end of initView, after mLine, mOvalCornerLayout, mTopView, mBottomView and
     * mHandImg exist, because each ObjectAnimator binds to its target view here. Each of the two
     * loops lasts 2000 ms: 300 + 1700 for the ovals and 700 + 1300 for the triangles.
     */
    private void initAnimator() {
        // Hand rotation, started by show() only when both shake and animation are supported.
        mRotationAnimator = SplashAnimationUtils.rotationSplashShakeBtn(mHandImg);
        mOvalAnimator = new AnimatorSet();
        PropertyValuesHolder scaleX1_1 = PropertyValuesHolder.ofFloat("scaleX",1,1.15f);
        PropertyValuesHolder scaleY1_1 = PropertyValuesHolder.ofFloat("scaleY",1,1.15f);
        ObjectAnimator line1_1 = ObjectAnimator.ofPropertyValuesHolder(mLine,scaleX1_1,scaleY1_1);
        PropertyValuesHolder scaleX1_2 = PropertyValuesHolder.ofFloat("scaleX",1,1.15f);
        PropertyValuesHolder scaleY1_2 = PropertyValuesHolder.ofFloat("scaleY",1,1.15f);
        ObjectAnimator oval1_2 = ObjectAnimator.ofPropertyValuesHolder(mOvalCornerLayout,scaleX1_2,scaleY1_2);
        PropertyValuesHolder scaleX2_1 = PropertyValuesHolder.ofFloat("scaleX",1.15f,1);
        PropertyValuesHolder scaleY2_1 = PropertyValuesHolder.ofFloat("scaleY",1.15f,1);
        ObjectAnimator line2_1 = ObjectAnimator.ofPropertyValuesHolder(mLine,scaleX2_1,scaleY2_1);
        PropertyValuesHolder scaleX2_2 = PropertyValuesHolder.ofFloat("scaleX",1.15f,1);
        PropertyValuesHolder scaleY2_2 = PropertyValuesHolder.ofFloat("scaleY",1.15f,1);
        ObjectAnimator oval2_2 = ObjectAnimator.ofPropertyValuesHolder(mOvalCornerLayout,scaleX2_2,scaleY2_2);
        // The first phase grows both ovals from scale 1 to 1.15 over 300 ms at a constant rate,
        // and set2 eases them back to 1 over 1700 ms on a cubic-bezier curve.
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(300L);
        set1.setInterpolator(new LinearInterpolator());
        set1.playTogether(line1_1,oval1_2);
        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(1700L);
        set2.setInterpolator(PathInterpolatorCompat.create(0.38f,0,0.1f,1));
        set2.playTogether(line2_1,oval2_2);
        // Sequential play runs set1 to completion before set2, so the grow and shrink never
        // overlap.
        mOvalAnimator.playSequentially(set1,set2);
        mOvalAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the set when it ends so the breathing animation loops until destroy.
                if (mDestroy) {
                    return;
                }
                mOvalAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        mTriAnimator = new AnimatorSet();
        // The top triangle rises 8 dp and fades to alpha 0.38 while the bottom one rises 10 dp and
        // fades to 0.47; set4 returns both to their rest position and full alpha.
        PropertyValuesHolder translationUp1_1 = PropertyValuesHolder.ofFloat("translationY", 0, -WinMgrTool.dip2px(mContext,8));
        PropertyValuesHolder alphaDown1_1 = PropertyValuesHolder.ofFloat("alpha", 1, 0.38f);
        ObjectAnimator triangle1_1 = ObjectAnimator.ofPropertyValuesHolder(mTopView, translationUp1_1, alphaDown1_1);
        PropertyValuesHolder translationUp1_2 = PropertyValuesHolder.ofFloat("translationY", 0, -WinMgrTool.dip2px(mContext,10));
        PropertyValuesHolder alphaDown1_2 = PropertyValuesHolder.ofFloat("alpha", 1, 0.47f);
        ObjectAnimator triangle1_2 = ObjectAnimator.ofPropertyValuesHolder(mBottomView, translationUp1_2, alphaDown1_2);
        PropertyValuesHolder translationDown2_1 = PropertyValuesHolder.ofFloat("translationY",-WinMgrTool.dip2px(mContext,8),0);
        PropertyValuesHolder alphaUp2_1 = PropertyValuesHolder.ofFloat("alpha",0.38f,1);
        ObjectAnimator triangle2_1 = ObjectAnimator.ofPropertyValuesHolder(mTopView,translationDown2_1,alphaUp2_1);
        PropertyValuesHolder translationDown2_2 = PropertyValuesHolder.ofFloat("translationY",-WinMgrTool.dip2px(mContext,10),0);
        PropertyValuesHolder alphaUp2_2 = PropertyValuesHolder.ofFloat("alpha",0.47f,1);
        ObjectAnimator triangle2_2 = ObjectAnimator.ofPropertyValuesHolder(mBottomView,translationDown2_2,alphaUp2_2);
        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(700L);
        set3.playTogether(triangle1_1, triangle1_2);
        AnimatorSet set4 = new AnimatorSet();
        set4.setDuration(1300L);
        set4.playTogether(triangle2_1, triangle2_2);
        // An interpolator set on the outer AnimatorSet is passed to all its child animations, so
        // both triangle phases run linearly, unlike the oval sets, which carry their own.
        mTriAnimator.setInterpolator(new LinearInterpolator());
        mTriAnimator.playSequentially(set3, set4);
        mTriAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same loop rule as the oval set: a restart happens only while the view has not
                // been destroyed.
                if (mDestroy) {
                    return;
                }
                mTriAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    @Override
    public void destroy() {
        // The flag is set before the animators end so that any onAnimationEnd those calls trigger
        // returns instead of starting the loop again.
        mDestroy = true;
        TemplateUtils.endAnimator(mOvalAnimator);
        TemplateUtils.endAnimator(mTriAnimator);
        TemplateUtils.endAnimator(mRotationAnimator);
        if (null != mShakeUtils) {
            // Releases the shake helper, which show() or start() may have registered.
            mShakeUtils.destroy();
        }
        if (mRootView != null) {
            // Clears the view tree; the instance is not meant to be shown again after this.
            mRootView.removeAllViews();
        }
    }

    @Override
    public void initData() {
        // These two flags decide later whether animators are built and started, and whether shake
        // text, the hand icon and the sensor listener are used.
        isSupportAni = TemplateUtils.checkSupportAni();
        isSupportShake = TemplateUtils.checkSupportAccele(mContext);
    }

    @Override
    public void initView() {
        mRootView = new RelativeLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Later children of mContainLayout draw over earlier ones: the outline, then the filled
        // oval with its touch oval, then the bottom panel of triangles and text.
        mContainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mContainLayout, params);
        // Stays invisible here until show() sets it visible.
        mRootView.setVisibility(View.INVISIBLE);

        mLineLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lineLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A negative bottom margin extends the layout below the parent's bottom edge, so the
        // bottom-aligned outline is partly off screen; in portrait 62 dp of its 246 dp height is
        // hidden, leaving 184 dp visible.
        lineLayoutParam.bottomMargin = -mBreathLineBottomMargin;
        mContainLayout.addView(mLineLayout,lineLayoutParam);

        // Both gradient colors are the same translucent white, so the outline is a flat 1 dp
        // stroke whose radii are half the view's width and height.
        mLine = new GradientOvalView(mContext,new int[]{0x4DFFFFFF,0x4DFFFFFF})
                .setRadiusX(mBreathLineWidth / 2.0f).setRadiusY(mBreathLineHeight / 2.0f)
                .setStrokeWidth(WinMgrTool.dip2px(mContext,1)).setStyle(Paint.Style.STROKE);
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(mBreathLineWidth,mBreathLineHeight);
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLineLayout.addView(mLine,lineParam);

        mOvalLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams ovalLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The oval is pushed down the same way: in portrait 226 − 52 = 174 dp stays visible and in
        // landscape 416 − 254 = 162 dp, matching mBottomViewHeight in each orientation.
        ovalLayoutParam.bottomMargin = -mBreathOvalBottomMargin;
        mContainLayout.addView(mOvalLayout,ovalLayoutParam);
        mOvalCornerLayout = new OvalCornerLayout(mContext, 0x4D000000,mBreathOvalWidth/2.0f,mBreathOvalHeight/2.0f);
        RelativeLayout.LayoutParams ovalParams = new RelativeLayout.LayoutParams(mBreathOvalWidth,mBreathOvalHeight);
        ovalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOvalLayout.addView(mOvalCornerLayout,ovalParams);

        RelativeLayout touchLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams touchLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        touchLayoutParam.bottomMargin = -mBreathOvalBottomMargin;
        mContainLayout.addView(touchLayout,touchLayoutParam);
        // Added to mOvalLayout after mOvalCornerLayout with identical params, so it lies over the
        // filled oval with the same bounds and receives its touches.
        mOvalTouchLayout = new OvalCornerLayout(mContext, 0x00000000,mBreathOvalWidth/2.0f,mBreathOvalHeight/2.0f);
        RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(mBreathOvalWidth,mBreathOvalHeight);
        touchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mOvalTouchLayout.setOnTouchListener(mOnTouchListener);
        mOvalLayout.addView(mOvalTouchLayout,touchParams);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        // Lets the triangles and text in this panel draw outside the panel's bounds.
        relativeLayout.setClipChildren(false);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBottomViewHeight);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainLayout.addView(relativeLayout, switchParams);

        mTopView = new ImageView(mContext);
        mTopView.setBackgroundResource(R.drawable.opos_mobad_triangle_top);
        RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BREATH_TRIANGLE_WIDTH),
                WinMgrTool.dip2px(mContext, BREATH_TRIANGLE_HEIGHT));
        // Vertical stack inside the panel: top triangle at 20 dp (14 dp tall), bottom triangle at
        // 35 dp, tips at 58 dp, and the 24 dp button row at 96 dp, which ends at 120 dp.
        upParams.topMargin = WinMgrTool.dip2px(mContext, TOP_TRIANGLE_TOP_MARGIN);
        upParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mTopView, upParams);

        mBottomView = new ImageView(mContext);
        mBottomView.setBackgroundResource(R.drawable.opos_mobad_triangle_bottom);
        RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, BREATH_TRIANGLE_WIDTH),
                WinMgrTool.dip2px(mContext, BREATH_TRIANGLE_HEIGHT));
        downParams.topMargin = WinMgrTool.dip2px(mContext, BOTTOM_TRIANGLE_TOP_MARGIN);
        downParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(mBottomView, downParams);

        mTipsTxt = new TextView(mContext);
        mTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIPS_SIZE_DP);
        mTipsTxt.setText(TIPS_SLIDING);
        mTipsTxt.setSingleLine();
        mTipsTxt.setLines(1);
        mTipsTxt.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.topMargin = WinMgrTool.dip2px(mContext, TIPS_TOP_MARGIN);
        mTipsTxt.setTextColor(0xFFFFFFFF);
        TemplateUtils.setTextMedium(mTipsTxt);
        relativeLayout.addView(mTipsTxt, tipsParams);

        mBtnContain = new LinearLayout(mContext);
        mBtnContain.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(mContext, BTN_TEXT_HEIGHT));
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.topMargin = WinMgrTool.dip2px(mContext, BTN_TOP_MARGIN);
        relativeLayout.addView(mBtnContain, btnParams);

        mHandImg = new ImageView(mContext);
        LinearLayout.LayoutParams handParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, HAND_IMG_HEIGHT),
                WinMgrTool.dip2px(mContext, HAND_IMG_HEIGHT));
        handParams.gravity = Gravity.CENTER_VERTICAL;
        handParams.rightMargin = WinMgrTool.dip2px(mContext, 6);
        mHandImg.setImageResource(R.drawable.opos_mobad_icon_hand);
        mHandImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Stays hidden unless setInteractiveInfo runs with shake support.
        mHandImg.setVisibility(View.GONE);
        mBtnContain.addView(mHandImg, handParams);

        mBtnTxt = new TextView(mContext);
        mBtnTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BTN_TEXT_SIZE_DP);
        mBtnTxt.setTextColor(0xFFFFFFFF);
        mBtnTxt.setSingleLine();
        mBtnTxt.setLines(1);
        mBtnTxt.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams btnTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnTxtParams.gravity = Gravity.CENTER_VERTICAL;
        mBtnContain.addView(mBtnTxt, btnTxtParams);

        // Creating the helper does not start sensor listening; that happens in initActionListener,
        // which only show() and start() call.
        mShakeUtils = new ShakeUtils(mContext, false,this);

        if (isSupportAni) {
            // Without animation support the three animator fields stay null, and show() skips them
            // under the same flag.
            initAnimator();
        }
    }

    /**
     * Event coordinates are local to mOvalTouchLayout, and the ellipse center and radii come from
     * the oval's pixel size.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float cx = mBreathOvalWidth/2f;
            float cy = mBreathOvalHeight/2f;
            float radiusX = mBreathOvalWidth/2f;
            float radiusY = mBreathOvalHeight/2f;
            float x = event.getX();
            float y = event.getY();
            // The offset shifts x so that a touch at local x = mScreenWidth / 2 maps onto the
            // ellipse center; for example, a 498 dp oval on a 360 dp wide screen gives 69, and a
            // touch at 180 becomes 249, which equals cx.
            float touchX = (mBreathOvalWidth - mScreenWidth)/2f;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isPointInEllipse(x + touchX,y,cx,cy,radiusX,radiusY)) {
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                    mClicked = false;
                } else {
                    // A DOWN outside the ellipse is left unconsumed by this listener and does not
                    // reset the gesture state.
                    return false;
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                int cY = (int) event.getY();
                int cX = (int) event.getX();
                // Local y of zero or less means the finger has reached or passed the oval's top
                // edge, which counts as a slide at once, before any UP.
                if (cY <= 0 && !mClicked) {
                    touchClick(cX,cY);
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                // A click is reported for an UP at exactly the DOWN point, or for a lift whose
                // upward travel exceeds the threshold with no earlier click. For example, a DOWN
                // at y = 300 and an UP at y = 150 with a threshold of 100 gives 150 > 100, so it
                // fires.
                if ((mDownX == mUpX && mDownY == mUpY) || (mDownY - mUpY > mSLideThreshold && !mClicked)) {
                    touchClick(mUpX, mUpY);
                }
            }
            return true;
        }
    };

    /**
     * Applies the ellipse inequality (dx/rx)² + (dy/ry)² ≤ 1, where the boundary counts as inside;
     * for a center (249, 113) with radii (249, 113), the point (249, 0) gives 0 + 1 = 1 and is
     * accepted.
     */
    public boolean isPointInEllipse(float x, float y, float cx,float cy,float radiusX,float radiusY) {
        float normalizedX = x - cx;
        float normalizedY = y - cy;
        return ((normalizedX * normalizedX) / (radiusX * radiusX) + (normalizedY * normalizedY) / (radiusY * radiusY)) <= 1;
    }

    private void touchClick(int x, int y) {
        // The array order passed to the listener is down x, down y, then the current point.
        int[] coordinateInfo = {mDownX, mDownY, x, y};
        // mClicked is set even when no listener is attached, so later slide events in the same
        // gesture still report nothing.
        mClicked = true;
        if (mListener != null) {
            mListener.onClick(mOvalTouchLayout, coordinateInfo);
        }
    }

    @Override
    public void onShake(int[] coordinateInfo) {
        // Shake listening stops only after a listener receives the shake; with no listener set,
        // the shake is dropped and the sensor stays registered.
        if (mListener != null) {
            mListener.onShake(coordinateInfo);
            mShakeUtils.unRegisterSensorListener();
        }
    }

    @Override
    public void setInteractiveInfo(BaseInteractiveInfo info) {
        if (info != null) {
            if (isSupportShake) {
                // If the button text already holds TIPS_BTN, only TIPS_SHAKE_AND is put in front
                // of it; otherwise the longer TIPS_SHAKE_BTN is used, so the prefix is never
                // repeated. A null clickBtnTxt is joined as an empty text.
                if (!TextUtils.isEmpty(info.clickBtnTxt) && info.clickBtnTxt.contains(TIPS_BTN)) {
                    mBtnTxt.setText(TIPS_SHAKE_AND + info.clickBtnTxt);
                } else {
                    mBtnTxt.setText(TIPS_SHAKE_BTN + (info.clickBtnTxt == null ? "" : info.clickBtnTxt));
                }
                mHandImg.setVisibility(View.VISIBLE);
            } else {
                // Without shake support the hand icon stays hidden, and the text is used as given
                // when it already holds TIPS_BTN; otherwise TIPS_BTN is placed in front.
                if (!TextUtils.isEmpty(info.clickBtnTxt) && info.clickBtnTxt.contains(TIPS_BTN)) {
                    mBtnTxt.setText(info.clickBtnTxt);
                } else {
                    mBtnTxt.setText(TIPS_BTN + (info.clickBtnTxt == null ? "" : info.clickBtnTxt));
                }
            }
            // Only this subtype carries the shake settings and the slide distance; for any other
            // info, mSLideThreshold keeps its previous value.
            if (info instanceof ShakeAndUpSlideInteractiveInfo) {
                if (mShakeUtils != null) {
                    mShakeUtils.setShakeInfo(info);
                }
                ShakeAndUpSlideInteractiveInfo interactiveInfo = (ShakeAndUpSlideInteractiveInfo) info;
                // The distance is in dp and converted to whole pixels before it is stored.
                mSLideThreshold = WinMgrTool.dip2px(mContext,interactiveInfo.shakeAndUpSlideDistance);
            }
        }
    }

    @Override
    public void setInterceptListener(InterceptListener listener) {
        // Only the touch oval gets the intercept listener, the same view that handles the
        // gestures.
        mOvalTouchLayout.setInterceptListener(listener);
    }

    @Override
    public void show() {
        // Repeated calls do nothing, so the animators and sensor registration start only once.
        if (mHasShow) {
            return;
        }
        mHasShow = true;
        mRootView.setVisibility(View.VISIBLE);
        if (isSupportAni) {
            // Both loops begin together and then keep restarting through their end listeners until
            // destroy().
            mOvalAnimator.start();
            mTriAnimator.start();
        }
        if (isSupportShake) {
            if (isSupportAni) {
                mRotationAnimator.start();
            }
            // Registers the shake sensor; a later stop() can unregister it and start() can
            // register it again.
            mShakeUtils.initActionListener();
        }
    }

    @Override
    public void start() {
        // Does not check mHasShow, so calling it before show() already registers the shake
        // listener while the view is still invisible.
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
        // The caller attaches this root to its own container; it is built in the constructor and
        // does not change.
        return mRootView;
    }

    @Override
    public boolean isSupport() {
        // Reports only accelerometer support; whether animation is supported has no effect on the
        // result.
        return isSupportShake;
    }

    @Override
    public void setClickListener(IInteractiveListener listener) {
        // Used by touchClick and onShake; until a listener is set, touches and shakes are not
        // reported.
        mListener = listener;
    }
}
