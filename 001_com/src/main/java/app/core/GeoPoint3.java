package app.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Coordinate parameters.
 */
public class GeoPoint3 {

    /**
     * To map map.
     *
     * @return the map
     */
    public Map<String, Object> toMap() {
        Map<String, Object> obj = new HashMap<>(2);
        obj.put("latitude", latitude);
        obj.put("longitude", longitude);
        return obj;
    }

    /**
     * To json json object.
     *
     * @return JSONObject with latitude and longitude
     * @throws JSONException the json exception
     */
    public JSONObject toJson() throws JSONException {
        JSONObject res = new JSONObject();
        res.put("latitude", latitude);
        res.put("longitude", longitude);
        return res;
    }

    /**
     * The Latitude.
     */
    public double latitude;
    /**
     * The Longitude.
     */
    public double longitude;
}
