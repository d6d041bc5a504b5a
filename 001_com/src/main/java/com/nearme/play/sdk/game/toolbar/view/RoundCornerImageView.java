package com.nearme.play.sdk.game.toolbar.view;

import com.nearme.play.view.IRoundCornerView;
import com.nearme.play.view.RoundCornerCore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose drawing goes through RoundCornerCore, which calls back into superDraw for the
 * normal image drawing.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView implements IRoundCornerView {
    private RoundCornerCore cornerHelper;

    public RoundCornerImageView(Context context) {
        super(context);
        initCornerHelper(context, null, 0);
    }

    private void initCornerHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerHelper = new RoundCornerCore(this);
        cornerHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    public void superDraw(Canvas canvas) {
        // Plain ImageView drawing, exposed so the helper can wrap it with its corner clipping.
        super.draw(canvas);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // Super is skipped on purpose; the helper must call superDraw or nothing is drawn.
        cornerHelper.draw(canvas);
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
