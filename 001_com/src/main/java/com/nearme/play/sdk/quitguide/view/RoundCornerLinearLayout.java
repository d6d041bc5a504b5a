package com.nearme.play.sdk.quitguide.view;

import com.nearme.play.view.IRoundCornerView;
import com.nearme.play.view.RoundCornerCore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Linear layout whose drawing, children included, goes through RoundCornerCore and back
 * through superDraw.
 */
public class RoundCornerLinearLayout extends LinearLayout implements IRoundCornerView {
    private RoundCornerCore cornerHelper;

    public RoundCornerLinearLayout(Context context) {
        super(context);
        initCornerHelper(context, null, 0);
    }

    private void initCornerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerHelper = new RoundCornerCore(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    public void superDraw(Canvas canvas) {
        // Full LinearLayout drawing, background and children, exposed for the helper to wrap.
        super.draw(canvas);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Super is skipped on purpose; the helper must call superDraw or neither the layout nor
        // its children draw.
        cornerHelper.draw(canvas);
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
