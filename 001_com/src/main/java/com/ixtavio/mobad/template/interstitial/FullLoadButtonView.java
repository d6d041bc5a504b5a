/*
 * Draws an animated pill-shaped load button: a shading bitmap and a sweep-gradient rounded border
 * come first, then, while a run is active, a scan bitmap slides left to right and two gradient
 * line segments travel along the top and bottom edges, and the centred label is drawn last. Each
 * animated frame advances the shared offset fields and calls invalidate, so onDraw keeps
 * re-running until the scan has left the button and the top segment has crossed it. Then every
 * offset is reset and animationControl decides whether another run is scheduled after playTime ms.
 * onSizeChanged supplies btnWidth and btnHeight, which the gradients and the speed curve depend
 * on. The theme setters compute the border and line colours, and the listener's stored touch
 * action pauses the run on press and restarts it on release.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;

public class FullLoadButtonView extends BaseView {
    private Paint boundaryPaint;
    private int btnHeight;
    private int btnWidth;
    /**
     * roundBitmap is stretched behind the whole button, and scanBitmap is the moving highlight;
     * both are decoded in loadParameter.
     */
    private Bitmap roundBitmap = null;
    private Bitmap scanBitmap = null;
    private boolean isStartAnimation;
    /**
     * Right edge of the scan bitmap in px, advanced by speed on each frame in which it is drawn;
     * the scan ends once it reaches btnWidth + scanWidth.
     */
    private float mainScanOffsetMove = 0;
    /**
     * While topFrameOffsetMove is below scanningLineWidth the top segment grows from the left
     * padding; after that topFrameOffsetMoveTwo slides a full-length segment right.
     * topFrameOffsetMove also sets the speed of both lines through getSpeed.
     */
    private float topFrameOffsetMove = 0;
    private float topFrameOffsetMoveTwo = 0;
    /**
     * Counterparts of the top offsets for the bottom segment, which grows and moves from right to
     * left.
     */
    private float underOffsetMove = 0;
    private float underOffsetMoveTwo = 0;
    private LinearGradient linearGradient;
    private int[] lineColors;
    private float[] linePosition;
    private int fontSize;
    private Paint linePaint, textPaint;
    /**
     * The start offsets fade a line in by 5 per frame up to 255 and are then pinned at 256; after
     * that, the other offsets fade the line out by 5 per frame down to 0.
     */
    private int alphaTopOffset = 0;
    private int alphaTopStartOffset = 0;
    private int alphaBottomOffset = 0;
    private int alphaBottomStartOffset = 0;
    int maskAlpha = 255;
    private int themeColor;
    private int gradientColor;
    private SweepGradient sweepGradient;
    private int[] sweepColors;
    private float[] sweepPosition;
    private int lineWidth;
    private OnViewChangeClickListener onViewChangeClickListener;
    private int gradientLineTwoColor;
    private int gradientLineColor;
    private String loadText;
    float scanWidth = 0;
    float minWidth = 0;
    private int height;
    /**
     * Pixels the scan bitmap moves per frame; frameSpeed holds the last value chosen by getSpeed.
     */
    private float speed = 22;
    private int lineLRPadding;
    private float frameSpeed = 12;
    /**
     * playCount is the number of runs per start, with 0 meaning repeat without limit;
     * numberAnimations counts finished runs; playTime is the delay in ms before the next run.
     */
    private int playCount = 1;
    private int numberAnimations = 0;
    private int playTime = 2000;
    private int scanningLineWidth;

    public FullLoadButtonView(Context context) {
        super(context);
        if (context == null) {
            return;
        }
        // Must run before the layout params are built, because it computes height (44dp); the
        // width matches the parent.
        loadParameter(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(params);
        boundaryPaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
    }

    /**
     * Called at the end of a run. With playCount 1, ++numberAnimations gives 1, which is not below
     * 1, so no redraw is posted and the counter returns to 0. The delayed redraw restarts the run
     * because the offsets have already been reset and isStartAnimation is still true.
     */
    private void animationControl() {
        if (playCount == 0) {
            postInvalidateDelayed(playTime);
        } else {
            if (++numberAnimations < playCount) {
                postInvalidateDelayed(playTime);
            } else {
                numberAnimations = 0;
            }
        }
    }

    private void drawScanning(Canvas canvas, float offsetX) {
        // The field is advanced for the next frame, but this frame draws at the offsetX passed in,
        // i.e. the old value.
        mainScanOffsetMove += speed;
        // The bitmap spans scanWidth to the left of offsetX, so it enters from the left edge and
        // has fully left once offsetX exceeds btnWidth + scanWidth.
        RectF rectF = new RectF(offsetX - scanWidth, lineWidth * 0.5f, offsetX,
                height - lineWidth * 1.5f);
        canvas.drawBitmap(scanBitmap, null, rectF, null);
        this.invalidate();
    }

    private void drawStroke(Canvas canvas) {
        this.boundaryPaint.reset();
        this.boundaryPaint.setAntiAlias(true);
        // The colour shows only when no sweep gradient has been set; when a shader is set, it
        // supplies the colour.
        this.boundaryPaint.setColor(themeColor == 0 ? Color.BLACK : themeColor);
        this.boundaryPaint.setShader(sweepGradient);
        this.boundaryPaint.setStrokeWidth(lineWidth);
        this.boundaryPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(lineWidth, lineWidth, btnWidth - lineWidth, height - lineWidth);
        // A corner radius of half the button height turns the inset rectangle into a pill.
        canvas.drawRoundRect(rectF, btnHeight / 2, btnHeight / 2, this.boundaryPaint);

    }

    private void drawTextView(Canvas canvas) {
        if (!TextUtils.isEmpty(loadText)) {
            this.textPaint.reset();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(themeColor == 0 ? Color.parseColor("#25A0D1") : themeColor);
            this.textPaint.setTextSize(fontSize);
            this.textPaint.setStrokeWidth(0.8f);
            this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            Rect rect = new Rect();
            textPaint.getTextBounds(loadText, 0, loadText.length(), rect);
            // Centred on the text bounds; e.g. btnHeight 132, text height 40 and lineWidth 6 give
            // a baseline at 66 + 20 - 6 = 80.
            int textX = (btnWidth - rect.width()) / 2;
            int textY = (btnHeight / 2) + (rect.height() / 2) - lineWidth;
            canvas.drawText(loadText, textX, textY, textPaint);
        }
    }

    private void drawTopLine(Canvas canvas) {
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        topFrameOffsetMove += getSpeed();
        float startX = 0;
        float stopX = 0;
        int gradientLineColor1 = gradientColor;
        // Example with btnWidth 900: scanningLineWidth is 300, so the segment grows from
        // lineLRPadding until it is 300 px long, then keeps that length and moves right.
        if (topFrameOffsetMove < scanningLineWidth) {
            gradientLineColor1 = gradientLineTwoColor;
            startX = (lineLRPadding);
            stopX = startX + topFrameOffsetMove;

        } else {
            topFrameOffsetMoveTwo += getSpeed();
            startX = lineLRPadding + topFrameOffsetMoveTwo + lineWidth;
            stopX = startX + scanningLineWidth;
        }

        int gradientLineColor2 = gradientColor;
        // Pinned at 256 after fading in, the start offset turns on the fade-out branch one frame
        // after alpha first reaches 255: 250, 245, … down to 0.
        if (alphaTopStartOffset > 255) {
            gradientLineColor2 = gradientLineColor;
            alphaTopOffset += 5;
            int alphaTopOffsets = 255 - alphaTopOffset;
            if (alphaTopOffsets <= 0){
                alphaTopOffsets = 0;
            }
            linePaint.setAlpha(alphaTopOffsets);
        }
        // Incremented every frame and pinned again below, so after the fade-in it stays at 256.
        alphaTopStartOffset += 5;
        if (alphaTopStartOffset <= 255) {
            linePaint.setAlpha(alphaTopStartOffset);
        }
        if (alphaTopStartOffset >= 255) {
            alphaTopStartOffset = 256;
        }


        // Five stops from 0.05 to 1 with CLAMP: the outer colours are tinted at the ends and the
        // middle uses gradientLineColor.
        lineColors = new int[]{gradientLineColor1, gradientLineColor,gradientLineColor, gradientLineColor,gradientLineColor2};
        linePosition = new float[]{0.05f, 0.3f, 0.5f, 0.9f, 1f};
        linearGradient = new LinearGradient(startX, lineWidth, stopX, lineWidth, lineColors,
                linePosition, Shader.TileMode.CLAMP);
        linePaint.setShader(linearGradient);
        canvas.drawLine(startX, lineWidth, stopX, lineWidth, linePaint);
        this.invalidate();
    }

    private void loadParameter(Context context) {
        // Converts the dp sizes to px for the current display density.
        height = WinMgrTool.dip2px(context, 44);
        lineWidth = WinMgrTool.dip2px(context, 2);
        fontSize = WinMgrTool.dip2px(context, 16);
        scanWidth = WinMgrTool.dip2px(context, 100);
        minWidth = WinMgrTool.dip2px(context, 60);
        lineLRPadding = WinMgrTool.dip2px(context, 20);
        roundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.opos_mobad_full_button_shading);
        scanBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.opos_mobad_full_btn_splash);
    }

    /**
     * Runs after drawTopLine in onDraw, so getSpeed already sees this frame's advanced
     * topFrameOffsetMove. Both lines therefore share one speed curve.
     */
    public void drawUnderLine(Canvas canvas) {
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        underOffsetMove += getSpeed();
        float startX=0;
        float stopX=0;
        int gradientLineColor1 = gradientLineTwoColor;
        if (underOffsetMove < scanningLineWidth) {
             // Grows leftward from the right padding; in the second phase stopX lies left of
             // startX, so the gradient runs right to left.
             startX = btnWidth - underOffsetMove - lineLRPadding;
             stopX = btnWidth - lineLRPadding;

        } else {
            underOffsetMoveTwo += getSpeed();
            startX = btnWidth - underOffsetMoveTwo - lineLRPadding;
            stopX = startX - scanningLineWidth;
        }

        // The outer gradient colours switch to gradientColor once the segment passes 90% (start)
        // and 80% (stop) of the width.
        if (startX < btnWidth * 0.9) {
            gradientLineColor1 = gradientColor;
        }

        int gradientLineColor2 = gradientLineTwoColor;
        if (stopX < btnWidth * 0.8) {
            gradientLineColor2 = gradientColor;
        }

        if (alphaBottomStartOffset >= 255) {
            gradientLineColor2 = gradientLineColor;
            alphaBottomOffset += 5;
            int alphaBottomOffsets = 255 - alphaBottomOffset;
            if (alphaBottomOffsets <= 0){
                alphaBottomOffsets = 0;
            }
            linePaint.setAlpha(alphaBottomOffsets);
        }
        alphaBottomStartOffset += 5;
        if (alphaBottomStartOffset <= 255) {
            linePaint.setAlpha(alphaBottomStartOffset);
        }
        if (alphaBottomStartOffset >= 255) {
            alphaBottomStartOffset = 256;
        }


        lineColors = new int[]{gradientLineColor1,gradientLineColor,gradientLineColor,gradientLineColor,gradientLineColor2};
        linePosition = new float[]{0.05f, 0.3f, 0.5f, 0.9f, 1.0f};
        // Drawn at btnHeight - lineWidth, just inside the bottom border.
        linearGradient = new LinearGradient(startX, btnHeight - lineWidth, stopX, btnHeight - lineWidth,
                lineColors, linePosition, Shader.TileMode.CLAMP);
        linePaint.setShader(linearGradient);
        canvas.drawLine(startX, btnHeight - lineWidth, stopX, btnHeight - lineWidth, linePaint);
        this.invalidate();
    }

    /**
     * Chooses the per-frame step from how far the top line has travelled, speeding up toward the
     * middle and slowing near the end. With btnWidth 900: below 150 gives 6, below 180 gives 8,
     * below 225 gives 10, below 300 gives 12, below 500 gives 14, below 600 gives 12, and below
     * 900 gives 8. At 900 or more, the last value is kept. The first five bounds use int division;
     * the last three are float.
     */
    public float getSpeed() {
        if (topFrameOffsetMove < btnWidth / 6) {
            frameSpeed = 6;
        } else if (topFrameOffsetMove < btnWidth / 5) {
            frameSpeed = 8;
        } else if (topFrameOffsetMove < btnWidth / 4) {
            frameSpeed = 10;
        } else if (topFrameOffsetMove < btnWidth / 3) {
            frameSpeed = 12;
        } else if (topFrameOffsetMove < btnWidth / 2) {
            frameSpeed = 14;
        } else if (topFrameOffsetMove < btnWidth / 1.8f) {
            frameSpeed = 14;
        } else if (topFrameOffsetMove < btnWidth / 1.5f) {
            frameSpeed = 12;
        } else if (topFrameOffsetMove < btnWidth) {
            frameSpeed = 8;
        }
        return frameSpeed;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the run flag so no further animated frames are requested.
        stopAnimation();
        // Recycled here, so they must not be drawn after detach. The bitmaps are decoded again
        // when the view is attached again.
        if (roundBitmap != null) {
            roundBitmap.recycle();
            roundBitmap = null;
        }
        if (scanBitmap != null) {
            scanBitmap.recycle();
            scanBitmap = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes only what is missing, so the first attach keeps the bitmaps from loadParameter.
        if (roundBitmap == null) {
            roundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.opos_mobad_full_button_shading);
        }
        if (scanBitmap == null) {
            scanBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.opos_mobad_full_btn_splash);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the stored action is ACTION_DOWN and playCount is not 0, the moving parts stop in
        // place; their offsets are not reset.
        if (onViewChangeClickListener != null && onViewChangeClickListener.action == MotionEvent.ACTION_DOWN && playCount != 0) {
            isStartAnimation = false;
        }

        int leftPadding = lineWidth;
        int topPadding = lineWidth;
        Rect rect1 = null;
        RectF rectBottom = new RectF(leftPadding, topPadding, btnWidth - lineWidth, btnHeight - lineWidth);
        // A null source rect draws the whole bitmap scaled into the inset rectangle.
        canvas.drawBitmap(roundBitmap, rect1, rectBottom, null);

        drawStroke(canvas);

        //splash
        boolean isPlay = mainScanOffsetMove < btnWidth + scanWidth;
        if (isPlay && isStartAnimation) {
            drawScanning(canvas, mainScanOffsetMove);
        }

        // The top and bottom segments keep animating until the top segment's second-phase offset
        // reaches the width minus both paddings.
        boolean isLineVis = topFrameOffsetMoveTwo < (btnWidth - lineLRPadding * 2);
        if (isLineVis && isStartAnimation) {
            drawTopLine(canvas);
            drawUnderLine(canvas);
        }
        drawTextView(canvas);

        //动画结束
        if (isStartAnimation && !isPlay && !isLineVis) {
            mainScanOffsetMove = 0;
            topFrameOffsetMove = 0;
            topFrameOffsetMoveTwo = 0;
            underOffsetMove = 0;
            alphaTopOffset = 0;
            alphaBottomOffset = 0;
            underOffsetMoveTwo = 0;
            maskAlpha = 255;
            alphaTopStartOffset = 0;
            alphaBottomStartOffset = 0;
            frameSpeed = 12;
            animationControl();
        }

        // On each pass in which the stored action is ACTION_UP, the flag is set again and
        // animationControl is called.
        if (onViewChangeClickListener != null && onViewChangeClickListener.action == MotionEvent.ACTION_UP) {
            isStartAnimation = true;
            animationControl();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        btnHeight = h;
        btnWidth = w;
        // Example: width 900 gives a line segment of 300 px.
        scanningLineWidth = btnWidth / 3;
        // Rebuilt only after a theme setter has stored colours and stops.
        if (sweepColors != null) {
            sweepGradient = new SweepGradient(btnWidth / 2, btnHeight / 2, sweepColors, sweepPosition);
        }
    }

    /**
     * The sweep gradient is centred using btnWidth/btnHeight and is rebuilt in onSizeChanged.
     * Saturation and lightness are divided by 1.5 to get the darker gradient
     * colour. Both line colours are the same here.
     */
    public FullLoadButtonView setNewThemeColor(int themeColor, boolean subtractColor) {
        this.themeColor = themeColor;
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(themeColor, hsl);
        hsl[1] /= 1.5f;
        hsl[2] /= 1.5f;
        gradientColor = ColorUtils.HSLToColor(hsl);

        // Nine stops with theme colour at 0, 0.5 and 1 and darker colour between them, giving two
        // darker arcs around the border.
        float[] position = new float[]{0.002f, 0.026f, 0.030f, 0.4558f, 0.5f, 0.510f, 0.528f, 0.960f, 1f};
        if (subtractColor) {
            position = new float[]{0.002f, 0.026f, 0.030f, 0.4558f, 0.5f, 0.510f, 0.528f, 0.960f, 1f};
        }
        int[] colors = {themeColor, gradientColor, gradientColor, gradientColor, themeColor, themeColor, gradientColor, gradientColor, themeColor};
        sweepGradient = new SweepGradient(btnWidth / 2, btnHeight / 2, colors, position);
        sweepColors = colors;
        sweepPosition = position;

        //线的渐变颜色
        hsl = new float[3];
        ColorUtils.colorToHSL(themeColor, hsl);
        // Line colour example: saturation 0.8 and lightness 0.6 become 0.4 and 0.4.
        hsl[1] /= 2;
        hsl[2] /= 1.5f;
        gradientLineColor = ColorUtils.HSLToColor(hsl);
        gradientLineTwoColor = ColorUtils.HSLToColor(hsl);
        return this;
    }

    /**
     * Same as setNewThemeColor but with deeper darkening: S/2 and L/2.5 for the stroke, L/1.5 for
     * gradientLineColor and L/2 for gradientLineTwoColor. Its sweep gradient is also rebuilt in
     * onSizeChanged.
     */
    public FullLoadButtonView setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(themeColor, hsl);
        hsl[1] /= 2;
        hsl[2] /= 2.5f;
        gradientColor = ColorUtils.HSLToColor(hsl);

        float[] position = new float[]{0.002f, 0.026f, 0.030f, 0.4558f, 0.5f, 0.510f, 0.528f, 0.960f, 1f};
        // Example: lightness 0.5 becomes 0.2 and saturation 0.8 becomes 0.4 for the border's
        // darker arcs.
        int[] colors = {themeColor, gradientColor, gradientColor, gradientColor, themeColor, themeColor, gradientColor, gradientColor, themeColor};
        sweepGradient = new SweepGradient(btnWidth / 2, btnHeight / 2, colors, position);
        sweepColors = colors;
        sweepPosition = position;
        hsl[2] /= 1.5f;

        //线的渐变颜色
        hsl = new float[3];
        ColorUtils.colorToHSL(themeColor, hsl);
        hsl[1] /= 2;
        hsl[2] /= 1.5f;
        gradientLineColor = ColorUtils.HSLToColor(hsl);

        hsl = new float[3];
        ColorUtils.colorToHSL(themeColor, hsl);
        hsl[1] /= 2;
        hsl[2] /= 2;
        gradientLineTwoColor = ColorUtils.HSLToColor(hsl);
        return this;
    }

    public FullLoadButtonView startAnimation() {
        // The offsets are not reset, so a stopped run resumes where it stopped.
        isStartAnimation = true;
        invalidate();
        return this;
    }

    public FullLoadButtonView setLoadText(String loadText) {
        // No invalidate here; the text appears on the next draw.
        this.loadText = loadText;
        return this;
    }

    public void setOnViewChangeClickListener(OnViewChangeClickListener onViewChangeClickListener) {
        this.onViewChangeClickListener = onViewChangeClickListener;
    }

    public FullLoadButtonView stopAnimation() {
        // Only clears the flag: the next onDraw still draws the static parts but skips the moving
        // ones, so no further frames are requested.
        isStartAnimation = false;
        return this;
    }

}
