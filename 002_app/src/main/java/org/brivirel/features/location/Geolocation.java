/*
 * Serves the hybrid bridge's geolocation feature. invokeInner dispatches three actions:
 * getLocation and getExactLocation fetch a device location, and the third forwards validated
 * reverse-geocode queries to a remote service. getLocation tries the cache first, then the scene,
 * fine or instant source, while getExactLocation is rate-limited and handed to the provider's own
 * request. Location answers go through a TimeoutTask posted on the main handler and a
 * LocationResultCallback that share the request's callback, while geocode callbacks are queued in
 * requestList and keyed by the JS callback id in the instant source's pending map. Failures are
 * reported through reportLbsException and mapped to responses by buildResponse, and dispose
 * cancels pending timeouts and, on exit, stops the scene request and releases the remote geocoder.
 */
package org.brivirel.features.location;

import app.core.v100800.AppContext;
import app.core.v100800.GeolocationListener;
import app.core.lib.v100800.HostHolder;
import app.core.v100800.HostLocationClient;
import app.core.lib.v100800.LocationCallback;
import app.core.v100800.LocationProvider;
import app.core.lib.v100800.LocationResultCallback;
import app.core.LocationClient;
import app.core.v100800.Logger2;
import app.core.v100800.MainHandler2;
import app.core.v100800.Marker;
import app.core.v100800.MarkerImpl;
import app.core.v100800.RemoteLocationService;
import app.core.lib.v100800.ReverseGeocodeQuery;
import app.core.lib.v100800.SceneLbsTask;
import app.core.v100800.ServiceRegistry;
import app.core.lib.v100800.TimeoutTask;

