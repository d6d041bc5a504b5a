/*
 * Binds the "n-map" page element to a native map. Property and style JSON pairs go one key at a
 * time into setProperty, which parses marker, circle, polyline, polygon, control and overlay
 * arrays into model objects and pushes them to a MapProxy that createViewImpl obtains from the
 * "webmap" provider. Page method calls arrive through invokeMethod and answer through the bridge
 * request's callback, while gestures reach the page through listeners installed by bindEvent and
 * gated by per-event flags. Lifecycle calls, registered in setComponentCallback, are relayed to
 * the proxy while it exists, and destroy shuts it down and closes pending icon downloads.
 */
package org.brivirel.webviewapp.component.map;

import app.core.Circle;
import app.core.ComponentLifecycleHelper;
import app.core.CoordTypeUtils;
import app.core.FileCacheProvider;
import app.core.GroundOverlay;
import app.core.IndoorModeInfo;
import app.core.LatLngBounds;
import app.core.MapControl;
import app.core.MapParamValidator;
import app.core.MarkerInfo;
import app.core.MyLocationStyle;
import app.core.ParamUtils;
import app.core.Polygon;
import app.core.StyleItem;
import app.core.TextStyleModel;
import app.core.WebMapProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares the attributes the "n-map" element accepts and, for the array-valued ones, the keys
 * read from each entry. setProperty also handles keys that are not listed here, such as coordtype,
 * groundoverlays and the three mylocation style keys, so a key's absence from this schema does not
 * mean setProperty ignores it.
 */
@WidgetSchema(name = "n-map", attributes = {
        @ParamSchema(param = Map.LONGITUDE_KEY),
        @ParamSchema(param = Map.LATITUDE_KEY),
        @ParamSchema(param = Map.SCALE_KEY),
        @ParamSchema(
                param = Map.MARKERS_KEY,
                options = {
                        Map.ID_KEY,
                        Map.TITLE_KEY,
                        Map.LATITUDE_KEY,
                        Map.LONGITUDE_KEY,
                        Map.Z_INDEX_KEY,
                        Map.ICON_PATH_KEY,
                        Map.ROTATE_KEY,
                        Map.ALPHA_KEY,
                        Map.WIDTH_KEY,
                        Map.HEIGHT_KEY,
                        Map.CALLOUT_KEY,
                        Map.LABEL_KEY,
                        Map.ANCHOR_KEY
                }),
        @ParamSchema(
                param = Map.POLYLINE_KEY,
                options = {
                        Map.POINTS_KEY,
                        Map.COLOR_KEY,
                        Map.WIDTH_KEY,
                        Map.DOTTED_LINE_KEY,
                        Map.ARROW_LINE_KEY,
                        Map.ARROW_ICON_PATH_KEY,
                        Map.LINE_COLOR_KEY,
                        Map.STROKE_WIDTH_KEY
                }),
        @ParamSchema(
                param = Map.CIRCLES_KEY,
                options = {
                        Map.LATITUDE_KEY,
                        Map.LONGITUDE_KEY,
                        Map.LINE_COLOR_KEY,
                        Map.FILL_COLOR_KEY,
                        Map.RADIUS_KEY,
                        Map.STROKE_WIDTH_KEY
                }),
        @ParamSchema(
                param = Map.CONTROLS_KEY,
                options = {
                        Map.ID_KEY,
                        Map.POSITION_KEY,
                        Map.ICON_PATH_KEY,
                        Map.CLICKABLE_KEY
                }),
        @ParamSchema(param = Map.INCLUDE_POINTS_KEY),
        @ParamSchema(param = Map.SHOW_LOCATION_KEY),
        @ParamSchema(
                param = Map.POLYGONS_KEY,
                options = {
                        Map.POINTS_KEY,
                        Map.STROKE_WIDTH_KEY,
                        Map.STROKE_COLOR_KEY,
                        Map.FILL_COLOR_KEY,
                        Map.Z_INDEX_KEY
                }),
        @ParamSchema(param = Map.ROTATE_KEY),
        @ParamSchema(param = Map.SHOW_COMPASS_KEY),
        @ParamSchema(param = Map.ENABLE_OVERLOOKING),
        @ParamSchema(param = Map.ENABLE_ZOOM),
        @ParamSchema(param = Map.ENABLE_SCROLL),
        @ParamSchema(param = Map.ENABLE_ROTATE),
        @ParamSchema(param = Map.BIND_TAP_EVENT),
        @ParamSchema(param = Map.BIND_MARKER_TAP_EVENT),
        @ParamSchema(param = Map.BIND_CONTROL_TAP_EVENT),
        @ParamSchema(param = Map.BIND_CALLOUT_TAP_EVENT),
        @ParamSchema(param = Map.BIND_UPDATED_EVENT),
        @ParamSchema(param = Map.BIND_REGION_CHANGE_EVENT),
        @ParamSchema(param = Map.BIND_POI_TAP_EVENT)
})
public class Map extends NativeComponent<MapFrameLayout> implements ActivityStateListener {
    // Log tag shared by every Log call in this class, including the error paths of the JSON
    // parsers and the marker icon download callbacks.
    public static final String TAG = "MapComponent";
    public static final String MAP_TYPE = "map";

    // default longitude
    public static final double DEFAULT_LONGITUDE = 116.39739;
    // default latitude
    public static final double DEFAULT_LATITUDE = 39.90886;
    // default scale
    public static final int DEFAULT_SCALE = 11;

    // longitude property
    public static final String LONGITUDE_KEY = "longitude";
    // latitude property
    public static final String LATITUDE_KEY = "latitude";
    // scale property
    public static final String SCALE_KEY = "scale";
    // markers property
    public static final String MARKERS_KEY = "markers";
    // polyline property
    public static final String POLYLINE_KEY = "polyline";
    // circles property
    public static final String CIRCLES_KEY = "circles";
    // controls property
    public static final String CONTROLS_KEY = "controls";
    // includePoints property
    public static final String INCLUDE_POINTS_KEY = "includePoints";
    // showLocation property
    public static final String SHOW_LOCATION_KEY = "showLocation";
    // polygons property
    public static final String POLYGONS_KEY = "polygons";
    // autoRotate argument of translateMarker
    public static final String AUTO_ROTATE_KEY = "autoRotate";
    // rotate property
    public static final String ROTATE_KEY = "rotate";
    // rotate argument of translateMarker
    public static final String TRANSLATE_ROTATE_KEY = "rotate";
    // duration argument of translateMarker
    public static final String DURATION_KEY = "duration";
    // destination argument of translateMarker
    public static final String DESTINATION_KEY = "destination";
    // markerId key
    public static final String MARKER_ID_KEY = "markerId";
    // groundOverlays property
    public static final String GROUND_OVERLAYS_KEY = "groundoverlays";
    // mylocationFillColor
    public static final String MY_LOCATION_FILL_COLOR = "mylocationFillColor";
    // mylocationIconPath
    public static final String MY_LOCATION_ICON_PATH = "mylocationIconPath";
    // mylocationStrokeColor
    public static final String MY_LOCATION_STROKE_COLOR = "mylocationStrokeColor";
    // showCompass property
    public static final String SHOW_COMPASS_KEY = "showCompass";
    // enableOverlooking property
    public static final String ENABLE_OVERLOOKING = "enableOverlooking";
    // enableZoom property
    public static final String ENABLE_ZOOM = "enableZoom";
    // enableScroll property
    public static final String ENABLE_SCROLL = "enableScroll";
    // enableRotate property
    public static final String ENABLE_ROTATE = "enableRotate";
    // bindtap property
    public static final String BIND_TAP_EVENT = "bindtap";
    // bindmarkertap property
    public static final String BIND_MARKER_TAP_EVENT = "bindmarkertap";
    // bindcontroltap property
    public static final String BIND_CONTROL_TAP_EVENT = "bindcontroltap";
    // bindcallouttap property
    public static final String BIND_CALLOUT_TAP_EVENT = "bindcallouttap";
    // bindupdated property
    public static final String BIND_UPDATED_EVENT = "bindupdated";
    // bindregionchange property
    public static final String BIND_REGION_CHANGE_EVENT = "bindregionchange";
    // bindpoitap property
    public static final String BIND_POI_TAP_EVENT = "bindpoitap";
    // bindtap event
    public static final String EVENT_TAP = "bindtap";
    // bindmarkertap event
    public static final String EVENT_MARKER_TAP = "bindmarkertap";
    // bindcontroltap event
    public static final String EVENT_CONTROL_TAP = "bindcontroltap";
    // bindcallouttap event
    public static final String EVENT_CALLOUT_TAP = "bindcallouttap";
    // bindupdated event
    public static final String EVENT_UPDATED = "bindupdated";
    // bindregionchange event
    public static final String EVENT_REGION_CHANGE = "bindregionchange";
    // bindpoitap event
    public static final String EVENT_POI_TAP = "bindpoitap";
    // indoormodechange event
    public static final String INDOOR_MODE_CHANGE = "indoormodechange";
    // setIndoorEnable method
    public static final String SET_INDOOR_ENABLE = "setIndoorEnable";
    // region change types
    public static final String REGION_CHANGE_BEGIN = "begin";
    // Region change state names; the region change listener in bindEvent compares against the same
    // literal strings "begin" and "end" and drops any other state.
    public static final String REGION_CHANGE_END = "end";

    // marker的ID key
    public static final String ID_KEY = "id";
    // marker的title key
    public static final String TITLE_KEY = "title";
    // icon key
    public static final String ICON_PATH_KEY = "iconPath";
    // width key
    public static final String WIDTH_KEY = "width";
    // height key
    public static final String HEIGHT_KEY = "height";
    // alpha key
    public static final String ALPHA_KEY = "alpha";
    // offsetX key
    public static final String OFFSET_X_KEY = "offsetX";
    // offsetY key
    public static final String OFFSET_Y_KEY = "offsetY";
    // offset key
    public static final String OFFSET_KEY = "offset";
    // callout key
    public static final String CALLOUT_KEY = "callout";
    // label key
    public static final String LABEL_KEY = "label";
    // anchor key
    public static final String ANCHOR_KEY = "anchor";
    // anchor x key
    public static final String ANCHOR_X = "anchorX";
    // anchor y key
    public static final String ANCHOR_Y = "anchorY";

