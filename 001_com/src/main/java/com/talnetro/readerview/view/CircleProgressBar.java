/*
 * Custom View that draws a circular progress ring with a centred text label. XML attributes read
 * once in the constructor set sizes, colours, initial progress and a stroke or fill style, and
 * initPaints then builds the two paints from them. onMeasure fits a square arc rectangle into the
 * view, and onDraw paints the unfinished track, then the progress arc, then the text; setProgress
 * and setColors only change fields and request a redraw.
 */
package com.talnetro.readerview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnetro.api.ResourceIds;

public class CircleProgressBar extends View {
    /**
     * Besides the ring thickness, this is the inset on each side of arcRect in onMeasure, so a
     * stroke centred on the rectangle's edge stays inside the view.
     */
    private float strokeWidth = 7f; // 圆环的宽度
    private final RectF arcRect = new RectF(0, 0, 0, 0); // 绘制圆弧的矩形
    private int viewWidth; // View 宽度
    private int viewHeight; // View 高度
    private int trackColor = Color.parseColor("#A5A5A5"); // 底层环颜色
    private int progressColor = Color.parseColor("#FA9025"); // 进度条颜色
    /**
     * Final and set only from the style attribute: 0 gives STROKE and any other value gives FILL;
     * in FILL mode both arcs are drawn with useCenter true, giving pie slices.
     */
    private final Paint.Style paintStyle;
    private Paint progressPaint;

    private int textColor = trackColor; // 进度文字颜色
    private float textSize = 20; // 进度文字字体大小
    private Paint textPaint = null;
    /**
     * Read by onDraw as a sweep in degrees: 0 draws no progress arc, and 360 or more skips the
     * track.
     */
    private int progress = 0; // 进度值
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleProgressBar);
        textSize = typedArray.getDimension(ResourceIds.Styleable.CircleProgressBar_textSize, textSize);
        textColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressBar_textColor, textColor);
        text = typedArray.getString(ResourceIds.Styleable.CircleProgressBar_text) == null ? text
                : typedArray.getString(ResourceIds.Styleable.CircleProgressBar_text);
        strokeWidth = typedArray.getDimension(ResourceIds.Styleable.CircleProgressBar_strokeWidth, strokeWidth);
        trackColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressBar_trackColor, trackColor);
        progressColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressBar_progressColor, progressColor);
        progress = typedArray.getInt(ResourceIds.Styleable.CircleProgressBar_progress, progress);
        final int style = typedArray.getInt(ResourceIds.Styleable.CircleProgressBar_style, 0);
        paintStyle = style == 0 ? Paint.Style.STROKE : Paint.Style.FILL;
        typedArray.recycle();
        // Must run after all attributes are read, because the paints copy textSize, textColor,
        // paintStyle and strokeWidth only here and are not rebuilt later.
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(trackColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(paintStyle); // 设置填充样式
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setTextSize(textSize); // 设置字体size
        textPaint.setAntiAlias(true); // 消除锯齿
        textPaint.setColor(textColor);
    }

    /**
     * No paint update is needed, since onDraw sets progressPaint's colour from these fields on
     * every draw.
     */
    public void setColors(final int trackColor, final int progressColor) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        postInvalidate();
    }

    public void setProgress(final int progress, final String text) {
        this.progress = progress;
        this.text = text;
        // 刷新View
        postInvalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        progressPaint.setColor(trackColor);
        // Angles run clockwise from three o'clock, so 270 is twelve o'clock and the track starts
        // where progress ends; with progress 90 the track starts at 360 and sweeps 270, while the
        // progress arc below covers 270 to 360.
        if (this.progress < 360) {
            canvas.drawArc(
                    arcRect,
                    270 + progress, // 开始角度
                    360f - progress, // 扫过角度
                    paintStyle == Paint.Style.FILL,
                    progressPaint
            );
        }

        progressPaint.setColor(progressColor);
        canvas.drawArc(
                arcRect,
                270, // 开始角度
                this.progress, // 扫过角度
                paintStyle == Paint.Style.FILL,
                progressPaint
        );

        textPaint.getFontMetrics();
        final float fontSize = textPaint.measureText(text);
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline to centre the glyphs: ascent -15 and descent 4 put it 5.5 px below the centre.
        final float textSize = textPaint.ascent() + textPaint.descent();
        canvas.drawText(
                text, // 绘制的文本
                viewWidth / 2f - fontSize / 2,
                viewHeight / 2f - textSize / 2,
                textPaint
        );
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // arcRect becomes the largest square centred in the spec size, shrunk by strokeWidth per
        // side; for 200 by 100 with stroke 7 it spans 57 to 143 across and 7 to 93 down.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (viewHeight > viewWidth) {
            arcRect.left = strokeWidth;
            arcRect.top = viewHeight / 2f - viewWidth / 2f + strokeWidth;
            arcRect.right = viewWidth - strokeWidth;
            arcRect.bottom = viewHeight / 2f + viewWidth / 2f - strokeWidth;
        } else if (viewWidth > viewHeight) {
            arcRect.left = viewWidth / 2f - viewHeight / 2f + strokeWidth;
            arcRect.top = strokeWidth;
            arcRect.right = viewWidth / 2f + viewHeight / 2f - strokeWidth;
            arcRect.bottom = viewHeight - strokeWidth;
        } else {
            arcRect.left = strokeWidth;
            arcRect.top = strokeWidth;
            arcRect.right = viewWidth - strokeWidth;
            arcRect.bottom = viewHeight - strokeWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
