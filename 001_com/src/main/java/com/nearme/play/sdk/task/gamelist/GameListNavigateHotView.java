/*
 * Acts as an enlarged touch target for a GameListNavigateView: every touch event it receives is
 * handed to that view's onTouchEvent, so drags and taps here drive the tab's stretch and click
 * logic. When created with a navigate view, it also asks the system to exclude a display-wide band
 * from system gestures, once per instance and after its first layout, so that edge swipes reach
 * the tab. Created without a navigate view, it neither consumes touches nor requests the
 * exclusion.
 */
package com.nearme.play.sdk.task.gamelist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.ConvertionUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListNavigateHotView extends View {
    private GameListNavigateView mGameListNavigateView;
    /**
     * Set on the first attach and never cleared, so detaching and re-attaching the same instance
     * does not request the exclusion again.
     */
    private boolean mHasExclusiveSystemGesture;


    public GameListNavigateHotView(Context context) {
        super(context);
    }

    public GameListNavigateHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameListNavigateHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameListNavigateHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public GameListNavigateHotView(Context context, GameListNavigateView gameListNavigateView) {
        super(context);
        mGameListNavigateView = gameListNavigateView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGameListNavigateView != null) {
            // 申请安全区域
            if (!mHasExclusiveSystemGesture) {
                mHasExclusiveSystemGesture = true;
                // Posted so the view has been laid out and getBottom() minus getTop() is its real
                // height rather than 0.
                post(new Runnable() {
                    @Override
                    public void run() {
                        QGLog.d("SlideButton", "onAttachedToWindow; setSystemGestureExclusionRect, height=" + (getBottom() - getTop() + 60));
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        if (manager != null) {
                            manager.getDefaultDisplay().getMetrics(outMetrics);
                            // 添加竖向热区禁止系统手势，防止误触，高度额外增加 60px
                            Rect mRectExclusion = new Rect(0, 0, outMetrics.widthPixels, getBottom() - getTop() + 60);
                            List<Rect> systemGestureList = new ArrayList<>();
                            systemGestureList.add(mRectExclusion);
                            ViewCompat.setSystemGestureExclusionRects(GameListNavigateHotView.this, systemGestureList);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // At density 3 this is 72 by 270 px, 8dp wider than the 16dp tab it serves.
        int widthSize = ConvertionUtils.dp2px(getContext(), 24);
        int heightSize = ConvertionUtils.dp2px(getContext(), 90);

        // The incoming spec sizes are ignored; the view always reports 24dp by 90dp. The measured
        // values are plain sizes.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGameListNavigateView == null) return false;
        // Coordinates are relative to this view, but the tab only uses differences between down,
        // move and up, and these stay consistent while the whole gesture lands here.
        return mGameListNavigateView.onTouchEvent(event);
    }
}
