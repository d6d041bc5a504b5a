/*
 * Horizontal ProgressBar drawn as a ring. On every draw, onDraw strokes a full circle with 底条画笔
 * and then the progress arc with 进度画笔, taking stroke width, start angle and colours from 对. Touch
 * events also go to the attached gesture. Key events go to a KeyEventHandler created on first use.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.nearme.instant.colorist.UxColorist;

public final class RoundProgressBar extends ProgressBar implements ComponentHost2, GestureHost2 {
    public final RoundProgressComponent 对;
    public final Paint 底条画笔;
    public final Paint 进度画笔;
    public Gesture gesture;
    public KeyEventHandler nativeKeyHandler;

    public RoundProgressBar(RoundProgressComponent a ,Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        对 = a ;
        底条画笔 = new Paint();
        底条画笔.setStyle(Paint.Style.STROKE);
        底条画笔.setAntiAlias(true);
        底条画笔.setStrokeCap(Paint.Cap.ROUND);

        进度画笔 = new Paint();
        进度画笔.setStyle(Paint.Style.STROKE);
        进度画笔.setAntiAlias(true);
        进度画笔.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public BaseWidget getComponent() {
        return null;
    }


    /**
     * 监听触摸事件，有手势时一并分发给手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent;
        if (gesture == null) {
            dispatchTouchEvent = super.onTouchEvent(event) ;
        } else {
            // The non-short-circuit | gives the gesture every event, even when the ProgressBar
            // consumes it, and the event counts as handled if either side handles it. The gesture
            // must be a TouchDispatcher, or the cast throws.
            dispatchTouchEvent = super.onTouchEvent(event) | ((TouchDispatcher) gesture).onTouch(event);
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first, so the ProgressBar's own handling always happens. The handler is
        // created on the first key event with no widget and reused afterwards; onKeyDown passes 0
        // to handle and onKeyUp passes 1.
        boolean onKeyDown = super.onKeyDown(keyCode, event) ;
        if (nativeKeyHandler == null) {
            nativeKeyHandler = new KeyEventHandler((BaseWidget) null);
        }

        return nativeKeyHandler.handle(0, event, keyCode) | onKeyDown;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean onKeyUp = super.onKeyUp(keyCode, event);
        if (nativeKeyHandler == null) {
            nativeKeyHandler = new KeyEventHandler( (BaseWidget) null);
        }
        return nativeKeyHandler.handle(1, event, keyCode) | onKeyUp;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        String str = "RoundProgress";
        // Paint settings are refreshed on every draw, so changes in 对 appear the next time the
        // view is drawn.
        底条画笔.setStrokeWidth(对.strokeWidth);
        进度画笔.setStrokeWidth(对.strokeWidth);

        int resultColor = UxColorist.findBestColorForSpecial(对.layerColor, 对.themeLayerColor, 对.isThemeEnabled(), 0, 对.getThemeMode()) ;
        底条画笔.setColor(resultColor);


        // width and height here are the centre coordinates, and the radius reaches the middle of
        // the stroke so the ring fits inside the view. For example, a 100 x 80 view with stroke 10
        // gives centre (50, 40), radius 35, and bounds 15..85 by 5..75.
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        float min = Math.min(width, height) - this.对.strokeWidth / 2.0f;


        RectF rectF = new RectF(width - min, height - min, width + min, height + min);
        canvas.drawArc(rectF, this.对.startAngle, 360.0f, false, 底条画笔);

        // Sweep in degrees: progress 30 out of max 100 gives 108.
        float f = Float.valueOf((float) getProgress()) / Float.valueOf((float) getMax()) * 360.0f;


        float startAngle = this.对.startAngle;
        float dimensionPixelSize = this.对.strokeWidth;
        if (this.对.colors != null) {
            float[] fArr = this.对.gradientStops;
            // With fewer than two stops, drawing stops here: the ring background is already on the
            // canvas, but the progress arc is skipped.
            if (fArr == null || fArr.length < 2) {
                Logger2.d(str, "Wrapper onDraw mProgressPositions is null or length less then 2");
                return;
            }

            Shader sweepGradient = new SweepGradient((float) width, (float) height, this.对.colors, this.对.gradientStops);

            //给画笔设置SweepGradient后，需要调用setLocalMatrix指定颜色渐变从哪里开始。
            final Matrix matrix = new Matrix();
            matrix.setRotate(this.对.startAngle, (float) width, (float) height);
            sweepGradient.setLocalMatrix(matrix);

            this.进度画笔.setShader(sweepGradient);
        } else {
            // The shader must be cleared because the paint is reused; a gradient left from an
            // earlier draw would otherwise override the solid colour.
            进度画笔.setShader(null);
            进度画笔.setColor(UxColorist.findBestColorForSpecial(this.对.color, this.对.themeStyle.themeColor, this.对.isThemeEnabled(), -13388545, this.对.getThemeMode()));
        }


        // 圆头笔帽占用的角度，进度弧从这里开始画
        double f1 = ((dimensionPixelSize / 2.0f) / (min * 6.283185307179586)) * 360.0;
        // Half the stroke width, as arc length, converted to degrees: stroke 10 on radius 35 gives
        // 5 / 219.9 * 360 ≈ 8.2°. A zero radius would divide by zero, so the offset falls back to
        // 0.
        float f2 = min == 0.0f ? 0.0f : (float) f1;
        canvas.drawArc(rectF, startAngle + f2, f, false, this.进度画笔);
    }

    @Override
    public Gesture getGesture() {
        return gesture;
    }

    @Override
    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }
}
