/*
 * ImageView whose corners can each be rounded on their own. draw hands the canvas to
 * RoundCornerCore, which calls back into superDraw for the plain ImageView drawing inside its
 * masking layer.
 */
package com.nearme.play.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 支持4个角的圆角
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView implements IRoundCornerView {

    private RoundCornerCore mRoundCornerCore;

    public RoundCornerImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after super in every constructor, so the core exists before any draw.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mRoundCornerCore = new RoundCornerCore(this);
        mRoundCornerCore.init(context, attrs, defStyleAttr);
    }

    /**
     * super.draw is left out here on purpose: the core reaches it through superDraw, and calling
     * it here as well would paint the image a second time, outside the mask.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        mRoundCornerCore.draw(canvas);
    }


    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }
}
