package org.brivirel.webviewapp.component.map;

import app.core.Circle;
import app.core.GroundOverlay;
import app.core.IndoorModeInfo;
import app.core.LatLngBounds;
import app.core.MapControl;
import app.core.MarkerInfo;
import app.core.MyLocationStyle;
import app.core.Polygon;
import app.core.StyleItem;
import app.core.TextStyleModel;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * The map behind a map component, made by the "webmap" provider: the component hands it the
 * page's properties and method calls, and it reports taps and camera changes back.
 */
public interface MapProxy {

    View getView();

    void destroy();

    void setShowMyLocation(boolean show);

    void setMyLocationStyle(MyLocationStyle style);

    void moveToMyLocation();

    void setRotate(float degree);

    void setScale(float scale);

    float getScale();

    void setCenterLocation(double latitude, double longitude, String coordType);

    StyleItem getCenterLocation();

    LatLngBounds getRegion();

    void includePoints(List<StyleItem> points, Rect padding, OnCallbackListener listener);

    void setGestureEnabled(String type, boolean enabled);

    void clearMarkers();

    void setMarkers(List<MarkerInfo> markers);

    void setMarkerIcon(Bitmap bitmap, MarkerInfo marker);

    void translateMarker(int markerId, StyleItem destination, boolean autoRotate, int rotate,
            int duration, OnAnimationEndListener endListener, OnCallbackListener listener);

    void setPolylines(List<TextStyleModel> polylines);

    void setPolygons(List<Polygon> polygons);

    void setCircles(List<Circle> circles);

    void setGroundOverlays(List<GroundOverlay> groundOverlays);

    void setControls(List<MapControl> controls);

    String getCoordType();

    String getCoordTypeOf(double latitude, double longitude);

    String getCoordTypeFor(double latitude, double longitude, String coordType);

    List<String> getSupportedCoordTypes();

    StyleItem convertCoord(String from, String to, double latitude, double longitude);

    void setIndoorEnable(boolean enable);

    void switchIndoorFloor(String poiId, String floor, OnCallbackListener listener);

    void setOnMapTapListener(OnMapTapListener listener);

    void setOnMarkerTapListener(OnMarkerTapListener listener);

    void setOnControlTapListener(OnControlTapListener listener);

    void setOnCalloutTapListener(OnCalloutTapListener listener);

    void setOnMapUpdatedListener(OnMapUpdatedListener listener);

    void setOnRegionChangeListener(OnRegionChangeListener listener);

    void setOnPoiTapListener(OnPoiTapListener listener);

    void setOnIndoorModeChangeListener(OnIndoorModeChangeListener listener);

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    interface OnMapTapListener {
        void onMapTap(StyleItem latLng);
    }

    interface OnMarkerTapListener {
        void onMarkerTap(int markerId);
    }

    interface OnControlTapListener {
        void onControlTap(int controlId);
    }

    interface OnCalloutTapListener {
        void onCalloutTap(int markerId);
    }

    interface OnMapUpdatedListener {
        void onMapUpdated();
    }

    interface OnRegionChangeListener {
        void onRegionChange(LatLngBounds latLngBounds);

        void onRegionChangeState(String type, float degree, float offset);
    }

    interface OnPoiTapListener {
        void onPoiTap(java.util.Map<String, Object> results);
    }

    interface OnIndoorModeChangeListener {
        void onIndoorModeChange(IndoorModeInfo result);
    }

    interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    interface OnCallbackListener {
        void onSuccess();

        void onFail(String errorMessage);

        void onFailData(Object... results);

        void onComplete();
    }
}
