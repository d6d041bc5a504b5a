package org.brivirel.webviewfeature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.core.v100800.ReceiverCompat;
import app.core.v100800.ScanRequest;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.features.nearby.ScannerDeviceType;
import org.brivirel.features.nearby.wifi.WifiScanManager;
import org.brivirel.webviewapp.bridge.WebCallbackHybridFeature;

/**
 * system.wifi for web pages, over the quick app's system.wifi (features.Wifi): startWifi answers
 * whether Wi-Fi is on and stopWifi drops the page's listeners; getWifiList starts a scan through the
 * nearby feature's WifiScanManager, whose {wifiList: [{SSID, BSSID, secure, signalStrength}]}
 * reaches the onGetWifiList listener; getConnectedWifi and connectWifi {SSID, BSSID, password} are
 * the native getConnectedWifi and connect; onWifiConnected hears the connected network (as
 * getConnectedWifi answers it) each time Wi-Fi connects.
 */
@WebFeatureExtensionAnnotation(
        name = Wifi.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "startWifi", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "stopWifi", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "connectWifi", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getWifiList", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Wifi.EVENT_GET_WIFI_LIST, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Wifi.EVENT_WIFI_CONNECTED, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "getConnectedWifi", mode = Extension.Mode.ASYNC)
        })
public class Wifi extends WebCallbackHybridFeature {
    public static final String FEATURE_NAME = "system.wifi";
    public static final String EVENT_GET_WIFI_LIST = "onGetWifiList";
    public static final String EVENT_WIFI_CONNECTED = "onWifiConnected";
    private WifiScanManager scanManager;

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String action = request.getAction();
        switch (action) {
            case EVENT_GET_WIFI_LIST:
            case EVENT_WIFI_CONNECTED:
                if (request.getCallback().isValid()) {
                    putCallbackContext(new ListenerContext(request, context, wifiManager));
                } else {
                    removeCallbackContext(action);
                }
                return Response.SUCCESS;
            case "startWifi":
                request.getCallback().callback(wifiManager.isWifiEnabled() ? Response.SUCCESS
                        : new Response(Response.CODE_GENERIC_ERROR, "startWifi:fail wifi is not turned on"));
                return Response.SUCCESS;
            case "stopWifi":
                removeCallbackContext(EVENT_GET_WIFI_LIST);
                removeCallbackContext(EVENT_WIFI_CONNECTED);
                request.getCallback().callback(Response.SUCCESS);
                return Response.SUCCESS;
            case "getWifiList":
                if (scanManager == null) {
                    scanManager = new WifiScanManager();
                }
                Callback results = new Callback(null, EVENT_GET_WIFI_LIST, Extension.Mode.CALLBACK) {
                    @Override
                    public void callback(Response response) {
                        runCallbackContext(EVENT_GET_WIFI_LIST, 0, response);
                    }
                };
                request.getCallback().callback(scanManager.startScan(new ScanRequest(System.identityHashCode(results),
                        ScannerDeviceType.WIFI.ordinal(), -1, results, request.getApplicationContext().getPackage(), null)));
                return Response.SUCCESS;
            case "getConnectedWifi":
                request.getCallback().callback(org.brivirel.features.Wifi.connectedWifi(wifiManager));
                return Response.SUCCESS;
            case "connectWifi":
                org.brivirel.features.Wifi.connect(request, context);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** A page's listener: scan results are handed on; the connected one hears each Wi-Fi connection. */
    private class ListenerContext extends CallbackContext {
        private final Context context;
        private final WifiManager wifiManager;
        private BroadcastReceiver receiver;

        ListenerContext(Request request, Context context, WifiManager wifiManager) {
            super(Wifi.this, request.getAction(), request, CallbackHybridFeature.isReserved(request));
            this.context = context.getApplicationContext();
            this.wifiManager = wifiManager;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            if (EVENT_WIFI_CONNECTED.equals(getAction())) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null && info.isConnected()) {
                            runCallbackContext(EVENT_WIFI_CONNECTED, 0, null);
                        }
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
            try {
                mRequest.getCallback().callback(obj instanceof Response ? (Response) obj
                        : org.brivirel.features.Wifi.connectedWifi(wifiManager));
            } catch (Exception e) {
                mRequest.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
        }
    }
}
