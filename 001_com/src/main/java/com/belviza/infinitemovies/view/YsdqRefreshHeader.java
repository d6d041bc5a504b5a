/*
 * Header view for a pull-down-to-refresh layout, built like the load-more footer: an inflated
 * arrow, spinner and label that onStateChanged updates for each RefreshState. A spinner animation
 * starts on Refreshing and is cancelled in onFinish. An optional StateChangeListener, set with
 * setOnStateChangeListener, hears onReset when a pull starts from the None state. It hears
 * onFinish when a pull is cancelled or a refresh finishes.
 */
package com.belviza.infinitemovies.view;

import app.shared.common.DensityHelper;
import app.shared.common.RefreshHeaderComponent;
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

public class YsdqRefreshHeader extends RelativeLayout implements RefreshHeaderComponent {
    public ImageView arrowView, progressView;
    public TextView textView;
    public RelativeLayout loadingLayout;
    /**
     * Holds the rotation started on Refreshing so onFinish can cancel it; null until the first
     * refresh.
     */
    public Animation animation;
    /**
     * Optional; every call to it is guarded by a null check.
     */
    public StateChangeListener stateChangeListener;

    public YsdqRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public YsdqRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YsdqRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YsdqRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = View.inflate(context, R.layout.header_pulldown_refresh, null);
        arrowView = rootView.findViewById(R.id.pulldown_header_arrow);
        loadingLayout = rootView.findViewById(R.id.pulldown_header_loading);
        progressView = rootView.findViewById(R.id.pulldown_header_progress);
        textView = rootView.findViewById(R.id.pulldown_text);
        // Inflated without a parent, then added centred at wrap-content size; the header keeps at
        // least 60dp of height in pixels.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootView, layoutParams);
        setMinimumHeight(DensityHelper.dpToPx(60.0F));
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(RefreshLayoutHandle refreshLayout, boolean success) {
        // Cancels the spinner and returns 0 whether or not the refresh succeeded.
        if (animation != null) {
            animation.cancel();
        }
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernelHandle refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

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
        switch (newState) {
            // None and PullDownToRefresh share the pull prompt with the arrow_p image. onReset
            // fires only when the previous state was None, so moving back from ReleaseToRefresh to
            // PullDownToRefresh restores the views without a reset.
            case None:
            case PullDownToRefresh:
                if (stateChangeListener != null && oldState == RefreshState.None) {
                    stateChangeListener.onReset();
                }
                loadingLayout.setVisibility(GONE);
                arrowView.setVisibility(VISIBLE);
                arrowView.setImageResource(R.drawable.arrow_p);
                textView.setText(R.string.rxsx);
                break;
            case Refreshing:
                arrowView.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                // A new rotation is loaded on every Refreshing entry and stored in the field.
                // fillAfter holds its last frame, and the linear interpolator keeps an even speed.
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
                animation.setFillAfter(true);
                animation.setInterpolator(new LinearInterpolator());
                progressView.startAnimation(animation);
                textView.setText(R.string.index_load_text);
                break;
            case ReleaseToRefresh:
                loadingLayout.setVisibility(GONE);
                arrowView.setVisibility(VISIBLE);
                // Past the release threshold, the arrow switches to arrow_m and the label gets a
                // different prompt.
                arrowView.setImageResource(R.drawable.arrow_m);
                textView.setText(R.string.szsx);
                break;
            // Cancelled pulls and finished refreshes both report onFinish and leave the views as
            // they are; the next None or PullDownToRefresh state resets them.
            case PullDownCanceled:
                if (stateChangeListener != null) {
                    stateChangeListener.onFinish();
                }
                break;
            case RefreshFinish:
                if (stateChangeListener != null) {
                    stateChangeListener.onFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Callbacks for outside code: onReset when a pull begins from idle, and onFinish when the pull
     * ends, whether cancelled or refreshed.
     */
    public interface StateChangeListener {
        public void onFinish();

        public void onReset();
    }

    @Override
    public void onReleased(@NonNull RefreshLayoutHandle refreshLayout, int height, int maxDragHeight) {

    }
}
