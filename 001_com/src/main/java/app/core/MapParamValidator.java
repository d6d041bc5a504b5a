package app.core;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks of the map component's properties; each throws IllegalArgumentException for a value the
 * map cannot draw.
 */
public final class MapParamValidator {

    private MapParamValidator() {
    }

    /** A line needs two points, each with both coordinates. */
    public static void checkPolylinePoints(List<StyleItem> points) {
        checkPoints(points, 2);
    }

    /** A polygon needs three points, each with both coordinates. */
    public static void checkPolygonPoints(List<StyleItem> points) {
        checkPoints(points, 3);
    }

    /** A callout is a JSON object (content, color, fontSize, display, ...). */
    public static void checkCallout(String callout) {
        checkJsonObject(callout);
    }

    /** A label is a JSON object (content, color, fontSize, anchorX, anchorY, ...). */
    public static void checkLabel(String label) {
        checkJsonObject(label);
    }

    private static void checkPoints(List<StyleItem> points, int min) {
        if (points == null || points.size() < min) {
            throw new IllegalArgumentException("at least " + min + " points are needed");
        }
        for (StyleItem point : points) {
            if (Double.isNaN(point.latitude) || Double.isNaN(point.longitude)) {
                throw new IllegalArgumentException("latitude and longitude are needed");
            }
        }
    }

    private static void checkJsonObject(String value) {
        try {
            new JSONObject(value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + value);
        }
    }
}
