package org.brivirel.webviewfeature.webgeolocation;

import app.core.GeoPoint;
import app.core.HybridNativeInterface;
import app.core.MarkerInfo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Request;
import org.brivirel.features.R;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
import org.brivirel.webviewapp.view.NavigationBar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * openLocation's screen, built on the UI thread over the web root view: the map at the requested
 * point with its marker, the place's name and address, a button back to the user's own position
 * and one that hands the route to an installed map app. Back closes it.
 */
public class OpenLocationTask implements Runnable {
    // the map's zoom level when the page names none (chosen here: the level the choose screen opens at)
    public static final int DEFAULT_SCALE = 18;
    public final WebGeolocation mFeature;
    public final Request mRequest;
    public final Activity mActivity;

    public OpenLocationTask(WebGeolocation feature, Request request, Activity activity) {
        mFeature = feature;
        mRequest = request;
        mActivity = activity;
    }

    @Override
    public void run() {
        JSONObject params;
        try {
            params = mRequest.getJSONParams();
        } catch (JSONException e) {
            params = null;
        }
        if (params == null) {
            params = new JSONObject();
        }
        final double latitude = params.optDouble(WebGeolocation.KEY_LATITUDE);
        final double longitude = params.optDouble(WebGeolocation.KEY_LONGITUDE);
        final String name = params.optString(WebGeolocation.KEY_NAME);
        final String address = params.optString(WebGeolocation.KEY_ADDRESS);
        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View root = mActivity.getLayoutInflater().inflate(R.layout.open_location_layout, null);
        mFeature.mOpenLocationRoot = root;
        MapFrameLayout mapView = mFeature.createMapView(mActivity, mRequest);
        ((ViewGroup) root.findViewById(R.id.fl_open_location_map_view)).addView(mapView, matchParent);
        HybridNativeInterface nativeInterface = (HybridNativeInterface) mRequest.getNativeInterface();
        mFeature.mOpenLocationContainer = nativeInterface.getContainer();
        mFeature.mOpenLocationContainer.addView(root, matchParent);

        root.findViewById(R.id.open_location_status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, NavigationBar.getStatusBarHeight(mActivity)));
        ((TextView) root.findViewById(R.id.tv_address_name)).setText(name);
        ((TextView) root.findViewById(R.id.tv_address_detail)).setText(address);

        mFeature.mBackPressListener = new HybridNativeInterface.BackPressListener() {
            @Override
            public boolean onBackPressed() {
                mFeature.hideOpenLocation(mRequest);
                return true;
            }
        };
        nativeInterface.setBackPressListener(mFeature.mBackPressListener);
        root.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeature.hideOpenLocation(mRequest);
            }
        });

        if (mFeature.mMap != null) {
            mFeature.mMap.moveToLocation(latitude, longitude, null);
            mFeature.mMap.setScale(params.optInt(WebGeolocation.PARAM_SCALE, DEFAULT_SCALE));
            MarkerInfo marker = new MarkerInfo();
            marker.latitude = latitude;
            marker.longitude = longitude;
            marker.title = name;
            List<MarkerInfo> markers = new ArrayList<>();
            markers.add(marker);
            mFeature.mMap.setMarkers(markers);
            root.findViewById(R.id.img_open_location_move_to_location).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFeature.mMap != null) {
                                mFeature.mMap.setMyLocationEnabled(true);
                                mFeature.mMap.moveToMyLocation();
                            }
                        }
                    });
        }

        final GeoPoint destination = new GeoPoint(latitude, longitude, 0, name, address);
        root.findViewById(R.id.img_navigation_destination).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMapApp(destination);
            }
        });
    }

    /** The installed map apps by their names; the one the user picks plans the route. */
    public void chooseMapApp(final GeoPoint destination) {
        final List<String> apps = new ArrayList<>();
        addIfInstalled(apps, WebGeolocation.PACKAGE_BAIDU_MAP, R.string.baidu_map);
        addIfInstalled(apps, WebGeolocation.PACKAGE_AMAP, R.string.a_map);
        addIfInstalled(apps, WebGeolocation.PACKAGE_TENCENT_MAP, R.string.qq_map);
        if (apps.isEmpty()) {
            Toast.makeText(mActivity, R.string.install_baidu_map_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        ContactChooser chooser = ContactChooser.create(apps.toArray(new String[0]));
        chooser.setOnItemClickListener(new ContactChooser.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                mFeature.openInMapApp(mActivity, apps.get(index), destination);
            }
        });
        chooser.show(mActivity.getFragmentManager());
    }

    public final void addIfInstalled(List<String> apps, String packageName, int nameId) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, 0);
            apps.add(mActivity.getString(nameId));
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
    }
}