    // x key
    public static final String X_KEY = "x";
    // y key
    public static final String Y_KEY = "y";

    // 线条颜色 key
    public static final String LINE_COLOR_KEY = "color";
    // 线条宽度 key
    public static final String LINE_STROKE_WIDTH_KEY = "strokeWidth";
    // dottedLine key
    public static final String DOTTED_LINE_KEY = "dottedLine";
    // arrowLine key
    public static final String ARROW_LINE_KEY = "arrowLine";
    // arrowIconPath key
    public static final String ARROW_ICON_PATH_KEY = "arrowIconPath";
    // 线条经纬度数组 key
    public static final String POINTS_KEY = "points";
    // zIndex
    public static final String Z_INDEX_KEY = "zIndex";
    // strokeColor
    public static final String STROKE_COLOR_KEY = "strokeColor";
    // fillColor
    public static final String FILL_COLOR_KEY = "fillColor";
    // strokeWidth
    public static final String STROKE_WIDTH_KEY = "strokeWidth";
    // radius
    public static final String RADIUS_KEY = "radius";
    // color
    public static final String COLOR_KEY = "color";

    // control id key
    public static final String CONTROL_ID_KEY = "controlId";
    // position key
    public static final String POSITION_KEY = "position";
    // left key
    public static final String LEFT_KEY = "left";
    // right key
    public static final String RIGHT_KEY = "right";
    // top key
    public static final String TOP_KEY = "top";
    // bottom key
    public static final String BOTTOM_KEY = "bottom";
    // clickable key
    public static final String CLICKABLE_KEY = "clickable";

    // poiId key
    public static final String POI_ID_KEY = "poiId";

    // padding key of includePoints
    public static final String PADDING_KEY = "padding";
    // display key
    public static final String DISPLAY_KEY = "display";
    // padding key of callout
    public static final String CALLOUT_PADDING_KEY = "padding";
    // borderRadius key
    public static final String BORDER_RADIUS_KEY = "borderRadius";
    // fontSize key
    public static final String FONT_SIZE_KEY = "fontSize";
    // bgColor key
    public static final String BG_COLOR_KEY = "bgColor";
    // textAlign key
    public static final String TEXT_ALIGN_KEY = "textAlign";
    // content key
    public static final String CONTENT_KEY = "content";

    // coordtype property
    public static final String COORD_TYPE_LOWER_KEY = "coordtype";

    // marker的经纬度坐标类型 key
    public static final String COORD_TYPE_KEY = "coordType";
    // The camel-case corner keys are read from each ground overlay entry in setGroundoverlays,
    // while the all-lowercase pair below is written by boundsToJson and boundsToMap, so input and
    // output use different spellings for the same corners.
    public static final String NORTH_EAST_KEY = "northEast";
    public static final String SOUTH_WEST_KEY = "southWest";
    // Lowercase corner names used as the keys of the region result returned to the page by
    // getRegion.
    public static final String NORTHEAST_KEY = "northeast";
    public static final String SOUTHWEST_KEY = "southwest";
    // success key
    public static final String SUCCESS_KEY = "success";
    // fail key
    public static final String FAIL_KEY = "fail";
    // complete key
    public static final String COMPLETE_KEY = "complete";
    // opacity key
    public static final String OPACITY_KEY = "opacity";
    // visible key
    public static final String VISIBLE_KEY = "visible";
    // isShowCallout key
    public static final String IS_SHOW_CALLOUT_KEY = "isShowCallout";
    // get coordType
    public static final String GET_COORD_TYPE = "getCoordType";
    // get support coordTypes
    public static final String GET_SUPPORTED_COORD_TYPES = "getSupportedCoordTypes";
    // convert coordType
    public static final String CONVERT_COORD = "convertCoord";
    // switchIndoorFloor
    public static final String SWITCH_INDOOR_FLOOR = "switchIndoorFloor";
    // enable
    public static final String ENABLE_KEY = "enable";
    // coord types returned by getSupportedCoordTypes
    public static final String COORD_TYPES_KEY = "coordTypes";
    // points argument of includePoints
    public static final String DESTINATION_POINTS = "points";

    // Target floor argument read by handleSwitchIndoorFloor alongside the poiId argument and
    // handed to the proxy unchanged.
    public static final String TO_FLOOR = "toFloor";
    // convertHtml key
    public static final String CONVERT_HTML = "convertHtml";
    // animationEnd callback name
    public static final String ANIMATION_END = "animationEnd";

    // Last scale pushed to the proxy, compared in setProperty so a repeated value is not sent
    // again. It starts at 0, so a first value of "11" differs and is pushed, while a first value
    // that converts to 0 is skipped.
    public float scale;
    // Set only by createViewImpl when the provider supplies one and cleared by destroy; while it
    // is null, setProperty, bindEvent, unbindEvent and invokeMethod return early, so the element
    // renders the fallback layout without map behaviour.
    public MapProxy mapProxy;
    // Created lazily by setMyLocationProp and kept for the component's life, so the icon path,
    // fill colour and stroke colour set by separate property calls accumulate into one style
    // object that is resent whole each time.
    public MyLocationStyle myLocation;
    // 地图中心经度
    public double longitude = Double.MAX_VALUE;
    // 地图中心纬度
    public double latitude = Double.MAX_VALUE;
    // Null means no showLocation value has been applied yet, so the first value is forwarded to
    // the proxy; afterwards a value equal to the stored one returns without calling the proxy.
    public Boolean showLocation = null;
    // 经纬度坐标类型
    public String coordType;
    // Each of these flags mirrors whether the page bound the matching event; setEventBinding
    // writes them and the listeners installed by bindEvent read them through the static accessors
    // at fire time, dropping the event when the flag is false.
    public boolean tapEnabled;
    // Gates marker tap events; written for the bindmarkertap key in setEventBinding.
    public boolean markerTapEnabled;
    // Gates control tap events; written for the bindcontroltap key.
    public boolean controlTapEnabled;
    // Gates callout tap events; written for the bindcallouttap key.
    public boolean calloutTapEnabled;
    // Gates map updated events; written for the bindupdated key.
    public boolean updatedEnabled;
    // Gates region change events; written for the bindregionchange key.
    public boolean regionChangeEnabled;
    // Gates point-of-interest tap events; written for the bindpoitap key.
    public boolean poiTapEnabled;
    // Fresco data sources started for marker icons given as web URIs. loadMarkerIcon appends to
    // it, and releaseImageSources closes and empties it both before a new marker set is built and
    // when the component is destroyed.
    public List<DataSource<CloseableReference<CloseableImage>>> imageSources = new ArrayList<>();

    // Creates the component for one element of the given web view; the view itself is built later
    // through createViewImpl.
    public Map(
            QaWebView view,
            Context context,
            String ref) {
        super(view, context, ref);
    }

    // The four view accessors all return hostView; the anonymous pre-draw listeners in setProperty
    // and setIncludePoints call them to reach the view so they can remove themselves from its
    // ViewTreeObserver.
    public static View getViewForControls(Map map) {
        return map.hostView;
    }

    public static View getViewForControlsDraw(Map map) {
        return map.hostView;
    }

    public static View getViewForIncludePoints(Map map) {
        return map.hostView;
    }

    public static View getViewForIncludePointsDraw(Map map) {
        return map.hostView;
    }

    // Reads the field at call time, so the pre-draw listener in setIncludePoints uses whatever
    // proxy the component holds when the draw happens rather than the one present when the
    // listener was added.
    public static MapProxy getMapProxy(Map map) {
        return map.mapProxy;
    }

    // Static bridge to the private success helper, usable from code that holds only a Map
    // reference.
    public static void notifySuccess(Map map, java.util.Map<String, Object> args) {
        map.checkSuccess(args);
    }

    // Static bridge to the private failure helper that also carries result objects.
    public static void notifyFail(Map map, java.util.Map<String, Object> args, Object[] result) {
        map.checkFailWithResults(args, result);
    }

    // Static bridge to the private completion helper.
    public static void notifyComplete(Map map, java.util.Map<String, Object> args) {
        map.checkComplete(args);
    }

    // Lets the deferred controls pre-draw listener call the private setControls once the view has
    // a size.
    public static void callSetControls(Map map, String controls) {
        map.setControls(controls);
    }

    // Static readers of the event flags, used by the listeners in bindEvent so that each event
    // checks the current flag value when it fires.
    public static boolean isUpdatedEnabled(Map map) {
        return map.updatedEnabled;
    }

    public static boolean isRegionChangeEnabled(Map map) {
        return map.regionChangeEnabled;
    }

    public static boolean isTapEnabled(Map map) {
        return map.tapEnabled;
    }

    public static boolean isMarkerTapEnabled(Map map) {
        return map.markerTapEnabled;
    }

    public static boolean isCalloutTapEnabled(Map map) {
        return map.calloutTapEnabled;
    }

    public static boolean isControlTapEnabled(Map map) {
        return map.controlTapEnabled;
    }

    public static boolean isPoiTapEnabled(Map map) {
        return map.poiTapEnabled;
    }

    private void checkComplete(java.util.Map<String, Object> args) {
        if (args != null) {
            args.containsKey(COMPLETE_KEY);
        }
    }

    private void checkFail(java.util.Map<String, Object> args, String errorMessage) {
        if (args != null) {
            args.containsKey(FAIL_KEY);
        }
    }

    private void checkFailWithResults(java.util.Map<String, Object> args, Object... results) {
        if (args != null) {
            args.containsKey(FAIL_KEY);
        }
    }

    private void checkSuccess(java.util.Map<String, Object> args) {
        if (args != null) {
            args.containsKey(SUCCESS_KEY);
        }
    }

