/*
 * Groups a Path and its Paint with a bounding region and a JSON array for one drawn shape.
 */
package app.whiteboard.shape;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.json.JSONArray;

public class ShapeInfo {
    public Path path = null;
    public Paint paint = null;
    public RectF region = null;
    public JSONArray array = null;
}
