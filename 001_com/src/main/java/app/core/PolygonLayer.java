package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map widget's polygons. The data is the web map component's polygons form (points of
 * latitude, longitude and coordType; strokeColor, fillColor, strokeWidth, zIndex). An empty value
 * removes all polygons; a JSON error keeps the previous ones.
 */
public class PolygonLayer {
    public static final String TAG = "PolygonLayer";
    public final AMap map;
    public final List<Polygon> polygons = new ArrayList<>();

    public PolygonLayer(AMap map, RenderEventCallback callback, HapEngine engine) {
        this.map = map;
    }

    public void setData(String data) {
        if (TextUtils.isEmpty(data)) {
            release();
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<PolygonOptions> options = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray points = item.getJSONArray("points");
                PolygonOptions polygon = new PolygonOptions();
                for (int j = 0; j < points.length(); j++) {
                    JSONObject p = points.getJSONObject(j);
                    GeoPoint4 point = CoordTypeUtil.convertToGcj02(p.getDouble("latitude"),
                            p.getDouble("longitude"), p.optString("coordType"),
                            map.getCameraPosition().isAbroad);
                    polygon.add(new LatLng(point.latitude, point.longitude));
                }
                polygon.strokeColor(WebColorUtil.parseColor(item.optString("strokeColor"), CircleLayer.DEFAULT_COLOR))
                        .fillColor(WebColorUtil.parseColor(item.optString("fillColor"), CircleLayer.DEFAULT_COLOR))
                        .strokeWidth(item.optInt("strokeWidth"))
                        .zIndex(item.optInt("zIndex", 0));
                options.add(polygon);
            }
            release();
            for (PolygonOptions polygon : options) {
                polygons.add(map.addPolygon(polygon));
            }
        } catch (JSONException e) {
            Log.e(TAG, "setData invalid parameter", e);
        }
    }

    public static void removeZIndex(List<Polygon> polygons, float zIndex) {
        for (java.util.Iterator<Polygon> it = polygons.iterator(); it.hasNext(); ) {
            Polygon polygon = it.next();
            if (polygon.getZIndex() == zIndex) {
                polygon.remove();
                it.remove();
            }
        }
    }

    public void release() {
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
    }
}
