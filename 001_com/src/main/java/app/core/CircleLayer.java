package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map widget's circles. The data is the web map component's circles form (latitude,
 * longitude, coordType, radius, fillColor, color, strokeWidth, zIndex). An empty value removes
 * all circles; a JSON error keeps the previous ones.
 */
public class CircleLayer {
    public static final String TAG = "CircleLayer";
    public static final int DEFAULT_COLOR = 0xFF666666;
    public final AMap map;
    public final List<Circle> circles = new ArrayList<>();

    public CircleLayer(AMap map, RenderEventCallback callback, HapEngine engine) {
        this.map = map;
    }

    public void setData(String data) {
        if (TextUtils.isEmpty(data)) {
            release();
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<CircleOptions> options = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GeoPoint4 point = CoordTypeUtil.convertToGcj02(item.getDouble("latitude"),
                        item.getDouble("longitude"), item.optString("coordType"),
                        map.getCameraPosition().isAbroad);
                CircleOptions circle = new CircleOptions()
                        .center(new LatLng(point.latitude, point.longitude))
                        .radius(item.optInt("radius"))
                        .fillColor(WebColorUtil.parseColor(item.optString("fillColor"), DEFAULT_COLOR))
                        .zIndex(item.optInt("zIndex", 0))
                        .strokeWidth(item.optInt("strokeWidth"));
                if (item.optInt("strokeWidth") != 0) {
                    circle.strokeColor(WebColorUtil.parseColor(item.optString("color"), DEFAULT_COLOR));
                }
                options.add(circle);
            }
            release();
            for (CircleOptions circle : options) {
                circles.add(map.addCircle(circle));
            }
        } catch (JSONException e) {
            Log.e(TAG, "setData invalid parameter", e);
        }
    }

    public void removeZIndex(float zIndex) {
        for (java.util.Iterator<Circle> it = circles.iterator(); it.hasNext(); ) {
            Circle circle = it.next();
            if (circle.getZIndex() == zIndex) {
                circle.remove();
                it.remove();
            }
        }
    }

    public void release() {
        for (Circle circle : circles) {
            circle.remove();
        }
        circles.clear();
    }
}
