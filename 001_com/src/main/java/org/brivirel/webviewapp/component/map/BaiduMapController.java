/*
 * Keeps a 2D AMap MapView in step with lists of markers, polylines, polygons, circles, ground
 * overlays and on-screen controls described by app model objects. Each set* method clears what it
 * owns, converts the models into AMap option objects on a shared background executor, stores them
 * in the option collections, and posts a numbered message. MessageHandler then runs the matching
 * add* method, which removes the previous map objects and draws the stored options. Coordinates
 * pass through convertCoordinate before drawing, and icons come from a weak-reference bitmap cache
 * keyed by path. Markers carry a Bundle with their id and their callout and label JSON, which
 * showCallout and addLabelMarker read to place extra view-based markers above or beside them;
 * moveMarker animates markers found by id.
 */
package org.brivirel.webviewapp.component.map;

import app.core.LabelElement;
import app.core.MarkerInfo;
import app.core.StyleItem;
import app.core.ParamUtils;
import app.core.Polygon;
import app.core.CalloutElement;
import app.core.TextStyleModel;
import app.core.Circle;
import app.core.MapControl;
import app.core.CoordTypeUtils;
import app.core.GroundOverlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.nearme.instant.common.utils.LogUtility;
import com.oplus.ocd.QosType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.executors.CompatExecutors;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.webappdynamic.R;
import org.brivirel.webviewapp.utils.WebColorUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapController {
    public static final String TAG = "BaiduMapController";
    /**
     * Icon path value that selects the bundled geolocation icon instead of a file; setMarkers
     * skips bitmap loading for it and createMarkerOptions picks the resource.
     */
    public static final String GEOLOCATION_MARKER = "geolocation_marker";
    public static final String DEFAULT_ARROW_ICON = "default_arrow_icon.png";

    /**
     * Options are built on the executor thread and read by the add* methods on the handler thread;
     * CopyOnWriteArrayList lets one thread iterate while the other clears or appends without a
     * ConcurrentModificationException.
     */
    public final List<PolylineOptions> polylineOptions = new CopyOnWriteArrayList<>();
    public final List<PolygonOptions> polygonOptions = new CopyOnWriteArrayList<>();
    public final List<CircleOptions> circleOptions = new CopyOnWriteArrayList<>();
    public final List<GroundOverlayOptions> groundOverlayOptions = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the MarkerInfo instance in a hash map, so addMarkers draws markers in hash order,
     * not in the order of the input list.
     */
    public final ConcurrentHashMap<MarkerInfo, MarkerOptions> markerOptions = new ConcurrentHashMap<>();

    /**
     * Objects currently on the map, kept so the clear* methods can call remove() on each before a
     * redraw.
     */
    public final List<com.amap.api.maps2d.model.Polyline> polylines = new CopyOnWriteArrayList<>();
    public final List<com.amap.api.maps2d.model.Polygon> polygons = new CopyOnWriteArrayList<>();
    public final List<com.amap.api.maps2d.model.Circle> circles = new CopyOnWriteArrayList<>();
    public final List<com.amap.api.maps2d.model.GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();
    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    /**
     * Path-keyed icon cache; weak values let bitmaps be collected, and loadBitmap drops entries
     * whose bitmap was collected or recycled.
     */
    public final java.util.Map<String, WeakReference<Bitmap>> bitmapCache = new ConcurrentHashMap<>();
    public Context context;
    public String coordType;
    public Handler handler;
    public MapView mapView;
    /**
     * Fallback density used when no Context is given; it is passed to callout font size, padding
     * and label parsing as the pixel scale.
     */
    public float density = 3.0f;
    public AMap mapWrapper;
    /**
     * Scaled control icons with their resolved positions; the weak values mean addControls skips
     * an icon that has been collected before the handler runs.
     */
    public java.util.Map<MapControl, WeakReference<Bitmap>> controlBitmaps = new ConcurrentHashMap<>();
    /**
     * Views added to mapView by addControlView and removed again by clearControls.
     */
    public List<View> controlViews = new ArrayList<>();
    public MapProxy.OnMarkerTapListener markerClickListener;
    public MapProxy.OnControlTapListener controlClickListener;
    public MapProxy.OnCalloutTapListener calloutClickListener;
    /**
     * Only markers whose customId is not -1 are registered here; moveMarker looks markers up by
     * that id.
     */
    public SparseArray<Marker> markersById = new SparseArray<>();
    /**
     * One reusable animator per marker id, so a new move for the same marker cancels the running
     * one.
     */
    public SparseArray<ValueAnimator> markerAnimators = new SparseArray<>();
    /**
     * Maps a BYCLICK callout's view to the marker it belongs to; clearCallouts uses it to reset
     * that marker's isShowCallout flag.
     */
    public java.util.Map<View, Marker> calloutMarkers = new HashMap<>();
    /**
     * Every callout marker added to the map, ALWAYS and BYCLICK alike, so clearMarkers can remove
     * them all.
     */
    public List<Marker> calloutMarkerList = new ArrayList<>();
    /**
     * Label markers added beside real markers by addLabelMarker; removed by clearMarkers.
     */
    public List<Marker> labelMarkers = new ArrayList<>();

    /**
     * The handler comes from Handler's no-argument constructor, so it is bound to the Looper of
     * the thread that builds the controller, and every add* method it triggers runs on that
     * thread.
     */
    public BaiduMapController(
            Context context, MapView mapView, AMap mapWrapper, String coordType) {
        this.context = context;
        this.mapView = mapView;
        this.mapWrapper = mapWrapper;
        this.coordType = coordType;
        handler = new MessageHandler();
        if (this.context != null) {
            density = this.context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Turns the -1 "unset" values of a control's position into absolute left/top pixels inside
     * mapView. With left unset but right given, left is measured from the right edge: a
     * 1080-px-wide map with right 20 and width 100 gives left 1080 - 20 - 100 = 960; with both
     * unset the control sits at 0. Top and bottom work the same against the map height. Width and
     * height must already be filled in, and mapView must be laid out, since View.getWidth() is 0
     * before layout.
     */
    public final void resolveControlPosition(MapControl control) {
        if (control.position.left == -1) {
            if (control.position.right == -1) {
                control.position.left = 0;
            } else {
                control.position.left = mapView.getWidth() - control.position.right - control.position.width;
            }
        }
        if (control.position.top == -1) {
            if (control.position.bottom == -1) {
                control.position.top = 0;
            } else {
                control.position.top = mapView.getHeight() - control.position.bottom - control.position.height;
            }
        }
    }

    /**
     * Builds circle options with the center passed through convertCoordinate and colours parsed by
     * WebColorUtil, with #666666 passed as the fallback colour.
     */
    public final CircleOptions createCircleOptions(Circle circle) {
        CircleOptions options = new CircleOptions();
        StyleItem point =
                convertCoordinate(
                        circle.latitude,
                        circle.longitude,
                        circle.coordType,
                        mapWrapper.getCameraPosition().isAbroad);
        options.center(new LatLng(point.latitude, point.longitude)).radius(circle.radius).
                        fillColor(WebColorUtil.parseColor(circle.fillColor, ColorUtil.getColor("#666666"))).
                        zIndex(circle.zIndex);
        // A zero stroke width leaves the stroke colour unset, so the circle gets no outline.
        if (circle.strokeWidth == 0) {
            options.strokeWidth(0);
        } else {
            options.strokeWidth(circle.strokeWidth);
            options.strokeColor(WebColorUtil.parseColor(circle.color, ColorUtil.getColor("#666666")));
        }
        return options;
    }

    /**
     * Returns the point converted into this controller's coordType, or the input unchanged when
     * the model gives no coordType, when the camera reports isAbroad, or when
     * convertCoordinateSystem returns null. The result is never null, which the option builders
     * rely on when they read latitude and longitude.
     */
    public StyleItem convertCoordinate(
            double lat, double lng, String coordType, boolean isAbroad) {
        StyleItem point = new StyleItem(lat, lng);
        if (!TextUtils.isEmpty(coordType) && !isAbroad) {
            point = convertCoordinateSystem(coordType, this.coordType, lat, lng);
            if (point == null) {
                point = new StyleItem(lat, lng);
            }
        }
        return point;
    }

    /**
     * Converts one point between named coordinate systems. Both names must pass the CoordTypeUtils
     * checks, otherwise it logs and returns null. Equal names return the point unchanged;
     * otherwise only "wgs84" and "bd09ll" origins go through the library's CoordinateConverter,
     * whose output is returned whatever dest is, and any other supported origin gives null.
     */
    public StyleItem convertCoordinateSystem(
            String origin, String dest, double lat, double lng) {
        if (CoordTypeUtils.isSupportedOrigin(origin) && CoordTypeUtils.isSupportedDest(dest)) {
            if (origin.equals(dest)) {
                return new StyleItem(lat, lng);
            }
            LatLng sourceLatLng = new LatLng(lat, lng);
            LatLng desLatLng = null;
            if ("wgs84".equals(origin)) {
                desLatLng =
                        new CoordinateConverter()
                                .from(CoordinateConverter.CoordType.GPS)
                                .coord(sourceLatLng)
                                .convert();
            } else if ("bd09ll".equals(origin)) {
                desLatLng =
                        new CoordinateConverter()
                                .from(CoordinateConverter.CoordType.BAIDU)
                                .coord(sourceLatLng)
                                .convert();
            }
            if (desLatLng == null) {
                return null;
            }
            return new StyleItem(desLatLng.latitude, desLatLng.longitude);
        }

        Log.w(TAG, "nonsupport convert " + origin + " to " + dest);
        return null;
    }

    /**
     * Builds overlay options from the two converted corners and the image at iconPath. Returns
     * null when the image cannot be loaded or has been recycled, and setGroundOverlays then leaves
     * that overlay out.
     */
    public final GroundOverlayOptions createGroundOverlayOptions(GroundOverlay groundOverlay) {
        GroundOverlayOptions options = new GroundOverlayOptions();
        StyleItem southwest =
                convertCoordinate(
                        groundOverlay.southWest.latitude,
                        groundOverlay.southWest.longitude,
                        groundOverlay.southWest.coordType,
                        mapWrapper.getCameraPosition()
                                .isAbroad);
        StyleItem northeast =
                convertCoordinate(
                        groundOverlay.northEast.latitude,
                        groundOverlay.northEast.longitude,
                        groundOverlay.northEast.coordType,
                        mapWrapper.getCameraPosition()
                                .isAbroad);

        // The builder takes the minimum and maximum of the included points, so the same rectangle
        // results even if the southWest and northEast corners are swapped.
        LatLngBounds bounds =
                new LatLngBounds.Builder()
                        .include(new LatLng(southwest.latitude, southwest.longitude))
                        .include(new LatLng(northeast.latitude, northeast.longitude))
                        .build();
        // The model gives opacity while the library takes transparency, hence 1 - opacity: an
        // opacity of 0.8 becomes a transparency of 0.2.
        options.positionFromBounds(bounds)
                .visible(groundOverlay.visible)
                .transparency(1 - groundOverlay.opacity)
                .zIndex(groundOverlay.zIndex);
        Bitmap bitmap = loadBitmap(groundOverlay.iconPath);
        if (bitmap != null && !bitmap.isRecycled()) {
            options.image(BitmapDescriptorFactory.fromBitmap(bitmap));
            return options;
        } else {
            Log.e(
                    TAG,
                    "convertGroundoverlay: "
                            + ((bitmap == null) ? "getBitmap is null" : "getBitmap is Recycled"));
            return null;
        }
    }

    /**
     * Returns null for a null model or null point list; null points are skipped and each remaining
     * point is converted before being added. Stroke and fill colours get #666666 as their
     * fallback.
     */
    public final com.amap.api.maps2d.model.PolygonOptions createPolygonOptions(
            Polygon polygonModel) {
        if (polygonModel == null || polygonModel.points == null) {
            return null;
        }
        com.amap.api.maps2d.model.PolygonOptions options =
                new com.amap.api.maps2d.model.PolygonOptions();
        List<LatLng> points = new ArrayList<LatLng>();
        StyleItem point;
        for (StyleItem pointExt : polygonModel.points) {
            if (pointExt == null) {
                continue;
            }
            point =
                    convertCoordinate(
                            pointExt.latitude,
                            pointExt.longitude,
                            pointExt.coordType,
                            mapWrapper.getCameraPosition()
                                    .isAbroad);
            points.add(new LatLng(point.latitude, point.longitude));
        }
        options.addAll(points)
                .strokeWidth(polygonModel.strokeWidth)
                .strokeColor(WebColorUtil.parseColor(polygonModel.strokeColor, ColorUtil.getColor("#666666")))
                .fillColor(WebColorUtil.parseColor(polygonModel.fillColor, ColorUtil.getColor("#666666")))
                .zIndex(polygonModel.zIndex);
        return options;
    }

    /**
     * Builds polyline options from a TextStyleModel whose fields carry the line data: items are
     * the points, title is the colour, count the width and size the zIndex. A null model or item
     * list gives null, and null points are skipped.
     */
    public final com.amap.api.maps2d.model.PolylineOptions createPolylineOptions(
            TextStyleModel polylineModel) {
        if (polylineModel == null || polylineModel.items == null) {
            return null;
        }
        com.amap.api.maps2d.model.PolylineOptions options =
                new com.amap.api.maps2d.model.PolylineOptions();
        List<LatLng> pointList = new ArrayList<LatLng>();
        StyleItem point;
        boolean isDottedLine = false;
        for (StyleItem pointExt : polylineModel.items) {
            if (pointExt == null) {
                continue;
            }
            point =
                    convertCoordinate(
                            pointExt.latitude,
                            pointExt.longitude,
                            pointExt.coordType,
                            mapWrapper.getCameraPosition()
                                    .isAbroad);
            pointList.add(new LatLng(point.latitude, point.longitude));
        }
        options.addAll(pointList)
                .color(WebColorUtil.parseColor(polylineModel.title, ColorUtil.getColor("#666666")))
                .width(polylineModel.count);
        // The line is drawn dotted when either visible or dashedLine is set on the model.
        if (polylineModel.visible || polylineModel.dashedLine) {
            isDottedLine = true;
        }
        options.setDottedLine(isDottedLine);
        options.zIndex(polylineModel.size);
        return options;
    }

    /**
     * Handles a tap on a real marker: if its callout is not showing yet, a BYCLICK callout is
     * tried, then the stored customId, or -1 when none was stored, goes to the tap listener. The
     * Bundle read here is the one addMarkers attaches with setObject.
     */
    public void onMarkerClick(Marker marker) {
        if (marker == null) {
            return;
        }
        Bundle data = (Bundle) marker.getObject();
        int markId = data.getInt("markerId", -1);
        boolean isShowCallout = data.getBoolean("isShowCallout");
        // isShowCallout stays false until showCallout has placed a callout, so repeated taps do
        // not stack callouts; clearCallouts sets it back to false.
        if (!isShowCallout) {
            showCallout(marker, "BYCLICK");
        }
        if (markerClickListener != null) {
            markerClickListener.onMarkerTap(markId);
        }
    }

    /**
     * Returns the bitmap for a file path, or null for an empty path. A cached entry is reused only
     * while its bitmap is still reachable and not recycled; otherwise the entry is dropped and the
     * file is decoded again through BitmapDescriptorFactory.fromPath and re-cached. The setters
     * call this on the executor thread, while the cache is a ConcurrentHashMap so other threads
     * may use it at the same time.
     */
    public final Bitmap loadBitmap(String iconPath) {
        if (TextUtils.isEmpty(iconPath)) {
            return null;
        }
        WeakReference<Bitmap> bitmapWeakReference = bitmapCache.get(iconPath);
        Bitmap bitmap = null;
        if (bitmapWeakReference != null) {
            bitmap = bitmapWeakReference.get();
            if (bitmap == null || bitmap.isRecycled()) {
                bitmapCache.remove(iconPath);
            } else {
                return bitmap;
            }
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromPath(iconPath);
        if (descriptor != null) {
            bitmap = descriptor.getBitmap();
            bitmapCache.put(iconPath, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Builds marker options at the converted position with the model's title, anchor and zIndex. A
     * usable bitmap becomes the icon; a null or recycled one selects a bundled resource, the
     * geolocation icon when imageIconPath equals GEOLOCATION_MARKER and the default marker icon
     * otherwise. markerStyle.anchor is read directly, so it must be set.
     */
    public final MarkerOptions createMarkerOptions(MarkerInfo markerStyle, Bitmap bitmap) {
        MarkerOptions options;
        options = new MarkerOptions();
        StyleItem point =
                convertCoordinate(
                        markerStyle.latitude,
                        markerStyle.longitude,
                        markerStyle.coordType,
                        mapWrapper.getCameraPosition().isAbroad);
        options.position(new LatLng(point.latitude, point.longitude))
                .title(markerStyle.title)
                .anchor(markerStyle.anchor.x, markerStyle.anchor.y)
                .zIndex(markerStyle.zIndex);

        if (bitmap != null && !bitmap.isRecycled()) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            if (GEOLOCATION_MARKER.equals(markerStyle.imageIconPath)) {
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.webapp_geolocation));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.webapp_default_marker));
            }
        }
        return options;
    }

    /**
     * Returns the rotation in degrees for a marker heading from one point to another, treating the
     * latitude and longitude differences as plane coordinates. acos gives the unsigned angle from
     * north, 0 to 180, and the sign is flipped when heading east: moving only north gives 0, only
     * east (dLon 1, dLat 0) gives acos(0) = 90 and then -90, only west gives 90, and only south
     * gives 180.
     */
    public final float computeRotation(LatLng from, LatLng to) {
        double dLon = to.longitude - from.longitude;
        double dLat = to.latitude - from.latitude;
        double brng = Math.acos(dLat / Math.sqrt(dLon * dLon + dLat * dLat)) * 180 / Math.PI;
        if (dLon > 0) {
            brng = -brng;
        }
        return (float) brng;
    }

    /**
     * Drops pending handler messages first, so an add* queued by a setter does not run against
     * cleared state, then cancels animators and empties the option, callout, label, control, id
     * and bitmap records. Map objects already drawn are not removed here; the clear* methods do
     * that.
     */
    public void clearAll() {
        handler.removeCallbacksAndMessages(null);
        clearAnimators();
        calloutMarkerList.clear();
        calloutMarkers.clear();
        labelMarkers.clear();
        markerOptions.clear();
        polylineOptions.clear();
        polygonOptions.clear();
        circleOptions.clear();
        groundOverlayOptions.clear();
        controlViews.clear();
        controlBitmaps.clear();
        markersById.clear();
        bitmapCache.clear();
    }

    /**
     * Removes the circles drawn earlier and draws every stored option, keeping each created circle
     * for the next clear; does nothing without a mapView.
     */
    public void addCircles() {
        if (mapView == null) {
            return;
        }
        clearCircles();
        for (CircleOptions o : circleOptions) {
            com.amap.api.maps2d.model.Circle circle = mapWrapper.addCircle(o);
            if (circle != null) {
                circles.add(circle);
            }
        }
    }

    /**
     * Rebuilds the control views from controlBitmaps; entries whose weak bitmap has been collected
     * or recycled are skipped rather than reloaded.
     */
    public void addControls() {
        if (mapView == null) {
            return;
        }
        clearControls();
        if (controlBitmaps != null && controlBitmaps.size() > 0) {
            for (java.util.Map.Entry<MapControl, WeakReference<Bitmap>> kv :
                    controlBitmaps.entrySet()) {
                if (kv.getValue().get() != null && !kv.getValue().get().isRecycled()) {
                    addControlView(kv.getKey(), kv.getValue().get());
                }
            }
        }
    }

    /**
     * Same replace-and-draw cycle as addCircles, for the ground overlays built by
     * setGroundOverlays.
     */
    public void addGroundOverlays() {
        if (mapView == null) {
            return;
        }
        clearGroundOverlays();

        for (GroundOverlayOptions option : groundOverlayOptions) {
            com.amap.api.maps2d.model.GroundOverlay groundOverlay =
                    mapWrapper.addGroundOverlay(option);
            if (groundOverlay != null) {
                groundOverlays.add(groundOverlay);
            }
        }
    }

    /**
     * Draws every stored marker option and attaches a Bundle with the marker's customId, a pixel
     * offset for callouts, and any callout or label JSON. Markers already on the map are not
     * removed first; only clearMarkers removes them.
     */
    public void addMarkers() {
        if (mapView == null) {
            return;
        }
        for (java.util.Map.Entry<MarkerInfo, MarkerOptions>
                entry : markerOptions.entrySet()) {
            MarkerInfo markerStyle = entry.getKey();
            MarkerOptions options = entry.getValue();
            Marker marker = mapWrapper.addMarker(options);
            if (marker == null) {
                continue;
            }
            Bundle data = new Bundle();
            data.putInt("markerId", markerStyle.customId);
            // Pixel distance from the anchor point up to just above the icon: height 60 with
            // anchor.y 1.0 gives 62, with anchor.y 0.5 gives 32. showCallout lifts its callout by
            // this many screen pixels.
            data.putInt("offset", (int) (markerStyle.height * markerStyle.anchor.y + 2));
            if (!TextUtils.isEmpty(markerStyle.calloutInfo)) {
                data.putString("callout", markerStyle.calloutInfo);
            }
            if (!TextUtils.isEmpty(markerStyle.labelInfo)) {
                data.putString("label", markerStyle.labelInfo);
            }
            marker.setObject(data);
            // The Bundle must be attached before these two calls, since both read it; ALWAYS
            // callouts appear now, BYCLICK ones wait for a tap.
            showCallout(marker, "ALWAYS");
            addLabelMarker(marker);
            if (markerStyle.customId != -1) {
                markersById.put(markerStyle.customId, marker);
            }
            markers.add(marker);
        }
    }

    /**
     * Same replace-and-draw cycle as addCircles, for polygons.
     */
    public void addPolygons() {
        if (mapView == null) {
            return;
        }
        clearPolygons();
        for (com.amap.api.maps2d.model.PolygonOptions o : polygonOptions) {
            com.amap.api.maps2d.model.Polygon polygon = mapWrapper.addPolygon(o);
            if (polygon != null) {
                polygons.add(polygon);
            }
        }
    }

    /**
     * Same replace-and-draw cycle as addCircles, for polylines.
     */
    public void addPolylines() {
        if (mapView == null) {
            return;
        }
        clearPolylines();
        for (com.amap.api.maps2d.model.PolylineOptions o : polylineOptions) {
            com.amap.api.maps2d.model.Polyline polyline = mapWrapper.addPolyline(o);
            if (polyline != null) {
                polylines.add(polyline);
            }
        }
    }

    /**
     * Scales a bitmap to the requested size, with Integer.MAX_VALUE meaning that side is unset.
     * One unset side keeps the aspect ratio from the other: a 100x50 bitmap with width unset and
     * height 25 scales by 0.5 to 50x25. Both sides set scale each axis on its own, so 100x50 to
     * 40x40 uses 0.4 and 0.8; both unset returns the input. Null or recycled input gives null, and
     * if createBitmap throws, the unscaled bitmap is returned.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (width == Integer.MAX_VALUE && height == Integer.MAX_VALUE) {
            return bitmap;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        float scale_w = 1.0f;
        float scale_h = 1.0f;
        if (width == Integer.MAX_VALUE) {
            scale_w = (float) height / bmpHeight;
            scale_h = (float) height / bmpHeight;
        } else if (height == Integer.MAX_VALUE) {
            scale_w = (float) width / bmpWidth;
            scale_h = (float) width / bmpWidth;
        } else {
            scale_w = (float) width / bmpWidth;
            scale_h = (float) height / bmpHeight;
        }
        // 创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scale_w, scale_h);
        // createBitmap cannot read a recycled bitmap, so the check is repeated just before the
        // copy.
        if (bitmap.isRecycled()) {
            return null;
        }
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
        } catch (Exception e) {
            Log.e(TAG, "Error:" + e);
        }
        return bitmap;
    }

    public void setCalloutClickListener(MapProxy.OnCalloutTapListener calloutClickListener) {
        this.calloutClickListener = calloutClickListener;
    }

    /**
     * Clears the drawn circles at once on the calling thread, then rebuilds circleOptions on the
     * executor and posts message 3 so addCircles draws them. A null list only clears. The given
     * list is emptied after use, so it must not be reused or read afterwards.
     */
    public void setCircles(final List<Circle> circles) {
        clearCircles();
        if (circles == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        circleOptions.clear();
                        if (circles != null) {
                            for (Circle circle : circles) {
                                if (circle == null) {
                                    continue;
                                }
                                circleOptions.add(createCircleOptions(circle));
                            }
                            circles.clear();
                            handler.obtainMessage(3).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Removes the current control views, then on the executor loads, scales and positions each
     * control icon and posts message 5 for addControls. Icons that fail to load or scale are
     * logged and left out. The control list is not emptied here, and message 5 is posted even when
     * no control succeeds.
     */
    public void setControls(final List<MapControl> controls) {
        clearControls();
        if (controls == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        controlBitmaps.clear();
                        for (MapControl control : controls) {
                            Bitmap getBitmap = loadBitmap(control.iconPath);
                            if (getBitmap == null || getBitmap.isRecycled()) {
                                Log.e(
                                        TAG,
                                        "setControls: "
                                                + ((getBitmap == null)
                                                ? "getBitmap is null"
                                                : "getBitmap is Recycled"));
                                continue;
                            }
                            Bitmap scaleBitmap =
                                    scaleBitmap(
                                            getBitmap,
                                            control.position.width,
                                            control.position.height);
                            if (scaleBitmap == null || scaleBitmap.isRecycled()) {
                                Log.e(
                                        TAG,
                                        "setControls: "
                                                + ((scaleBitmap == null)
                                                ? "scaleBitmap is null"
                                                : "scaleBitmap is Recycled"));
                                continue;
                            }
                            // Width and height are replaced by the scaled size before positions
                            // are resolved, since right- and bottom-based placement subtracts the
                            // control's own size; a side passed as Integer.MAX_VALUE thus becomes
                            // a real pixel size.
                            control.position.width = scaleBitmap.getWidth();
                            control.position.height = scaleBitmap.getHeight();
                            resolveControlPosition(control);
                            controlBitmaps.put(control, new WeakReference<>(scaleBitmap));
                        }
                        handler.obtainMessage(5).sendToTarget();
                    }
                });
    }

    /**
     * Same pattern as setCircles with message 4; overlays whose image cannot be loaded are dropped
     * because createGroundOverlayOptions returns null for them.
     */
    public void setGroundOverlays(final List<GroundOverlay> groundOverlays) {
        clearGroundOverlays();
        if (groundOverlays == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        groundOverlayOptions.clear();
                        if (groundOverlays != null) {
                            for (GroundOverlay groundOverlay : groundOverlays) {
                                if (groundOverlay == null) {
                                    continue;
                                }
                                GroundOverlayOptions options =
                                        createGroundOverlayOptions(groundOverlay);
                                if (options != null) {
                                    groundOverlayOptions.add(options);
                                }
                            }
                            groundOverlays.clear();
                            handler.obtainMessage(4).sendToTarget();
                        }
                    }
                });
    }

    public void setMarkerClickListener(MapProxy.OnMarkerTapListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    /**
     * Builds marker options on the executor and posts message 1 for addMarkers. Unlike the other
     * setters it does not clear what is already drawn.
     */
    public void setMarkers(final List<MarkerInfo> markers) {
        if (markers == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // An empty list returns here without clearing markerOptions or posting a
                        // message, so the previous options stay.
                        if (markers != null && markers.size() > 0) {
                            markerOptions.clear();
                            for (MarkerInfo markerStyle : markers) {
                                // A marker is skipped only when both latitude and longitude are
                                // invalid; one valid coordinate is enough to keep it.
                                if (markerStyle == null
                                        || (markerStyle.isLatitudeInvalid() && markerStyle.isLongitudeInvalid())) {
                                    continue;
                                }
                                // Only real icon paths are loaded; an empty path or the
                                // GEOLOCATION_MARKER keyword goes to createMarkerOptions with a
                                // null bitmap, which picks a bundled icon.
                                if (!TextUtils.isEmpty(markerStyle.imageIconPath)
                                        && !GEOLOCATION_MARKER.equals(markerStyle.imageIconPath)) {
                                    Bitmap getBitmap = loadBitmap(markerStyle.imageIconPath);
                                    if (getBitmap == null || getBitmap.isRecycled()) {
                                        Log.e(
                                                TAG,
                                                "setMarkers: "
                                                        + ((getBitmap == null)
                                                        ? "getBitmap is null"
                                                        : "getBitmap is Recycled"));
                                        // A path that cannot be loaded drops the whole marker
                                        // instead of falling back to the default icon.
                                        continue;
                                    }
                                    Bitmap scaleBitmap =
                                            scaleBitmap(
                                                    getBitmap,
                                                    markerStyle.width,
                                                    markerStyle.height);
                                    if (scaleBitmap == null || scaleBitmap.isRecycled()) {
                                        Log.e(
                                                TAG,
                                                "setMarkers: "
                                                        + ((scaleBitmap == null)
                                                        ? "scaleBitmap is null"
                                                        : "scaleBitmap is Recycled"));
                                        continue;
                                    }
                                    // The scaled size is written back so addMarkers computes the
                                    // callout offset from the size actually drawn.
                                    markerStyle.width = scaleBitmap.getWidth();
                                    markerStyle.height = scaleBitmap.getHeight();
                                    MarkerOptions options = createMarkerOptions(markerStyle, scaleBitmap);
                                    if (options != null) {
                                        markerOptions.put(markerStyle, options);
                                    }
                                } else {
                                    MarkerOptions options = createMarkerOptions(markerStyle, null);
                                    if (options != null) {
                                        markerOptions.put(markerStyle, options);
                                    }
                                }
                            }
                            // Empties the caller's list after reading it, like the other setters.
                            markers.clear();
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                });
    }

    public void setControlClickListener(MapProxy.OnControlTapListener controlClickListener) {
        this.controlClickListener = controlClickListener;
    }

    /**
     * Same pattern as setCircles for polygons, posting message 6 for addPolygons.
     */
    public void setPolygons(final List<Polygon> polygonModles) {
        clearPolygons();
        if (polygonModles == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        polygonOptions.clear();
                        if (polygonModles != null) {
                            for (Polygon model : polygonModles) {
                                if (model == null) {
                                    continue;
                                }
                                com.amap.api.maps2d.model.PolygonOptions options =
                                        createPolygonOptions(model);
                                if (options != null) {
                                    polygonOptions.add(options);
                                }
                            }
                            polygonModles.clear();
                            handler.obtainMessage(6).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Same pattern as setCircles for polylines, posting message 2; the models are TextStyleModel
     * instances read by createPolylineOptions.
     */
    public void setPolylines(final List<TextStyleModel> polylineModles) {
        clearPolylines();
        if (polylineModles == null) {
            return;
        }
        ExecutorHolder.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        polylineOptions.clear();
                        if (polylineModles != null) {
                            for (TextStyleModel model : polylineModles) {
                                if (model == null) {
                                    continue;
                                }
                                com.amap.api.maps2d.model.PolylineOptions options =
                                        createPolylineOptions(model);
                                if (options != null) {
                                    polylineOptions.add(options);
                                }
                            }
                            polylineModles.clear();
                            handler.obtainMessage(2).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Adds a callout for a marker when the display mode in its callout JSON, BYCLICK by default,
     * equals trigger; ALWAYS comes from the add paths and BYCLICK from onMarkerClick. It returns
     * without change when the marker has no Bundle, no callout JSON or no content, and rethrows
     * malformed JSON as a RuntimeException. The callout is a separate marker whose icon is the
     * rendered view.
     */
    public void showCallout(Marker marker, String trigger) {
        Bundle data = (Bundle) marker.getObject();
        if (data == null) {
            return;
        }
        int offset = data.getInt("offset", 0);
        String content = data.getString("callout", null);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(content);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        CalloutElement element = new CalloutElement();
        element.display = object.optString("display", "BYCLICK"); // 默认值BYCLICK
        if (!element.display.equals(trigger)) {
            return;
        }
        element.content = object.optString("content", null);
        if (TextUtils.isEmpty(element.content)) {
            return;
        }
        element.color = object.optString("color", "#000000");
        // The fontSize string, "30px" by default, is scaled with density; 12.5f * 3, that is 37.5,
        // is the fallback argument passed with it.
        element.fontSize = (int) ParamUtils.toScaledFloat(object.optString("fontSize", "30px"), 12.5f * 3, density);
        element.borderRadius = object.optInt("borderRadius");
        element.padding = Map.parseRect(object.optString("padding", "0px"), density);
        element.bgColor = object.optString("bgColor", "#ffffff");
        element.textAlign = object.optString("textAlign", "center");
        element.convertHtml = object.optBoolean("convertHtml");
        View view = element.createView(context);
        if (view == null) {
            return;
        }
        LatLng latLng = marker.getPosition();
        try {
            MarkerOptions options = new MarkerOptions();
            // The marker's screen point is moved up by offset pixels and converted back to a map
            // position, placing the callout just above the icon: with offset 62 and a marker at
            // screen (500, 800) the callout goes to (500, 738). The position is fixed in map units
            // when this runs, so the pixel gap changes if the map is zoomed later.
            Point markerPoint = mapWrapper.getProjection().toScreenLocation(latLng);
            options.position(
                    mapWrapper
                            .getProjection()
                            .fromScreenLocation(new Point(markerPoint.x, markerPoint.y - offset)));
            options.icon(BitmapDescriptorFactory.fromView(view));
            options.zIndex(1);
            Marker markerCallout = mapWrapper.addMarker(options);
            calloutMarkerList.add(markerCallout);
            // The tag links the view to its callout marker so clearCallouts can remove that
            // marker.
            view.setTag(markerCallout);
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
        }
        // Only BYCLICK callouts are tracked for clearCallouts; ALWAYS callouts stay until
        // clearMarkers.
        if ("BYCLICK".equals(element.display)) {
            calloutMarkers.put(view, marker);
        }
        // Set even when adding the callout marker threw, so a later tap on this marker does not
        // try again.
        data.putBoolean("isShowCallout", true);
        // Registers a map-wide listener on every call, replacing any earlier one; it passes the
        // tapped marker's id, parsed as an integer, to the callout listener and returns false so
        // the map's own tap handling continues.
        mapWrapper.setOnMarkerClickListener(
                new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (calloutClickListener != null) {
                            calloutClickListener.onCalloutTap(Integer.parseInt(marker.getId()));
                        }
                        return false;
                    }
                });
    }

    /**
     * Places one control view over the map at the resolved left/top margins, sized to the bitmap.
     * Clickable controls report their customId to the control listener; others get no click
     * listener.
     */
    public final void addControlView(final MapControl control, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        control.position.width = bitmap.getWidth();
        control.position.height = bitmap.getHeight();
        View view = new View(context);
        view.setBackground(new BitmapDrawable(null, bitmap));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(control.position.width, control.position.height);
        layoutParams.leftMargin = control.position.left;
        layoutParams.topMargin = control.position.top;
        if (control.clickable) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (controlClickListener != null) {
                                controlClickListener.onControlTap(control.customId);
                            }
                        }
                    });
        } else {
            view.setOnClickListener(null);
        }
        mapView.addView(view, layoutParams);
        controlViews.add(view);
    }

    /**
     * Adds a label as an extra marker beside a real marker, using the label JSON in the marker's
     * Bundle. Missing JSON or a null element or view adds nothing; malformed JSON is rethrown as a
     * RuntimeException. The label is shifted from the marker's screen point by offsetX and offsetY
     * and turned back into a map position, so a marker at screen (500, 800) with offsets (10, -20)
     * puts the label at (510, 780).
     */
    public final void addLabelMarker(Marker marker) {
        Bundle data = (Bundle) marker.getObject();
        String content;
        if (data != null) {
            content = data.getString("label", null);
        } else {
            content = "";
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(content);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LabelElement element =
                LabelElement.fromJson(object, density);
        if (element == null) {
            return;
        }
        LatLng latLng = marker.getPosition();
        View view = element.createView(context);
        if (view == null) {
            return;
        }
        MarkerOptions options;
        options = new MarkerOptions();
        Point markerPoint = mapWrapper.getProjection().toScreenLocation(latLng);
        options.position(
                mapWrapper
                        .getProjection()
                        .fromScreenLocation(
                                new Point(
                                        markerPoint.x + element.offsetX,
                                        markerPoint.y + element.offsetY)));
        options.zIndex(1);
        options.icon(BitmapDescriptorFactory.fromView(view));
        Marker markerLabel = mapWrapper.addMarker(options);
        labelMarkers.add(markerLabel);
    }

    /**
     * Animates a marker, found by customId, in a straight line of latitude and longitude from its
     * current position to toLatLng over duration milliseconds. Rotation is set at once, either
     * computed from the heading or taken from rotate. The result listener gets onSuccess and
     * onComplete right after the animation starts, while callback hears only when it ends; an
     * unknown id reports onFail and onComplete instead. toLatLng is used as given, without
     * convertCoordinate.
     */
    public void moveMarker(
            final int markerId,
            final StyleItem toLatLng,
            boolean autoRotate,
            int rotate,
            int duration,
            MapProxy.OnAnimationEndListener callback,
            MapProxy.OnCallbackListener result) {
        final Marker marker = markersById.get(markerId);
        if (marker == null) {
            if (result != null) {
                result.onFail("marker is null");
                result.onComplete();
            }
            return;
        }
        final LatLng start = marker.getPosition();
        if (autoRotate) {
            marker.setRotateAngle(computeRotation(start, new LatLng(toLatLng.latitude, toLatLng.longitude)));
        } else {
            marker.setRotateAngle(rotate);
        }
        ValueAnimator animator;
        // The animator is reused per marker: a running move is cancelled and stripped of its
        // listeners, so the new move starts from wherever the marker stopped.
        if (markerAnimators.get(markerId) == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            // 为ValueAnimator设置插值器,该插值器为线性变化, 且不能停留
            animator.setInterpolator(new LinearInterpolator());
            markerAnimators.put(markerId, animator);
        } else {
            animator = markerAnimators.get(markerId);
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        final ValueAnimator a = animator;
        a.setDuration(duration);
        // The deltas are fixed at the start; with start latitude 30.0, target 31.0 and t = 0.25
        // the marker is placed at latitude 30.25.
        final double latDelta = (toLatLng.latitude - start.latitude);
        final double lngDelta = (toLatLng.longitude - start.longitude);
        a.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float t = (float) animation.getAnimatedValue();
                        // 将时间系数t,起点，终点经纬度代入，得到本次循环中，marker应该所在位置
                        double lat = start.latitude + latDelta * t;
                        double lng = start.longitude + lngDelta * t;
                        marker.setPosition(new LatLng(lat, lng));
                    }
                });
        a.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                        // The listeners remove themselves after end or cancel, so the reused
                        // animator carries nothing into the next move.
                        a.removeListener(this);
                        a.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        a.removeListener(this);
                        a.removeAllUpdateListeners();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
        a.start();
        if (result != null) {
            result.onSuccess();
            result.onComplete();
        }
    }

    /**
     * Draws one marker right away on the calling thread, without the executor or handler, then
     * runs the ALWAYS callout, label and id steps like addMarkers. It attaches no Bundle, so the
     * callout and label steps find no JSON here and add nothing.
     */
    public void addMarker(MarkerInfo markerStyle, Bitmap bitmap) {
        MarkerOptions options = createMarkerOptions(markerStyle, bitmap);
        if (options == null) {
            return;
        }
        Marker marker = mapWrapper.addMarker(options);
        if (marker != null) {
            markers.add(marker);
            showCallout(marker, "ALWAYS");
            addLabelMarker(marker);
            if (markerStyle.customId != -1) {
                markersById.put(markerStyle.customId, marker);
            }
        }
    }

    /**
     * Listeners are removed before cancel, so no end or cancel callback runs and no moveMarker
     * callback fires for a cleared marker.
     */
    public final void clearAnimators() {
        for (int i = 0; i < markerAnimators.size(); i++) {
            ValueAnimator animator = markerAnimators.valueAt(i);
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        markerAnimators.clear();
    }

    /**
     * Removes each drawn circle from the map and forgets it; circleOptions stays, so addCircles
     * can draw the same circles again.
     */
    public void clearCircles() {
        if (circles != null && circles.size() > 0) {
            for (com.amap.api.maps2d.model.Circle circle : circles) {
                if (circle == null) {
                    continue;
                }
                circle.remove();
            }
            circles.clear();
        }
    }

    /**
     * Detaches every control view from mapView; controlBitmaps stays, so addControls can rebuild
     * the views.
     */
    public void clearControls() {
        if (controlViews != null) {
            for (View controlView : controlViews) {
                mapView.removeView(controlView);
            }
            controlViews.clear();
        }
    }

    /**
     * Removes each drawn ground overlay; the stored options stay for a later addGroundOverlays.
     */
    public void clearGroundOverlays() {
        if (groundOverlays != null && groundOverlays.size() > 0) {
            for (com.amap.api.maps2d.model.GroundOverlay overlay : groundOverlays) {
                if (overlay == null) {
                    continue;
                }
                overlay.remove();
            }
            groundOverlays.clear();
        }
    }

    /**
     * Removes the real markers, their callout and label markers, and every per-marker record,
     * after stopping animations so none keeps moving a removed marker. markerOptions is kept, so a
     * later addMarkers would draw the same markers again.
     */
    public void clearMarkers() {
        clearAnimators();
        if (markers.size() > 0) {
            for (Marker marker : markers) {
                if (marker == null) {
                    continue;
                }
                marker.remove();
            }
            markers.clear();
        }

        for (Marker marker : calloutMarkerList) {
            marker.remove();
        }

        for (Marker marker : labelMarkers) {
            marker.remove();
        }
        calloutMarkerList.clear();
        calloutMarkers.clear();
        labelMarkers.clear();
        markersById.clear();
    }

    /**
     * Removes each drawn polygon; the stored options stay for a later addPolygons.
     */
    public void clearPolygons() {
        if (polygons != null && polygons.size() > 0) {
            for (com.amap.api.maps2d.model.Polygon polygon : polygons) {
                if (polygon == null) {
                    continue;
                }
                polygon.remove();
            }
            polygons.clear();
        }
    }

    /**
     * Removes each drawn polyline; the stored options stay for a later addPolylines.
     */
    public void clearPolylines() {
        if (polylines != null && polylines.size() > 0) {
            for (com.amap.api.maps2d.model.Polyline polyline : polylines) {
                if (polyline == null) {
                    continue;
                }
                polyline.remove();
            }
            polylines.clear();
        }
    }

    /**
     * Removes only BYCLICK callouts, the ones tracked in calloutMarkers, and sets isShowCallout
     * back to false on their markers so the next tap shows the callout again. ALWAYS callouts are
     * untouched.
     */
    public void clearCallouts() {
        for (java.util.Map.Entry<View, Marker>
                calloutMarker : calloutMarkers.entrySet()) {
            mapView.removeView(calloutMarker.getKey());
            Object callout = calloutMarker.getKey().getTag();
            if (callout instanceof Marker) {
                ((Marker) callout).remove();
                calloutMarkerList.remove(callout);
            }
            Bundle data = (Bundle) calloutMarker.getValue().getObject();
            data.putBoolean("isShowCallout", false);
        }
        calloutMarkers.clear();
    }

    /**
     * Runs on the Looper the controller was built on and maps each message code to the add method
     * that draws the prepared options: 1 markers, 2 polylines, 3 circles, 4 ground overlays, 5
     * controls, 6 polygons; other codes are ignored.
     */
    public class MessageHandler extends Handler {

        // Codes are posted by the setters once the options are built off the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addMarkers();
                    break;
                case 2:
                    addPolylines();
                    break;
                case 3:
                    addCircles();
                    break;
                case 4:
                    addGroundOverlays();
                    break;
                case 5:
                    addControls();
                    break;
                case 6:
                    addPolygons();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The static executor is created when ExecutorHolder is first initialized and is shared by
     * every controller instance, so the conversion jobs of all maps go to this one pool, built
     * with an unbounded LinkedBlockingQueue and DiscardOldestPolicy.
     */
    public static class ExecutorHolder {
        public static final ExecutorService executor =
                CompatExecutors.Companion.createConcurrentThreadPoolExecutor(
                        0,
                        1,
                        false,
                        QosType.QOS_DEFAULT,
                        60L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
