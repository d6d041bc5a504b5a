/*
 * Draws faint one-pixel outlines in translucent black: eight concentric rings centred past the top
 * right corner, and six nested squares turned into diamonds and centred past the left edge.
 * Positions are laid out on a 1080 by 1920 frame and scaled to the view, while sizes scale by the
 * ratio of view width to screen width. The view keeps only its two paints and draws the same
 * shapes on every pass.
 */
package com.ixtavio.mobad.template.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

/**
 * 图标遮罩
 */
public class IconCoverView extends View {

    private Paint circlePaint;
    private Paint rectPaint;

    public IconCoverView(Context context) {
        this(context, null);
    }

    public IconCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0x1D000000);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(0x1D000000);
    }

    /**
     * 画矩形
     *
     * @param canvas
     * @param width
     * @param height
     */
    private void drawRect(Canvas canvas, int width, int height) {
        // With a 540 px wide view on a 1080 px screen the ratio is 0.5, so the smallest square's
        // half side of 241 becomes 120.5 px.
        float ratio = (float) width / WinMgrTool.getScreenWidth(getContext());
        // Unlike y, x scales with the screen width rather than the view width. On a 1080 px screen
        // x is -296, left of the view, so only part of each square shows.
        int centerX = -296 * WinMgrTool.getScreenWidth(getContext()) / 1080;
        int centerY = 1379 * height / 1920;
        canvas.save();
        // Rotating 45 degrees about the centre turns the squares into diamonds. Save and restore
        // keep the rotation from affecting later drawing.
        canvas.rotate(45, centerX, centerY);
        canvas.drawRect(centerX - 241 * ratio, centerY - 241 * ratio, centerX + 241 * ratio, centerY + 241 * ratio, rectPaint);
        canvas.drawRect(centerX - 279 * ratio, centerY - 279 * ratio, centerX + 279 * ratio, centerY + 279 * ratio, rectPaint);
        canvas.drawRect(centerX - 317 * ratio, centerY - 317 * ratio, centerX + 317 * ratio, centerY + 317 * ratio, rectPaint);
        canvas.drawRect(centerX - 355 * ratio, centerY - 355 * ratio, centerX + 355 * ratio, centerY + 355 * ratio, rectPaint);
        canvas.drawRect(centerX - 393 * ratio, centerY - 393 * ratio, centerX + 393 * ratio, centerY + 393 * ratio, rectPaint);
        canvas.drawRect(centerX - 431 * ratio, centerY - 431 * ratio, centerX + 431 * ratio, centerY + 431 * ratio, rectPaint);
        canvas.restore();
    }

    /**
     * 画圆
     *
     * @param canvas
     * @param width
     * @param height
     */
    private void drawCircle(Canvas canvas, int width, int height) {
        float ratio = (float) width / WinMgrTool.getScreenWidth(getContext());
        // 1157 of 1080 puts the centre past the right edge and 86 of 1920 puts it near the top, so
        // only arcs of the rings appear in that corner.
        int centerX = 1157 * width / 1080;
        int centerY = 86 * height / 1920;
        canvas.save();
        canvas.drawCircle(centerX, centerY, 239 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 277 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 316 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 353 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 391 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 429 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 467 * ratio, circlePaint);
        canvas.drawCircle(centerX, centerY, 505 * ratio, circlePaint);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        drawCircle(canvas, width, height);
        drawRect(canvas, width, height);
        super.onDraw(canvas);
    }
}
