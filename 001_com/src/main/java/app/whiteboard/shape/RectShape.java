/*
 * Pairs a rectangle's bounds with the Paint used to draw it.
 */
package app.whiteboard.shape;

import android.graphics.Paint;
import android.graphics.RectF;

public class RectShape {
    public RectF rect = null;
    public Paint paint = null;
}
