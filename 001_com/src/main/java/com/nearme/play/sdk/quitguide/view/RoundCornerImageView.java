package com.nearme.play.sdk.quitguide.view;

import common.support.util.QuitGuideRoundCorner;
import common.support.util.QuitGuideRoundCornerHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Image view whose drawing goes through QuitGuideRoundCornerHelper, which calls back into
 * drawSuper for the normal drawing.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView implements QuitGuideRoundCorner {
    private QuitGuideRoundCornerHelper cornerHelper;

    public RoundCornerImageView(Context context) {
        super(context);
        initCornerHelper(context, null, 0);
    }

    private void initCornerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerHelper = new QuitGuideRoundCornerHelper(this);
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
        // Super is skipped on purpose; the helper must call drawSuper or the image is not drawn at
        // all.
        cornerHelper.drawRound(canvas);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerHelper(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerHelper(context, attrs, defStyleAttr);
    }
}