    // Builds the host view. When no "webmap" provider is registered, or it returns no proxy, a
    // plain MapFrameLayout is created and mapProxy stays null, which turns the property and method
    // entry points into no-ops; otherwise the proxy's own view becomes the host view.
    @Override
    public MapFrameLayout createViewImpl() {
        WebMapProvider mapExtension = (WebMapProvider) ProviderManager.getDefault().getProvider("webmap");
        if (mapExtension == null) {
            return MapFrameLayout.create(this, context);
        }
        // The proxy is created per component instance from the provider, using the hybridManager
        // inherited from NativeComponent.
        mapProxy = mapExtension.createMapProxy(hybridManager);
        if (mapProxy == null) {
            return MapFrameLayout.create(this, context);
        }
        // The proxy's view must be a MapFrameLayout; the cast throws otherwise. setComponent links
        // the layout back to this component, as the fallback layout is linked by create.
        MapFrameLayout mapFrameLayout = (MapFrameLayout) mapProxy.getView();
        mapFrameLayout.setComponent(this);
        return mapFrameLayout;
    }

    // Unregisters the lifecycle listener unless the provider asks for its compatible strategy, in
    // which case the registration made in setComponentCallback is left in place and only logged.
    // The proxy is destroyed before the pending icon downloads are closed, and the field is nulled
    // last so later calls take their null-proxy paths.
    @Override
    public void destroy() {
        WebMapProvider mapExtension = (WebMapProvider) ProviderManager.getDefault().getProvider("webmap");
        if (mapExtension == null || !mapExtension.useCompatibleStrategy()) {
            componentCallback.removeActivityStateListener(this);
        } else {
            Log.i(TAG, "use Compatible strategy");
        }
        if (mapProxy != null) {
            mapProxy.destroy();
        }
        releaseImageSources();
        mapProxy = null;
    }

    // Closes every tracked icon data source that is still open and then empties the list, so
    // downloads started for an earlier marker set are closed before a new set is built and none
    // outlive the component.
    public final void releaseImageSources() {
        for (DataSource<CloseableReference<CloseableImage>> dataSource : imageSources) {
            if (dataSource != null && !dataSource.isClosed()) {
                dataSource.close();
            }
        }
        imageSources.clear();
    }

    // Registers for activity lifecycle callbacks as soon as the callback provider is attached;
    // destroy is the only place shown that removes the registration.
    @Override
    public void setComponentCallback(FileCacheProvider componentCallback) {
        super.setComponentCallback(componentCallback);
        // 注册生命周期
        componentCallback.addActivityStateListener(this);
    }

