package com.nearme.play.sdk.game.toolbar.view;

import common.support.util.RoundCorner;
import common.support.util.RoundCornerHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose drawing goes through RoundCornerHelper, which calls back into drawSuper for the
 * normal image drawing.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView implements RoundCorner {
    private RoundCornerHelper cornerHelper;

    public RoundCornerImageView(Context context) {
        super(context);
        initCornerHelper(context, null, 0);
    }

    private void initCornerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerHelper = new RoundCornerHelper(this);
        cornerHelper.setup(context, attrs, defStyleAttr);
    }

    @Override
    public void drawSuper(Canvas canvas) {
        // Plain ImageView drawing, exposed so the helper can wrap it with its corner clipping.
        super.draw(canvas);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Super is skipped on purpose; the helper must call drawSuper or nothing is drawn.
        cornerHelper.drawRound(canvas);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCornerHelper(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerHelper(context, attrs, defStyleAttr);
    }
}
