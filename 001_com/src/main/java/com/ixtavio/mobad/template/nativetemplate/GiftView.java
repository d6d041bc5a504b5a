/*
 * Builds an animated gift-box view: a full-size background halo plus a padded container holding
 * two halo images, the box image and a two-line caption, all of which start fully transparent. The
 * constructor calls initView, which converts fixed dp sizes to pixels, builds the children, and
 * then builds one long animator chain from the current offsets. A pre-draw listener on the box
 * compares the box's measured width with its base size, rescales the offsets and padding, and
 * rebuilds the chain if it has not started yet. show() plays the chain: entrance, repeated pulses,
 * then a fade of the whole view, after which the animation listener is notified on the main
 * handler. Clicks on the box go to the action listener; destroy stops further work and clears the
 * children.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.interactive.view.IShowView;
import com.ixtavio.mobad.template.interstitial.InterstitialNormalViewFrame;

/**
 * 礼盒
 */
public class GiftView extends BaseRelativeLayout implements  IShowView {
    /**
     * Used as the log tag for every LogTool call in this class.
     */
    private static final String TAG = "GiftView";
    /**
     * Main caption text, shown on the first line of the caption block.
     */
    private static final String TIPS_FIRST_SLIDE = "限时领惊喜礼盒";
    /**
     * Smaller secondary caption, placed below the main caption.
     */
    private static final String TIPS_STOP_SLIDE = "实际内容以APP内为主";
    private Context mContext;
    private BaseImageView ivBox;
    private ImageView ivHalo2, ivHalo3, ivHalo1;
    private BaseRelativeLayout mContainerView;
    private RelativeLayout mTextLayout;
    private AnimatorSet mAnimatorSet;
    private boolean mDestroy = false;
    /**
     * A cubic-bezier ease curve with control points (0.3, 0) and (0.1, 1), created in initView
     * before any animator is built and shared by all of them.
     */
    private Interpolator mPathInterpolatorCompat;
    /**
     * Durations in milliseconds: entrance 1250, each of six shrink pulses 983, each of six grow
     * pulses 1000, a final shrink 1167 and the fade-out 600. The whole chain therefore lasts 1250
     * + 5898 + 6000 + 1167 + 600 = 14915 ms.
     */
    private final long mStartAnimatorTime = 1250;
    private final long mMiddleAnimatorTime1 = 983;
    private final long mMiddleAnimatorTime2 = 1000;
    private final long mMiddleAnimatorTime3 = 1167;
    private final long mEndAnimatorTime = 600;

    /**
     * Receives box clicks and intercepted mock events; it stays null until setListener is called,
     * and each use checks it for null.
     */
    private IAdTemplate.ActionListener mListener;
    /**
     * Notified once, through MainHandler, when the whole animator chain ends.
     */
    private InterstitialNormalViewFrame.IAnimationListener mAnimationlistener;
    /**
     * Box scale factor last applied by the pre-draw listener. It starts at 0, so the first
     * measured non-zero width always triggers a recompute, while a zero width before layout is
     * skipped.
     */
    private float mSalcScale = 0;
    /**
     * Container top padding in pixels at scale 1; the pre-draw listener multiplies it by the scale
     * factor before applying it.
     */
    private int mTopPadding = 0;//容器块
    private int mBoxViewHeight = 0;//礼盒块
    private int mHalo2ViewHeight = 0;//halo2
    private int mHalo3ViewHeight = 0;//halo3
    //Y轴偏移
    private int mBoxTransEnd = 0;
    /**
     * Each pair below keeps the base pixel value in the ...First field and the scaled value in the
     * plain field. The animators read only the plain fields.
     */
    private int mHalo3End = 0;
    private int mHalo2StartFirst = 0;//起始位置
    private int mHalo2Start = 0;//起始位置
    private int mHalo2EndFirst = 0;//结束位置
    private int mHalo2End = 0;//结束
    private int mTextLayoutStartFirst = 0;//起始位置
    private int mTextLayoutStart = 0;//起始位置
    private int mTextLayoutEnd = 0;//结束位置
    /**
     * Kept in a field so that destroy can detach the same instance it attached.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Factory that simply delegates to the constructor, so the whole view is built and its
     * animators are ready when it returns.
     */
    public static GiftView createGiftView(Context context) {
        return new GiftView(context);
    }

