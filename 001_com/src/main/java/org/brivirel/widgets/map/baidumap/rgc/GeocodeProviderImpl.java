package org.brivirel.widgets.map.baidumap.rgc;

import android.content.Context;
import android.util.Log;

import app.core.CoordTypeUtil;
import app.core.EventCallback;
import app.core.GeoPoint4;
import app.core.GeocodeProvider;
import app.core.ReverseGeocodeRequest;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

import org.brivirel.runtime.Runtime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "geolocation_rgc" provider (AppProviderManager makes it by name): a card's reverse geocode
 * through AMap's search SDK, as the map widget's BaiduMapProxy does it. The answer is what the
 * card side reads (HostLocationClient.convertJsonToResponse): {code: 0, data} on success, else
 * {code, message}. Chosen here: data is {address, province, city, district, pois}, each POI
 * {title, address, latitude, longitude, coordType: "gcj02"}, the POIs only when includePoiInfo.
 */
public class GeocodeProviderImpl implements GeocodeProvider {
    public static final String TAG = "GeocodeProviderImpl";
    // AMap's search answers 1000 for success
    public static final int AMAP_SUCCESS = 1000;
    // chosen here: the search radius when the card gives none, the one BaiduMapProxy uses
    public static final float DEFAULT_RADIUS = 200F;
    public GeocodeSearch geocoder;

    @Override
    public void reverseGeocode(final int id, final ReverseGeocodeRequest request, final EventCallback callback) {
        Context context = Runtime.getInstance().getContext();
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        try {
            geocoder = new GeocodeSearch(context);
        } catch (AMapException e) {
            callback.onResult(id, failure(e.getErrorCode(), e.getErrorMessage()));
            return;
        }
        GeoPoint4 point = CoordTypeUtil.convertToGcj02(request.getLatitude(), request.getLongitude(),
                request.getCoordType(), false);
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude),
                request.getPoiBoundMeters() > 0 ? (float) request.getPoiBoundMeters() : DEFAULT_RADIUS,
                GeocodeSearch.AMAP);
        query.setExtensions(request.getIncludePoiInfo() ? "all" : "base");
        if (!request.getPoiType().isEmpty()) {
            query.setPoiType(request.getPoiType());
        }
        geocoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                if (resultCode != AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    callback.onResult(id, failure(resultCode, "reverse geocode failed"));
                    return;
                }
                try {
                    callback.onResult(id, new JSONObject().put("code", 0)
                            .put("data", toData(result.getRegeocodeAddress(), request)));
                } catch (JSONException e) {
                    Log.e(TAG, "reverseGeocode", e);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
            }
        });
        geocoder.getFromLocationAsyn(query);
    }

    @Override
    public void releaseGeocode() {
        if (geocoder != null) {
            geocoder.setOnGeocodeSearchListener(null);
            geocoder = null;
        }
    }

    public static JSONObject toData(RegeocodeAddress address, ReverseGeocodeRequest request) throws JSONException {
        JSONObject data = new JSONObject()
                .put("address", address.getFormatAddress())
                .put("province", address.getProvince())
                .put("city", address.getCity())
                .put("district", address.getDistrict());
        List<PoiItem> items = address.getPois();
        if (request.getIncludePoiInfo() && items != null) {
            JSONArray pois = new JSONArray();
            for (PoiItem item : items) {
                if (request.getPoiMaxNumber() > 0 && pois.length() >= request.getPoiMaxNumber()) {
                    break;
                }
                JSONObject poi = new JSONObject().put("title", item.getTitle()).put("address", item.getSnippet());
                if (item.getLatLonPoint() != null) {
                    poi.put("latitude", item.getLatLonPoint().getLatitude())
                            .put("longitude", item.getLatLonPoint().getLongitude())
                            .put("coordType", "gcj02");
                }
                pois.put(poi);
            }
            data.put("pois", pois);
        }
        return data;
    }

    public static JSONObject failure(int code, String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code).put("message", message);
        } catch (JSONException e) {
            Log.e(TAG, "failure", e);
        }
        return answer;
    }
}
