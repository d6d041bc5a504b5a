package com.nearme.play.sdk.quitguide.view;

import com.nearme.play.view.IRoundCornerView;
import com.nearme.play.view.RoundCornerCore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * An ImageView despite its name; drawing goes through RoundCornerCore and back through
 * superDraw.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerSimpleDraweeView extends ImageView implements IRoundCornerView {
    private RoundCornerCore cornerHelper;

    public RoundCornerSimpleDraweeView(Context context) {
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
        // Super is skipped on purpose; the helper must call superDraw or the image is not drawn at
        // all.
        cornerHelper.draw(canvas);
    }

    public RoundCornerSimpleDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCornerHelper(context, attrs, 0);
    }

    public RoundCornerSimpleDraweeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCornerHelper(context, attrs, defStyleAttr);
    }
}