import android.content.Context;
import android.location.Location;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.control.IPCFrequencyController;
import org.brivirel.common.executors.Executors;
import org.brivirel.model.CardInfo;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = "system.geolocation",
        actions = {
                @ActionAnnotation(name = "getLocation", mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
                @ActionAnnotation(name = "getExactLocation", mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
                @ActionAnnotation(name = "reverseGeocodeQuery", mode = Extension.Mode.ASYNC)
        })
public class Geolocation extends CallbackHybridFeature {


    private static final String ACTION_GET_LOCATION = "getLocation";
    private static final String ACTION_GET_EXACT_LOCATION = "getExactLocation";
    private static final String ACTION_REVERSE_GEOCODE = "reverseGeocodeQuery";
    private static final String DISPOSE_TAG = "Geolocation";

    // Becomes true in dispose and is never reset in this class, where it is only read for a log
    // line.
    public boolean isDispose = false;
    // Callbacks of reverse-geocode requests that passed validation, added before the remote call;
    // the synchronized wrapper makes each add and clear lock the list, and dispose empties it.
    public final List requestList = Collections.synchronizedList(new ArrayList());
    // elapsedRealtime in ms taken after the last accepted reverse geocode was dispatched; 0 means
    // none yet, which always lets the first call through.
    public long lastReverseGeocodeTime = 0;

    // Builds a map with the reason and, when a location is given, its provider and coordinates,
    // then tags the usable source (fine first, then instant, no tag if neither) and reports it
    // through the host marker; nothing is reported when no marker is set.
    public static void reportLbsException(String pkg, String src, String reason, Location location) {
        HashMap<String, String> param = new HashMap<>();
        param.put("reason", reason);
        if (location != null) {
            param.put("provider", location.getProvider());
            param.put("latitude", String.valueOf(location.getLatitude()));
            param.put("longitude", String.valueOf(location.getLongitude()));

        }
        LocationProvider provider = (LocationProvider) ServiceRegistry.services.getService("LocationProvider");
        if (provider != null) {
            if (provider.initFineSource()) {
                param.put("lbs_provider", "local");
            } else if (provider.initInstantSource()) {
                param.put("lbs_provider", "instant");
            }
        }
        Marker marker = HostHolder.getInstance().marker;
        if (marker != null) {
            ((MarkerImpl) marker).reportException(pkg, src, "card", "lbsException", param);
        }
    }

    // Maps a result type to a response: 2 gives 204 timeout, 4 gives 1000 service closed, 3 and 5
    // give 203 with different messages, and any other type, such as the 1 used for a cache hit,
    // serializes latitude, longitude, accuracy, time and provider, or a generic error when the
    // location is null.
    public static Response buildResponse(int type, Location location) {
        switch (type) {
            case 2:
                return new Response(204, "timeout");
            case 4:
                return new Response(1000, "location service is closed");
            case 3:
                return new Response(203, "no network or location service closed");
            case 5:
                return new Response(203, "request location upper limit");
            default:
                try {
                    if (location != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("latitude", location.getLatitude());
                        jsonObject.put("longitude", location.getLongitude());
                        jsonObject.put("accuracy", location.getAccuracy());
                        jsonObject.put("time", location.getTime());
                        jsonObject.put("provider", location.getProvider());
                        return new Response(jsonObject);
                    } else {
                        return new Response(Response.CODE_GENERIC_ERROR, "no location");
                    }
                } catch (JSONException e) {
                    return new Response(Response.CODE_GENERIC_ERROR, "callback error");
                }

        }
    }

    // Dispatches by action name and returns ERROR for unknown actions; each known branch answers
    // through the request's callback and returns SUCCESS once work is handed off, or the same
    // failure response it sent through the callback.
    @Override
    public final Response invokeInner(Request request) throws JSONException {
        // Registers a LocationProvider on first use so later calls, reportLbsException and dispose
        // find the same instance.
        ServiceRegistry instance = ServiceRegistry.services;
        LocationProvider provider = (LocationProvider) instance.getService("LocationProvider");
        if (provider == null) {
            provider = new LocationProvider();
            instance.register(provider, "LocationProvider");
        }

        String action = request.getAction();
        if (ACTION_GET_LOCATION.equals(action)) {
            Response response;
            // A recent cached fix is answered at once as type 1, skipping the location-enabled and
            // screen checks below.
            Location location = provider.getRecentLocation();
            if (location != null) {
                Log.d("LocationProvider", "request lbs form cache");
                Log.d(DISPOSE_TAG, "onGetLocation, " + location + " , isDispose " + this.isDispose);
                Callback callback = request.getCallback();
                callback.callback(buildResponse(1, location));
                response = Response.SUCCESS;
            } else {
                boolean isClosed = !LocationClient.isLocationEnabled(AppContext.get());

                // A new fix is only requested when location is enabled and the screen is
                // interactive; useFastest true makes requestLocation try cache, scene, then the
                // fine or instant source.
                if (!isClosed && ((PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE)).isInteractive()) {
                    requestLocation(provider, request, true);
                    response = Response.SUCCESS;
                } else {
                    CardInfo cardInfo = request.getView().getCurrentPageCardInfo();
                    String pkg = request.getApplicationContext().getPackage();
                    String src = cardInfo != null ? cardInfo.getPath() : "";
                    // Location disabled takes precedence over screen-off: with both, the caller
                    // gets the service-closed response (code 1000) and a "service closed" report.
                    if (isClosed) {
                        Logger2.debug(DISPOSE_TAG, "location service is closed");
                        response = buildResponse(4, null);
                        reportLbsException(pkg, src, "service closed", null);
                    } else {
                        Logger2.debug(DISPOSE_TAG, "Requesting GPS is not allowed in the screen-off state");
                        response = Response.PROHIBIT;
                        reportLbsException(pkg, src, "screen-off", null);
                    }
                    request.getCallback().callback(response);
                }
            }
            return response;
        } else if (ACTION_REVERSE_GEOCODE.equals(action)) {
            // Locking the feature makes the time check and the timestamp update one step across
            // concurrent calls.
            synchronized (this) {
                //提供接口节流功能
                long currentTime = SystemClock.elapsedRealtime();
                // Example: last accepted at 10000 ms, a call at 10100 ms differs by 100, not over
                // 150, and gets TOO_MANY_REQUEST; a call at 10200 ms passes. The timestamp is
                // taken after handleReverseGeocode returns, so the window starts when dispatch
                // ends.
                if (lastReverseGeocodeTime == 0 || currentTime - lastReverseGeocodeTime > 150) {
                    handleReverseGeocode(provider, request);
                    lastReverseGeocodeTime = SystemClock.elapsedRealtime();
                } else {
                    request.getCallback().callback(Response.TOO_MANY_REQUEST);
                }
            }
            // SUCCESS is returned even when throttled, because the refusal travels through the
            // callback.
            return Response.SUCCESS;
        } else if (ACTION_GET_EXACT_LOCATION.equals(action)) {
            String pkg = request.getApplicationContext().getPackage();
            // Any nonzero count from the frequency controller refuses the call with type 5 (203,
            // request location upper limit) before location settings are checked.
            int count = IPCFrequencyController.getInstance().checkCallAllowed(pkg, "location");
            if (count != 0) {
                Log.d("Geolocation", "onGetExactLocation not support, request count upper limit");
                Callback callback = request.getCallback();
                callback.callback(buildResponse(5, null));
                return Response.SUCCESS;
            } else {
                boolean isClosed = !LocationClient.isLocationEnabled(AppContext.get());
                Response response;
                if (!isClosed && ((PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE)).isInteractive()) {
                    // useFastest false skips the cache and scene and leaves the request to the
                    // provider's own requestLocation.
                    requestLocation(provider, request, false);
                    response = Response.SUCCESS;
                } else {
                    CardInfo cardInfo = request.getView().getCurrentPageCardInfo();
                    String src = cardInfo != null ? cardInfo.getPath() : "";
                    if (isClosed) {
                        Logger2.debug(DISPOSE_TAG, "location service is closed");
                        response = buildResponse(4, null);
                        reportLbsException(pkg, src, "service closed", null);
                    } else {
                        Logger2.debug(DISPOSE_TAG, "Requesting GPS is not allowed in the screen-off state");
                        response = Response.PROHIBIT;
                        reportLbsException(pkg, src, "screen-off", null);
                    }
                    request.getCallback().callback(response);
                }
                return response;
            }
        } else {
            return Response.ERROR;
        }
    }

    // Builds a TimeoutTask and a LocationResultCallback around the same request callback, posts
    // the task on the main handler after the timeout, then asks for a fix along the fast path
    // (cache, scene, fine or instant source) or through LocationProvider.requestLocation.
    public final void requestLocation(LocationProvider locationProvider, Request request, boolean useFastest) throws JSONException {
        CardInfo cardInfo = request.getView().getCurrentPageCardInfo();
        String pkg = request.getApplicationContext().getPackage();
        String src = cardInfo != null ? cardInfo.getPath() : "";
        long timeout = 30000L;
        String params = request.getRawParams();
        if (params != null && !params.isEmpty()) {
            // A JSON "timeout" overrides the 30000 ms default, e.g. {"timeout":5000} fires the
            // timeout task after 5 s; malformed params throw JSONException to the caller before
            // anything is posted.
            timeout = new JSONObject(params).optLong("timeout", 30000L);
        }
        Callback callback = request.getCallback();
        TimeoutTask timeoutTask = new TimeoutTask(this, callback, pkg, src);
        LocationResultCallback resultCallback = new LocationResultCallback(this, timeoutTask, callback, pkg, src);
        Message message = Message.obtain(MainHandler2.get(), timeoutTask);
        // The feature is the message token, so removeCallbacksAndMessages(this) in dispose drops
        // every timeout still pending for this feature.
        message.obj = this;
        MainHandler2.get().sendMessageDelayed(message, timeout);
        if (useFastest) {
            // The cache is checked again here, and a hit goes straight to resultCallback rather
            // than through LocationCallback.
            Location location = locationProvider.getRecentLocation();
            if (location != null) {
                resultCallback.onGetLocation(location);
                return;
            }
            // Wraps resultCallback with the provider for answers from the scene, fine or instant
            // source.
            LocationCallback locationCallback = new LocationCallback(locationProvider, resultCallback);
            if (SceneLocationProvider.supportScene.getValue()) {
                // Start the scene request at most once, then try the scene's location
                synchronized (locationProvider) {
                    if (locationProvider.sceneProvider == null) {
                        locationProvider.sceneProvider = new SceneLocationProvider();
                    }
                    SceneLocationProvider sceneProvider = locationProvider.sceneProvider;
                    if (!sceneProvider.requesting) {
                        SceneLbsTask task = new SceneLbsTask(5);
                        // Off the main thread the task runs inline; on the main thread it goes to
                        // the background executor, so the main thread never runs it.
                        if (!MainHandler2.isMainThread()) {
                            task.run();
                        } else {
                            Executors.background().execute(task);
                        }
                        sceneProvider.requesting = true;
                    }
                }
                Log.d("LocationProvider", "request lbs form scene");
                // The scene location is read even when the request was only just started; a null
                // result falls through to the fine or instant source.
                Location sceneLocation = SceneLocationProvider.fetchSceneLocation();
                if (sceneLocation != null) {
                    locationCallback.onGetLocation(sceneLocation);
                    return;
                }
            }
            // The fine source wins when it initializes, else the instant one; if neither does, no
            // source is asked and only the timeout task will answer.
            if (locationProvider.initFineSource()) {
                Log.d("LocationProvider", "request lbs form local");
                locationProvider.fineSource.requestLocation(locationCallback);
            } else if (locationProvider.initInstantSource()) {
                Log.d("LocationProvider", "request lbs form instant");
                locationProvider.instantSource.requestLocation(locationCallback);
            }
            return;
        }
        // Non-fast path: the provider handles the request itself with the card name (empty without
        // card info) and package.
        locationProvider.requestLocation(resultCallback, cardInfo == null ? "" : cardInfo.getName(), pkg);
    }

    // Validates the query params, records the callback in requestList, and sends the query to the
    // instant source's remote service under a tag parsed from the JS callback id; each failure
    // after validation is answered through a GeolocationListener with that tag.
    public final void handleReverseGeocode(LocationProvider locationProvider, Request request) {

        if(request == null||request.getApplicationContext()==null){
            request.getCallback().callback(Response.ERROR);
            return;
        }
        //默认为wgs84
        String coordType = "wgs84";
        boolean includePoiInfo;
        double latitude;
        double longitude;
        String poiType;
        double poiBoundMeters;
        int poiMaxNumber;
        try {
            JSONObject jsonObject = request.getJSONParams();
            if (jsonObject == null) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "query params can not be null"));
                return;
            }
            // coordType defaults to wgs84, and only wgs84 or gcj02 are accepted; the comparison is
            // case-sensitive.
            coordType = jsonObject.optString("coordType", "wgs84");
            if (!"wgs84".equals(coordType) && !"gcj02".equals(coordType)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "coordType param must be gcj02 or wgs84"));
                return;
            }
            // optDouble yields NaN when latitude is missing or not numeric, which the NaN check
            // rejects; e.g. 91.0 or a missing value both answer "latitude is illegal", while 90.0
            // passes.
            latitude = jsonObject.optDouble("latitude");
            if (latitude < -90.0 || latitude > 90.0 || Double.isNaN(latitude)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "latitude is illegal"));
                return;
            }
            longitude = jsonObject.optDouble("longitude");
            if (longitude < -180.0 || longitude > 180.0 || Double.isNaN(longitude)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "longitude is illegal"));
                return;
            }
            // Optional fields fall back to no POI info, a 1000 m bound, at most 60 POIs and an
            // empty type filter; their values are not range-checked.
            includePoiInfo = jsonObject.optBoolean("includePoiInfo", false);
            poiBoundMeters = jsonObject.optDouble("poiBoundMeters", 1000);
            poiMaxNumber = jsonObject.optInt("poiMaxNumber", 60);
            poiType = jsonObject.optString("poiType", "");
        } catch (JSONException e) {
            Log.e("Geolocation", "reverseGeocodeQuery: ", e);
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            return;
        }
        // Added only after all checks pass, so rejected queries never enter the list that dispose
        // clears.
        requestList.add(request.getCallback());

        ReverseGeocodeQuery query = new ReverseGeocodeQuery();
        query.includePoi = includePoiInfo;
        query.latitude = latitude;
        query.longitude = longitude;
        query.coordType = coordType;
        query.poiBoundMeters = poiBoundMeters;
        query.poiMaxNumber = poiMaxNumber;
        query.poiType = poiType;
        // The JS callback id must parse as an int; it is the key under which the remote answer is
        // routed back.
        int requestTag = Integer.parseInt(request.getJsCallback());

        query.toString();
        requestList.size();
        // The failure branches below reply through this listener with the same tag a remote answer
        // would use.
        GeolocationListener geocodeCallback = new GeolocationListener(this);
        // When the instant provider is unavailable, nothing is sent and the callback already added
        // to requestList is answered with an error response.
        if (locationProvider.initInstantSource()) {
            Log.d("LocationProvider", "reverseGeocodeQuery  requestTag:" + requestTag + query);
            HostLocationClient instantProvider = locationProvider.instantSource;
            try {
                RemoteLocationService remoteProvider = instantProvider.getRemoteService();
                if (remoteProvider != null) {
                    // The listener is stored under the tag before registering, so an answer
                    // arriving immediately still finds it.
                    synchronized (instantProvider.pendingCallbacks) {
                        instantProvider.pendingCallbacks.put(requestTag, geocodeCallback);
                    }
                    // Insertion-ordered map of the query fields, sent with the tag and the
                    // source's callback stub.
                    LinkedHashMap queryMap = new LinkedHashMap();
                    queryMap.put("latitude", query.latitude);
                    queryMap.put("longitude", query.longitude);
                    queryMap.put("includePoiInfo", query.includePoi);
                    queryMap.put("coordType", query.coordType);
                    queryMap.put("poiBoundMeters", query.poiBoundMeters);
                    queryMap.put("poiMaxNumber", query.poiMaxNumber);
                    queryMap.put("poiType", query.poiType);
                    remoteProvider.registerCallbackWithMap(requestTag, instantProvider.callbackStub, queryMap);
                } else {
                    geocodeCallback.onResponse(requestTag, new Response(Response.CODE_GENERIC_ERROR, "reverseGeocodeQuery provider is null"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                geocodeCallback.onResponse(requestTag, new Response(Response.CODE_GENERIC_ERROR, "reverseGeocodeQuery provider is null"));
            }
        } else {
            geocodeCallback.onResponse(requestTag, new Response(Response.CODE_GENERIC_ERROR, "reverseGeocodeQuery provider is null"));
        }
    }


    // Marks the feature disposed and cancels its pending timeout tasks; only when exit is true
    // does it also stop a running scene request and ask the remote service to release geocode
    // resources, while the callback list is cleared in every case.
    @Override
    public final void dispose(boolean exit) {
        super.dispose(exit);
        Log.d(DISPOSE_TAG, "dispose");
        isDispose = true;
        MainHandler2.get().removeCallbacksAndMessages(this);
        LocationProvider provider = (LocationProvider) ServiceRegistry.services.getService("LocationProvider");
        if (exit && provider != null) {
            SceneLocationProvider sceneProvider = provider.sceneProvider;
            // Clearing requesting lets a later fast-path request start the scene task again; the
            // stop task follows the same thread rule as in requestLocation.
            if (sceneProvider != null && sceneProvider.requesting) {
                SceneLbsTask task = new SceneLbsTask(4);
                if (!MainHandler2.isMainThread()) {
                    task.run();
                } else {
                    Executors.background().execute(task);
                }
                sceneProvider.requesting = false;
            }
            HostLocationClient instantProvider = provider.instantSource;
            if (instantProvider != null) {
                RemoteLocationService remoteProvider = instantProvider.getRemoteService();
                if (remoteProvider != null) {
                    // Ask the remote provider to release its geocode resources
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // Raw binder call: the interface token must match what the remote stub
                        // expects, and readException rethrows any error the remote side wrote into
                        // the reply, which the catch below logs.
                        data.writeInterfaceToken("com.nearme.instant.xcard.provider.IHostLocationAsyncProvider");
                        remoteProvider.binder.transact(4, data, reply, 0);
                        reply.readException();
                    } catch (Exception e) {
                        Logger2.error("RemoteLocationProviderProxy", "releaseGeocode transact exception: " + e.getMessage());
                    } finally {
                        // Parcels are recycled in finally so they return to the pool even when
                        // transact throws.
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
        // Pending geocode callbacks are dropped here; an exception from clearing is logged, not
        // thrown.
        try {
            if (requestList != null) {
                requestList.clear();
            }
        } catch (Exception e) {
            Logger2.error(DISPOSE_TAG, "requestList clear exception " + e.getMessage());
        }
    }

    @Override
    public final String getName() {
        return "system.geolocation";
    }
}
