/*
 * Renders an ad call-to-action button and plays a timed sequence of button transitions in step
 * with video playback. A caller attaches the view with setContainer and setBtnPlaceholder, sets a
 * listener, then calls setData, which fills the button, adds a Lottie overlay, sizes the
 * placeholder and turns the info's transitions into a queue of runnables. Each later
 * update(second) call starts at most one queued runnable, once the playback time passes its delay
 * measured from the end of the previous one. The runnables notify the listener of initial, light
 * and dark states and run height, fade or color animations. resetAnim cancels every runnable and
 * rewinds the timeline to the first item.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdButtonLottieView;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IEnhancementBtnListener;
import com.baidu.swan.game.ad.utils.CollectionUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AdEnhanceButtonView extends FrameLayout {

    /**
     * Computed once when the class loads. The corner radius is shared by the background and the
     * Lottie overlay, and the height and top margin are the placeholder's full size, which the
     * show animation grows toward.
     */
    public static final int OPERATE_BTN_CORNOR_RADIUS = CommonUtils.dp2px(8);
    public static final int OPERATE_BTN_HEIGHT = CommonUtils.dp2px(33);
    public static final int OPERATE_BTN_APP_INFO_TOP_MARGIN = CommonUtils.dp2px(28);
    public static final int OPERATE_BTN_TOP_MARGIN = CommonUtils.dp2px(9);

    // 原始按钮的占位View
    private View mBtnPlaceholder;
    // 普通按钮View
    private LinearLayout mCommonButtonView;
    // 普通按钮图标
    private SimpleDraweeView mCommonIconView;
    // 普通按钮文字
    private TextView mCommonTextView;

    /**
     * Created in setData using the common button's layout params, and null before that, so each
     * use checks it first.
     */
    private AdButtonLottieView mButtonLottieView = null;

    // 当前正在执行的按钮动画
    private int mCurrentTransitionIndex = 0;
    // 下一个按钮动画开始时间
    private int mNextTransitionStartTime = 0;

    /**
     * 过渡Item队列
     */
    private List<BaseTransitionItemRunnable> mTransitionQueue;

    /**
     * Null until setEnhanceBtnListener is called, so every callback is guarded.
     */
    private IEnhancementBtnListener mBtnListener = null;

    private final boolean mShouldShowAdInfo;

    public AdEnhanceButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdEnhanceButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShouldShowAdInfo = false;
        initLayout(context);
    }

    /**
     * Inflates the layout, moves this view into the container, then attaches the placeholder and
     * resets it to full size.
     */
    public AdEnhanceButtonView(@NonNull Context context, @NonNull ViewGroup container,
                               @NonNull View placeholder) {
        this(context, null);
        setContainer(container);
        setBtnPlaceholder(placeholder);
    }

    private int getBtnFinalColor() {
        return getResources().getColor(R.color.enhancement_btn_bg_color);
    }

    /**
     * 初始化所有Anim
     *
     * @param info PortraitVideoInfo
     */
    private void initAnim(@NonNull AdPortraitVideoInfo info) {
        // The transitions are copied into a new list. If it is empty, no queue is built here; with
        // no earlier queue, the first update call reports onEndAnim.
        List<TransitionItem> transitions = new ArrayList<>(info.getTransitions());

        if (CollectionUtils.size(transitions) <= 0) {
            return;
        }

        mTransitionQueue = new ArrayList<>();
        // Queue order follows the item order. Null items are skipped, and style 1 or 2 items with
        // a non-positive duration add no runnable.
        for (TransitionItem item : transitions) {
            if (item == null) {
                continue;
            }

            initTransitionItem(item);
        }
    }

    /**
     * 初始化按钮背景
     *
     * @param isInitialColor 是否初始颜色
     */
    private void initBtnBg(boolean isInitialColor) {
        int targetColor;
        if (isInitialColor) {
            targetColor = getResources().getColor(R.color.enhancement_btn_first_bg_color);
        } else {
            targetColor = getBtnFinalColor();
        }
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(targetColor);
        btnBg.setCornerRadius(OPERATE_BTN_CORNOR_RADIUS);
        mCommonButtonView.setBackground(btnBg);
    }

    /**
     * 初始化按钮展示动画
     *
     * @param item TransitionItem
     */
    private void initBtnShowState(@NonNull final TransitionItem item) {
        resetBtnPlaceholder();
        if (item.duration <= 0) {
            return;
        }
        // The fraction runs from 0 to 1 over the item's duration. At fraction 0.5 the placeholder
        // height is round(OPERATE_BTN_HEIGHT * 0.5) and the top margin is half of
        // OPERATE_BTN_TOP_MARGIN.
        final ValueAnimator heightAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(item.duration);
        ViewGroup.LayoutParams layoutParams = mBtnPlaceholder != null ? mBtnPlaceholder.getLayoutParams() : null;
        if (mBtnPlaceholder != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            // The placeholder collapses to zero right away, so it grows from nothing when the
            // runnable starts.
            marginLayoutParams.height = 0;
            marginLayoutParams.topMargin = 0;

            mBtnPlaceholder.requestLayout();
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentFraction = animation.getAnimatedFraction();
                    // 获取当前动画的进度值，0-1之间
                    marginLayoutParams.height = Math.round(OPERATE_BTN_HEIGHT * currentFraction);
                    marginLayoutParams.topMargin =
                            Math.round(OPERATE_BTN_TOP_MARGIN * currentFraction);
                    // 重新设置控件高度
                    mBtnPlaceholder.requestLayout();
                }
            });
        }

        final View realBtnView = getRealView();
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.ad_video_pop_view_fade_in);
        fadeInAnimation.setDuration(item.duration);
        // The button and overlay stay hidden until the runnable starts. The fade-in is only
        // attached here and plays at start.
        realBtnView.setVisibility(View.GONE);
        if (mButtonLottieView != null) {
            mButtonLottieView.setVisibility(View.GONE);
        }
        realBtnView.setAnimation(fadeInAnimation);

        BaseTransitionItemRunnable itemRunnable = new BaseTransitionItemRunnable(item.delay,
                item.duration) {
            @Override
            public void onCancelAnim() {
                heightAnim.cancel();
                fadeInAnimation.cancel();
                // Cancelling puts the placeholder back to its full height and margin.
                resetBtnPlaceholder();
            }

            @Override
            public void onStartAnim() {
                // The isRunning guard keeps a second start from restarting the height animation
                // midway.
                if (heightAnim.isRunning()) {
                    return;
                }

                if (mBtnListener != null) {
                    mBtnListener.onLightState();
                }

                // Cancelling first makes the fade replay from its beginning.
                fadeInAnimation.cancel();
                heightAnim.start();
                realBtnView.setVisibility(View.VISIBLE);
                if (mButtonLottieView != null) {
                    mButtonLottieView.setVisibility(View.VISIBLE);
                }
                realBtnView.startAnimation(fadeInAnimation);
            }
        };
        CollectionUtils.add(mTransitionQueue, itemRunnable);

    }

    /**
     * 初始化按钮颜色动画
     *
     * @param item TransitionItem
     */
    private void initChangeColorState(@NonNull final TransitionItem item) {
        if (item.duration <= 0) {
            return;
        }
        // This runs at setup, after setData's initBtnBg(false). Any queued color item therefore
        // switches the background to the initial color until its animation runs.
        initBtnBg(true);
        if (mButtonLottieView != null) {
            mButtonLottieView.cancelAnimation();
        }
        // 直接走一段动画时长
        final ValueAnimator colorAnim = ValueAnimator.ofFloat(1f).setDuration(item.duration);
        final int btnFinalColor = getBtnFinalColor();
        // 给ValueAnimator添加监听
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画的进度值，0-1之间
                float currentFraction = animation.getAnimatedFraction();
                View btnView = mCommonButtonView;
                // 获取btnView的背景，设置颜色渐变
                if (btnView.getBackground() instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) btnView.getBackground();
                    drawable.setColor(CommonUtils.getCurrentColor(currentFraction,
                            getContext().getResources().getColor(R.color.enhancement_btn_first_bg_color),
                            btnFinalColor));
                    drawable.setCornerRadius(OPERATE_BTN_CORNOR_RADIUS);
                }
            }
        });
        BaseTransitionItemRunnable itemRunnable = new BaseTransitionItemRunnable(item.delay,
                item.duration) {
            @Override
            public void onCancelAnim() {
                colorAnim.cancel();
            }

            @Override
            public void onStartAnim() {
                if (colorAnim.isRunning()) {
                    return;
                }

                // Reports the dark state, then restarts the Lottie overlay that was cancelled
                // during setup.
                if (mBtnListener != null) {
                    mBtnListener.onDarkState();
                }

                if (mButtonLottieView != null) {
                    mButtonLottieView.playAnimation();
                }
                colorAnim.start();
            }
        };
        CollectionUtils.add(mTransitionQueue, itemRunnable);
    }

    /**
     * 设置普通视图数据
     *
     * @param info PortraitVideoInfo
     */
    private void initCommonButton(@NonNull AdPortraitVideoInfo info) {
        // The icon comes from the info's logo. The text and text color are fixed resources.
        mCommonIconView.setImageURI(info.getBtnLogo());
        mCommonTextView.setText(getResources().getText(R.string.feed_ad_vertical_video_detail_command_btn_text));
        mCommonTextView.setTextColor(getResources().getColor(R.color.default_text_color));

        // Clicks are forwarded only when a listener is set.
        mCommonButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnListener != null) {
                    mBtnListener.onClick();
                }
            }
        });
        mCommonButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化layout
     *
     * @param context Context
     */
    private void initLayout(Context context) {
        // Inflates into this view. The three ids must exist in the layout, or the fields stay null
        // and later calls dereference null.
        LayoutInflater.from(context).inflate(R.layout.swan_ad_enhance_button_view, this);
        mCommonButtonView = findViewById(R.id.common_btn);
        mCommonTextView = findViewById(R.id.common_btn_text);
        mCommonIconView = findViewById(R.id.common_btn_icon);
    }

    /**
     * 初始化占位View
     */
    private void initPlaceHolder() {
        // Sets the placeholder to full size like resetBtnPlaceholder, but also requests a layout.
        // It has an effect only with margin layout params.
        ViewGroup.LayoutParams layoutParams = mBtnPlaceholder != null ? mBtnPlaceholder.getLayoutParams() : null;

        if (mBtnPlaceholder != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.height = AdEnhanceButtonView.OPERATE_BTN_HEIGHT;
            marginLayoutParams.topMargin = OPERATE_BTN_TOP_MARGIN;
            // 重新设置控件高度
            mBtnPlaceholder.requestLayout();
        }
    }

    /**
     * 初始化过渡项
     *
     * @param item TransitionItem
     */
    private void initTransitionItem(@NonNull TransitionItem item) {
        switch (item.style) {
            case 0:
                // Style 0 only reports the initial state. Its delay and duration still advance the
                // timeline like any other item.
                BaseTransitionItemRunnable itemRunnable1 = new BaseTransitionItemRunnable(item.delay,
                        item.duration) {
                    @Override
                    public void onStartAnim() {
                        if (mBtnListener != null) {
                            mBtnListener.onInitialState();
                        }
                    }

                    @Override
                    public void onCancelAnim() {
                        //do nothing
                    }
                };
                CollectionUtils.add(mTransitionQueue, itemRunnable1);
                break;
            case 1:
                initBtnShowState(item);
                break;
            case 2:
                initChangeColorState(item);
                break;
            default:
                break;
        }
    }

    /**
     * 重置按钮至初始占位状态
     */
    private void resetBtnPlaceholder() {
        // The height is set for any params type, while the top margin applies only to margin
        // params.
        if (mBtnPlaceholder != null) {
            ViewGroup.LayoutParams layoutParams = mBtnPlaceholder.getLayoutParams();
            layoutParams.height = OPERATE_BTN_HEIGHT;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
                        OPERATE_BTN_TOP_MARGIN;
            }
        }
    }

    /**
     * 重置Anim
     */
    public void resetAnim() {
        // Every queued runnable is cancelled. Resetting both counters makes the next update
        // measure the first item's delay from time zero again.
        if (mTransitionQueue != null) {
            for (BaseTransitionItemRunnable item : mTransitionQueue) {
                item.onCancelAnim();
            }
        }
        mCurrentTransitionIndex = 0;
        mNextTransitionStartTime = 0;
    }

    /**
     * This is the common button, the view that is hidden and faded in by the show transition.
     */
    public View getRealView() {
        return mCommonButtonView;
    }

    public void setBtnPlaceholder(View btnPlaceholder) {
        mBtnPlaceholder = btnPlaceholder;
        resetBtnPlaceholder();
    }

    /**
     * The view is detached from any current parent first, since Android's addView throws when the
     * child already has a parent.
     */
    public void setContainer(@NonNull ViewGroup container) {
        View btn = this;
        ViewGroup relativeLayout = (ViewGroup) btn.getParent();
        if (relativeLayout != null) {
            relativeLayout.removeView(btn);
        }
        container.addView(btn);
    }

    /**
     * 设置数据
     *
     * @param info PortraitVideoInfo
     */
    public void setData(@NonNull AdPortraitVideoInfo info) {
        // The overlay receives the same LayoutParams object as the common button, so the two
        // occupy the same slot. initAnim runs last so that color items can override the final
        // background set just before.
        setVisibility(View.VISIBLE);
        mButtonLottieView = new AdButtonLottieView(getContext());
        mButtonLottieView.setXRradius(OPERATE_BTN_CORNOR_RADIUS);
        mButtonLottieView.setYRradius(OPERATE_BTN_CORNOR_RADIUS);
        mButtonLottieView.setLayoutParams(mCommonButtonView.getLayoutParams());
        addView(mButtonLottieView);
        initCommonButton(info);
        initPlaceHolder();
        initBtnBg(false);
        initAnim(info);
    }

    /**
     * 更新当前的播放进度
     *
     * @param second 秒
     */
    public void update(int second) {
        // Once the queue is missing or used up, every further call reports onEndAnim again.
        if (mTransitionQueue == null
                || (mCurrentTransitionIndex >= CollectionUtils.size(mTransitionQueue))) {
            if (mBtnListener != null) {
                mBtnListener.onEndAnim();
            }
            return;
        }
        BaseTransitionItemRunnable itemRunnable =
                CollectionUtils.get(mTransitionQueue, mCurrentTransitionIndex);
        // A null entry returns without advancing the index.
        if (itemRunnable == null) {
            return;
        }
        // 到达开始时间时触发动画
        if (second * 1000 >= mNextTransitionStartTime + itemRunnable.getMDelay()) {
            itemRunnable.onStartAnim();
            mNextTransitionStartTime +=
                    (itemRunnable.getMDuration() + itemRunnable.getMDelay());
            ++mCurrentTransitionIndex;
        }
    }

    /**
     * A later call replaces the earlier listener. Runnables read the field when they start, so
     * they use the newest listener.
     */
    public void setEnhanceBtnListener(@NonNull IEnhancementBtnListener listener) {
        mBtnListener = listener;
    }
}
