/*
 * A RelativeLayout that inflates a pop-up card with an ad's app name, title and icon. It shows and
 * hides itself with fade animations and reports show, click and close to an ICriusPopListener. The
 * caller attaches it with setContainer, which leaves it hidden, fills it with setData, and then
 * either calls show or passes elapsed seconds to update, which fades it in once eight is reached.
 * mIsFinishPopAnim and the two animation fields together track whether the card has been shown or
 * is fading out.
 */
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.ICriusPopListener;

/**
 * 广告的弹出组件的View
 * <p>
 * crius pop view.
 *
 */
public class AdCriusPopView extends RelativeLayout {

    /**
     * Threshold for update: a seconds value below this is ignored, and one at or above it starts
     * the fade-in.
     */
    public static final long DEFUALT_ANIM_START = 8;

    /**
     * Duration in milliseconds of both fades; it is also passed to the listener's close call.
     */
    public static final long DEFUALT_ANIM_DURATION = 480;

    private ICriusPopListener mCriusPopListener;

    /**
     * Set once the card has been shown, with or without animation, so that update stops
     * retriggering; hide clears it.
     */
    private boolean mIsFinishPopAnim;

    /**
     * Non-null from the first showAnim until hide or resetAnim. showAnim only acts while it is
     * null, so repeated calls show the card once.
     */
    private Animation mFadeInAnimation;

    /**
     * Non-null while a fade-out runs. An animated hide is ignored during that time.
     */
    private Animation mFadeOutAnimation;

    private LinearLayout mCriusContainerView;

    private ViewGroup mRootView;


    public AdCriusPopView(Context context) {
        this(context, null);
    }

    public AdCriusPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initLayout must run first because it assigns mCriusContainerView, which the click listener
     * is attached to.
     */
    public AdCriusPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        mCriusContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
    }

    /**
     * 处理点击事件
     *
     * handle click
     */
    private void handleClick() {
        if (mCriusPopListener != null) {
            mCriusPopListener.onClick();
        }
    }

    /**
     * 初始化元素控件
     *
     * @param context
     */
    private void initLayout(Context context) {
        // Inflates into this view itself, so the layout's root becomes a child of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.swan_ad_crius_pop_view, this);
        mRootView = findViewById(R.id.ad_crius_root_view);
        mCriusContainerView = findViewById(R.id.ad_crius_container_view);
    }


    /**
     * 渲染
     *
     * @param videoInfo
     */
    private void renderCriusView(AdPortraitVideoInfo videoInfo) {
        // Looks up the three child views on every call; setData is the only path that gets here.
        TextView appName = mCriusContainerView.findViewById(R.id.ad_max_banner_appname);
        appName.setText(videoInfo.getAppName());

        TextView title = mCriusContainerView.findViewById(R.id.ad_max_banner_title);
        title.setText(videoInfo.getTit());

        AdImageVIew icon = mCriusContainerView.findViewById(R.id.ad_max_banner_icon);

        icon.setImageUrl(videoInfo.getIcon());

    }

    /**
     * 展示动画
     */
    private synchronized void showAnim() {
        if (mFadeInAnimation == null) {
            mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ad_pop_view_fade_in);
            mFadeInAnimation.setDuration(DEFUALT_ANIM_DURATION);
            setVisibility(VISIBLE);
            startAnimation(mFadeInAnimation);
            if (mCriusPopListener != null) {
                mCriusPopListener.onShow();
            }
            // Marks the card shown so that later update calls return early.
            mIsFinishPopAnim = true;
        }

    }

    /**
     * 更新渲染view
     *
     * @param: videoInfo
     */
    private void updateView(AdPortraitVideoInfo videoInfo) {
        renderCriusView(videoInfo);
    }

    /**
     * release pop view
     *
     * @param anim release with animation if anim equalsTo true
     */
    public synchronized void hide(boolean anim) {
        // Cleared first so that a later show or update can display the card again.
        mIsFinishPopAnim = false;
        mFadeInAnimation = null;
        // A fade-out is already running: return before notifying the listener a second time.
        if (anim && mFadeOutAnimation != null) {
            return;
        }
        if (mCriusPopListener != null) {
            mCriusPopListener.close(anim, DEFUALT_ANIM_DURATION);
        }
        if (anim) {
            mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ad_pop_view_fade_out);
            mFadeOutAnimation.setDuration(DEFUALT_ANIM_DURATION);
            mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the card and clears the field only when the fade ends, so the next
                    // animated hide can start a new fade.
                    setVisibility(GONE);
                    mFadeOutAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(mFadeOutAnimation);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Cancels any running fades and clears both fields. It does not change visibility or
     * mIsFinishPopAnim, so a card that is already shown stays shown and update still skips it.
     */
    public void resetAnim() {
        if (mFadeInAnimation != null) {
            mFadeInAnimation.cancel();
            mFadeInAnimation = null;
        }
        if (mFadeOutAnimation != null) {
            mFadeOutAnimation.cancel();
            mFadeOutAnimation = null;
        }
    }

    public void setCriusPopListener(@NonNull ICriusPopListener criusPopListener) {
        mCriusPopListener = criusPopListener;
    }

    public void setContainer(@Nullable ViewGroup container, @Nullable ViewGroup.LayoutParams containerParams) {
        if (container == null) {
            return;
        }
        // Detaches from any current parent first, because addView throws if the view already has
        // one.
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (containerParams != null) {
            container.addView(this, containerParams);
        } else {
            container.addView(this);
        }
        // Starts hidden, so the card only appears through show or update.
        setVisibility(GONE);
    }

    public void setData(AdPortraitVideoInfo videoInfo) {
        updateView(videoInfo);
        // Clearing mFadeInAnimation lets showAnim run again for the new data.
        resetAnim();
    }

    public void show(boolean anim) {
        // Already visible: nothing happens, and onShow is not fired again.
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (anim) {
            showAnim();
        } else {
            setVisibility(VISIBLE);
            if (mCriusPopListener != null) {
                mCriusPopListener.onShow();
            }
            mIsFinishPopAnim = true;
        }
    }

    public void update(int seconds) {
        if (mIsFinishPopAnim) {
            return;
        }
        // For example, update(5) returns here, while update(8) reaches showAnim, provided the card
        // has not already been shown.
        if (seconds < DEFUALT_ANIM_START) {
            return;
        }
        showAnim();
    }
}
