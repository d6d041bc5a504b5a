/*
 * Footer view for a pull-up-to-load-more layout: it inflates an arrow, a spinner and a text label,
 * and the refresh layout drives it through the RefreshFooterComponent callbacks. onStateChanged
 * swaps the text, the arrow image and the spinner for each RefreshState. Three flags set from
 * outside decide what the footer shows when a load ends. noMoreData freezes the footer on the text
 * set by setNoMoreData. loadMoreFailed and loadNoMoreData are one-shot markers, consumed when
 * LoadFinish arrives or, for the latter, when onStartAnimator runs. The failure flag also changes
 * the value onFinish returns.
 */
package com.belviza.infinitemovies.view;

import app.shared.common.DensityHelper;
import app.shared.common.RefreshFooterComponent;
import app.shared.common.RefreshKernelHandle;
import app.shared.common.RefreshLayoutHandle;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talnetro.api.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class YsdqLoadMoreFooter extends RelativeLayout implements RefreshFooterComponent {
    /**
     * While true, onStateChanged ignores every state, so the footer keeps the text set by
     * setNoMoreData(true).
     */
    public boolean noMoreData = false;
    /**
     * Set through setmLoadMoreFailed before the load finishes; only the LoadFinish branch clears
     * it.
     */
    public boolean loadMoreFailed = false;
    /**
     * Pending end-of-data display. It is cleared once shown in onStartAnimator or LoadFinish, or
     * dropped by setNoMoreData(true).
     */
    public boolean loadNoMoreData = false;
    public ImageView arrowView, progressView;
    public TextView textView;
    public RelativeLayout loadingLayout;
    /**
     * Rotation started in the Loading state, kept so onStartAnimator can cancel it; null until the
     * first load.
     */
    private Animation animation;

    public YsdqLoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public YsdqLoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YsdqLoadMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YsdqLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = View.inflate(context, R.layout.footer_pulldown_loadmore, null);
        arrowView = rootView.findViewById(R.id.pulldown_to_loadmore_arrow);
        loadingLayout = rootView.findViewById(R.id.pulldown_to_loadmore_loading);
        progressView = rootView.findViewById(R.id.pulldown_to_loadmore_progress);
        textView = rootView.findViewById(R.id.pulldown_to_loadmore);
        // The inflated view is added centred at wrap-content size, and the footer keeps a minimum
        // height of 60dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootView, layoutParams);
        setMinimumHeight(DensityHelper.dpToPx(60.0F));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only when the value changes, so repeated calls do not reset the views; it returns
        // true in every case.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                textView.setText(R.string.sjzd);
                loadingLayout.setVisibility(GONE);
                arrowView.setVisibility(GONE);
                loadNoMoreData = false;
            } else {
                textView.setText(R.string.xlqc);
                loadingLayout.setVisibility(GONE);
                arrowView.setImageResource(R.drawable.arrow_m);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public int onFinish(RefreshLayoutHandle refreshLayout, boolean success) {
        // Returns 500 when loadMoreFailed is set at the moment the layout calls this, and 0
        // otherwise.
        if (loadMoreFailed) {
            return 500;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {
        // Stops the spinner rotation before showing any pending end-of-data text.
        if (animation != null) {
            animation.cancel();
        }
        if (loadNoMoreData) {
            textView.setText(R.string.sjzd);
            loadingLayout.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            loadNoMoreData = false;
        }
    }

    @Override
    public void onInitialized(RefreshKernelHandle refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    public void setmLoadMoreFailed(boolean failed) {
        this.loadMoreFailed = failed;
    }

    public void setmLoadNoMoreData(boolean noMore) {
        this.loadNoMoreData = noMore;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayoutHandle refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            // None shows the pull prompt and then falls through to PullUpToLoad, which sets the
            // same views again.
            switch (newState) {
                case None:
                    textView.setText(R.string.xlqc);
                    loadingLayout.setVisibility(GONE);
                    arrowView.setImageResource(R.drawable.arrow_m);
                    arrowView.setVisibility(VISIBLE);
                    // fall through
                case PullUpToLoad:
                    textView.setText(R.string.xlqc);
                    loadingLayout.setVisibility(GONE);
                    arrowView.setImageResource(R.drawable.arrow_m);
                    arrowView.setVisibility(VISIBLE);
                    break;
                case Loading:
                    arrowView.setVisibility(GONE);
                    loadingLayout.setVisibility(VISIBLE);
                    // A fresh animation is loaded each time Loading is entered. fillAfter keeps
                    // the last rotation frame, and the linear interpolator keeps the speed even.
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
                    animation.setFillAfter(true);
                    animation.setInterpolator(new LinearInterpolator());
                    progressView.startAnimation(animation);
                    textView.setText(R.string.ddlz);
                    break;
                case LoadFinish:
                    // A failure takes precedence over a pending end-of-data message, and each flag
                    // is reset once its text is shown, so the next load starts clean. With neither
                    // flag set, the views keep their Loading look.
                    if (loadMoreFailed) {
                        textView.setText(R.string.jzsb);
                        loadingLayout.setVisibility(GONE);
                        arrowView.setVisibility(GONE);
                        loadMoreFailed = false;
                    } else if (loadNoMoreData) {
                        textView.setText(R.string.sjzd);
                        loadingLayout.setVisibility(GONE);
                        arrowView.setVisibility(GONE);
                        loadNoMoreData = false;
                    }
                    break;
                // Past the release threshold, the arrow switches to the arrow_p image and the
                // label gets its own text.
                case ReleaseToLoad:
                    textView.setText(R.string.FPT_text15);
                    loadingLayout.setVisibility(GONE);
                    arrowView.setImageResource(R.drawable.arrow_p);
                    arrowView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
