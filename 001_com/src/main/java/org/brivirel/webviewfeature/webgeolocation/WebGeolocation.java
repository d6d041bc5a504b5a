/*
 * Serves geolocation to web pages over the hybrid bridge: invokeInner tracks foreground state,
 * refuses background calls when a stored per-package value is 2, and dispatches getLocation,
 * openLocation and chooseLocation. getLocation answers at once from a fix under two seconds old,
 * or registers a timeout callback context and after 30 seconds falls back to the newest last-known
 * fix. LocationCallbackContext streams GPS and network fixes, and replies are built by
 * createLocationResponse. chooseLocation builds a map picker whose listeners share mMap,
 * mSelectedPoi and the POI lists until releaseChooseLocation runs. Background deliveries feed
 * checkBackgroundGpsUsage, which blocks a package whose recent GPS time exceeds a configured
 * limit.
 */
package org.brivirel.webviewfeature.webgeolocation;

import app.core.ConfigError;
import app.core.BackgroundGpsPolicy;
import app.core.CoordinateConverter;
import app.core.GeoPoint;
import app.core.HybridNativeInterface;
import app.core.LocationInfo;
import app.core.MapMarker;
import app.core.PoiAdapter;
import app.core.PoiSearchAdapter;
import app.core.RpkConfigProvider;
import app.core.StyleItem;
import app.core.WebMapProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.runtime.LifecycleCallback;
import com.nearme.instant.runtime.LifecycleManager;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.bridge.provider.BackgroundGpsUseDatabase;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.features.NotificationHelper;
import org.brivirel.features.R;
import org.brivirel.net.NetworkStateUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;
import org.brivirel.webviewapp.component.map.MapController;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.view.NavigationBar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares the three bridge actions, their object parameters and the keys a success result
 * carries; each action is registered in asynchronous mode and lists the fine location permission.
 */
@FeatureSchema(
        actions = {
            @APISchema(
                    api = WebGeolocation.ACTION_GET_LOCATION,
                    objectParam = {
                        @ParamSchema(param = WebGeolocation.PARAM_TYPE),
                        @ParamSchema(param = WebGeolocation.PARAM_ALTITUDE)
                    },
                    successValue = {
                        WebGeolocation.KEY_LATITUDE,
                        WebGeolocation.KEY_LONGITUDE,
                        WebGeolocation.KEY_SPEED,
                        WebGeolocation.KEY_ACCURACY,
                        WebGeolocation.KEY_ALTITUDE,
                        WebGeolocation.KEY_VERTICAL_ACCURACY,
                        WebGeolocation.KEY_HORIZONTAL_ACCURACY
                    }),
            @APISchema(
                    api = WebGeolocation.ACTION_OPEN_LOCATION,
                    objectParam = {
                        @ParamSchema(param = WebGeolocation.KEY_LATITUDE),
                        @ParamSchema(param = WebGeolocation.KEY_LONGITUDE),
                        @ParamSchema(param = WebGeolocation.PARAM_SCALE),
                        @ParamSchema(param = WebGeolocation.KEY_NAME),
                        @ParamSchema(param = WebGeolocation.KEY_ADDRESS)
                    }),
            @APISchema(
                    api = WebGeolocation.ACTION_CHOOSE_LOCATION,
                    successValue = {
                        WebGeolocation.KEY_NAME,
                        WebGeolocation.KEY_ADDRESS,
                        WebGeolocation.KEY_LATITUDE,
                        WebGeolocation.KEY_LONGITUDE
                    })
        })
