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
 * The map widget's grid: one rectangle a cell. Chosen here, the tree having no grid form: each
 * cell is {south, west, north, east, coordType, fillColor, strokeColor, strokeWidth, zIndex}, the
 * colours and widths as in the polygons form. An empty value removes the grid; a JSON error keeps
 * the previous one.
 */
public class GridLayer {
    public static final String TAG = "GridLayer";
    public final AMap map;
    public final List<Polygon> cells = new ArrayList<>();

    public GridLayer(AMap map, RenderEventCallback callback, HapEngine engine) {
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
                String coordType = item.optString("coordType");
                boolean abroad = map.getCameraPosition().isAbroad;
                GeoPoint4 sw = CoordTypeUtil.convertToGcj02(item.getDouble("south"), item.getDouble("west"), coordType, abroad);
                GeoPoint4 ne = CoordTypeUtil.convertToGcj02(item.getDouble("north"), item.getDouble("east"), coordType, abroad);
                options.add(new PolygonOptions()
                        .add(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude),
                                new LatLng(ne.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude))
                        .strokeColor(WebColorUtil.parseColor(item.optString("strokeColor"), CircleLayer.DEFAULT_COLOR))
                        .fillColor(WebColorUtil.parseColor(item.optString("fillColor"), CircleLayer.DEFAULT_COLOR))
                        .strokeWidth(item.optInt("strokeWidth"))
                        .zIndex(item.optInt("zIndex", 0)));
            }
            release();
            for (PolygonOptions cell : options) {
                cells.add(map.addPolygon(cell));
            }
        } catch (JSONException e) {
            Log.e(TAG, "setData invalid parameter", e);
        }
    }

    public void release() {
        for (Polygon cell : cells) {
            cell.remove();
        }
        cells.clear();
    }
}