    /**
     * mContext must be assigned before initView, because every child view and every dip2px call
     * there reads it.
     */
    public GiftView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Builds the full chain from the current offset fields. The float values are fixed when the
     * animators are created, so later changes to the fields have no effect until this method is
     * run again.
     */
    private void initAnimatorSet() {
        //开始的动画
        ObjectAnimator start1 = ObjectAnimator.ofFloat(ivBox, "Alpha", 0F, 1F);
        // The box, halo3 and halo2 all start their rise from the same offset, mHalo2Start, and
        // each ends at its own target.
        Animator start2 = ObjectAnimator.ofFloat(ivBox, "translationY", mHalo2Start,mBoxTransEnd);
        start2.setInterpolator(mPathInterpolatorCompat);
        Animator start3 = ObjectAnimator.ofFloat(ivBox, "scaleX", 0.6f, 1.35f);
        start3.setInterpolator(mPathInterpolatorCompat);
        Animator start4 = ObjectAnimator.ofFloat(ivBox, "scaleY", 0.6f, 1.35f);
        start4.setInterpolator(mPathInterpolatorCompat);
        ObjectAnimator start5 = ObjectAnimator.ofFloat(ivHalo3, "alpha", 0F, 1F);
        Animator start6 = ObjectAnimator.ofFloat(ivHalo3, "translationY",mHalo2Start, mHalo3End);
        start6.setInterpolator(mPathInterpolatorCompat);
        Animator start7 = ObjectAnimator.ofFloat(ivHalo3, "scaleX", 0.2f, 0.8271f);
        start7.setInterpolator(mPathInterpolatorCompat);
        Animator start8 = ObjectAnimator.ofFloat(ivHalo3, "scaleY", 0.2f, 0.8271f);
        start8.setInterpolator(mPathInterpolatorCompat);
        ObjectAnimator start9 = ObjectAnimator.ofFloat(ivHalo2, "alpha", 0F, 1F);
        Animator start10 = ObjectAnimator.ofFloat(ivHalo2, "translationY", mHalo2Start, mHalo2End);
        start10.setInterpolator(mPathInterpolatorCompat);
        Animator start11 = ObjectAnimator.ofFloat(ivHalo2, "scaleX", 0.2f, 1.25f);
        start11.setInterpolator(mPathInterpolatorCompat);
        Animator start12 = ObjectAnimator.ofFloat(ivHalo2, "scaleY", 0.2f, 1.25f);
        start12.setInterpolator(mPathInterpolatorCompat);
        ObjectAnimator start13 = ObjectAnimator.ofFloat(ivHalo1, "alpha", 0F, 1F);
        Animator start14 = ObjectAnimator.ofFloat(ivHalo1, "scaleX", 1f, 1.0171f);
        start14.setInterpolator(mPathInterpolatorCompat);
        Animator start15 = ObjectAnimator.ofFloat(ivHalo1, "scaleY", 1f, 1.0171f);
        start15.setInterpolator(mPathInterpolatorCompat);
        ObjectAnimator start16 = ObjectAnimator.ofFloat(mTextLayout, "alpha", 0F, 1F);
        Animator start17 = ObjectAnimator.ofFloat(mTextLayout, "translationY", mTextLayoutStart, mTextLayoutEnd);
        start17.setInterpolator(mPathInterpolatorCompat);

        // setDuration on the set overrides the durations of the seventeen child animators, so all
        // of them run 1250 ms together.
        AnimatorSet start = new AnimatorSet();
        start.setDuration(mStartAnimatorTime);
        start.playTogether(start1, start2, start3, start4, start5, start6, start7, start8, start9, start10, start11, start12,
                start13, start14, start15, start16, start17);

        //中心的抖动
        Animator middle41 = ObjectAnimator.ofFloat(ivBox, "scaleX", 1.35f, 1.2f);
        middle41.setInterpolator(mPathInterpolatorCompat);
        Animator middle42 = ObjectAnimator.ofFloat(ivBox, "scaleY", 1.35f, 1.2f);
        middle42.setInterpolator(mPathInterpolatorCompat);
        Animator middle43 = ObjectAnimator.ofFloat(ivHalo3, "scaleX", 0.8271f, 0.78f);
        middle43.setInterpolator(mPathInterpolatorCompat);
        Animator middle44 = ObjectAnimator.ofFloat(ivHalo3, "scaleY", 0.8271f, 0.78f);
        middle44.setInterpolator(mPathInterpolatorCompat);
        Animator middle45 = ObjectAnimator.ofFloat(ivHalo2, "scaleX", 1.25f, 1.1f);
        middle45.setInterpolator(mPathInterpolatorCompat);
        Animator middle46 = ObjectAnimator.ofFloat(ivHalo2, "scaleY", 1.25f, 1.1f);
        middle46.setInterpolator(mPathInterpolatorCompat);
        // Same values as centerScale1 but with the longer 1167 ms duration, so it serves as the
        // last, slower shrink before the fade.
        AnimatorSet middle5 = new AnimatorSet();
        middle5.setDuration(mMiddleAnimatorTime3);
        middle5.playTogether(middle41, middle42, middle43, middle44, middle45, middle46);


        //结束的动画
        ObjectAnimator end = ObjectAnimator.ofFloat(this, "alpha", 1F, 0f);
        end.setDuration(mEndAnimatorTime);
        mAnimatorSet = new AnimatorSet();
        // Entrance, then six shrink/grow pairs, then the slow shrink and the fade. Each
        // centerScale call builds new animators, so every position in the sequence has its own
        // instance.
        mAnimatorSet.playSequentially(start, centerScale1(), centerScale2(), centerScale1(), centerScale2(), centerScale1(), centerScale2(),
                centerScale1(), centerScale2(), centerScale1(), centerScale2()
                , centerScale1(), centerScale2(), middle5, end);
        // The listener removes itself on the first end, so if the set is started and ends a second
        // time, mAnimationlistener is not called again.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimatorSet.removeListener(this);
                if (mAnimationlistener != null) {
                    // The callback is posted to MainHandler rather than invoked inline;
                    // mAnimationlistener is read again when the posted runnable runs.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAnimationlistener.onAnimationEnd();
                        }
                    });
                }
            }
        });
    }


    /**
     * Shrinks the box from 1.35 to 1.2, halo3 from 0.8271 to 0.78 and halo2 from 1.25 to 1.1. The
     * start values equal the end values of the entrance and of centerScale2, so the steps chain
     * without jumps.
     */
    private AnimatorSet centerScale1() {
        Animator middle41 = ObjectAnimator.ofFloat(ivBox, "scaleX", 1.35f, 1.2f);
        middle41.setInterpolator(mPathInterpolatorCompat);
        Animator middle42 = ObjectAnimator.ofFloat(ivBox, "scaleY", 1.35f, 1.2f);
        middle42.setInterpolator(mPathInterpolatorCompat);
        Animator middle43 = ObjectAnimator.ofFloat(ivHalo3, "scaleX", 0.8271f, 0.78f);
        middle43.setInterpolator(mPathInterpolatorCompat);
        Animator middle44 = ObjectAnimator.ofFloat(ivHalo3, "scaleY", 0.8271f, 0.78f);
        middle44.setInterpolator(mPathInterpolatorCompat);
        Animator middle45 = ObjectAnimator.ofFloat(ivHalo2, "scaleX", 1.25f, 1.1f);
        middle45.setInterpolator(mPathInterpolatorCompat);
        Animator middle46 = ObjectAnimator.ofFloat(ivHalo2, "scaleY", 1.25f, 1.1f);
        middle46.setInterpolator(mPathInterpolatorCompat);
        AnimatorSet sets = new AnimatorSet();
        sets.setDuration(mMiddleAnimatorTime1);
        sets.playTogether(middle41, middle42, middle43, middle44, middle45, middle46);
        return sets;
    }

    /**
     * The reverse of centerScale1, growing each view back to its entrance end scale over 1000 ms.
     */
    private AnimatorSet centerScale2() {
        Animator animator1 = ObjectAnimator.ofFloat(ivBox, "scaleX", 1.2f, 1.35f);
        animator1.setInterpolator(mPathInterpolatorCompat);
        Animator animator2 = ObjectAnimator.ofFloat(ivBox, "scaleY", 1.2f, 1.35f);
        animator2.setInterpolator(mPathInterpolatorCompat);
        Animator animator3 = ObjectAnimator.ofFloat(ivHalo3, "scaleX", 0.78f, 0.8271f);
        animator3.setInterpolator(mPathInterpolatorCompat);
        Animator animator4 = ObjectAnimator.ofFloat(ivHalo3, "scaleY", 0.78f, 0.8271f);
        animator4.setInterpolator(mPathInterpolatorCompat);
        Animator animator5 = ObjectAnimator.ofFloat(ivHalo2, "scaleX", 1.1f, 1.25f);
        animator5.setInterpolator(mPathInterpolatorCompat);
        Animator animator6 = ObjectAnimator.ofFloat(ivHalo2, "scaleY", 1.1f, 1.25f);
        animator6.setInterpolator(mPathInterpolatorCompat);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(mMiddleAnimatorTime2);
        set.playTogether(animator1, animator2, animator3, animator4, animator5, animator6);
        return set;
    }

    /**
     * Order matters here. Sizes and offsets are set first, then initViews uses them for layout
     * params, then initAnimatorSet captures the offsets, and only after that is the pre-draw
     * listener attached.
     */
    private void initView() {
        //背景
        RelativeLayout.LayoutParams ivHalo1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ivHalo1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Params are set on this view itself, filling its parent; CENTER_HORIZONTAL only matters
        // if the parent is a RelativeLayout.
        setLayoutParams(ivHalo1Params);

        ivHalo1 = new ImageView(mContext);
        ivHalo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background halo is a fixed 472x346 dp, center-cropped and centered. It fades in with
        // a very slight scale (1 to 1.0171) but gets no translation.
        RelativeLayout.LayoutParams halo1 = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 472), WinMgrTool.dip2px(mContext, 346));
        halo1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivHalo1.setImageResource(R.drawable.opos_mobad_halo_1);
        ivHalo1.setAlpha(0F);
        addView(ivHalo1, halo1);

        mTopPadding = WinMgrTool.dip2px(mContext,24);
        mPathInterpolatorCompat = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);
        //礼盒
        mContainerView = new BaseRelativeLayout(mContext);
        RelativeLayout.LayoutParams ivcontainerViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Top padding shifts every container child down by 24 dp; the pre-draw listener replaces
        // it with the scaled value.
        mContainerView.setPadding(0,mTopPadding,0,0);
        ivcontainerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mContainerView, ivcontainerViewParams);

        mBoxViewHeight = WinMgrTool.dip2px(mContext,88);
        mHalo2ViewHeight = WinMgrTool.dip2px(mContext,176);
        mHalo3ViewHeight= WinMgrTool.dip2px(mContext,130);
        // Halo2 rises from 24 dp above its laid-out top to 25 dp below it.
        mHalo2Start = mHalo2StartFirst = -WinMgrTool.dip2px(mContext,24);
        mHalo2End = mHalo2EndFirst = WinMgrTool.dip2px(mContext,25);
        // 44 dp is half the height difference between halo2 and the box, (176 - 88) / 2, so the
        // box ends vertically centered in halo2. The pre-draw listener uses the same formula with
        // measured heights.
        mBoxTransEnd = mHalo2End+ WinMgrTool.dip2px(mContext,44);
        // Likewise 23 = (176 - 130) / 2 centers halo3 inside halo2.
        mHalo3End = mHalo2End+ WinMgrTool.dip2px(mContext,23);
        mTextLayoutStart = mTextLayoutStartFirst = WinMgrTool.dip2px(mContext,16);
        // The caption block slides from 16 dp below its laid-out position up to that position.
        mTextLayoutEnd = 0;

        initViews();
        initAnimatorSet();
        // initView runs once per instance from the constructor, so this check only matters if
        // initView is called again.
        if (preDrawListener == null) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Skips work after destroy or before the views exist. mBoxViewHeight being 0
                    // would also divide by zero below. Returning true lets the frame draw.
                    if (mDestroy || ivBox == null || ivHalo2 == null || ivHalo3 == null || mBoxViewHeight ==0) {
                        return true;
                    }
                    try {
                        // The box's laid-out width divided by its base size. For example, a width
                        // of 132 px against a base of 176 px gives 0.75.
                        float scale = ivBox.getWidth() / (float) mBoxViewHeight;
                        if (scale != mSalcScale) {
                            mSalcScale = scale;
                            // With scale 0.75 and base values of -48 and 50 px, the results are
                            // -36 and 37; the int cast truncates 37.5 toward zero.
                            mHalo2Start = (int) (mHalo2StartFirst * scale);
                            mHalo2End = (int) (mHalo2EndFirst * scale);
                            // Measured heights replace the fixed 44/23 dp differences, so the
                            // centering still holds after scaling.
                            mBoxTransEnd = mHalo2End + (ivHalo2.getHeight() - ivBox.getHeight())/2;
                            mHalo3End = mHalo2End + (ivHalo2.getHeight() - ivHalo3.getHeight())/2;
                            mTextLayoutStart = (int) (mTextLayoutStartFirst * scale);
                            // Only the top padding is scaled; the container keeps its MATCH_PARENT
                            // size.
                            int paddingTop = (int) (mTopPadding * scale);
                            mContainerView.setPadding(0,paddingTop,0,0);
                            // The animators captured the old offsets as fixed float values, so the
                            // whole set must be rebuilt for the new values to take effect; a set
                            // already started is kept and keeps running with the old values.
                            if (mAnimatorSet == null || !mAnimatorSet.isStarted()) {
                                initAnimatorSet();
                            }
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, "preDrawListener->Exception:" + e);
                    }
                    return true;
                }
            };
            // The listener is attached to the box's tree observer and is removed in destroy.
            if (ivBox != null && ivBox.getViewTreeObserver().isAlive()) {
                ivBox.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }

    }

    /**
     * Children are added in the order halo2, halo3, box, caption. RelativeLayout draws later
     * children on top, so the box sits above both halos. All four start at alpha 0 so that nothing
     * shows before show().
     */
    private void initViews() {
        //光圈2
        ivHalo2 = new ImageView(mContext);
        ivHalo2.setScaleType(ImageView.ScaleType.FIT_XY);
        // Halo2 is square; FIT_XY stretches its drawable to the 176 dp box.
        RelativeLayout.LayoutParams halo2 = new RelativeLayout.LayoutParams(mHalo2ViewHeight, mHalo2ViewHeight);
        halo2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivHalo2.setImageResource(R.drawable.opos_mobad_halo_2);
        ivHalo2.setAlpha(0F);
        mContainerView.addView(ivHalo2, halo2);
        //光圈3
        ivHalo3 = new ImageView(mContext);
        ivHalo3.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams halo3 = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext,319), mHalo3ViewHeight);
        halo3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivHalo3.setImageResource(R.drawable.opos_mobad_halo_3_start);
        ivHalo3.setAlpha(0F);
        mContainerView.addView(ivHalo3, halo3);

        //礼盒
        ivBox = new BaseImageView(mContext);
        RelativeLayout.LayoutParams ivRelParams = new RelativeLayout.LayoutParams(mBoxViewHeight, mBoxViewHeight);
        ivRelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivBox.setImageResource(R.drawable.opos_mobad_gift);
        ivBox.setAlpha(0F);
        mContainerView.addView(ivBox, ivRelParams);

        //底部提示文案
        mTextLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams bottomTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextLayout.setAlpha(0F);
        mContainerView.addView(mTextLayout, bottomTitleParams);
        TextView titleView = new TextView(mContext);
        titleView.setId(View.generateViewId());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setSingleLine(true);
        titleView.setText(TIPS_FIRST_SLIDE);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextLayout.addView(titleView, titleViewParams);
        // FILL_AND_STROKE with a stroke width of 2 thickens the glyphs of the main caption beyond
        // the normal fill.
        Paint paint = titleView.getPaint();
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        TextView tvBottomTitle = new TextView(mContext);
        tvBottomTitle.setTextColor(Color.parseColor("#99FFFFFF"));
        tvBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvBottomTitle.setSingleLine(true);
        tvBottomTitle.setText(TIPS_STOP_SLIDE);
        TemplateUtils.setTextMedium(tvBottomTitle);
        RelativeLayout.LayoutParams tvBottomTitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvBottomTitleParams.topMargin = WinMgrTool.dip2px(mContext,2);
        // A generated id on the title is required for this BELOW rule to resolve.
        tvBottomTitleParams.addRule(RelativeLayout.BELOW,titleView.getId());
        tvBottomTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextLayout.addView(tvBottomTitle, tvBottomTitleParams);

        OnCoordinateClickListener clickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] pt) {
                LogTool.d(TAG, "TYPE_INTERACTION_GIFTBOXE onBtnClick");
                if (mListener != null) {
                    // The click coordinates are passed through unchanged, together with the fixed
                    // code 11.
                    mListener.onInteractionClick(11, pt);
                }
            }
        };
        OnCoordinateClickListener.setOnCoordinateClickListener(ivBox, clickListener);
        // Mock-event interception on the box is logged and forwarded to mListener if one is set.
        ivBox.setInterceptListener(new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View v, int interType, boolean isMocked) {
                LogTool.i(TAG, "onMockEventIntercepted->clickMockEvent:"+interType+";disAllowClick:"+isMocked+";view:"+v.getClass().getName());
                if(mListener != null) {
                    mListener.onMockEventIntercepted(v, interType, isMocked);
                }
            }
        });
    }

    /**
     * Does nothing after destroy. Starting again while running restarts the set from the beginning
     * with its current offsets.
     */
    @Override
    public void show() {
        if(mDestroy){
            return;
        }
        if (mAnimatorSet != null) {
            this.mAnimatorSet.start();
        }
    }

    /**
     * shake, start and stop are required by IShowView, but this view does nothing for them; only
     * show drives the animation.
     */
    @Override
    public void shake() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * Setting mDestroy first turns later show calls and pre-draw callbacks into no-ops. The
     * listener is removed only while the observer is alive, since calls on a dead observer throw.
     */
    @Override
    public void destroy() {
        LogTool.d(TAG, "destroy");
        mDestroy = true;
        TemplateUtils.endAnimator(mAnimatorSet);
        if (ivBox != null && preDrawListener != null && ivBox.getViewTreeObserver().isAlive()) {
            ivBox.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        this.removeAllViews();
    }

    /**
     * Both listeners may be replaced at any time. The animation listener is read when the chain
     * ends and the action listener on each click.
     */
    public void setListener(IAdTemplate.ActionListener listener, InterstitialNormalViewFrame.IAnimationListener animationlistener) {
        LogTool.d(TAG, "setListener " + listener);
        this.mListener = listener;
        this.mAnimationlistener = animationlistener;
    }

    /**
     * True once destroy has run; no code here sets it back to false.
     */
    public boolean isDestroy() {
        return mDestroy;
    }
}