    // Applies one property or style key. A true result means the key was recognised, or that the
    // map is absent and every key is swallowed; false means the key is unknown. Unreadable values
    // fall back to the defaults passed to ParamUtils rather than failing.
    public boolean setProperty(String key, Object value) {
        if (mapProxy == null) {
            return true;
        }
        switch (key) {
            // The value is first coerced with false as the fallback, then compared with the stored
            // Boolean so repeated renders with the same flag do not toggle the proxy.
            case SHOW_LOCATION_KEY:
                boolean isShowLocation = ParamUtils.toBoolean(
                        value, Boolean.FALSE);
                if (null != showLocation && isShowLocation == showLocation) {
                    return true;
                }
                this.showLocation = isShowLocation;
                mapProxy.setShowMyLocation(isShowLocation);
                return true;
            // Rotation in degrees; an unreadable value becomes 0 and is pushed without a change
            // check.
            case ROTATE_KEY:
                float degree = ParamUtils.toFloat(value, 0F);
                mapProxy.setRotate(degree);
                return true;
            // Longitude and latitude are stored separately and updateCenter moves the map only
            // once both have left their Double.MAX_VALUE starting value, so the order in which the
            // two keys arrive does not matter.
            case LONGITUDE_KEY:
                longitude = ParamUtils.toDouble(value, DEFAULT_LONGITUDE);
                updateCenter();
                return true;
            case LATITUDE_KEY:
                latitude = ParamUtils.toDouble(value, DEFAULT_LATITUDE);
                updateCenter();
                return true;
            // An empty or valid coordinate type is stored and re-centres the map; an invalid one
            // is ignored and the previous type kept.
            case COORD_TYPE_LOWER_KEY:
                updateCoordType(ParamUtils.toText(value));
                return true;
            case INCLUDE_POINTS_KEY:
                setIncludePoints(ParamUtils.toText(value));
                return true;
            // The fallback is DEFAULT_SCALE, so an unreadable value zooms to 11; the stored scale
            // is compared first so an unchanged value is not resent.
            case SCALE_KEY:
                float currentScale = ParamUtils.toFloat(value, DEFAULT_SCALE);
                if (scale == currentScale) {
                    return true;
                }
                scale = currentScale;
                mapProxy.setScale(scale);
                return true;
            // Each array-valued property arrives as JSON text and is parsed into model objects by
            // its own setter before being handed to the proxy.
            case MARKERS_KEY:
                setMarkers(ParamUtils.toText(value));
                return true;
            case GROUND_OVERLAYS_KEY:
                setGroundoverlays(ParamUtils.toText(value));
                return true;
            case POLYLINE_KEY:
                setPolylines(ParamUtils.toText(value));
                return true;
            case POLYGONS_KEY:
                setPolygons(ParamUtils.toText(value));
                return true;
            // Overlooking falls back to false when the value cannot be read, while compass, zoom,
            // scroll and rotate fall back to true; the property key itself is passed on as the
            // gesture type.
            case ENABLE_OVERLOOKING:
                setGestureEnabled(key, ParamUtils.toBoolean(
                        value, Boolean.FALSE));
                return true;
            case SHOW_COMPASS_KEY:
            case ENABLE_ZOOM:
            case ENABLE_SCROLL:
            case ENABLE_ROTATE:
                setGestureEnabled(key, ParamUtils.toBoolean(
                        value, Boolean.TRUE));
                return true;
            case CIRCLES_KEY:
                setCircles(ParamUtils.toText(value));
                return true;
            // Controls are positioned in view pixels, so they are applied directly only when the
            // host view already has a nonzero width and height. Otherwise a pre-draw listener
            // applies them on the next draw, captured as the final local string.
            case CONTROLS_KEY:
                final String controls = ParamUtils.toText(value);
                if (this.hostView.getWidth() != 0
                        && this.hostView.getHeight() != 0) {
                    setControls(controls);
                } else {
                    this.hostView.getViewTreeObserver()
                            .addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {

                                        @Override
                                        public boolean onPreDraw() {
                                            // The listener removes itself before applying the
                                            // controls so it runs once; returning true lets that
                                            // draw proceed.
                                            if (Map.getViewForControls(Map.this) != null) {
                                                ((MapFrameLayout) Map.getViewForControlsDraw(
                                                        Map.this)).getViewTreeObserver()
                                                        .removeOnPreDrawListener(this);
                                            }
                                            callSetControls(Map.this, controls);
                                            return true;
                                        }
                                    });
                }
                return true;
            // Binding keys update the matching enabled flag and then install or clear the proxy
            // listener, with false as the fallback for an unreadable value.
            case BIND_CONTROL_TAP_EVENT:
            case BIND_CALLOUT_TAP_EVENT:
            case BIND_POI_TAP_EVENT:
            case BIND_REGION_CHANGE_EVENT:
            case BIND_TAP_EVENT:
            case BIND_MARKER_TAP_EVENT:
            case BIND_UPDATED_EVENT:
                setEventBinding(key, ParamUtils.toBoolean(
                        value, Boolean.FALSE));
                return true;
            // The three my-location keys share one style object; each change resends the whole
            // style.
            case MY_LOCATION_ICON_PATH:
            case MY_LOCATION_FILL_COLOR:
            case MY_LOCATION_STROKE_COLOR:
                setMyLocationProp(key, ParamUtils.toText(value));
                return true;
            default:
                return false;
        }
    }

    // Clears the proxy listener for the named event. It returns true without doing anything when
    // the name is empty or the view or proxy is missing, and false only for a name it does not
    // know.
    public boolean unbindEvent(String eventName) {
        if (TextUtils.isEmpty(eventName) || this.hostView == null || mapProxy == null) {
            return true;
        }
        switch (eventName) {
            case BIND_TAP_EVENT:
                mapProxy.setOnMapTapListener(null);
                return true;
            case BIND_MARKER_TAP_EVENT:
                mapProxy.setOnMarkerTapListener(null);
                return true;
            case BIND_CONTROL_TAP_EVENT:
                mapProxy.setOnControlTapListener(null);
                return true;
            case BIND_CALLOUT_TAP_EVENT:
                mapProxy.setOnCalloutTapListener(null);
                return true;
            case BIND_UPDATED_EVENT:
                mapProxy.setOnMapUpdatedListener(null);
                return true;
            case BIND_REGION_CHANGE_EVENT:
                mapProxy.setOnRegionChangeListener(null);
                return true;
            case BIND_POI_TAP_EVENT:
                mapProxy.setOnPoiTapListener(null);
                return true;
            case INDOOR_MODE_CHANGE:
                mapProxy.setOnIndoorModeChangeListener(null);
                return true;
            default:
                return false;
        }
    }

    // Installs a proxy listener that turns map callbacks into page events sent under the
    // "eventhandle" name. Each listener checks its enabled flag when it fires, so an event is
    // dropped after setEventBinding turns the flag off even before the listener is cleared.
    public boolean bindEvent(String eventName) {
        if (TextUtils.isEmpty(eventName) || this.hostView == null || mapProxy == null) {
            return true;
        }
        switch (eventName) {
            case BIND_TAP_EVENT:
                mapProxy.setOnMapTapListener(
                        new MapProxy.OnMapTapListener() {
                            @Override
                            public void onMapTap(StyleItem latLng) {
                                if (!isTapEnabled(Map.this)) {
                                    return;
                                }
                                sendEvent(BIND_TAP_EVENT, "eventhandle", null);
                            }
                        });
                return true;
            case BIND_MARKER_TAP_EVENT:
                mapProxy.setOnMarkerTapListener(
                        new MapProxy.OnMarkerTapListener() {
                            @Override
                            public void onMarkerTap(int markerId) {
                                // An id of -1 is skipped; parseMarker gives a marker without an id
                                // the value -1, so taps on such markers never reach the page.
                                if (!isMarkerTapEnabled(Map.this) || -1 == markerId) {
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put(MARKER_ID_KEY, markerId);
                                    sendEvent(Map.BIND_MARKER_TAP_EVENT, "eventhandle", json);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Error:" + e);
                                }
                            }
                        });
                return true;
            case BIND_CONTROL_TAP_EVENT:
                mapProxy.setOnControlTapListener(
                        new MapProxy.OnControlTapListener() {
                            @Override
                            public void onControlTap(int controlId) {
                                // Controls also default to id -1 in setControls, so taps on
                                // controls without an id are not reported.
                                if (!isControlTapEnabled(Map.this) || -1 == controlId) {
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put(CONTROL_ID_KEY, controlId);
                                    sendEvent(Map.BIND_CONTROL_TAP_EVENT, "eventhandle", json);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Error:" + e);
                                }
                            }
                        });
                return true;
            case BIND_CALLOUT_TAP_EVENT:
                mapProxy.setOnCalloutTapListener(
                        new MapProxy.OnCalloutTapListener() {
                            @Override
                            public void onCalloutTap(int markerId) {
                                // Callout taps report the owning marker's id under the markerId
                                // key, with the same -1 filter as marker taps.
                                if (!isCalloutTapEnabled(Map.this) || -1 == markerId) {
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put(MARKER_ID_KEY, markerId);
                                    sendEvent(Map.BIND_CALLOUT_TAP_EVENT, "eventhandle", json);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Error:" + e);
                                }
                            }
                        });
                return true;
            case BIND_UPDATED_EVENT:
                mapProxy.setOnMapUpdatedListener(
                        new MapProxy.OnMapUpdatedListener() {
                            @Override
                            public void onMapUpdated() {
                                if (!isUpdatedEnabled(Map.this)) {
                                    return;
                                }
                                sendEvent(BIND_UPDATED_EVENT, "eventhandle", null);
                            }
                        });
                return true;
            case BIND_REGION_CHANGE_EVENT:
                mapProxy.setOnRegionChangeListener(
                        new MapProxy.OnRegionChangeListener() {
                            // Only the begin and end state callbacks are forwarded; the
                            // bounds-based callback is left empty.
                            @Override
                            public void onRegionChange(LatLngBounds latLngBounds) {
                            }

                            @Override
                            public void onRegionChangeState(String type, float degree, float offset) {
                                if (!isRegionChangeEnabled(Map.this)) {
                                    return;
                                }
                                // A "begin" event carries only its type, while an "end" event adds
                                // the rotation as rotate and the offset as skew; any other type is
                                // dropped.
                                if ("begin".equals(type)) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("type", type);
                                        sendEvent(Map.BIND_REGION_CHANGE_EVENT, "eventhandle", json);
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Error:" + e);
                                    }
                                } else if ("end".equals(type)) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("type", type);
                                        json.put("rotate", degree);
                                        json.put("skew", offset);
                                        sendEvent(Map.BIND_REGION_CHANGE_EVENT, "eventhandle", json);
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Error:" + e);
                                    }
                                }
                            }
                        });
                return true;
            case BIND_POI_TAP_EVENT:
                mapProxy.setOnPoiTapListener(
                        new MapProxy.OnPoiTapListener() {
                            @Override
                            public void onPoiTap(java.util.Map<String, Object> results) {
                                if (!isPoiTapEnabled(Map.this)) {
                                    return;
                                }
                                // The result map must hold a name string and Double values for
                                // both longitude and latitude, because the values are cast and
                                // unboxed before the event object is built.
                                String name = (String) results.get("name");
                                double longitude = (Double) results.get(LONGITUDE_KEY);
                                double latitude = (Double) results.get(LATITUDE_KEY);
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("name", name);
                                    json.put(LONGITUDE_KEY, longitude);
                                    json.put(LATITUDE_KEY, latitude);
                                    sendEvent(Map.BIND_POI_TAP_EVENT, "eventhandle", json);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Error:" + e);
                                }
                            }
                        });
                return true;
            case INDOOR_MODE_CHANGE:
                mapProxy.setOnIndoorModeChangeListener(
                        new MapProxy.OnIndoorModeChangeListener() {
                            @Override
                            public void onIndoorModeChange(IndoorModeInfo result) {
                            }
                        });
                return true;
            default:
                return false;
        }
    }

    // Every property key is handed to setProperty and its return value discarded, so unknown keys
    // are ignored. A JSONException stops the loop, leaving the keys already processed applied and
    // the rest skipped.
    @Override
    public void applyProps(JSONObject props) {
        if (props == null) {
            return;
        }
        try {
            Iterator<String> propKeys = props.keys();
            while (propKeys.hasNext()) {
                String key = propKeys.next().intern();
                setProperty(key, props.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    // Styles go through the same setProperty path as properties, so a style key and a property key
    // with the same name have the same effect.
    @Override
    public void applyStyles(JSONObject styles) {
        if (styles == null) {
            return;
        }
        try {
            Iterator<String> styleKeys = styles.keys();
            while (styleKeys.hasNext()) {
                String key = styleKeys.next().intern();
                setProperty(key, styles.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    // Accepts an empty value, which clears the type, or one CoordTypeUtils accepts; either way the
    // centre is reapplied so it is interpreted in the new type.
    private void updateCoordType(String currentCoordType) {
        if (TextUtils.isEmpty(currentCoordType) || CoordTypeUtils.isValidCoordType(currentCoordType)) {
            this.coordType = currentCoordType;
            updateCenter();
        }
    }

    // Double.MAX_VALUE marks a coordinate never set. If longitude 116.4 arrives first, latitude is
    // still MAX_VALUE and nothing happens; when latitude arrives both are sent with the current
    // coordType. Callers must already have checked that mapProxy is not null.
    private void updateCenter() {
        if (longitude != Double.MAX_VALUE && latitude != Double.MAX_VALUE) {
            mapProxy.setCenterLocation(latitude, longitude, coordType);
        }
    }

    // An empty string clears the circles. Latitude and longitude are required via getDouble, so
    // one entry lacking them throws and aborts the whole list, and the proxy is not called.
    // Colours default to the "#666666" string, zIndex to 0 and radius and stroke width to 0.
    private void setCircles(String json) {
        if (TextUtils.isEmpty(json)) {
            mapProxy.setCircles(null);
            return;
        }
        try {
            List<Circle> circles = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jobject = jArray.getJSONObject(i);
                Circle circle = new Circle();
                circle.latitude = jobject.getDouble("latitude");
                circle.longitude = jobject.getDouble("longitude");
                circle.coordType = jobject.optString("coordType");
                circle.radius = jobject.optInt(RADIUS_KEY);
                circle.fillColor = jobject.optString(FILL_COLOR_KEY, "#666666");
                circle.strokeWidth = jobject.optInt(STROKE_WIDTH_KEY);
                circle.color = jobject.optString(COLOR_KEY, "#666666");
                circle.zIndex = jobject.optInt(Z_INDEX_KEY, 0);
                circles.add(circle);
            }
            mapProxy.setCircles(circles);
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setCircles invalide parameter");
        }
    }

    // Checks the proxy again because this can run later from the deferred pre-draw listener, by
    // which time the component may have been destroyed.
    private void setControls(String json) {
        if (mapProxy == null) {
            Log.e(TAG, "setControls mMapProxy is null do nothing.");
            return;
        }
        Log.d(TAG, "setControls start.");
        if (TextUtils.isEmpty(json)) {
            mapProxy.setControls(null);
            return;
        }
        try {
            List<MapControl> controls = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jobject = jArray.getJSONObject(i);
                MapControl control = new MapControl();
                // A missing id becomes -1, which the control tap listener filters out.
                control.customId = jobject.optInt(ID_KEY, -1);

                // tryParseUri is called twice with the same text; a null result yields an empty
                // path and otherwise only the URI's path component is kept, dropping scheme and
                // query.
                control.iconPath =
                        tryParseUri(jobject.optString(
                                ICON_PATH_KEY))
                                == null
                                ? ""
                                : tryParseUri(jobject.optString(
                                ICON_PATH_KEY))
                                .getPath();

                // Controls are clickable unless the entry sets clickable to false.
                control.clickable = jobject.optBoolean(CLICKABLE_KEY, true);

                // Without a position object the control is pinned to left 0 and top 0, leaving the
                // other position fields at whatever MapControl starts with.
                JSONObject positionJson = jobject.optJSONObject(POSITION_KEY);
                if (positionJson == null) {
                    control.position.left = 0;
                    control.position.top = 0;
                } else {
                    if (positionJson.has(LEFT_KEY)) {
                        // Position values are scaled by density. An unreadable value becomes -1,
                        // and an unreadable width or height becomes Integer.MAX_VALUE.
                        control.position.left = ParamUtils.toScaledInt(positionJson
                                .getInt(LEFT_KEY), -1, density);
                    }
                    // getInt throws for a non-numeric side value, and that JSONException abandons
                    // the whole controls list.
                    if (positionJson.has(RIGHT_KEY)) {
                        control.position.right = ParamUtils.toScaledInt(positionJson
                                .getInt(RIGHT_KEY), -1, density);
                    }
                    if (positionJson.has(TOP_KEY)) {
                        control.position.top = ParamUtils.toScaledInt(positionJson
                                .getInt(TOP_KEY), -1, density);
                    }
                    if (positionJson.has(BOTTOM_KEY)) {
                        control.position.bottom = ParamUtils.toScaledInt(positionJson
                                .getInt(BOTTOM_KEY), -1, density);
                    }
                    // Width and height use Integer.MAX_VALUE as their unreadable value, the same
                    // marker value parseMarker uses for marker sizes.
                    if (positionJson.has(WIDTH_KEY)) {
                        control.position.width = ParamUtils.toScaledInt(positionJson
                                .getInt(WIDTH_KEY), Integer.MAX_VALUE, density);
                    }
                    if (positionJson.has(HEIGHT_KEY)) {
                        control.position.height = ParamUtils.toScaledInt(positionJson
                                .getInt(HEIGHT_KEY), Integer.MAX_VALUE, density);
                    }
                }
                controls.add(control);
            }
            mapProxy.setControls(controls);
        } catch (JSONException e) {
            return;
        }
    }

    // Parses ground overlays. Each entry needs northEast and southWest objects with numeric
    // latitude and longitude, since getJSONObject and getDouble throw otherwise and one bad entry
    // discards the whole list.
    private void setGroundoverlays(String json) {
        if (mapProxy == null) {
            Log.e(TAG, "setGroundoverlay mMapProxy is null do nothing.");
            return;
        }
        Log.d(TAG, "setGroundoverlay start.");
        if (TextUtils.isEmpty(json)) {
            mapProxy.setGroundOverlays(null);
            return;
        }
        try {
            List<GroundOverlay> groundoverlays = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jobject = jArray.getJSONObject(i);
                GroundOverlay groundoverlay = new GroundOverlay();
                groundoverlay.id = jobject.optInt(ID_KEY, -1);
                JSONObject northEastObject = jobject.getJSONObject(NORTH_EAST_KEY);
                groundoverlay.northEast =
                        new StyleItem(
                                northEastObject.getDouble(LATITUDE_KEY),
                                northEastObject.getDouble(LONGITUDE_KEY),
                                northEastObject.optString(COORD_TYPE_KEY));
                JSONObject southWestObject = jobject.getJSONObject(SOUTH_WEST_KEY);
                groundoverlay.southWest =
                        new StyleItem(
                                southWestObject.getDouble(LATITUDE_KEY),
                                southWestObject.getDouble(LONGITUDE_KEY),
                                southWestObject.optString(COORD_TYPE_KEY));
                // The image is reduced to a URI path the same way as control icons, or an empty
                // string when parsing fails.
                groundoverlay.iconPath =
                        tryParseUri(jobject.optString(
                                ICON_PATH_KEY))
                                == null
                                ? ""
                                : tryParseUri(jobject.optString(
                                ICON_PATH_KEY))
                                .getPath();
                // Opacity defaults to 1.0 and is narrowed to float, visibility defaults to true
                // and zIndex to 0.
                groundoverlay.opacity = (float) jobject.optDouble(OPACITY_KEY, 1.0);
                groundoverlay.visible = jobject.optBoolean(VISIBLE_KEY, true);
                groundoverlay.zIndex = jobject.optInt(Z_INDEX_KEY, 0);

                groundoverlays.add(groundoverlay);
            }
            mapProxy.setGroundOverlays(groundoverlays);
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    // Parses polylines into TextStyleModel objects whose fields carry polyline data: items hold
    // the points, title the colour, count the scaled width, visible the dotted flag, enabled the
    // arrow flag, text the arrow icon path and size the zIndex.
    private void setPolylines(String json) {
        if (mapProxy == null) {
            Log.e(TAG, "setPolylines mMapProxy is null.");
            return;
        }
        Log.d(TAG, "setPolylines start.");
        if (TextUtils.isEmpty(json)) {
            mapProxy.setPolylines(null);
            return;
        }
        try {
            List<TextStyleModel> polylines = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                TextStyleModel polyline = new TextStyleModel();
                JSONObject jobject = jArray.getJSONObject(i);
                JSONArray pointsArray = jobject.getJSONArray(POINTS_KEY);
                List<StyleItem> points = new ArrayList<>();
                // Missing point coordinates come back from optDouble as NaN rather than throwing,
                // so the point list is handed to the validator before being stored.
                for (int j = 0; j < pointsArray.length(); j++) {
                    JSONObject pointObject = pointsArray.getJSONObject(j);
                    points.add(new StyleItem(
                            pointObject.optDouble(LATITUDE_KEY),
                            pointObject.optDouble(LONGITUDE_KEY),
                            pointObject.optString(COORD_TYPE_KEY)));
                }
                // An IllegalArgumentException raised while the list is built is logged below and
                // abandons the whole polyline update.
                MapParamValidator.checkPolylinePoints(points);
                polyline.items = points;
                polyline.title = jobject.optString(LINE_COLOR_KEY, "#666666");
                // The width text is scaled by density like the control positions, with 10 used
                // when it cannot be read.
                polyline.count = ParamUtils.toScaledInt(jobject.optString(WIDTH_KEY),
                        10, density);
                polyline.visible = jobject.optBoolean(DOTTED_LINE_KEY, false);
                polyline.enabled = jobject.optBoolean(ARROW_LINE_KEY, false);
                // The arrow icon path is set only when the key is present, so polylines without it
                // keep TextStyleModel's initial text value.
                if (jobject.has(ARROW_ICON_PATH_KEY)) {
                    polyline.text =
                            tryParseUri(jobject.optString(
                                    ARROW_ICON_PATH_KEY))
                                    == null
                                    ? ""
                                    : tryParseUri(jobject.optString(
                                    ARROW_ICON_PATH_KEY))
                                    .getPath();
                }
                polyline.size = jobject.optInt(Z_INDEX_KEY, 0);
                polylines.add(polyline);
            }
            mapProxy.setPolylines(polylines);
        } catch (JSONException e) {
            return;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setPolylines invalide parameter");
        }
    }

    // Parses polygons the same way as polylines; there is no proxy check here, so it relies on
    // setProperty having returned early when mapProxy is null.
    private void setPolygons(String json) {
        if (TextUtils.isEmpty(json)) {
            mapProxy.setPolygons(null);
            return;
        }
        try {
            List<Polygon> polygons = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                Polygon polygon = new Polygon();

                JSONObject jobject = jArray.getJSONObject(i);
                JSONArray pointsArray = jobject.getJSONArray(POINTS_KEY);
                List<StyleItem> points = new ArrayList<>();
                for (int j = 0; j < pointsArray.length(); j++) {
                    JSONObject pointObject = pointsArray.getJSONObject(j);
                    points.add(new StyleItem(
                            pointObject.optDouble(LATITUDE_KEY),
                            pointObject.optDouble(LONGITUDE_KEY),
                            (pointObject.optString(COORD_TYPE_KEY))));
                }
                MapParamValidator.checkPolygonPoints(points);
                polygon.points = points;
                // Stroke and fill colours default to "#666666", stroke width to 0 and zIndex to 0.
                polygon.strokeColor = jobject.optString(STROKE_COLOR_KEY, "#666666");
                polygon.fillColor = jobject.optString(FILL_COLOR_KEY, "#666666");
                polygon.strokeWidth = jobject.optInt(STROKE_WIDTH_KEY);
                polygon.zIndex = jobject.optInt(Z_INDEX_KEY, 0);
                polygons.add(polygon);
            }
            mapProxy.setPolygons(polygons);
        } catch (JSONException e) {
            return;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setPolygons invalide parameter");
        }
    }

    // Replaces the whole marker set. Old icon downloads are closed and the proxy's markers cleared
    // first, so an empty value removes every marker. Markers whose icon is a web URI are kept out
    // of the first batch and added one by one once their bitmap arrives.
    private void setMarkers(String json) {
        releaseImageSources();
        mapProxy.clearMarkers();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            List<MarkerInfo> appIcons = new ArrayList<>();
            List<MarkerInfo> webIcons = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                MarkerInfo markerInfo = new MarkerInfo();
                JSONObject markerObject = jArray.getJSONObject(i);
                // optDouble yields NaN for a missing or non-numeric coordinate, and such entries
                // are skipped without an error.
                if (Double.isNaN(markerObject.optDouble(LATITUDE_KEY))
                        || Double.isNaN(markerObject.optDouble(LONGITUDE_KEY))) {
                    continue;
                }
                // parseMarker swallows its own exceptions, so a marker whose later fields fail to
                // parse is still added with the fields filled so far.
                parseMarker(markerObject, markerInfo);
                if (!TextUtils.isEmpty(markerInfo.imageIconPath)
                        && UriUtils.isWebUri(markerInfo.imageIconPath)) {
                    webIcons.add(markerInfo);
                } else {
                    appIcons.add(markerInfo);
                }
            }
            // Local and icon-less markers are sent in one call; the web-icon markers follow
            // through loadMarkerIcon as each download completes.
            mapProxy.setMarkers(appIcons);
            for (int j = 0, size = webIcons.size(); j < size; j++) {
                final MarkerInfo markerInfo = webIcons.get(j);
                loadMarkerIcon(markerInfo);
            }
        } catch (JSONException e) {
            return;
        }
    }

    // Updates one field of the lazily created location style and resends it. An empty icon path
    // leaves the previous icon, colours that ColorUtil cannot read take its fallback value, and
    // any exception is swallowed after the field is changed or before the style is sent.
    private void setMyLocationProp(String key, String value) {
        if (myLocation == null) {
            myLocation = new MyLocationStyle();
        }
        try {
            switch (key) {
                case MY_LOCATION_ICON_PATH:
                    if (!TextUtils.isEmpty(value)) {
                        myLocation.iconPath =
                                tryParseUri(value)
                                        == null
                                        ? ""
                                        : tryParseUri(value)
                                        .getPath();
                    }
                    break;
                case MY_LOCATION_FILL_COLOR:
                    myLocation.fillColor = ColorUtil.getColor(value, 0x2687CEEB);
                    break;
                case MY_LOCATION_STROKE_COLOR:
                    myLocation.strokeColor = ColorUtil.getColor(value, 0x2687CEEB);
                    break;
                default:
                    break;
            }
            mapProxy.setMyLocationStyle(myLocation);
        } catch (Exception e) {
        }
    }

    // Copies one marker entry into markerInfo. Latitude and longitude use getDouble, but
    // setMarkers has already skipped entries where they are not numbers. A JSONException or a
    // validator rejection ends parsing early and leaves the fields already assigned.
    public final void parseMarker(JSONObject jobject, MarkerInfo markerInfo) {
        try {
            markerInfo.customId = jobject.optInt(ID_KEY, -1);
            markerInfo.latitude = jobject.getDouble(LATITUDE_KEY);
            markerInfo.longitude = jobject.getDouble(LONGITUDE_KEY);
            markerInfo.coordType = jobject.optString(COORD_TYPE_KEY);
            markerInfo.title = jobject.optString(TITLE_KEY);
            if (jobject.has(ICON_PATH_KEY)) {
                // Web URIs are kept whole for the image pipeline in loadMarkerIcon, while other
                // values are reduced to their URI path or an empty string.
                if (UriUtils.isWebUri(jobject.getString(ICON_PATH_KEY))) {
                    markerInfo.imageIconPath = jobject.getString(ICON_PATH_KEY);
                } else {
                    markerInfo.imageIconPath =
                            tryParseUri(jobject.optString(
                                    ICON_PATH_KEY))
                                    == null
                                    ? ""
                                    : tryParseUri(jobject.optString(
                                    ICON_PATH_KEY))
                                    .getPath();
                }
            }
            markerInfo.alpha = (float) jobject.optDouble(ALPHA_KEY, 1.0);
            markerInfo.rotate = (float) jobject.optDouble(ROTATE_KEY, 0);
            // A missing or unreadable size becomes Integer.MAX_VALUE, which loadMarkerIcon reads
            // as unset when choosing the decode size.
            markerInfo.width = ParamUtils.toScaledInt(
                    jobject.optString(WIDTH_KEY), Integer.MAX_VALUE, density);
            markerInfo.height = ParamUtils.toScaledInt(
                    jobject.optString(HEIGHT_KEY), Integer.MAX_VALUE, density);
            markerInfo.zIndex = jobject.optInt(Z_INDEX_KEY, 0);
            // Offsets parse as floats with Integer.MAX_VALUE as the fallback; casting that float
            // back to int yields Integer.MAX_VALUE, so an absent offset carries the same unset
            // marker value.
            markerInfo.offsetX = (int) ParamUtils.toFloat(
                    jobject.optString(OFFSET_X_KEY), Integer.MAX_VALUE);
            markerInfo.offsetY = (int) ParamUtils.toFloat(
                    jobject.optString(OFFSET_Y_KEY), Integer.MAX_VALUE);
            // Inside an anchor object, x defaults to 0.5 and y to 1.0; without the key, the
            // MarkerInfo anchor keeps its initial values.
            if (jobject.has(ANCHOR_KEY)) {
                JSONObject anchorObject = jobject.optJSONObject(ANCHOR_KEY);
                markerInfo.anchor.x = (float) anchorObject.optDouble(X_KEY, 0.5);
                markerInfo.anchor.y = (float) anchorObject.optDouble(Y_KEY, 1.0);
            }

            // An explicit callout string is validated and stored as is; otherwise a title such as
            // "Shop" is wrapped as {"content":"Shop"} and validated the same way.
            if (jobject.has(CALLOUT_KEY)) {
                String callout = jobject.optString(CALLOUT_KEY);
                MapParamValidator.checkCallout(callout);
                markerInfo.calloutInfo = callout;
            } else if (!TextUtils.isEmpty(markerInfo.title)) {
                // without a callout, the title is shown as the callout content
                JSONObject object = new JSONObject();
                object.put(CONTENT_KEY, markerInfo.title);
                String callout = object.toString();
                MapParamValidator.checkCallout(callout);
                markerInfo.calloutInfo = callout;
            }
            // The label is stored as raw JSON text after the validator has seen it.
            if (jobject.has(LABEL_KEY)) {
                String label = jobject.optString(LABEL_KEY);
                MapParamValidator.checkLabel(label);
                markerInfo.labelInfo = label;
            }
        } catch (JSONException e) {
            return;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setMarkerAttr invalide parameter");
        }
    }

    // Downloads a marker's web icon and hands the bitmap to the proxy. The decode size comes from
    // the marker size: 40 wide with an unset height gives 40x40, an unset width with height 30
    // gives 30x30, both unset give 0x0, and any non-positive result means no resize.
    public final void loadMarkerIcon(final MarkerInfo markerInfo) {
        if (TextUtils.isEmpty(markerInfo.imageIconPath)) {
            return;
        }
        Uri uri = Uri.parse(markerInfo.imageIconPath);
        // Images are decoded as a single still frame, so an animated icon shows one frame.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().setForceStaticImage(true)
                .setDecodePreviewFrame(true).build();
        ResizeOptions resizeOptions = null;
        int realWidth = markerInfo.width;
        int realHeight = markerInfo.height;

        if (Integer.MAX_VALUE == realWidth && Integer.MAX_VALUE == realHeight) {
            realHeight = realWidth = 0;
        } else if (Integer.MAX_VALUE == realWidth) {
            realHeight = realWidth = markerInfo.height;
        } else if (Integer.MAX_VALUE == realHeight) {
            realHeight = markerInfo.width;
        }
        if (realWidth > 0 && realHeight > 0) {
            resizeOptions = new ResizeOptions(realWidth, realHeight);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(options).setAutoRotateEnabled(true)
                .setResizeOptions(resizeOptions).build();

        // The data source is tracked before subscribing so releaseImageSources can close it if
        // markers are replaced or the component is destroyed before it finishes.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        imageSources.add(dataSource);
        // The callbacks run on the UI thread through the immediate UI executor, so the proxy is
        // updated from the main thread.
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // On success the marker's size is overwritten with the decoded bitmap's
                        // dimensions before the icon is applied.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            markerInfo.width = bitmap.getWidth();
                            markerInfo.height = bitmap.getHeight();
                            mapProxy.setMarkerIcon(bitmap, markerInfo);
                        } else {
                            // A null or recycled bitmap, or a failed download, still calls
                            // setMarkerIcon with null so the marker appears with the default icon.
                            mapProxy.setMarkerIcon(null, markerInfo);
                            Log.w(
                                    TAG,
                                    "markerIconDataSource onNewResultImpl failed."
                                            + "show default marker icon");
                        }
                    }

                    @Override
                    public void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        mapProxy.setMarkerIcon(null, markerInfo);
                        Log.w(
                                TAG,
                                "markerIconDataSource onFailureImpl."
                                        + "show default marker icon");
                    }
                },
                UiThreadImmediateExecutorService.getInstance());
    }

    // Records the binding flag for the event and then installs or clears the proxy listener. With
    // an empty key or no view or proxy it returns before touching the flag; keys outside the seven
    // binding keys change no flag but are still passed to bindEvent or unbindEvent.
    public final void setEventBinding(String key, boolean value) {
        if (TextUtils.isEmpty(key) || hostView == null || mapProxy == null) {
            return;
        }

        switch (key) {
            case BIND_MARKER_TAP_EVENT:
                markerTapEnabled = value;
                break;
            case BIND_CONTROL_TAP_EVENT:
                controlTapEnabled = value;
                break;
            case BIND_CALLOUT_TAP_EVENT:
                calloutTapEnabled = value;
                break;
            case BIND_TAP_EVENT:
                tapEnabled = value;
                break;
            case BIND_REGION_CHANGE_EVENT:
                regionChangeEnabled = value;
                break;
            case BIND_UPDATED_EVENT:
                updatedEnabled = value;
                break;
            case BIND_POI_TAP_EVENT:
                poiTapEnabled = value;
                break;
            default:
                break;
        }

        if (value) {
            bindEvent(key);
        } else {
            unbindEvent(key);
        }
    }

    // The setProperty key itself, such as enableZoom or showCompass, is used as the gesture type.
    private void setGestureEnabled(String type, boolean isEnabled) {
        mapProxy.setGestureEnabled(type, isEnabled);
    }

    // Fits the map to the given points from the includePoints property. An empty value does
    // nothing; each entry needs numeric latitude and longitude or the whole list is dropped. While
    // the view is unmeasured, the fit waits for the next draw through a listener that removes
    // itself.
    private void setIncludePoints(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            final List<StyleItem> latLngs = new ArrayList<>();
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject markerObject = jArray.getJSONObject(i);
                latLngs.add(
                        new StyleItem(
                                markerObject.getDouble(LATITUDE_KEY),
                                markerObject.getDouble(LONGITUDE_KEY)));
            }
            if (hostView.getWidth() == 0 || hostView.getHeight() == 0) {
                // wait until the view has been measured
                hostView.getViewTreeObserver()
                        .addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        if (Map.getViewForIncludePoints(Map.this) != null) {
                                            ((MapFrameLayout) Map.getViewForIncludePointsDraw(
                                                    Map.this))
                                                    .getViewTreeObserver()
                                                    .removeOnPreDrawListener(this);
                                        }
                                        // The property form passes no padding and no callback,
                                        // unlike the includePoints method handled by
                                        // handleIncludePoints.
                                        getMapProxy(Map.this).includePoints(latLngs, null, null);
                                        return true;
                                    }
                                });
            } else {
                mapProxy.includePoints(latLngs, null, null);
            }
        } catch (JSONException e) {
            return;
        }
    }

    // Answers getCoordType. With neither longitude nor latitude given it reports the map's own
    // type; with coordinates it asks the proxy for the type at that point, with or without a
    // requested type, and an invalid requested type fails. Calls that lack a success entry only
    // complete.
    private void handleGetCoordType(java.util.Map<String, Object> args) {
        if (args == null || !args.containsKey(SUCCESS_KEY)) {
            checkComplete(args);
            return;
        }

        String coordType = (String) args.get(COORD_TYPE_KEY);
        if (!args.containsKey(LONGITUDE_KEY) && !args.containsKey(LATITUDE_KEY)) {
            successWith(args, mapProxy.getCoordType());
        } else {
            try {
                // Both coordinates are cast straight to Double, so when coordinates are given,
                // both must be present as Double values.
                double longitude = (Double) args.get(LONGITUDE_KEY);
                double latitude = (Double) args.get(LATITUDE_KEY);
                if (TextUtils.isEmpty(coordType)) {
                    successWith(args, mapProxy.getCoordTypeOf(latitude, longitude));
                } else if (CoordTypeUtils.isValidCoordType(coordType)) {
                    successWith(args, mapProxy.getCoordTypeFor(latitude, longitude, coordType));
                } else {
                    checkFail(args, "coordType illegal.");
                    checkComplete(args);
                }
            } catch (NumberFormatException e) {
                checkFail(args, "param illegal.");
                checkComplete(args);
            }
        }
    }

    private void successWith(
            java.util.Map<String, Object> args, String coordType) {
        if (args.containsKey(SUCCESS_KEY)) {
            java.util.Map<String, Object> result = new HashMap<>(1);
            result.put(COORD_TYPE_KEY, coordType);
            String callback = (String) args.get(SUCCESS_KEY);
            checkComplete(args);
        }
    }

    // Answers getSupportedCoordTypes from the proxy's list; a null or empty list takes the failure
    // path.
    private void handleGetSupportedCoordTypes(
            java.util.Map<String, Object> args) {
        if (args == null || !args.containsKey(SUCCESS_KEY)) {
            checkComplete(args);
            return;
        }

        java.util.Map<String, Object> result = new HashMap<>(1);
        List<String> coordTypes = mapProxy.getSupportedCoordTypes();
        if (coordTypes == null || coordTypes.size() == 0) {
            checkFail(args, "coordTypes is empty");
            checkComplete(args);
            return;
        }
        result.put(COORD_TYPES_KEY, coordTypes);
        String callback = (String) args.get(SUCCESS_KEY);
        checkComplete(args);
    }

    // Converts one coordinate between types. from defaults to "wgs84" and to defaults to the map's
    // current type, and both must pass the CoordTypeUtils checks. Coordinates go through toString
    // and parseDouble, so numbers and numeric strings both work, while "abc" ends in the
    // illegal-parameter failure.
    private void handleConvertCoord(java.util.Map<String, Object> args) {
        if (args == null || !args.containsKey(SUCCESS_KEY)) {
            checkComplete(args);
            return;
        }

        String fromType = TextUtils.isEmpty((String) args.get("from")) ? "wgs84" : (String) args.get("from");
        String toType = TextUtils.isEmpty((String) args.get("to")) ? mapProxy.getCoordType() : (String) args.get("to");
        if (CoordTypeUtils.isValidSourceType(fromType) && CoordTypeUtils.isValidTargetType(toType)) {
            try {
                if (args.get(LONGITUDE_KEY) == null || args.get(LATITUDE_KEY) == null) {
                    checkFail(args, "parameter is missing.");
                    checkComplete(args);
                    return;
                }
                double longitude = Double.parseDouble(args.get(LONGITUDE_KEY).toString());
                double latitude = Double.parseDouble(args.get(LATITUDE_KEY).toString());
                StyleItem itemPosition = mapProxy.convertCoord(fromType, toType, latitude, longitude);
                // A null result from the proxy marks the conversion as failed; completion is still
                // reported in both cases.
                if (itemPosition == null) {
                    checkFail(args, "convert failed.");
                } else {
                    java.util.Map<String, Object> result = new HashMap<>(2);
                    result.put(LONGITUDE_KEY, itemPosition.longitude);
                    result.put(LATITUDE_KEY, itemPosition.latitude);
                    String callback = (String) args.get(SUCCESS_KEY);
                }
                checkComplete(args);
            } catch (NumberFormatException e) {
                checkFail(args, "param illegal.");
                checkComplete(args);
            }
        } else {
            checkFail(args, "param illegal.");
            checkComplete(args);
        }
    }

    // Turns indoor maps on or off; a missing enable value means false, and a non-Boolean value
    // throws on the cast.
    private void handleSetIndoorEnable(java.util.Map<String, Object> args) {
        if (args == null) {
            checkFail(args, "args is null");
            checkComplete(args);
            return;
        }
        Object enableObj = args.get(ENABLE_KEY);
        boolean enable = enableObj == null ? false : (Boolean) enableObj;
        mapProxy.setIndoorEnable(enable);
    }

    // Forwards the poi id and target floor to the proxy and relays its success, failure-with-data
    // and completion through the helpers; the plain failure message callback is left empty.
    private void handleSwitchIndoorFloor(final java.util.Map<String, Object> args) {
        if (args == null) {
            return;
        }
        String poiId = (String) args.get(POI_ID_KEY);
        String toFloor = (String) args.get(TO_FLOOR);
        mapProxy.switchIndoorFloor(
                poiId,
                toFloor,
                new MapProxy.OnCallbackListener() {
                    @Override
                    public void onSuccess() {
                        checkSuccess(args);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                    }

                    @Override
                    public void onFailData(Object... results) {
                        checkFailWithResults(args, results);
                    }

                    @Override
                    public void onComplete() {
                        checkComplete(args);
                    }
                });
    }

    /**
     * Dispatches a component method call from the page.
     *
     * @param request    req
     * @param methodName 接口名称
     * @param args       方法参数
     */
    @SuppressWarnings({"unchecked"})
    public void invokeMethod(
            final org.brivirel.bridge.Request request, String methodName, java.util.Map<String, Object> args) {
        // Every method needs the proxy, so without one the request gets a generic error at once.
        if (mapProxy == null) {
            request.getCallback().callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "map is null"));
            return;
        }
        // Only some handlers receive the request: the indoor, coordinate type and convert handlers
        // take just the argument map and report through the check helpers instead of the request's
        // callback. An unknown method name returns without any answer.
        switch (methodName) {
            case SET_INDOOR_ENABLE:
                handleSetIndoorEnable(args);
                break;
            case INCLUDE_POINTS_KEY:
                handleIncludePoints(request, args);
                break;
            case "translateMarker":
                handleTranslateMarker(request, args);
                break;
            case SWITCH_INDOOR_FLOOR:
                handleSwitchIndoorFloor(args);
                break;
            case "moveToLocation":
                // The request is answered with an empty success right after the move is started,
                // without waiting for it to finish.
                mapProxy.moveToMyLocation();
                request.getCallback().callback(new org.brivirel.bridge.Response(""));
                break;
            case GET_SUPPORTED_COORD_TYPES:
                handleGetSupportedCoordTypes(args);
                break;
            case "getCenterLocation":
                handleGetCenterLocation(request);
                break;
            case GET_COORD_TYPE:
                handleGetCoordType(args);
                break;
            case CONVERT_COORD:
                handleConvertCoord(args);
                break;
            case "getRegion":
                handleGetRegion(request);
                break;
            case "getScale":
                handleGetScale(request);
                break;
            default:
                return;
        }
    }

    // Returns the centre as latitude and longitude; a null centre from the proxy becomes a generic
    // error.
    public final void handleGetCenterLocation(org.brivirel.bridge.Request request) {
        StyleItem latLng = mapProxy.getCenterLocation();
        if (latLng == null) {
            request.getCallback().callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "latLng is null."));
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(LATITUDE_KEY, latLng.latitude);
            result.put(LONGITUDE_KEY, latLng.longitude);
            request.getCallback().callback(new org.brivirel.bridge.Response(result));
        } catch (JSONException e) {
            request.getCallback()
                    .callback(AbstractExtension.getExceptionResponse(request, e));
        }
    }

    // Animates a marker to a destination. markerId must be an Integer and destination a JSONObject
    // with numeric latitude and longitude; autoRotate defaults to true, rotate to 0 and duration
    // to 1000. The same request callback carries both the animation-end notice and the success or
    // failure answer.
    public final void handleTranslateMarker(
            final org.brivirel.bridge.Request request, java.util.Map<String, Object> args) {
        if (args == null) {
            request.getCallback()
                    .callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "object args is null."));
            return;
        }
        Object markerIDObject = args.get(MARKER_ID_KEY);
        Object destinationObject = args.get(DESTINATION_KEY);
        Object autoRotateObject = args.get(AUTO_ROTATE_KEY);
        Object rotateObject = args.get(TRANSLATE_ROTATE_KEY);
        Object durationObject = args.get(DURATION_KEY);
        if (markerIDObject == null || destinationObject == null) {
            request.getCallback()
                    .callback(
                            new org.brivirel.bridge.Response(
                                    org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "markerId and destination must not be empty."));
            return;
        }

        final int markerID = (Integer) markerIDObject;
        final StyleItem destination;
        try {
            JSONObject destinationObj = (JSONObject) destinationObject;
            destination = new StyleItem(destinationObj.getDouble(LATITUDE_KEY),
                    destinationObj.getDouble(LONGITUDE_KEY));
        } catch (JSONException e) {
            request.getCallback()
                    .callback(
                            new org.brivirel.bridge.Response(
                                    org.brivirel.bridge.Response.CODE_GENERIC_ERROR,
                                    "destination must have both of latitude"
                                            + " and longitude."));
            return;
        }

        // The optional values are cast directly, so they must arrive as Boolean and Integer; other
        // types throw.
        boolean autoRotate = autoRotateObject == null ? true : (Boolean) autoRotateObject;
        final int rotate = rotateObject == null ? 0 : (Integer) rotateObject;
        int duration = durationObject == null ? 1000 : (Integer) durationObject;
        mapProxy.translateMarker(
                markerID,
                destination,
                autoRotate,
                rotate,
                duration,
                new MapProxy.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        JSONObject json = new JSONObject();
                        try {
                            // The animation-end notice uses response code 4 with a customCallback
                            // field naming animationEnd, which keeps it apart from the plain
                            // success answer.
                            json.put("customCallback", ANIMATION_END);
                            request.getCallback()
                                    .callback(new org.brivirel.bridge.Response(4, json));
                        } catch (JSONException e) {
                            request.getCallback()
                                    .callback(
                                            new org.brivirel.bridge.Response(
                                                    org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "animationEnd function callback failed."));
                        }
                    }
                },
                new MapProxy.OnCallbackListener() {

                    @Override
                    public void onSuccess() {
                        request.getCallback().callback(new org.brivirel.bridge.Response(""));
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        request.getCallback()
                                .callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, errorMessage));
                    }

                    @Override
                    public void onFailData(Object... obj) {
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    // Fits the map to points passed to the includePoints method. points must be a non-empty
    // JSONArray of objects with numeric latitude and longitude and an optional coordType; a
    // missing padding array gives zero padding. The proxy's success or failure answers the
    // request.
    public final void handleIncludePoints(
            final org.brivirel.bridge.Request request, java.util.Map<String, Object> args) {
        if (args == null) {
            request.getCallback()
                    .callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "object args is null."));
            return;
        }
        if (!(args.get(DESTINATION_POINTS) instanceof JSONArray)
                || ((JSONArray) args.get(DESTINATION_POINTS)).length() == 0) {
            request.getCallback()
                    .callback(
                            new org.brivirel.bridge.Response(
                                    org.brivirel.bridge.Response.CODE_GENERIC_ERROR,
                                    "points must be non-empty array"
                                            + " when calling includePoints method."));
            return;
        }
        final JSONArray points = (JSONArray) args.get(DESTINATION_POINTS);
        List<StyleItem> pointsList = new ArrayList<>();
        try {
            for (int i = 0; i < points.length(); i++) {
                // Each element is cast to JSONObject, so a points array holding anything else
                // throws rather than being skipped.
                JSONObject itemPositionObj = (JSONObject) points.get(i);
                Double latitude = itemPositionObj.getDouble(LATITUDE_KEY);
                Double longitude = itemPositionObj.getDouble(LONGITUDE_KEY);
                String currentCoord = itemPositionObj.optString(COORD_TYPE_KEY);
                StyleItem itemPosition = new StyleItem(latitude, longitude, currentCoord);
                pointsList.add(itemPosition);
            }
            Rect padding = parsePadding((JSONArray) args.get(PADDING_KEY));
            mapProxy.includePoints(pointsList, padding,
                    new MapProxy.OnCallbackListener() {

                        @Override
                        public void onSuccess() {

                            request.getCallback().callback(new org.brivirel.bridge.Response(""));
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            request.getCallback()
                                    .callback(
                                            new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, errorMessage));
                        }

                        @Override
                        public void onFailData(Object... obj) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (JSONException e) {
            request.getCallback()
                    .callback(AbstractExtension.getExceptionResponse(request, e));
        }
    }

    // Returns the visible bounds as southwest and northeast objects built by boundsToJson.
    public final void handleGetRegion(org.brivirel.bridge.Request request) {
        LatLngBounds latLngBounds = mapProxy.getRegion();
        if (latLngBounds == null) {
            request.getCallback().callback(new org.brivirel.bridge.Response(org.brivirel.bridge.Response.CODE_GENERIC_ERROR, "bounds is null"));
            return;
        }
        JSONObject result = boundsToJson(latLngBounds);
        request.getCallback().callback(new org.brivirel.bridge.Response(result));
    }

    // The float scale is converted through its decimal string so the page gets, for 11.3f, the
    // value 11.3 instead of the widened 11.300000190734863.
    public final void handleGetScale(org.brivirel.bridge.Request request) {
        try {
            float mapScale = mapProxy.getScale();
            double scale = new BigDecimal(String.valueOf(mapScale)).doubleValue();
            JSONObject result = new JSONObject();
            result.put(SCALE_KEY, scale);
            request.getCallback().callback(new org.brivirel.bridge.Response(result));
        } catch (JSONException e) {
            request.getCallback()
                    .callback(AbstractExtension.getExceptionResponse(request, e));
        }
    }

    // Builds the southwest and northeast JSON objects. JSONObject rejects NaN and infinite doubles
    // with a JSONException, so a non-finite corner makes this log the error and return null.
    public final JSONObject boundsToJson(LatLngBounds bounds) {
        JSONObject json = null;
        try {
            JSONObject southwest = new JSONObject();
            southwest.put(LATITUDE_KEY, bounds.southwest.latitude);
            southwest.put(LONGITUDE_KEY, bounds.southwest.longitude);

            JSONObject northeast = new JSONObject();
            northeast.put(LATITUDE_KEY, bounds.northeast.latitude);
            northeast.put(LONGITUDE_KEY, bounds.northeast.longitude);

            json = new JSONObject();
            json.put(SOUTHWEST_KEY, southwest);
            json.put(NORTHEAST_KEY, northeast);
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
        return json;
    }

    // Builds the same bounds as nested maps and adds each corner's coordinate type, asked of the
    // proxy per corner.
    public final java.util.Map<String, Object> boundsToMap(LatLngBounds bounds) {
        java.util.Map<String, Object> southwest = new HashMap<>(3);
        southwest.put(LATITUDE_KEY, bounds.southwest.latitude);
        southwest.put(LONGITUDE_KEY, bounds.southwest.longitude);
        southwest.put(COORD_TYPE_KEY,
                mapProxy.getCoordTypeOf(bounds.southwest.latitude, bounds.southwest.longitude));

        java.util.Map<String, Object> northeast = new HashMap<>(3);
        northeast.put(LATITUDE_KEY, bounds.northeast.latitude);
        northeast.put(LONGITUDE_KEY, bounds.northeast.longitude);
        northeast.put(COORD_TYPE_KEY,
                mapProxy.getCoordTypeOf(bounds.northeast.latitude, bounds.northeast.longitude));

        java.util.Map<String, Object> result = new HashMap<>(2);
        result.put(SOUTHWEST_KEY, southwest);
        result.put(NORTHEAST_KEY, northeast);
        return result;
    }

    // Reads a padding array in CSS order, scaling each value by density with 0 for unreadable
    // ones. One value pads all sides; [10, 20] gives top and bottom 10 and left and right 20
    // before scaling; three values are top, horizontal and bottom; four are top, right, bottom,
    // left. Other lengths give zero padding.
    public Rect parsePadding(JSONArray padding) {
        Rect rect = new Rect(0, 0, 0, 0);
        if (padding == null) {
            return rect;
        }
        try {
            switch (padding.length()) {
                case 1:
                    int a = ParamUtils.toScaledInt(
                            padding.get(0), 0, density);
                    rect.set(a, a, a, a);
                    return rect;
                case 2:
                    int b = ParamUtils.toScaledInt(
                            padding.get(0), 0, density);
                    int c = ParamUtils.toScaledInt(
                            padding.get(1), 0, density);
                    // Rect.set takes left, top, right, bottom, so the second array value fills
                    // both horizontal sides.
                    rect.set(c, b, c, b);
                    return rect;
                case 3:
                    int top = ParamUtils.toScaledInt(
                            padding.get(0), 0, density);
                    int leftRight = ParamUtils.toScaledInt(
                            padding.get(1), 0, density);
                    int bottom = ParamUtils.toScaledInt(
                            padding.get(2), 0, density);
                    rect.set(leftRight, top, leftRight, bottom);
                    return rect;
                case 4:
                    int top1 = ParamUtils.toScaledInt(
                            padding.get(0), 0, density);
                    int right1 = ParamUtils.toScaledInt(
                            padding.get(1), 0, density);
                    int bottom1 = ParamUtils.toScaledInt(
                            padding.get(2), 0, density);
                    int left1 = ParamUtils.toScaledInt(
                            padding.get(3), 0, density);
                    rect.set(left1, top1, right1, bottom1);
                    return rect;
                default:
                    return rect;
            }
        } catch (JSONException e) {
            return rect;
        }
    }

    // Same CSS ordering as parsePadding but read from a string split on runs of spaces after
    // trimming, so "8 16" gives top and bottom 8 and left and right 16, each scaled by the given
    // factor.
    public static Rect parseRect(String padding, float scale) {
        Rect rect = new Rect(0, 0, 0, 0);
        if (padding == null) {
            return rect;
        }
        String[] values = padding.trim().split(" +");
        int left, top, right, bottom;
        switch (values.length) {
            case 1:
                top = ParamUtils.toScaledInt(values[0], 0, scale);
                rect.set(top, top, top, top);
                return rect;
            case 2:
                top = ParamUtils.toScaledInt(values[0], 0, scale);
                left = ParamUtils.toScaledInt(values[1], 0, scale);
                rect.set(left, top, left, top);
                return rect;
            case 3:
                top = ParamUtils.toScaledInt(values[0], 0, scale);
                left = ParamUtils.toScaledInt(values[1], 0, scale);
                bottom = ParamUtils.toScaledInt(values[2], 0, scale);
                rect.set(left, top, left, bottom);
                return rect;
            case 4:
                top = ParamUtils.toScaledInt(values[0], 0, scale);
                right = ParamUtils.toScaledInt(values[1], 0, scale);
                bottom = ParamUtils.toScaledInt(values[2], 0, scale);
                left = ParamUtils.toScaledInt(values[3], 0, scale);
                rect.set(left, top, right, bottom);
                return rect;
            default:
                return rect;
        }
    }

    // The lifecycle callbacks below reach this component through the registration made in
    // setComponentCallback and are passed to the proxy only while it exists.
    @Override
    public void onActivityStart() {
        if (null != mapProxy) {
            mapProxy.onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {
        if (null != mapProxy) {
            mapProxy.onActivityStop();
        }
    }

    @Override
    public void onActivityResume() {
        if (null != mapProxy) {
            mapProxy.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (null != mapProxy) {
            mapProxy.onActivityPause();
        }
    }

    @Override
    public void onActivityCreate() {
        if (null != mapProxy) {
            mapProxy.onActivityCreate();
        }
    }

    // Low-memory and state-saving calls go to ComponentLifecycleHelper whether or not a proxy
    // exists.
    @Override
    public void onLowMemory() {
        ComponentLifecycleHelper.onLowMemory(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ComponentLifecycleHelper.onSaveInstanceState(this, outState);
    }

    // Activity destruction is forwarded to the proxy; the component's own teardown happens
    // separately in destroy.
    @Override
    public void onActivityDestroy() {
        if (null != mapProxy) {
            mapProxy.onActivityDestroy();
        }
    }
}
