/*
 * Refresh header view that the layout behavior moves during a pull. It inflates a layout holding a
 * completion text and an animation view and adds it as its child. While a pull is past its
 * animation height, the behavior calls prepareRefresh and setPullRotation, and on release at full
 * height it calls playRefreshAnimation, which invokes the listener's onRefresh refreshDelay ms
 * later. showRefreshComplete stops and hides the animation, shows the given text, and after the
 * same delay asks the behavior found in this view's CoordinatorLayout params to finishRefresh.
 */
package com.nearme.instant.quickgame.card;

import app.core.CardRefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.nearme.instant.quickgame.R;
import com.oplus.anim.EffectiveAnimationView;

public class QuickGameCardV2RefreshHead extends FrameLayout {

    // 刷新成功显示文本后消失的延时
    private final int refreshDelay = 500;
    // 刷新成功提示文本
    private TextView statusText;
    // 刷新动画
    private EffectiveAnimationView refreshAnimView;
    // 刷新监听回调
    private CardRefreshListener refreshListener;

    public QuickGameCardV2RefreshHead(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_quick_game_card_head_refresh, null, false);
        statusText = itemView.findViewById(R.id.tvRefreshCompleteText);
        refreshAnimView = itemView.findViewById(R.id.eRefreshView);
        addView(itemView);
    }

    public QuickGameCardV2RefreshHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QuickGameCardV2RefreshHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public QuickGameCardV2RefreshHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 显示刷新完成的操作
     */
    public void showRefreshComplete(@NonNull String text) {
        // Without the text view the whole completion is skipped, including the deferred
        // finishRefresh.
        if (statusText == null) {
            return;
        }
        //显示"刷新完成"
        statusText.setText(text);
        //隐藏转动的动画
        if (refreshAnimView != null && refreshAnimView.getVisibility() != View.INVISIBLE) {
            // Cancelling before hiding stops the spin; because of the INVISIBLE check, repeated
            // calls skip this step.
            refreshAnimView.cancelAnimation();
            refreshAnimView.setVisibility(View.INVISIBLE);
        }
        //延时之后，回弹布局回到初始位置
        statusText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The behavior is found through this head's own layout params, so the finish
                // happens only when the head is a direct child of a CoordinatorLayout that uses
                // QuickGameCardV2LayoutBehavior.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) layoutParams;
                    CoordinatorLayout.Behavior behavior = lp.getBehavior();
                    if (behavior instanceof QuickGameCardV2LayoutBehavior) {
                        QuickGameCardV2LayoutBehavior quickGameCardBehavior = ((QuickGameCardV2LayoutBehavior) behavior);
                        quickGameCardBehavior.finishRefresh();
                    }
                }
            }
        }, refreshDelay);
    }

    /**
     * 准备下拉刷新状态
     */
    public void prepareRefresh() {
        if (refreshAnimView == null) {
            return;
        }
        // Called on every pull step past the animation height, so each step is guarded. A running
        // animation is cancelled so the icon can follow the drag rotation again, and leftover
        // completion text is cleared.
        if (refreshAnimView.getVisibility() != View.VISIBLE) {
            refreshAnimView.setVisibility(VISIBLE);
        }
        if (refreshAnimView.isAnimating()) {
            refreshAnimView.cancelAnimation();
        }
        if (statusText != null && !TextUtils.isEmpty(statusText.getText().toString())) {
            statusText.setText("");
        }
    }

    /**
     * 设置下拉刷新旋转角度
     *
     * @param rotation 角度
     */
    public void setPullRotation(float rotation) {
        if (refreshAnimView == null) {
            return;
        }
        // Drag rotation is ignored while the refresh animation plays, so a pull cannot override
        // the spin.
        if (refreshAnimView.isAnimating()) {
            return;
        }
        refreshAnimView.setRotation(rotation);
    }

    /**
     * 播放刷新动画
     */
    public void playRefreshAnimation() {
        if (refreshAnimView == null) {
            return;
        }
        refreshAnimView.playAnimation();
        // 延迟触发刷新请求函数
        refreshAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }, refreshDelay);
    }


    /**
     * 设置卡片刷新事件
     *
     * @param listener listener
     */
    public void setOnQuickGameCardRefreshListener(CardRefreshListener listener) {
        // Only one listener is kept; a later call replaces it, and null disables the onRefresh
        // call.
        this.refreshListener = listener;
    }

}
