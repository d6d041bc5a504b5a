package app.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Text;
import com.amap.api.maps2d.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts drawn on an AMap map: the map widget's texts (MapComponent's text layer) and, through
 * LabelLayer, its labels. The data is a list of {latitude, longitude, coordType, content, color,
 * fontSize, bgColor, zIndex}, the keys of the web map component's labels. An empty value removes
 * all texts; a JSON error keeps the previous ones.
 */
public class MapTextLayer {
    public static final String TAG = "MapTextLayer";
    public final AMap map;
    public final List<Text> texts = new ArrayList<>();

    public MapTextLayer(AMap map, org.brivirel.component.bridge.RenderEventCallback callback) {
        this.map = map;
    }

    /** Returns whether the data was taken. */
    public boolean setData(String data) {
        if (TextUtils.isEmpty(data)) {
            release();
            return true;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<TextOptions> options = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GeoPoint4 point = CoordTypeUtil.convertToGcj02(item.getDouble("latitude"),
                        item.getDouble("longitude"), item.optString("coordType"),
                        map.getCameraPosition().isAbroad);
                options.add(new TextOptions()
                        .position(new LatLng(point.latitude, point.longitude))
                        .text(item.optString("content"))
                        // chosen here: black text, no background, font size 14 when not given
                        .fontColor(WebColorUtil.parseColor(item.optString("color"), Color.BLACK))
                        .backgroundColor(WebColorUtil.parseColor(item.optString("bgColor"), Color.TRANSPARENT))
                        .fontSize(item.optInt("fontSize", 14))
                        .zIndex(item.optInt("zIndex", 0)));
            }
            release();
            for (TextOptions text : options) {
                texts.add(map.addText(text));
            }
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "setData invalid parameter", e);
            return false;
        }
    }

    public void removeZIndex(float zIndex) {
        for (java.util.Iterator<Text> it = texts.iterator(); it.hasNext(); ) {
            Text text = it.next();
            if (text.getZIndex() == zIndex) {
                text.remove();
                it.remove();
            }
        }
    }

    public void release() {
        for (Text text : texts) {
            text.remove();
        }
        texts.clear();
    }
}
