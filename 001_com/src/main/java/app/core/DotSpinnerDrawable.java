/*
 * Draws a looping spinner: four dots at the corners of a square plus four rounded-rectangle arms
 * around its centre, all rotated together, with the arms also scaled and pushed outward. start
 * stores a start time, and draw keeps calling invalidateSelf while that time is nonzero, so each
 * frame picks its pose from the elapsed time. stop clears the time and redraws the resting pose.
 * The intrinsic size comes from spacing, and rotation and scaling pivot on its centre.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DotSpinnerDrawable extends Drawable implements Animatable {

    public Paint paint;
    public long startTime;
    public int duration;
    public float halfDuration, quarterDuration;
    public float strokeRadius;
    public float arcSize;
    public float cornerRadius;
    public int halfSpacing;
    public int spacing;

    public DotSpinnerDrawable(int strokeRadius, int arcSize, int cornerRadius, int spacing, int duration, int color) {
        super();
        this.strokeRadius = strokeRadius;
        this.arcSize = arcSize;
        this.cornerRadius = cornerRadius;
        this.spacing = spacing;
        // Inset of the dots from the edge; spacing 30 gives 10 by integer division.
        halfSpacing = spacing / 3;
        this.duration = duration;
        // The active part of each cycle is 85% of duration, and the remainder holds the resting
        // pose. With duration 1000, halfDuration is 850 and quarterDuration is 425.
        halfDuration = duration * 0.85f;
        quarterDuration = halfDuration / 2.0f;
        paint = new Paint();
        paint.setColor(color);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Zero when stopped, so a stopped spinner draws the pose for time 0.
        int time = startTime > 0 ? (int) (SystemClock.elapsedRealtime() - startTime) : 0;
        float maxScale = 2.0f;
        float maxRotation = 90.0f;
        float movement = arcSize * 0.8f;
        //amount of scale and rotation for circles to be applied at this point of time
        float scale = 1.0f;
        float rotation = maxRotation;
        float offset = 0.0f;
        // Position within the current cycle; duration must be nonzero or the integer modulo
        // throws.
        float curTime = (time % duration);
        if (curTime <= halfDuration) {
            // Rotation climbs from 0 to 90 degrees over halfDuration and then stays at 90, and the
            // cross-shaped figure looks the same at 0 and 90.
            rotation = (curTime / halfDuration) * maxRotation;
        }
        if (curTime <= quarterDuration) {
            // Up to quarterDuration, n rises to 0.5, so scale reaches 1 + 0.5 * 2 = 2 and offset
            // reaches 0.5 * movement. The next branch starts from those same values and brings
            // them back to 1 and 0 at halfDuration.
            float n = curTime / halfDuration;
            scale += n * maxScale;
            offset = n * movement;
        }
        else if (curTime <= halfDuration) {
            scale += maxScale - (curTime / halfDuration) * maxScale;
            offset += movement - (curTime / halfDuration) * movement;
        }
        canvas.save();
        // The dots get only the rotation, pivoting on the intrinsic centre.
        canvas.rotate(-rotation, getIntrinsicWidth() / 2.0f, getIntrinsicHeight() / 2.0f);
        canvas.drawCircle(halfSpacing, halfSpacing, strokeRadius, paint);
        canvas.drawCircle(halfSpacing + spacing, halfSpacing, strokeRadius, paint);
        canvas.drawCircle(halfSpacing + spacing, halfSpacing + spacing, strokeRadius, paint);
        canvas.drawCircle(halfSpacing, halfSpacing + spacing, strokeRadius, paint);
        canvas.restore();
        canvas.save();
        canvas.rotate(-rotation, getIntrinsicWidth() / 2.0f, getIntrinsicHeight() / 2.0f);
        // The arms share the rotation and the scale; because translate comes after scale, each
        // arm's visible shift is offset times scale.
        canvas.scale(scale, scale, getIntrinsicWidth() / 2.0f, getIntrinsicHeight() / 2.0f);
        float centerX = halfSpacing + spacing / 2.0f;
        float centerY = halfSpacing + spacing / 2.0f;
        float halfRectSize = arcSize / 2.0f;
        //left
        canvas.save();
        canvas.translate(-offset, 0.0f);
        // Each arm is an arcSize square placed just outside a central arcSize square, spanning 0.5
        // to 1.5 arcSize from the centre.
        RectF left = new RectF(centerX - arcSize * 1.5f, centerY - halfRectSize, centerX - halfRectSize, centerY + halfRectSize);
        canvas.drawRoundRect(left, cornerRadius, cornerRadius, paint);
        canvas.restore();
        //top
        canvas.save();
        canvas.translate(0.0f, -offset);
        RectF top = new RectF(centerX - halfRectSize, centerY - arcSize * 1.5f, centerX + halfRectSize, centerY - halfRectSize);
        canvas.drawRoundRect(top, cornerRadius, cornerRadius, paint);
        canvas.restore();
        //right
        canvas.save();
        canvas.translate(offset, 0.0f);
        RectF right = new RectF(centerX + halfRectSize, centerY - halfRectSize, centerX + arcSize * 1.5f, centerY + halfRectSize);
        canvas.drawRoundRect(right, cornerRadius, cornerRadius, paint);
        canvas.restore();
        //bottom
        canvas.save();
        canvas.translate(0.0f, offset);
        RectF bottom = new RectF(centerX - halfRectSize, centerY + halfRectSize, centerX + halfRectSize, centerY + arcSize * 1.5f);
        canvas.drawRoundRect(bottom, cornerRadius, cornerRadius, paint);
        canvas.restore();
        // Closes the rotation-and-scale save opened above, since every save needs a matching
        // restore.
        canvas.restore();
        // Asks for the next frame only while the spinner is running.
        if (startTime > 0) invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) { /* not used */}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { /* not used */ }

    @Override
    public int getIntrinsicHeight() {
        // With spacing 30 this is (10 + 15) * 2 = 50, which puts the centre at 25, midway between
        // dots at 10 and 40.
        return (halfSpacing + spacing / 2) * 2;
    }

    @Override
    public int getIntrinsicWidth() {
        return (halfSpacing + spacing / 2) * 2;
    }

    @Override
    public void start() {
        // A running spinner keeps its original start time.
        if (startTime > 0) return;
        startTime = SystemClock.elapsedRealtime();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return startTime > 0;
    }

    @Override
    public void stop() {
        startTime = 0;
        invalidateSelf();
    }

}
