/*
 * Holds the text, bounds, paint and color string of one text item.
 */
package app.whiteboard.shape;

import android.graphics.Paint;
import android.graphics.RectF;

public class EditTextItem {
    public String text = null;
    public RectF rect = null;
    public Paint paint = null;
    public String color = null;
}
