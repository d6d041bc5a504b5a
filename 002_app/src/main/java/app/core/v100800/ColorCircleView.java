/*
 * Custom view that paints one filled circle in its center, using the selected paint while the view
 * is selected and the normal paint otherwise.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class ColorCircleView extends View {

    public Paint normalPaint;
    public Paint selectedPaint;

    public float size;

    public ColorCircleView(final Context context) {
        super(context);
    }

    public void setColor(final int color) {
        normalPaint.setColor(color);
        invalidate();
    }

    public void setSelectedColor(final int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        float cx = (float) getWidth() / 2;
        float cy = (float) getHeight() / 2;

        Paint paint = isSelected() ? selectedPaint : normalPaint;
        // size is the circle's diameter, so the radius is half of it.
        float radius = this.size / 2;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                                final int heightMeasureSpec) {
        // The measure specs are ignored: both sides become twice size, so size 10 gives a 20 by 20
        // view holding a circle of radius 5.
        int widthSize = Math.round(size * 2);
        int heightSize = Math.round(size * 2);
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setSize(final float size) {
        this.size = size;
        // size feeds onMeasure, so a new layout pass is needed, whereas color changes only need a
        // redraw.
        requestLayout();
    }
}
