/*
 * Implements the remote location interface that other processes call through a binder, replying
 * through ILocationCallback with the caller's callback id. Plain location requests go to the
 * GeoLocationProvider singleton; the extract-location request is handed to
 * CardBackgroundLocationService through an intent, and that service answers the callback itself.
 * Reverse geocoding goes to the provider registered as geolocation_rgc, with pending callbacks
 * kept in a map by id until the result arrives or releaseGeocode clears them.
 */
package org.brivirel.features.geolocation.provider;

import app.core.EventCallback;
import app.core.EventReporter;
import app.core.GeocodeProvider;
import app.core.ReverseGeocodeRequest;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.IHostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.ILocationCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;

@Keep
public class HostLocationAsyncProviderBinderImpl extends IHostLocationAsyncProvider.Stub {
    private static final String TAG = "HostLocationAsyncProvider";

    private ConcurrentHashMap<Integer, ILocationCallback> callbackMap = new ConcurrentHashMap<>();
    HostLocationAsyncProvider provider = GeoLocationProvider.getInstance();
    GeocodeProvider geocodeProvider = (GeocodeProvider) ProviderManager.getDefault().getProvider("geolocation_rgc");

    @Override
    public void getExtractLocation(int callbackId, @NonNull ILocationCallback callback, @NonNull Map bundle) throws RemoteException {
        String rpkName = (String) bundle.get("rpkName");
        String cardName = (String) bundle.get("cardName");
        String pkgName = (String) bundle.get("pkgName");

        Intent intent = new Intent(AppUtil.getAppContext(), CardBackgroundLocationService.class);
        Bundle params = new Bundle();
        params.putInt("id", callbackId);
        params.putBinder("callback", callback.asBinder());
        params.putString("rpkName", rpkName);
        params.putString("cardName", cardName);
        params.putString("pkgName", pkgName);
        intent.putExtras(params);
        AppUtil.getAppContext().startService(intent);
    }

    @Override
    public void getLocation(int callbackId, @NonNull ILocationCallback callback) throws RemoteException {
        // Replies on whatever thread the provider delivers on; a RemoteException from a dead
        // caller is printed and the location dropped.
        provider.getLocation((location -> {
            // 通过callback回调location对象
            try {
                callback.onGetLocation(callbackId, location);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void getLocationCardInfo(int callbackId, @NonNull ILocationCallback callback, @NonNull Map hostCardInfo) throws RemoteException {
        provider.getLocation((location -> {
            // 通过callback回调location对象
            try {
                callback.onGetLocation(callbackId, location);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void releaseGeocode() throws RemoteException {
        LogUtility.w(TAG, "releaseGeocode");
        geocodeProvider.releaseGeocode();
        if (callbackMap != null) {
            callbackMap.clear();
        }
    }

    @Override
    public void reverseGeocodeQuery(int callbackId, @NonNull ILocationCallback callback, @NonNull Map locationInfo) throws RemoteException {
        // Each entry is cast to its boxed type, so for example an Integer stored under
        // poiBoundMeters throws ClassCastException; absent entries default to false, 0 or an empty
        // string.
        Double latitude = (Double) locationInfo.get("latitude");
        Double longitude = (Double) locationInfo.get("longitude");
        Boolean includePoiInfo = (Boolean) locationInfo.get("includePoiInfo");
        String coordType = (String) locationInfo.get("coordType");
        Double poiBoundMeters = (Double) locationInfo.get("poiBoundMeters");
        Integer poiMaxNumber = (Integer) locationInfo.get("poiMaxNumber");
        String poiType = (String) locationInfo.get("poiType");
        ReverseGeocodeRequest request = new ReverseGeocodeRequest();
        request.setIncludePoiInfo(includePoiInfo == null ? false : includePoiInfo);
        request.setLatitude(latitude == null ? 0 : latitude);
        request.setLongitude(longitude == null ? 0 : longitude);
        request.setCoordType(coordType == null ? "" : coordType);
        request.setPoiBoundMeters(poiBoundMeters == null ? 0 : poiBoundMeters);
        request.setPoiMaxNumber(poiMaxNumber == null ? 0 : poiMaxNumber);
        request.setPoiType(poiType == null ? "" : poiType);
        // A second query with the same callbackId replaces the earlier callback; the first result
        // then goes to the newer callback and removes its entry.
        callbackMap.put(callbackId, callback);
        geocodeProvider.reverseGeocode(callbackId, request, new EventCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                // The result is sent as the JSON text of data together with the code; any failure,
                // including a dead caller or a missing entry, is logged, and the entry is removed
                // in finally either way.
                try {
                    String result = data.toString();
                    // 通过callback回调地址查询结果
                    callbackMap.get(callbackId).reverseGeocodeQuery(code, result);
                } catch (Exception e) {
                    LogUtility.e(TAG,"reverseGeocodeQuery exception: " + e.getMessage());
                } finally {
                    // Removes by callbackId.
                    callbackMap.remove(callbackId);
                }
            }

            @Override
            public void onEvent(JSONObject data) {
                EventReporter.reportEvent(this, data);
            }
        });
    }

}