@WebFeatureExtensionAnnotation(
        actions = {
            @ActionAnnotation(
                    name = WebGeolocation.ACTION_GET_LOCATION,
                    mode = Extension.Mode.ASYNC,
                    permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
            @ActionAnnotation(
                    name = WebGeolocation.ACTION_OPEN_LOCATION,
                    mode = Extension.Mode.ASYNC,
                    permissions = {"android.permission.ACCESS_FINE_LOCATION"}),
            @ActionAnnotation(
                    name = WebGeolocation.ACTION_CHOOSE_LOCATION,
                    mode = Extension.Mode.ASYNC,
                    permissions = {"android.permission.ACCESS_FINE_LOCATION"})
        },
        name = WebGeolocation.FEATURE_NAME)
public class WebGeolocation extends WebCallbackHybridFeature {
    public static final String TAG = WebGeolocation.class.getSimpleName();
    public static final String FEATURE_NAME = "system.webgeolocation";
    public static final String ACTION_GET_LOCATION = "getLocation";
    public static final String ACTION_OPEN_LOCATION = "openLocation";
    public static final String ACTION_CHOOSE_LOCATION = "chooseLocation";
    public static final String PARAM_TYPE = "type";
    // Values accepted by the type parameter; a missing type defaults to wgs84, and
    // createLocationResponse answers any other value with a generic error even when a fix exists.
    public static final String COORD_TYPE_WGS84 = "wgs84";
    public static final String COORD_TYPE_GCJ02 = "gcj02";
    public static final String PARAM_ALTITUDE = "altitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_ACCURACY = "accuracy";
    // chosen here: the answer key is not in the tree; it is the name of the flag that asks for it
    public static final String KEY_ALTITUDE = "altitude";
    public static final String KEY_VERTICAL_ACCURACY = "verticalAccuracy";
    public static final String KEY_HORIZONTAL_ACCURACY = "horizontalAccuracy";
    public static final String PARAM_SCALE = "scale";
    public static final String KEY_NAME = "name";
    public static final String KEY_ADDRESS = "address";
    // Package names of external map apps; openInAmap pins its intent to PACKAGE_AMAP so only that
    // app receives it.
    public static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PACKAGE_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_TENCENT_MAP = "com.tencent.map";
    // Scheme prefixes end in '?' so query pairs can be appended straight after them;
    // openInBaiduMap starts from URI_BAIDU_DIRECTION, openInAmap from URI_AMAP_ROUTE and
    // openInQqMap from URI_QQ_ROUTE.
    public static final String URI_BAIDU_NAVI = "baidumap://map/navi?";
    public static final String URI_BAIDU_DIRECTION = "baidumap://map/direction?";
    public static final String URI_AMAP_NAVI = "androidamap://navi?";
    public static final String URI_AMAP_ROUTE = "amapuri://route/plan/?";
    public static final String URI_QQ_ROUTE = "qqmap://map/routeplan?";
    // Id of the one marker that onMapLoaded places at the map's centre point after clearing every
    // other marker.
    public static final String MARKER_ID_GEOLOCATION = "geolocation_marker";
    // Upper bound on the age of a last-known fix that getRecentLocation hands back directly; a fix
    // 1500 ms old qualifies, one exactly 2000 ms old does not because the comparison is strict.
    public static final int LAST_LOCATION_MAX_AGE_MS = 2000;
    public static final int ONE_SECOND_MS = 1000;
    // Delay before the fallback runnable in handleGetLocation fires: 30 * 1000 = 30000 ms.
    public static final long LOCATION_TIMEOUT_MS = 30 * ONE_SECOND_MS;
    // Status codes fed to createLocationResponse: STATUS_OK builds a location reply, while
    // STATUS_TIMEOUT, STATUS_NO_NETWORK and STATUS_LOCATION_CLOSED map to error codes 204, 203 and
    // 1000.
    public static final int STATUS_OK = 1;
    public static final int STATUS_TIMEOUT = 2;
    public static final int STATUS_NO_NETWORK = 3;
    public static final int STATUS_LOCATION_CLOSED = 4;
    // Main-looper handler that posts the openLocation and chooseLocation work and the 300 ms
    // delayed view removals in hideOpenLocation and releaseChooseLocation.
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Toggled by the lifecycle callback registered in invokeInner; read when each request arrives
    // and again on every location delivery to decide whether the background rules apply.
    public boolean mInBackground = false;
    public LifecycleCallback mLifecycleCallback;
    // Counts calls to checkBackgroundGpsUsage so that its database check runs only on every tenth
    // call.
    public int mPermissionCheckCount;
    // State of the openLocation screen; the delayed runnable in hideOpenLocation nulls the
    // container and root 300 ms after the root is hidden.
    public ConfigError mOpenLocationContainer;
    public View mOpenLocationRoot;
    public View mOpenLocationContent;
    // Picker state: mChooseRoot is the inflated choose-location layout, mChooseContainer the host
    // it is added to, and mMapContainer the frame inside it that holds the map view.
    public ConfigError mChooseContainer;
    public View mChooseRoot;
    public FrameLayout mMapContainer;
    // Map controller shared by whichever map screen is showing; createMapView assigns it, while
    // hideOpenLocation and releaseChooseLocation destroy it and set it to null, which is why the
    // listeners check it before each use.
    public MapController mMap;

    // Request whose callback receives the chosen place; replaced at the start of each
    // showChooseLocation call and cleared by releaseChooseLocation.
    public Request mChooseRequest;
    // Created lazily in invokeInner; getRecentLocation, getEnabledProviders and the timeout
    // runnable all call it without a null check, so they rely on invokeInner having run first.
    public LocationManager mLocationManager;
    public HybridNativeInterface.BackPressListener mBackPressListener;
    public ImageView mSearchIcon;
    public ImageView mInputCancelButton;
    public LinearLayout mMapListContainer;
    public EditText mSearchInput;
    public ProgressBar mLoadingProgress;
    public PoiAdapter mPoiAdapter;
    public PoiSearchAdapter mSearchResultAdapter;
    // One selection object mutated in place by list clicks and nearby searches; the done button
    // reads its fields and its isValid result.
    public LocationInfo mSelectedPoi;
    public View mChooseBottomPanel;
    public Button mDoneButton;

    public RecyclerView mPoiListView;
    public RecyclerView mSearchResultListView;

    // Backing lists handed to PoiAdapter and PoiSearchAdapter; they are cleared and refilled
    // rather than replaced, so the adapters keep working on the same list objects.
    public List<LocationInfo> mPoiList;
    public List<LocationInfo> mSearchResultList;

    // Builds and shows the place picker on the UI thread. mChooseRequest is replaced before the
    // visibility check, so a call arriving while a picker is visible returns early yet the later
    // done action answers that newer request. A null activity ends the call with no view and no
    // callback.
    private void showChooseLocation(Request request) throws org.json.JSONException {
        Activity nativeActivity = request.getNativeInterface().getActivity();
        mChooseRequest = request;

        if (null != mChooseRoot && mChooseRoot.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "chooseLocation is already start.");
            return;
        }

        Log.d(TAG, "chooseLocation begin.");

        if (nativeActivity == null) {
            Log.d(TAG, "chooseLocation activity is null.");
            return;
        }

        // All view work runs inside this runnable; the layout is inflated afresh on each call
        // because releaseChooseLocation drops the old mChooseRoot.
        ThreadUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams flMapParams =
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        // inflate choose_location layout
                        mChooseRoot =
                                mChooseRequest.getNativeInterface().getActivity()
                                        .getLayoutInflater()
                                        .inflate(R.layout.choose_location_layout, null);

                        mMapContainer =
                                mChooseRoot.findViewById(R.id.fl_choose_location_map_view);
                        // createMapView may assign mMap; without a map provider or controller it
                        // returns a placeholder frame, and the listener block at the end is
                        // skipped while mMap is null.
                        MapFrameLayout frameLayout = createMapView(nativeActivity, request);

                        mMapContainer.addView(frameLayout, flMapParams);

                        // The picker covers the whole host container, using MATCH_PARENT in both
                        // directions.
                        mChooseContainer =
                                ((HybridNativeInterface) request.getNativeInterface())
                                        .getContainer();
                        mChooseContainer.addView(mChooseRoot, flMapParams);

                        // adjust status bar
                        View statusBar = mChooseRoot.findViewById(
                                R.id.choose_location_status_bar);
                        // Sizes the status bar spacer to the real status bar height so the toolbar
                        // sits below it; below API 23 the spacer also gets a translucent dark
                        // background.
                        statusBar.setLayoutParams(
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        NavigationBar.getStatusBarHeight(nativeActivity)));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            statusBar.setBackgroundColor(Color.argb(60, 0, 0, 0));
                        } else {
                            Log.d(TAG, "M or above : no need to set view stub color.");
                        }

                        // Back press has two states: with the POI list visible the picker closes,
                        // otherwise the user is in search mode and the normal layout returns with
                        // the search text cleared. Returning true consumes every back press while
                        // the listener is installed.
                        mBackPressListener = new HybridNativeInterface.BackPressListener() {
                            @Override
                            public boolean onBackPressed() {

                                if (mMapListContainer.getVisibility() == View.VISIBLE) {
                                    releaseChooseLocation();
                                } else {
                                    mChooseBottomPanel.setVisibility(View.VISIBLE);
                                    mSearchIcon.setVisibility(View.VISIBLE);
                                    mDoneButton.setVisibility(View.VISIBLE);
                                    mMapListContainer.setVisibility(View.VISIBLE);
                                    mSearchInput.setText("");
                                    mSearchInput.setVisibility(View.GONE);
                                    mInputCancelButton.setVisibility(View.GONE);
                                    mSearchResultListView.setVisibility(View.GONE);
                                }

                                return true;
                            }
                        };
                        ((HybridNativeInterface) mChooseRequest.getNativeInterface())
                                .setBackPressListener(mBackPressListener);

                        // Starts with an empty selection that map callbacks and clicks fill in;
                        // until then the done button's outcome depends on isValid for these empty
                        // fields.
                        mSelectedPoi = new LocationInfo();

                        ImageView backButton = mChooseRoot.findViewById(R.id.img_back);
                        mChooseBottomPanel = mChooseRoot.findViewById(
                                R.id.tv_choose_location_title);
                        mSearchIcon = mChooseRoot.findViewById(R.id.img_choose_search);
                        mDoneButton = mChooseRoot.findViewById(
                                R.id.bt_choose_done);
                        mMapListContainer = mChooseRoot.findViewById(
                                R.id.ll_map_view_list);
                        mSearchInput = mChooseRoot.findViewById(
                                R.id.et_search_input);
                        mInputCancelButton = mChooseRoot.findViewById(
                                R.id.img_input_cancel);

                        // Button that recentres the map on the device location; its click listener
                        // is attached only when a map controller exists.
                        View imgChooseLocationCenterMarker =
                                mChooseRoot.findViewById(R.id.img_choose_location_move_to_location);

                        mLoadingProgress = (ProgressBar) mChooseRoot.findViewById(
                                R.id.img_choose_location_loading);

                        /**
                         * Poi search list view by item click
                         */
                        mPoiListView = (RecyclerView) mChooseRoot.findViewById(R.id.rv_list_poi);
                        // A one-column grid behaves as a vertical list; orientation 1 is
                        // DividerItemDecoration.VERTICAL, which draws a divider between rows.
                        mPoiListView.setLayoutManager(new GridLayoutManager(nativeActivity, 1));
                        mPoiListView.addItemDecoration(
                                new DividerItemDecoration(nativeActivity, 1));

                        mPoiList = new ArrayList<>();
                        mPoiAdapter = new PoiAdapter(nativeActivity, mPoiList);
                        // Tapping a nearby POI copies its five fields into mSelectedPoi, centres
                        // the map on it and highlights that row; nothing happens while mMap is
                        // null.
                        mPoiAdapter.setOnPoiClickListener(new PoiAdapter.OnPoiClickListener() {
                            @Override
                            public void onPoiClick(int position, LocationInfo item) {
                                if (mMap != null) {
                                    mSelectedPoi.latitude = item.latitude;
                                    mSelectedPoi.longitude = item.longitude;
                                    mSelectedPoi.name = item.name;
                                    mSelectedPoi.address = item.address;
                                    mSelectedPoi.city = item.city;
                                    mMap.moveToLocation(item.latitude, item.longitude, null);

                                    mPoiAdapter.setSelectedIndex(position);
                                    mPoiAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        mPoiListView.setAdapter(mPoiAdapter);

                        /**
                         * Poi search result view by item click
                         */
                        mSearchResultListView = (RecyclerView) mChooseRoot.findViewById(
                                R.id.rv_list_search_result);
                        mSearchResultListView.setLayoutManager(
                                new GridLayoutManager(nativeActivity, 1));
                        mSearchResultListView.addItemDecoration(new DividerItemDecoration(
                                nativeActivity, 1));
                        mSearchResultList = new ArrayList<>();
                        mSearchResultAdapter = new PoiSearchAdapter(nativeActivity,
                                mSearchResultList);
                        // Tapping a search result selects it, leaves search mode the same way the
                        // back button does, empties the result list, centres the map there and
                        // reloads the nearby POIs around that point.
                        mSearchResultAdapter.setItemClickListener(
                                new PoiSearchAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, LocationInfo item) {

                                        if (mMap != null) {
                                            mSelectedPoi.latitude = item.latitude;
                                            mSelectedPoi.longitude = item.longitude;
                                            mSelectedPoi.name = item.name;
                                            mSelectedPoi.address = item.address;
                                            mSelectedPoi.city = item.city;

                                            mChooseBottomPanel.setVisibility(View.VISIBLE);
                                            mSearchIcon.setVisibility(View.VISIBLE);
                                            mDoneButton.setVisibility(View.VISIBLE);
                                            mMapListContainer.setVisibility(View.VISIBLE);
                                            mSearchInput.setText("");
                                            mSearchInput.setVisibility(View.GONE);
                                            mInputCancelButton.setVisibility(View.GONE);

                                            mSearchResultListView.setVisibility(View.GONE);
                                            mSearchResultList.clear();
                                            mSearchResultAdapter.notifyDataSetChanged();

                                            mMap.moveToLocation(item.latitude, item.longitude, null);
                                            StyleItem styleItem =
                                                    new StyleItem(item.latitude, item.longitude);

                                            mPoiListView.setVisibility(View.GONE);
                                            mLoadingProgress.setVisibility(View.VISIBLE);
                                            mMap.searchNearbyPoi(styleItem,
                                                    new MapController.NearbyPoiCallback() {
                                                        @Override
                                                        public void onResult(
                                                                List<LocationInfo> list) {

                                                            // Only the city is taken from these nearby results,
                                                            // so the tapped search result stays the selection
                                                            // while the list highlights row 0. A null or empty
                                                            // list hides both the list and the spinner.
                                                            if (list != null && list.size() > 0) {
                                                                mSelectedPoi.city =
                                                                        list.get(0).city;
                                                                mPoiListView.setVisibility(
                                                                        View.VISIBLE);
                                                                mLoadingProgress.setVisibility(
                                                                        View.GONE);
                                                                mPoiList.clear();
                                                                mPoiList.addAll(list);
                                                                mPoiAdapter.setSelectedIndex(0);
                                                                mPoiAdapter.notifyDataSetChanged();
                                                            } else {
                                                                mPoiList.clear();
                                                                mPoiAdapter.notifyDataSetChanged();
                                                                mPoiListView.setVisibility(
                                                                        View.GONE);
                                                                mLoadingProgress.setVisibility(
                                                                        View.GONE);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                        mSearchResultListView.setAdapter(mSearchResultAdapter);

                        // Reports name, address, latitude and longitude when
                        // mSelectedPoi.isValid() holds and error 803 otherwise; the picker is
                        // released in every case, including when building the JSON throws and no
                        // callback is sent.
                        mDoneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mSelectedPoi.isValid()) {

                                    try {
                                        JSONObject jsonLocationObject = new JSONObject();
                                        {
                                            jsonLocationObject.put(KEY_NAME,
                                                    mSelectedPoi.name);
                                            jsonLocationObject.put(KEY_ADDRESS,
                                                    mSelectedPoi.address);
                                            jsonLocationObject.put(KEY_LATITUDE,
                                                    mSelectedPoi.latitude);
                                            jsonLocationObject.put(KEY_LONGITUDE,
                                                    mSelectedPoi.longitude);
                                        }
                                        mChooseRequest.getCallback().callback(new Response(jsonLocationObject));

                                    } catch (JSONException ex) {
                                        Log.d(TAG, "choose location failed" + ex);
                                    }

                                } else {
                                    mChooseRequest.getCallback().callback(new Response(803, "choose location is invalid"));
                                }
                                releaseChooseLocation();
                            }
                        });

                        // mSearchIcon onClick
                        mSearchIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Enters search mode: the panel, list and done button are hidden,
                                // the input and result list are shown, and the soft keyboard is
                                // requested only if the input actually took focus.
                                mChooseBottomPanel.setVisibility(View.GONE);
                                mSearchIcon.setVisibility(View.GONE);
                                mDoneButton.setVisibility(View.GONE);
                                mMapListContainer.setVisibility(View.GONE);
                                mSearchInput.setVisibility(View.VISIBLE);
                                mSearchInput.requestFocus();
                                mInputCancelButton.setVisibility(View.GONE);
                                mSearchResultListView.setVisibility(
                                        View.VISIBLE);

                                if (mSearchInput.isFocused()) {
                                    InputMethodManager inputMethodManager =
                                            (InputMethodManager) nativeActivity
                                            .getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);

                                    if (inputMethodManager != null) {
                                        inputMethodManager
                                                .showSoftInput(mSearchInput,
                                                        InputMethodManager.SHOW_IMPLICIT);
                                    }
                                }
                            }
                        });

                        // backButton onClick
                        backButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same two-state rule as the back press listener: close the picker
                                // while the list is visible, otherwise leave search mode.
                                if (mMapListContainer.getVisibility() == View.VISIBLE) {
                                    releaseChooseLocation();
                                } else {
                                    mChooseBottomPanel.setVisibility(View.VISIBLE);
                                    mSearchIcon.setVisibility(View.VISIBLE);
                                    mDoneButton.setVisibility(View.VISIBLE);
                                    mMapListContainer.setVisibility(View.VISIBLE);
                                    mSearchInput.setText("");
                                    mSearchInput.setVisibility(View.GONE);
                                    mInputCancelButton.setVisibility(View.GONE);
                                    mSearchResultListView.setVisibility(View.GONE);
                                }
                            }
                        });

                        /**
                         * Poi search by keyword
                         */
                        mSearchInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence sequence, int start,
                                                      int before, int count) {

                                // Each keystroke starts a keyword search around mSelectedPoi, but
                                // only once a city is known, which first happens when a nearby
                                // search returns results. Results are applied only if the result
                                // list is still visible, since the user may leave search mode
                                // before the answer arrives. Empty text hides the cancel button
                                // and empties the results.
                                if (sequence.length() > 0) {
                                    if (null != mMap) {
                                        if (!TextUtils.isEmpty(mSelectedPoi.city)) {
                                            mMap.searchPoiByKeyword(sequence.toString(),
                                                    mSelectedPoi,
                                                    new MapController.KeywordSearchCallback() {
                                                        @Override
                                                        public void onResult(List<LocationInfo> list) {

                                                            if (null != list && list.size() > 0) {

                                                                if (mSearchResultListView
                                                                        .getVisibility() ==
                                                                        View.VISIBLE) {
                                                                    mSearchResultList.clear();
                                                                    mSearchResultList.addAll(list);
                                                                    mSearchResultAdapter.setKeyword(
                                                                            sequence.toString());
                                                                    mSearchResultAdapter
                                                                            .notifyDataSetChanged();
                                                                } else {
                                                                    Log.d(TAG,
                                                                            "no need to show " +
                                                                                    "PoiSearchResult");
                                                                }
                                                            } else {
                                                                mSearchResultList.clear();
                                                                mSearchResultAdapter
                                                                        .notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Log.d(TAG, "currentCity is null,can not search poi.");
                                        }
                                    }

                                    mInputCancelButton.setVisibility(View.VISIBLE);
                                } else {
                                    mInputCancelButton.setVisibility(View.GONE);

                                    mSearchResultList.clear();
                                    mSearchResultAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // mInputCancelButton onClick
                        mInputCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Setting empty text fires onTextChanged with a zero-length
                                // sequence, which hides this button and empties the result list.
                                mSearchInput.setText("");
                            }
                        });

                        // Map setup needs a real controller; scale 18 and the my-location layer
                        // are set before any listener is attached.
                        if (null != mMap) {
                            mMap.setScale(18);
                            mMap.setMyLocationEnabled(true);

                            mMap.setOnCameraChangeListener(
                                    new MapController.OnCameraChangeListener() {
                                        @Override
                                        public void onCameraMoveStarted() {
                                        }

                                        @Override
                                        public void onCameraMoveEnded() {
                                        }

                                        // When the camera settles, the selection follows the map
                                        // centre: a nearby search runs around it with the spinner
                                        // shown, and the first result becomes mSelectedPoi and the
                                        // highlighted row. A null centre skips the search and
                                        // leaves the list as it was.
                                        @Override
                                        public void onCameraChangeFinished(StyleItem centerPosition) {
                                            if (centerPosition != null) {
                                                mPoiListView.setVisibility(View.GONE);
                                                mLoadingProgress.setVisibility(View.VISIBLE);
                                                mMap.searchNearbyPoi(centerPosition,
                                                        new MapController.NearbyPoiCallback() {
                                                            @Override
                                                            public void onResult(
                                                                    List<LocationInfo> list) {

                                                                if (list != null
                                                                        && list.size() > 0) {
                                                                    mSelectedPoi.latitude =
                                                                            list.get(0).latitude;
                                                                    mSelectedPoi.longitude =
                                                                            list.get(0).longitude;
                                                                    mSelectedPoi.name =
                                                                            list.get(0).name;
                                                                    mSelectedPoi.address =
                                                                            list.get(0).address;
                                                                    mSelectedPoi.city =
                                                                            list.get(0).city;

                                                                    mPoiListView.setVisibility(
                                                                            View.VISIBLE);
                                                                    mLoadingProgress.setVisibility(
                                                                            View.GONE);
                                                                    mPoiList.clear();
                                                                    mPoiList.addAll(list);
                                                                    mPoiAdapter.setSelectedIndex(0);
                                                                    mPoiAdapter.notifyDataSetChanged();
                                                                } else {
                                                                    mPoiList.clear();
                                                                    mPoiAdapter.notifyDataSetChanged();
                                                                    mPoiListView.setVisibility(
                                                                            View.GONE);
                                                                    mLoadingProgress.setVisibility(
                                                                            View.GONE);
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });

                            imgChooseLocationCenterMarker.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mMap != null) {
                                                mMap.setMyLocationEnabled(true);
                                                mMap.moveToMyLocation();
                                            }
                                        }
                                    });

                            // On load every marker is cleared and one marker of size 10 with id
                            // MARKER_ID_GEOLOCATION is placed at the centre point, then a first
                            // nearby search fills the list and the selection before the user moves
                            // the map.
                            mMap.setOnMapLoadedListener(new MapController.OnMapLoadedListener() {
                                @Override
                                public void onMapLoaded() {
                                    mMap.clearMarkers();

                                    Point point = mMap.getCenterPoint();
                                    if (null != point) {
                                        List<MapMarker> markerList = new ArrayList<MapMarker>();
                                        MapMarker marker = new MapMarker();
                                        marker.x = point.x;
                                        marker.y = point.y;
                                        marker.size = 10;
                                        marker.id = MARKER_ID_GEOLOCATION;

                                        markerList.add(marker);

                                        mMap.addMarkers(markerList);
                                    }

                                    // The marker and the search depend on separate checks: a null
                                    // centre point skips only the marker, and a null centre
                                    // location skips only the search.
                                    StyleItem styleItem = mMap.getCenterLocation();
                                    if (styleItem != null) {
                                        mPoiListView.setVisibility(View.GONE);
                                        mLoadingProgress.setVisibility(View.VISIBLE);
                                        mMap.searchNearbyPoi(styleItem,
                                                new MapController.NearbyPoiCallback() {
                                                    @Override
                                                    public void onResult(List<LocationInfo> list) {

                                                        if (list != null && list.size() > 0) {
                                                            mSelectedPoi.latitude = list.get(0).latitude;
                                                            mSelectedPoi.longitude =
                                                                    list.get(0).longitude;
                                                            mSelectedPoi.name = list.get(0).name;
                                                            mSelectedPoi.address =
                                                                    list.get(0).address;
                                                            mSelectedPoi.city = list.get(0).city;

                                                            mPoiListView.setVisibility(View.VISIBLE);
                                                            mLoadingProgress.setVisibility(
                                                                    View.GONE);
                                                            mPoiList.clear();
                                                            mPoiList.addAll(list);
                                                            mPoiAdapter.setSelectedIndex(0);
                                                            mPoiAdapter.notifyDataSetChanged();
                                                        } else {
                                                            mPoiList.clear();
                                                            mPoiAdapter.notifyDataSetChanged();
                                                            mPoiListView.setVisibility(View.GONE);
                                                            mLoadingProgress.setVisibility(
                                                                    View.GONE);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                });
    }

    // Every return path yields Response.SUCCESS; the actual answer travels through the request
    // callback. Order matters: a fresh cached fix wins, then a disabled location setting gives
    // 1000, then an empty provider list gives 203, and only then is a deferred answer set up.
    // Altitude is included only when that parameter is the string "true".
    private Response handleGetLocation(Request request)
            throws org.json.JSONException {
        JSONObject params = request.getJSONParams();
        if (params == null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "params error"));
            return Response.SUCCESS;
        }
        final String type = params.optString(PARAM_TYPE, "wgs84");
        final boolean needAltitude =
                params.optString(PARAM_ALTITUDE, "false").equals("true");

        // Example: at time 10000 with a GPS fix stamped 9000 and a network fix stamped 8500, the
        // GPS fix is chosen, is 1000 ms old and answers at once.
        Location location = getRecentLocation();
        if (location != null) {
            request.getCallback().callback(
                    createLocationResponse(type, STATUS_OK, location, needAltitude));
            return Response.SUCCESS;
        }

        Context context = request.getApplicationContext().getContext();
        if (isLocationServiceDisabled(context)) {
            request.getCallback().callback(
                    createLocationResponse(
                            type, STATUS_LOCATION_CLOSED, location, needAltitude));
            return Response.SUCCESS;
        }

        // getEnabledProviders counts the network provider only while a connection exists, so with
        // GPS off and no connectivity the list is empty and the reply is 203.
        if (getEnabledProviders(request.getNativeInterface().getActivity()).isEmpty()) {
            request.getCallback().callback(
                    createLocationResponse(type, STATUS_NO_NETWORK, null, needAltitude));
            return Response.SUCCESS;
        }

        // The one-element array is handed to LocationTimeoutCallback before the runnable exists,
        // which is why responseTimeout[0] is filled in afterwards.
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        final Runnable[] responseTimeout = new Runnable[1];
        LocationTimeoutCallback callback =
                new LocationTimeoutCallback(this, request, ACTION_GET_LOCATION,
                        timeoutHandler, responseTimeout);
        // After 30 s the newer of the two last-known fixes is delivered with STATUS_OK; with both
        // missing a null location is passed, and on equal non-zero times the network fix wins.
        // Example: GPS time 5000 and network time 7000 select the network fix.
        responseTimeout[0] = new Runnable() {
            @Override
            public void run() {
                Location gpsLocation = mLocationManager.getLastKnownLocation("gps");
                Location networkLocation = mLocationManager.getLastKnownLocation("network");
                long gpsTime = gpsLocation == null ? 0 : gpsLocation.getTime();
                long networkTime = networkLocation == null ? 0 : networkLocation.getTime();
                if ((gpsTime == 0) && (networkTime == 0)) {
                    runCallbackContext(ACTION_GET_LOCATION, STATUS_OK, null);
                } else if (gpsTime > networkTime) {
                    runCallbackContext(ACTION_GET_LOCATION, STATUS_OK, gpsLocation);
                } else {
                    runCallbackContext(ACTION_GET_LOCATION, STATUS_OK, networkLocation);
                }
            }
        };
        // The runnable addresses its result by ACTION_GET_LOCATION, the same name given to
        // LocationTimeoutCallback, and the context is registered before the runnable is posted.
        putCallbackContext(callback);
        timeoutHandler.postDelayed(responseTimeout[0], LOCATION_TIMEOUT_MS);

        return Response.SUCCESS;
    }


    // Fallback view used when no map can be built: a full-size MapFrameLayout holding one centred
    // text view with the no_map string, so callers can add it exactly like a real map view.
    public static MapFrameLayout createPlaceholderMapView(Context context) {
        MapFrameLayout mapFrameLayout = new MapFrameLayout(context);
        mapFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setText(R.string.no_map);
        textView.setGravity(Gravity.CENTER);
        mapFrameLayout.addView(textView);

        return mapFrameLayout;
    }


    // Uses the same guards as the picker: it returns if the open-location root is already visible
    // or the activity is null, otherwise OpenLocationTask runs on the UI thread. No request is
    // stored in a field here.
    private void showOpenLocation(Request request) throws org.json.JSONException {
        Activity nativeActivity = request.getNativeInterface().getActivity();

        if (null != mOpenLocationRoot
                && mOpenLocationRoot.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "openLocation is already start.");
            return;
        }

        Log.d(TAG, "openLocation begin");

        if (nativeActivity == null) {
            Log.d(TAG, "openLocation activity is null");
            return;
        }

        ThreadUtils.runOnUiThread(new OpenLocationTask(this, request, nativeActivity));
    }

    // Destroys the map first, hides the root at once and removes it from its container 300 ms
    // later on the main handler; the delayed runnable checks that both fields are still set before
    // removing and then nulls them. Clearing the back-press listener hands back presses back to
    // the host.
    public final void hideOpenLocation(Request request) {
        if (mMap != null) {
            mMap.onActivityDestroy();
            mMap = null;
        }

        mOpenLocationRoot.setVisibility(View.GONE);

        // Delay 300 ms before removing the map
        mMainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (null != mOpenLocationContainer && null != mOpenLocationRoot) {
                            mOpenLocationContainer.removeView(mOpenLocationRoot);
                            mOpenLocationContainer = null;
                            mOpenLocationRoot = null;
                        }
                    }
                },
                300);

        mBackPressListener = null;
        ((HybridNativeInterface) request.getNativeInterface())
                .setBackPressListener(mBackPressListener);
    }

    // Runs its check only on every tenth call: with the counter at 0, calls one to nine raise it
    // to 9 and return, and the tenth finds 9, resets it to 0 and checks. Exempt packages and
    // packages without granted fine location are skipped; otherwise recent GPS time is summed and
    // compared with the configured limit.
    public void checkBackgroundGpsUsage(final Request request) {
        if (9 > mPermissionCheckCount) {
            mPermissionCheckCount++;
            return;
        }
        mPermissionCheckCount = 0;

        ApplicationContext applicationContext = request.getApplicationContext();
        if (BackgroundGpsPolicy.isExempt(applicationContext.getPackage())) {
            return;
        }

        Context context = request.getNativeInterface().getActivity();
        Activity activity = request.getNativeInterface().checkActivity(context);

        RuntimePermissionProvider permissionProvider =
                (RuntimePermissionProvider)
                        ProviderManager.getDefault().getProvider("permission");

        String[] permissionList =
                new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                };
        int[] permissionResult =
                permissionProvider.checkPermissions(
                        applicationContext.getPackage(), permissionList);
        // 0 is PackageManager.PERMISSION_GRANTED; a null result or any other value for the single
        // requested permission ends the check.
        if (permissionResult == null || permissionResult[0] != 0) {
            return;
        }

        // Selects this package's rows whose start time is later than now minus 259200000 ms, so
        // older usage stops counting toward the limit.
        String bgGpsNormalSelection =
                BackgroundGpsUseDatabase.Columns.PKG.name + "=?" + " AND " + BackgroundGpsUseDatabase.Columns.STARTTIME.name + ">?";
        String[] bgGpsNormalArgs =
                new String[]{
                        applicationContext.getPackage(),
                        "" + (System.currentTimeMillis() - 259200000L),
                };

        SQLiteDatabase db = openBackgroundGpsDatabase(activity);
        long totalGpsNormalValue = 0;
        // Each row adds end minus start; for example, rows lasting 600000 and 900000 ms sum to
        // 1500000. A read error ends the loop with the partial sum kept, and the cursor is closed
        // either way.
        Cursor cursor = db.query(
                "backgroundGpsUse",
                null,
                bgGpsNormalSelection,
                bgGpsNormalArgs,
                null,
                null,
                null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long startTime =
                            cursor.getLong(BackgroundGpsUseDatabase.Columns.STARTTIME.idx);
                    long endTime =
                            cursor.getLong(BackgroundGpsUseDatabase.Columns.ENDTIME.idx);
                    totalGpsNormalValue += endTime - startTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // This handle is closed once reading is done; the delete below opens a second handle of
        // its own.
        db.close();

        RpkConfigProvider rpkConfigProvider =
                (RpkConfigProvider) ProviderManager.getDefault().getProvider(
                        "RpkConfigProvider");

        // The limit is configured in minutes and multiplied by 60000 ms per minute; for example,
        // 20 minutes gives 1200000 ms, which the 1500000 above exceeds.
        long limitGpsTime =
                Long.valueOf(rpkConfigProvider.getGpsLimitMinutes(applicationContext.getPackage()))
                        * 60000L;
        // Once over the limit, every stored row for the package is deleted so counting starts
        // again from zero, the package is marked as GPS-blocked and a power consumption
        // notification is shown.
        if (totalGpsNormalValue > limitGpsTime) {
            String deleteSelection = BackgroundGpsUseDatabase.Columns.PKG.name + "=?";
            String[] deleteArgs = new String[]{applicationContext.getPackage()};
            SQLiteDatabase deleteDb = openBackgroundGpsDatabase(activity);
            deleteDb.delete(
                    "backgroundGpsUse", deleteSelection, deleteArgs);
            deleteDb.close();

            BackgroundGpsPolicy.setGpsBlocked(applicationContext.getPackage(), true);
            NotificationHelper.showPowerConsumptionNotification(
                    activity, applicationContext.getPackage(), applicationContext.getName());
        }
    }

    // Mirrors hideOpenLocation for the picker and also clears mChooseRequest; it dereferences
    // mChooseRoot and mChooseRequest before anything is cleared, so it expects a picker that has
    // not yet been released.
    public final void releaseChooseLocation() {
        if (mMap != null) {
            mMap.onActivityDestroy();
            mMap = null;
        }

        mChooseRoot.setVisibility(View.GONE);

        // Delay 300 ms before removing the map
        mMainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (null != mChooseContainer && null != mChooseRoot) {
                            mChooseContainer.removeView(mChooseRoot);
                            mChooseContainer = null;
                            mChooseRoot = null;
                        }
                    }
                },
                300);
        mBackPressListener = null;
        ((HybridNativeInterface) mChooseRequest.getNativeInterface())
                .setBackPressListener(mBackPressListener);

        mChooseRequest = null;

    }

    // On exit the lifecycle listener added in invokeInner is unregistered and dropped, so a later
    // invokeInner registers a fresh one; a non-exit dispose keeps it registered.
    @Override
    public void dispose(boolean exit) {
        super.dispose(exit);

        if (exit && mLifecycleCallback != null) {
            LifecycleManager.getInstance().removeLifecycleListener(mLifecycleCallback);
            mLifecycleCallback = null;
        }
    }

    // Asks the webmap provider for a controller bound to the host's map host and returns that
    // controller's view; with no provider, or a provider that yields no controller, a placeholder
    // frame is returned. mMap is assigned only when a provider exists.
    public MapFrameLayout createMapView(Activity activity, Request request) {
        WebMapProvider mapProvider =
                (WebMapProvider) ProviderManager.getDefault().getProvider("webmap");
        if (mapProvider == null) {
            return createPlaceholderMapView(activity);
        }

        mMap = mapProvider.createMapController(
                ((HybridNativeInterface) request.getNativeInterface()).getMapHost());
        if (mMap == null) {
            return createPlaceholderMapView(activity);
        }

        return (MapFrameLayout) mMap.getMapView();
    }

    // Opens a writable handle on a new BackgroundGpsUseDatabase helper on each call;
    // checkBackgroundGpsUsage closes each handle it gets.
    public SQLiteDatabase openBackgroundGpsDatabase(Activity activity) {
        BackgroundGpsUseDatabase database = new BackgroundGpsUseDatabase(activity);
        return database.getWritableDatabase();
    }

    // Picks the newer of the GPS and network last-known fixes, preferring GPS on a tie, and
    // returns it only if its time is strictly before now and less than 2000 ms old; a fix stamped
    // now or in the future gives null.
    public final Location getRecentLocation() {
        Location gpsLocation = mLocationManager.getLastKnownLocation("gps");
        Location networkLocation = mLocationManager.getLastKnownLocation("network");
        long gpsTime = gpsLocation == null ? 0 : gpsLocation.getTime();
        long networkTime = networkLocation == null ? 0 : networkLocation.getTime();
        long currentTime = System.currentTimeMillis();

        Location bestLocation = gpsTime < networkTime ? networkLocation : gpsLocation;
        if (bestLocation != null
                && currentTime > bestLocation.getTime()
                && (currentTime - bestLocation.getTime()) < LAST_LOCATION_MAX_AGE_MS) {
            return bestLocation;
        }
        return null;
    }

    // Lists network before GPS; the network provider counts only if it is enabled and a connection
    // exists, while GPS needs only to be enabled. An empty list makes handleGetLocation answer
    // 203.
    public final List<String> getEnabledProviders(Context context) {
        List<String> enabledProviders = new ArrayList<String>(2);
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && isNetworkAvailable(context)) {
            enabledProviders.add(LocationManager.NETWORK_PROVIDER);
        }
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            enabledProviders.add(LocationManager.GPS_PROVIDER);
        }
        return enabledProviders;
    }

    // The location manager and the lifecycle listener are created once and then reused. A
    // background call is refused with PROHIBIT when the stored per-package value is 2; otherwise
    // the background flag is copied onto the request and its callback before dispatch.
    @Override
    public Response invokeInner(Request request) throws Exception {
        Log.d(TAG, "invokeInner WebGeolocation");
        if (mLocationManager == null) {
            mLocationManager =
                    (LocationManager)
                            request.getNativeInterface()
                                    .getActivity()
                                    .getApplicationContext()
                                    .getSystemService(Context.LOCATION_SERVICE);
        }
        // The callbacks only toggle mInBackground; the visibility events are left empty.
        if (mLifecycleCallback == null) {
            mLifecycleCallback =
                    new LifecycleCallback() {
                        @Override
                        public void onVisible() {
                        }

                        @Override
                        public void onInvisible() {
                        }

                        @Override
                        public void onBackground() {
                            mInBackground = true;
                        }

                        @Override
                        public void onForeground() {
                            mInBackground = false;
                        }
                    };
            LifecycleManager.getInstance().addLifecycleListener(mLifecycleCallback);
        }

        if (mInBackground
                && MMKVUtil.getInstance()
                .getRpkGeolocation(request.getHapEngine().getPackage())
                == 2) {
            return Response.PROHIBIT;
        }

        String action = request.getAction();
        request.setInBackground(mInBackground);
        request.getCallback().setInBackground(mInBackground);
        // getLocation runs on the calling thread; the two screen actions are posted to the main
        // handler and SUCCESS is returned at once, as it is for an unknown action, which does
        // nothing.
        if (ACTION_GET_LOCATION.equals(action)) {
            return handleGetLocation(request);
        } else if (ACTION_OPEN_LOCATION.equals(action)) {
            mMainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showOpenLocation(request);
                            } catch (org.json.JSONException ex) {
                                Log.d(TAG, "openLocation JSONException " + ex);
                            }
                        }
                    });
        } else if (ACTION_CHOOSE_LOCATION.equals(action)) {
            mMainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showChooseLocation(request);
                            } catch (org.json.JSONException ex) {
                                Log.d(TAG, "chooseLocation JSONException " + ex);
                            }
                        }
                    });
        }
        return Response.SUCCESS;
    }

    // Reads the secure location_mode setting; a missing setting counts as disabled, so
    // handleGetLocation then answers 1000.
    public final boolean isLocationServiceDisabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(),
                    "location_mode") == Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException ex) {
            return true;
        }
    }

    // Relies on NetworkStateUtil for the active network; null network info counts as unavailable.
    public final boolean isNetworkAvailable(Context context) {
        NetworkInfo netInfo = NetworkStateUtil.getNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    // Builds a route-plan URI whose destination latitude, longitude and title are appended as
    // given, with fixed dev=0 and t=0 values, and pins the intent to PACKAGE_AMAP.
    public final void openInAmap(Activity context, GeoPoint geoPoint) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final StringBuilder geoBuffer = new StringBuilder(URI_AMAP_ROUTE);
        geoBuffer.append("sourceApplication=com.quick.app");
        geoBuffer.append("&dlat=");
        geoBuffer.append(geoPoint.latitude);
        geoBuffer.append("&dlon=");
        geoBuffer.append(geoPoint.longitude);
        geoBuffer.append("&dname=");
        geoBuffer.append(geoPoint.title);
        geoBuffer.append("&dev=0&t=0");
        intent.setData(Uri.parse(geoBuffer.toString()));
        intent.setPackage(PACKAGE_AMAP);
        context.startActivity(intent);
    }

    // Builds a direction URI whose destination packs name, latlng and addr separated by '|',
    // declares coord_type=gcj02 for those coordinates and sets no package on the intent.
    public final void openInBaiduMap(Activity context, GeoPoint geoPoint) {
        Intent intent = new Intent();
        final StringBuilder geoBuffer = new StringBuilder(URI_BAIDU_DIRECTION);

        geoBuffer.append("destination=name:");
        geoBuffer.append(geoPoint.title);

        geoBuffer.append("|latlng:");
        geoBuffer.append(geoPoint.latitude);
        geoBuffer.append(",");
        geoBuffer.append(geoPoint.longitude);

        geoBuffer.append("|addr:");
        geoBuffer.append(geoPoint.subtitle);
        geoBuffer.append("&");

        geoBuffer.append("coord_type=gcj02&mode=driving&src");
        geoBuffer.append("com.quick.app");
        intent.setData(Uri.parse(geoBuffer.toString()));
        context.startActivity(intent);
    }

    // Builds a driving route URI from the current location to the titled destination; the VIEW
    // intent carries only the URI, with no category or package.
    public final void openInQqMap(Activity context, GeoPoint geoPoint) {
        final StringBuilder geoBuffer = new StringBuilder(URI_QQ_ROUTE);

        geoBuffer.append("type=drive");
        geoBuffer.append("&fromcoord=");
        geoBuffer.append("CurrentLocation");

        geoBuffer.append("&to=");
        geoBuffer.append(geoPoint.title);

        geoBuffer.append("&tocoord=");
        geoBuffer.append(geoPoint.latitude);
        geoBuffer.append(",");
        geoBuffer.append(geoPoint.longitude);

        geoBuffer.append("&referer=YOUR_QQ_MAP_KEY");
        Uri uri = Uri.parse(geoBuffer.toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(intent);
    }

    // Dispatches by comparing packageName with the baidu_map, a_map and qq_map resource strings; a
    // name matching none of them opens nothing.
    public void openInMapApp(Activity context, String packageName, GeoPoint geoPoint) {
        if (packageName.equals(context.getResources().getString(R.string.baidu_map))) {
            openInBaiduMap(context, geoPoint);
        } else if (packageName.equals(context.getResources().getString(R.string.a_map))) {
            openInAmap(context, geoPoint);
        } else if (packageName.equals(context.getResources().getString(R.string.qq_map))) {
            openInQqMap(context, geoPoint);
        }
    }

    // Error statuses are checked first and ignore the location. For STATUS_OK or any other status,
    // a null location gives a generic 'no location' error; otherwise speed, accuracy, optional
    // altitude and both accuracy keys are written before the type decides the coordinates. An
    // unsupported type returns an error even with a valid fix.
    public final Response createLocationResponse(
            String type, int status, Location location, boolean needAltitude)
            throws org.json.JSONException {
        if (status == STATUS_TIMEOUT) {
            return new Response(204, "timeout");
        } else if (status == STATUS_LOCATION_CLOSED) {
            return new Response(
                    1000, "location service is closed");
        } else if (status == STATUS_NO_NETWORK) {
            return new Response(
                    203,
                    "no network or location service closed");
        }

        if (location != null) {
            JSONObject jsonLocationObject = new JSONObject();
            {
                jsonLocationObject.put(KEY_SPEED, location.getSpeed());
                jsonLocationObject.put(KEY_ACCURACY, location.getAccuracy());

                if (needAltitude) {
                    jsonLocationObject.put(KEY_ALTITUDE, location.getAltitude());
                } else {
                    Log.d(TAG, "no need to set altitude");
                }

                // getVerticalAccuracyMeters exists only from API 26, so older devices report 0 for
                // this key.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    jsonLocationObject.put(
                            KEY_VERTICAL_ACCURACY,
                            location.getVerticalAccuracyMeters());
                } else {
                    jsonLocationObject.put(KEY_VERTICAL_ACCURACY, 0);
                }

                // Horizontal accuracy repeats the same getAccuracy value already stored under
                // KEY_ACCURACY.
                jsonLocationObject.put(
                        KEY_HORIZONTAL_ACCURACY,
                        location.getAccuracy());

                // The converter takes longitude then latitude and returns them in that order, so
                // index 0 is longitude and index 1 is latitude.
                if (COORD_TYPE_GCJ02.equals(type)) {
                    double gcj02[] = CoordinateConverter.wgs84ToGcj02(
                            location.getLongitude(), location.getLatitude());
                    jsonLocationObject.put(KEY_LONGITUDE, gcj02[0]);
                    jsonLocationObject.put(KEY_LATITUDE, gcj02[1]);
                    return new Response(jsonLocationObject);
                } else if (COORD_TYPE_WGS84.equals(type)) {
                    jsonLocationObject.put(KEY_LATITUDE, location.getLatitude());
                    jsonLocationObject.put(KEY_LONGITUDE, location.getLongitude());
                    return new Response(jsonLocationObject);
                } else {
                    return new Response(Response.CODE_GENERIC_ERROR, "param error unknown/unsupported type:" + type);
                }
            }
        }
        // Reached only when the location is null for a non-error status.
        return new Response(Response.CODE_GENERIC_ERROR, "no location");
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Callback context that subscribes two BetterLocationListener instances in onCreate, turns
    // each delivery into a reply in callback, and unsubscribes them in onDestroy. Both listeners
    // are built with this context's callback id, which they pass to runCallbackContext.
    public class LocationCallbackContext extends CallbackContext {
        public final LocationListener mGpsListener;
        public final LocationListener mNetworkListener;
        public final Request mLocationRequest;

        public LocationCallbackContext(Request request, String callbackId) {
            super(WebGeolocation.this, callbackId, request, true);
            mGpsListener = new BetterLocationListener(callbackId);
            mNetworkListener = new BetterLocationListener(callbackId);
            mLocationRequest = request;
        }

        @Override
        public void callback(int code, Object data) {
            // The background flag is copied again on each delivery because the app can change
            // state while updates stream in. In the background a stored value of 2 drops the
            // result without a reply; otherwise each delivery counts toward the ten-call cycle of
            // checkBackgroundGpsUsage.
            mLocationRequest.setInBackground(mInBackground);
            mLocationRequest.getCallback().setInBackground(mInBackground);
            if (mInBackground) {
                if (2 == MMKVUtil.getInstance()
                        .getRpkGeolocation(mLocationRequest.getHapEngine().getPackage())) {
                    return;
                }

                checkBackgroundGpsUsage(mLocationRequest);
            }

            try {
                // Type and altitude are read from the request parameters on every delivery, with
                // the same defaults as handleGetLocation; null parameters send nothing. Null data
                // under STATUS_OK yields the 'no location' error.
                Location location = (Location) data;
                JSONObject params = mRequest.getJSONParams();
                if (params == null) {
                    return;
                }
                final String type = params.optString(PARAM_TYPE, "wgs84");
                final boolean needAltitude =
                        params.optString(PARAM_ALTITUDE, "false").equals("true");
                Response response =
                        createLocationResponse(type, code, location, needAltitude);
                mRequest.getCallback().callback(response);
            } catch (org.json.JSONException ex) {
                Log.e(TAG, "Fail to callback location change", ex);
            }
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Subscriptions are made on the UI thread, so listener callbacks arrive on the main
            // looper. Each provider the device has, enabled or not, is asked for updates at most
            // every 200 ms with no minimum distance.
            mRequest.getNativeInterface().getActivity()
                    .runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mLocationManager == null) {
                                        return;
                                    }
                                    List<String> providers =
                                            mLocationManager.getAllProviders();
                                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                                        mLocationManager.requestLocationUpdates(
                                                LocationManager.GPS_PROVIDER,
                                                200L,
                                                0,
                                                mGpsListener);
                                    }
                                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                                        mLocationManager.requestLocationUpdates(
                                                LocationManager.NETWORK_PROVIDER,
                                                200L,
                                                0,
                                                mNetworkListener);
                                    }
                                }
                            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // With no live activity the method returns without calling removeUpdates.
            Context context = mRequest.getNativeInterface().getActivity();
            Activity activity = mRequest.getNativeInterface().checkActivity(context);
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            mLocationManager.removeUpdates(mGpsListener);
                            mLocationManager.removeUpdates(mNetworkListener);
                        }
                    });
        }
    }

    // Forwards a fix only when it beats the last one this listener forwarded. mProvider holds the
    // callback id given to the constructor, not a provider name, and is what runCallbackContext
    // receives. Each listener keeps its own mBestLocation, so GPS and network fixes are ranked
    // separately.
    public class BetterLocationListener implements LocationListener {
        /**
         * Fixes further apart than 5000 ms are decided by time alone.
         */
        public static final int MIN_TIME_DELTA_MS = 5 * 1000;
        public final String mProvider;
        public Location mBestLocation;

        public BetterLocationListener(String callbackId) {
            mProvider = callbackId;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (isBetterLocation(location, mBestLocation)) {
                mBestLocation = location;
                runCallbackContext(mProvider, STATUS_OK, location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        /**
         * A first fix always wins. Beyond 5 s, a newer fix wins and an older one loses. Within 5 s
         * a more accurate fix wins even if slightly older; a fix that is not older and not less
         * accurate wins; a newer but less accurate one wins only from the same provider and at
         * most 100 m worse. Example: 2 s newer, accuracy 50 against 30, same provider: delta 20,
         * true; another provider: false.
         */
        public final boolean isBetterLocation(Location location, Location currentBestLocation) {
            if (currentBestLocation == null) {
                return true;
            }

            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean timeNew = timeDelta > MIN_TIME_DELTA_MS;
            boolean timeOld = timeDelta < -MIN_TIME_DELTA_MS;
            boolean timeNewer = timeDelta < 0;
            if (timeNew) {
                return true;
            } else if (timeOld) {
                return false;
            }

            // The cast truncates toward zero, so 30.9 against 30.0 gives 0 and counts as neither
            // more nor less accurate; such a fix then wins unless it is older.
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean accuracyMore = accuracyDelta < 0;
            boolean accuracyLess = accuracyDelta > 0;
            boolean accuracyMuchLess = accuracyDelta > 100;

            boolean sameProvider =
                    TextUtils.equals(location.getProvider(), currentBestLocation.getProvider());
            if (accuracyMore) {
                return true;
            } else if (!timeNewer && !accuracyLess) {
                return true;
            }
            return !timeNewer && !accuracyMuchLess && sameProvider;
        }
    }
}
