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
     * Instances are made only through the static factories below.
     */
    private CameraUpdateMessage() {

    }

    public static CameraUpdateMessage create() {
        return new CameraUpdateMessage();
    }

    public static CameraUpdateMessage changeGeoCenterZoomTiltBearing(GeoPoint geoCenter, float zoom, float tilt, float bearing) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        // The fields set depend on the type: zoom goes in d, scroll offsets in b and c, zoom
        // amount in e and focus point in h.
        message.a = Type.changeGeoCenterZoomTiltBearing;
        message.geoCenter = geoCenter;
        message.d = zoom;
        message.tilt = tilt;
        message.bearing = bearing;
        return message;
    }

    public static CameraUpdateMessage zoomTo(float zoom) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        message.a = Type.zoomTo;
        message.d = zoom;
        return message;
    }

    public static CameraUpdateMessage scrollBy(float dx, float dy) {
        CameraUpdateMessage message = CameraUpdateMessage.create();
        message.a = Type.scrollBy;
        message.b = dx;
        message.c = dy;
        return message;
    }

    public static CameraUpdateMessage zoomBy(float amount, Point focus) {
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.zoomBy;
        cameraMessage.e = amount;
        cameraMessage.h = focus;
        return cameraMessage;
    }


    public static CameraUpdateMessage newCameraPosition(CameraPosition cameraPosition){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.newCameraPosition;
        cameraMessage.f = cameraPosition;
        return cameraMessage;
    }

    /**
     * set map center
     */
    public static CameraUpdateMessage changeCenter(LatLng latLng){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.changeCenter;
        // Only the target is set; zoom, tilt and bearing are passed as zero.
        cameraMessage.f = new CameraPosition(latLng,0,0,0);
        return cameraMessage;
    }

    /**
     * to create update message depending on latlng and zoom
     */
    public static CameraUpdateMessage newLatLngZoom(LatLng latLng,
                                                    float zoom){
        // Tilt and bearing stay at the builder's defaults.
        CameraPosition cameraPosition = CameraPosition.builder()
                .target(latLng)
                .e(zoom)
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
                .e(zoom)
                .a(tilt)
                .d(bearing)
                .build();

        return newCameraPosition(cameraPosition);
    }

    /**
     * The same padding goes into all four edge fields j, k, l and m.
     */
    public static CameraUpdateMessage newLatLngBounds(LatLngBounds bounds, int padding){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.newLatLngBounds;
        cameraMessage.i = bounds;
        cameraMessage.j = padding;
        cameraMessage.k = padding;
        cameraMessage.l = padding;
        cameraMessage.m = padding;
        return cameraMessage;
    }

    /**
     * Same as newLatLngBounds, plus width in n and height in o.
     */
    public static CameraUpdateMessage newLatLngBoundsWithSize(LatLngBounds bounds ,
                                                              int width, int height, int padding){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.newLatLngBoundsWithSize;
        cameraMessage.i = bounds;
        cameraMessage.j = padding;
        cameraMessage.k = padding;
        cameraMessage.l = padding;
        cameraMessage.m = padding;
        cameraMessage.n = width;
        cameraMessage.o = height;
        return cameraMessage;
    }

    /**
     * Edges are set one by one: left in j, right in k, top in l, bottom in m; returns the base
     * type.
     */
    public static MapCameraMessage newLatLngBoundsMessage(LatLngBounds bounds,
                                                                 int left, int right, int top, int bottom) {
        MapCameraMessage cameraMessage = create();
        cameraMessage.a = Type.newLatLngBounds;
        cameraMessage.i = bounds;
        cameraMessage.j = left;
        cameraMessage.k = right;
        cameraMessage.l = top;
        cameraMessage.m = bottom;
        return cameraMessage;
    }

    public static CameraUpdateMessage zoomIn(){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.zoomIn;
        return cameraMessage;
    }

    /**
     * A null focus point is passed, leaving the focus to the map.
     */
    public static CameraUpdateMessage zoomByAmount(float amount){
        return zoomBy(amount, null);
    }

    public static CameraUpdateMessage newLatLng(LatLng latLng){
        // Only the target is set; the other camera values come from the builder.
        CameraPosition cameraPosition = CameraPosition.builder().target(latLng).build();
        return newCameraPosition(cameraPosition);
    }

    public static CameraUpdateMessage zoomOut(){
        CameraUpdateMessage cameraMessage = CameraUpdateMessage.create();
        cameraMessage.a = Type.zoomOut;
        return cameraMessage;
    }

}
