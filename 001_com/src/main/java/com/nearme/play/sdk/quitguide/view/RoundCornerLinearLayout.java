package com.nearme.play.sdk.quitguide.view;

import common.support.util.QuitGuideRoundCorner;
import common.support.util.QuitGuideRoundCornerHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Linear layout whose drawing, children included, goes through QuitGuideRoundCornerHelper and back
 * through drawSuper.
 */
public class RoundCornerLinearLayout extends LinearLayout implements QuitGuideRoundCorner {
    private QuitGuideRoundCornerHelper cornerHelper;

    public RoundCornerLinearLayout(Context context) {
        super(context);
        initCornerHelper(context, null, 0);
    }

    private void initCornerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerHelper = new QuitGuideRoundCornerHelper(this);
        cornerHelper.setup(context, attrs, defStyleAttr);
    }

    @Override
    public void drawSuper(Canvas canvas) {
        // Full LinearLayout drawing, background and children, exposed for the helper to wrap.
        super.draw(canvas);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Super is skipped on purpose; the helper must call drawSuper or neither the layout nor
        // its children draw.
        cornerHelper.drawRound(canvas);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerHelper(context, attrs, 0);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerHelper(context, attrs, defStyleAttr);
    }
}
