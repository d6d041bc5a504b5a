/*
 * Builds camera-change messages for a 2D map. Each static factory gets a fresh instance from
 * create(), stamps a Type into the inherited nowType, and fills only the inherited or local fields
 * that type uses, leaving the rest at their defaults. The LatLng-based helpers build a
 * CameraPosition with its builder and delegate to newCameraPosition, so they all carry
 * Type.newCameraPosition. The class adds geoCenter, tilt and bearing to what the base message
 * holds, and only changeGeoCenterZoomTiltBearing sets them.
 */
package app.core;

import android.graphics.Point;

import com.amap.api.interfaces.MapCameraMessage;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

/**
 * 地图视角信息变更信息
 */
public class CameraUpdateMessage extends MapCameraMessage {

    //经纬度
    public GeoPoint geoCenter;
    //俯仰角
    public float tilt;
    //旋转角度
    public float bearing;

    /**
     * Private, so instances come only from create() and the static factories below.
     */
    private CameraUpdateMessage() {

    }

    /**
     * Returns a message with no type set; a caller using it directly must assign nowType and the
     * fields that type reads.
     */
    public static CameraUpdateMessage create() {
        return new CameraUpdateMessage();
    }

    public static CameraUpdateMessage changeGeoCenterZoomTiltBearing(GeoPoint geoCenter, float zoom, float tilt, float bearing) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        // The fields set depend on the type: zoom goes in zoom, scroll offsets in xPixel and
        // yPixel, zoom amount in amount and focus point in focus.
        message.nowType = Type.changeGeoCenterZoomTiltBearing;
        message.geoCenter = geoCenter;
        message.zoom = zoom;
        message.tilt = tilt;
        message.bearing = bearing;
        return message;
    }

    /**
     * Sets an absolute zoom level, unlike zoomBy, which carries a relative amount.
     */
    public static CameraUpdateMessage zoomTo(float zoom) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        message.nowType = Type.zoomTo;
        message.zoom = zoom;
        return message;
    }

    public static CameraUpdateMessage scrollBy(float dx, float dy) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        message.nowType = Type.scrollBy;
        message.xPixel = dx;
        message.yPixel = dy;
        return message;
    }

    /**
     * The focus point may be null; zoomByAmount passes null here to zoom without a focus point.
     */
    public static CameraUpdateMessage zoomBy(float amount, Point focus) {
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.zoomBy;
        cameraMessage.amount = amount;
        cameraMessage.focus = focus;
        return cameraMessage;
    }


    public static CameraUpdateMessage newCameraPosition(CameraPosition cameraPosition){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.newCameraPosition;
        cameraMessage.cameraPosition = cameraPosition;
        return cameraMessage;
    }

    /**
     * set map center
     */
    public static CameraUpdateMessage changeCenter(LatLng latLng){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.changeCenter;
        // The CameraPosition constructor needs zoom, tilt and bearing, so zeros are passed, and
        // the type is changeCenter rather than newCameraPosition.
        cameraMessage.cameraPosition = new CameraPosition(latLng,0,0,0);
        return cameraMessage;
    }

    /**
     * to create update message depending on latlng and zoom
     */
    public static CameraUpdateMessage newLatLngZoom(LatLng latLng,
                                                    float zoom){
        // Tilt and bearing keep the builder's defaults; for example newLatLngZoom(p, 15) yields a
        // newCameraPosition message targeting p at zoom 15.
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        return newCameraPosition(cameraPosition);
    }


    /**
     * to create update message depending on latlng, zoom, tilt and bearing
     */
    public static CameraUpdateMessage newLatLngZoomTiltBearing(LatLng latLng,float zoom,
                                                               float tilt , float bearing){
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng)
                .zoom(zoom)
                .tilt(tilt)
                .bearing(bearing)
                .build();

        return newCameraPosition(cameraPosition);
    }

    /**
     * The same padding goes into all four padding fields.
     */
    public static CameraUpdateMessage newLatLngBounds(LatLngBounds bounds, int padding){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.newLatLngBounds;
        cameraMessage.bounds = bounds;
        cameraMessage.paddingLeft = padding;
        cameraMessage.paddingRight = padding;
        cameraMessage.paddingTop = padding;
        cameraMessage.paddingBottom = padding;
        return cameraMessage;
    }

    /**
     * Same as newLatLngBounds, plus width and height.
     */
    public static CameraUpdateMessage newLatLngBoundsWithSize(LatLngBounds bounds ,
                                                              int width, int height, int padding){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.newLatLngBoundsWithSize;
        cameraMessage.bounds = bounds;
        cameraMessage.paddingLeft = padding;
        cameraMessage.paddingRight = padding;
        cameraMessage.paddingTop = padding;
        cameraMessage.paddingBottom = padding;
        cameraMessage.width = width;
        cameraMessage.height = height;
        return cameraMessage;
    }

    /**
     * Edges are set one by one (paddingLeft, paddingRight, paddingTop, paddingBottom); returns the base
     * type.
     */
    public static MapCameraMessage newLatLngBoundsMessage(LatLngBounds bounds,
                                                                 int left, int right, int top, int bottom) {
        // The object is still a CameraUpdateMessage from create(). Unlike newLatLngBounds, left 10
        // and right 0 give uneven padding under the same Type.newLatLngBounds.
        MapCameraMessage cameraMessage = create();
        cameraMessage.nowType = Type.newLatLngBounds;
        cameraMessage.bounds = bounds;
        cameraMessage.paddingLeft = left;
        cameraMessage.paddingRight = right;
        cameraMessage.paddingTop = top;
        cameraMessage.paddingBottom = bottom;
        return cameraMessage;
    }

    /**
     * Carries no amount; the step size is left to whatever consumes Type.zoomIn, and the same
     * holds for zoomOut.
     */
    public static CameraUpdateMessage zoomIn(){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.zoomIn;
        return cameraMessage;
    }

    public static CameraUpdateMessage zoomByAmount(float amount){
        return zoomBy(amount, null);
    }

    public static CameraUpdateMessage newLatLng(LatLng latLng){
        // Only the target is set; zoom, tilt and bearing keep the builder's defaults.
        CameraPosition cameraPosition = CameraPosition.builder().target(latLng).build();
        return newCameraPosition(cameraPosition);
    }

    public static CameraUpdateMessage zoomOut(){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.nowType = Type.zoomOut;
        return cameraMessage;
    }

}
