/*
 * Static factory for maps2d camera updates. Each method builds one message through the matching
 * CameraUpdateMessage factory and wraps it in a new CameraUpdate. No state is kept between calls.
 */
package app.core;

import android.graphics.Point;

import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latlng) {
        // Uses CameraUpdateMessage.changeCenter; CameraUpdateMessage.newLatLng is the one behind
        // scrollBy below.
        return new CameraUpdate(CameraUpdateMessage.changeCenter(latlng));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraUpdateMessage.newCameraPosition(cameraPosition));
    }

    /**
     * Takes a LatLng, not a pixel offset, and delegates to CameraUpdateMessage.newLatLng; pixel
     * scrolling is scrollByXY.
     */
    public static CameraUpdate scrollBy(LatLng latlng) {
        return new CameraUpdate(CameraUpdateMessage.newLatLng(latlng));
    }

    public static CameraUpdate newLatLngBoundsWithPadding(
            LatLngBounds latLngBounds,
            int padding) {
        // Padding only; the variant below also passes an explicit width and height to
        // newLatLngBoundsWithSize.
        return new CameraUpdate(CameraUpdateMessage.newLatLngBounds(latLngBounds, padding));
    }

    public static CameraUpdate newLatLngBoundsWithSize(
            LatLngBounds latLngBounds,
            int width,
            int height,
            int padding) {
        return new CameraUpdate(CameraUpdateMessage.newLatLngBoundsWithSize(latLngBounds, width, height, padding));
    }


    public static CameraUpdate newLatLngBoundsWithInsets(LatLngBounds bounds, int left, int top, int right, int bottom) {
        // Passes the insets to newLatLngBoundsMessage in left, right, top, bottom order, which
        // differs from this method's own left, top, right, bottom parameter order.
        return new CameraUpdate(CameraUpdateMessage.newLatLngBoundsMessage(bounds, left, right, top, bottom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latlng, float zoom) {
        return new CameraUpdate(CameraUpdateMessage.newLatLngZoom(latlng, zoom));
    }

    public static CameraUpdate scrollByXY(float xPixel, float yPixel) {
        return new CameraUpdate(CameraUpdateMessage.scrollBy(xPixel, yPixel));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdateMessage.zoomTo(zoom));
    }

    /**
     * This overload, with a focus Point, goes to CameraUpdateMessage.zoomBy; zoomBy(float) further
     * down uses zoomByAmount instead.
     */
    public static CameraUpdate zoomByAt(float amount, Point focus) {
        return new CameraUpdate(CameraUpdateMessage.zoomBy(amount, focus));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(CameraUpdateMessage.zoomIn());
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(CameraUpdateMessage.zoomOut());
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(CameraUpdateMessage.zoomByAmount(amount));
    }

}
