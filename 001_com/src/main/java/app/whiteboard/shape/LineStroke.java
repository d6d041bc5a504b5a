/*
 * Pairs a LineF segment with the Paint used to draw it.
 */
package app.whiteboard.shape;

import android.graphics.Paint;

import com.oplus.ortc.engine.view.whiteboard.LineF;

public class LineStroke {
    public LineF line =  null;
    public Paint paint = null;
}
