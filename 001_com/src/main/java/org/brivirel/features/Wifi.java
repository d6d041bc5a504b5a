package org.brivirel.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.features.nearby.ScannerDeviceType;
import org.brivirel.features.nearby.wifi.WifiScanManager;
import org.json.JSONObject;

import app.core.v100800.ReceiverCompat;
import app.core.v100800.ScanRequest;

/**
 * system.wifi: the device's Wi-Fi through WifiManager. scan starts a scan through the nearby
 * feature's WifiScanManager, whose results reach the __onscanned listener as it builds them
 * ({wifiList: [{SSID, BSSID, secure, signalStrength}]}); getConnectedWifi answers the connected
 * network as one such item (from the scan results when they hold it, else SSID, BSSID and
 * signalStrength from the connection); connect {SSID, BSSID, password} asks the system for that
 * network and answers once it is there or unavailable; __onstatechanged hears {state: 1 connected
 * or 0 not, SSID, BSSID} on each Wi-Fi connection change (these three keys are chosen here).
 */
@FeatureExtensionAnnotation(
        name = Wifi.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "connect", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "scan", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Wifi.EVENT_SCANNED, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Wifi.EVENT_STATE_CHANGED, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "getConnectedWifi", mode = Extension.Mode.ASYNC)
        })
public class Wifi extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "system.wifi";
    public static final String EVENT_SCANNED = "__onscanned";
    public static final String EVENT_STATE_CHANGED = "__onstatechanged";
    private WifiScanManager scanManager;

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String action = request.getAction();
        switch (action) {
            case EVENT_SCANNED:
            case EVENT_STATE_CHANGED:
                if (request.getCallback().isValid()) {
                    putCallbackContext(new ListenerContext(request, context));
                } else {
                    removeCallbackContext(action);
                }
                return Response.SUCCESS;
            case "scan":
                request.getCallback().callback(scan(request));
                return Response.SUCCESS;
            case "getConnectedWifi":
                request.getCallback().callback(connectedWifi(wifiManager));
                return Response.SUCCESS;
            case "connect":
                connect(request, context);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private Response scan(Request request) {
        if (scanManager == null) {
            scanManager = new WifiScanManager();
        }
        Callback results = new Callback(null, EVENT_SCANNED, Extension.Mode.CALLBACK) {
            @Override
            public void callback(Response response) {
                runCallbackContext(EVENT_SCANNED, 0, response);
            }
        };
        return scanManager.startScan(new ScanRequest(System.identityHashCode(results),
                ScannerDeviceType.WIFI.ordinal(), -1, results, request.getApplicationContext().getPackage(), null));
    }

    /** The connected network as a scan item; an error when Wi-Fi is not connected. */
    public static Response connectedWifi(WifiManager wifiManager) throws Exception {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 || TextUtils.isEmpty(info.getBSSID())) {
            return new Response(Response.CODE_GENERIC_ERROR, "wifi is not connected");
        }
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results == null ? Collections.<ScanResult>emptyList() : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                JSONObject list = (JSONObject) WifiScanManager.buildScanResponse(Collections.singletonList(result)).getContent();
                return new Response(list.getJSONArray("wifiList").getJSONObject(0));
            }
        }
        return new Response(new JSONObject().put("SSID", ssidOf(info)).put("BSSID", info.getBSSID())
                .put("signalStrength", info.getRssi()));
    }

    private static String ssidOf(WifiInfo info) {
        String ssid = info.getSSID();
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** Asks the system for the network of the request's SSID (BSSID, password); answers when it is there or not. */
    public static void connect(final Request request, Context context) throws Exception {
        JSONObject params = request.getJSONParams();
        String ssid = params == null ? "" : params.optString("SSID");
        if (TextUtils.isEmpty(ssid)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "SSID is required"));
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (!TextUtils.isEmpty(params.optString("BSSID"))) {
            specifier.setBssid(MacAddress.fromString(params.optString("BSSID")));
        }
        if (!TextUtils.isEmpty(params.optString("password"))) {
            specifier.setWpa2Passphrase(params.optString("password"));
        }
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build())
                .build();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.requestNetwork(networkRequest, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                request.getCallback().callback(Response.SUCCESS);
            }

            @Override
            public void onUnavailable() {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "connect fail"));
            }
        });
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** A page's listener: scan results are handed on; a state listener hears connection changes. */
    private class ListenerContext extends CallbackContext {
        private final Context context;
        private BroadcastReceiver receiver;

        ListenerContext(Request request, Context context) {
            super(Wifi.this, request.getAction(), request, CallbackHybridFeature.isReserved(request));
            this.context = context.getApplicationContext();
        }

        @Override
        public void onCreate() {
            super.onCreate();
            if (EVENT_STATE_CHANGED.equals(getAction())) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        runCallbackContext(EVENT_STATE_CHANGED, 0, intent);
                    }
                };
                ReceiverCompat.registerReceiver(context, receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        }

        @Override
        public void callback(int what, Object obj) {
            if (obj instanceof Response) {
                mRequest.getCallback().callback((Response) obj);
                return;
            }
            NetworkInfo networkInfo = ((Intent) obj).getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifiInfo = ((Intent) obj).getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            try {
                JSONObject result = new JSONObject()
                        .put("state", networkInfo != null && networkInfo.isConnected() ? 1 : 0);
                if (wifiInfo != null) {
                    result.put("SSID", ssidOf(wifiInfo)).put("BSSID", wifiInfo.getBSSID());
                }
                mRequest.getCallback().callback(new Response(result));
            } catch (Exception e) {
                mRequest.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
        }
    }
}
