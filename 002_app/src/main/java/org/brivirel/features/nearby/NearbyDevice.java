/*
 * Exposes nearby Wi-Fi and Bluetooth scanning to hybrid pages as a bridge feature. invokeInner
 * dispatches on the request's action, builds ScanRequest objects and passes them to a scanner
 * service that is fetched lazily from ServiceRegistry. Scan and stop actions return SUCCESS at
 * once, while the get actions pass their device lists to the request's callback. Each ScanRequest
 * carries this feature's hashCode as its owner, and dispose uses the same owner hash to stop
 * Bluetooth scanning when the feature is torn down. Device kinds are sent as ScannerDeviceType
 * ordinals.
 */
package org.brivirel.features.nearby;

import app.core.v100800.NearbyInitializer;
import app.core.v100800.NearbyScannerService;
import app.core.v100800.ScanRequest;
import app.core.v100800.ServiceRegistry;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.nearby.bluetooth.BluetoothManager;
import org.json.JSONException;

public final class NearbyDevice extends CallbackHybridFeature {
   /**
    * Cached scanner service; it stays null until getScannerService finds one registered, and every
    * use checks it for null first.
    */
   public NearbyScannerService scannerService;
   /**
    * Both type codes are fixed at construction from the enum order, so bluetoothType is 0 and
    * wifiType is 1.
    */
   public final int wifiType;
   public final int bluetoothType;

   public NearbyDevice() {
      this.wifiType = ScannerDeviceType.WIFI.ordinal();
      this.bluetoothType = ScannerDeviceType.BLUETOOTH.ordinal();
   }

   /**
    * Looks the service up on first use and caches it; if the registry returns null, the next call
    * tries again.
    */
   public final NearbyScannerService getScannerService() {
      if (this.scannerService == null) {
         Object service = ServiceRegistry.INSTANCE.get("NearbyDeviceScanner");
         this.scannerService = (NearbyScannerService)service;
      }

      return this.scannerService;
   }

   @Override
   public final void dispose(boolean isCardMode) {
      super.dispose(isCardMode);
      // Uses the same owner hash as the scan actions; with no request at hand, the view hash is 0
      // and callback, package and BLE parameters are null.
      ScanRequest request = new ScanRequest(this.hashCode(), this.bluetoothType, 0, (Callback)null, (String)null, (BleScanParams)null);
      NearbyScannerService manager = this.getScannerService();
      if (manager != null) {
         // The registered service must be a NearByScannerServiceImpl, or this cast throws
         // ClassCastException; the same holds in every action below.
         NearByScannerServiceImpl impl = (NearByScannerServiceImpl)manager;
         impl.stopScan(request);
      }

   }

   @Override
   public final String getName() {
      return "nearme.nearby";
   }

   @Override
   public final Response invokeInner(Request request) throws JSONException {
      // A null request or null action falls through to NO_ACTION.
      String action = request != null ? request.getAction() : null;
      if (action != null) {
         // Each case label is the hashCode of its action name; equals then rules out hash
         // collisions, and a mismatch breaks out to NO_ACTION.
         switch(action.hashCode()) {
         case -1323980078:
            if (action.equals("getWifiDevices")) {
               NearbyScannerService manager = this.getScannerService();
               // Stays null when no scanner service is registered, and the callback then receives
               // null.
               Response result = null;
               if (manager != null) {
                  NearByScannerServiceImpl impl = (NearByScannerServiceImpl)manager;
                  result = impl.getScanResults(this.wifiType);
               }

               Callback callback = request.getCallback();
               if (callback != null) {
                  callback.callback(result);
               }

               // SUCCESS only acknowledges the call; the device list travels through the callback.
               return Response.SUCCESS;
            }
            break;
         case -763295308:
            if (action.equals("startScanWifi")) {
               // Needs a non-null view, since its hashCode and package go into the request; Wi-Fi
               // scans carry no BLE parameters.
               ScanRequest scanRequest = new ScanRequest(this.hashCode(), this.wifiType, request.getView().hashCode(), request.getCallback(), request.getView().getPackage(), (BleScanParams)null);
               NearbyScannerService manager = this.getScannerService();
               if (manager != null) {
                  ((NearByScannerServiceImpl)manager).scan(scanRequest);
               }

               return Response.SUCCESS;
            }
            break;
         case 1277965167:
            if (action.equals("startScanBluetooth")) {
               // Defaults to Medium's value, 3, when speedLevel is absent; getJSONParams must not
               // return null here.
               int speedLevelValue = request.getJSONParams().optInt("speedLevel", SpeedLevel.Medium.getValue());
               NearbyScannerService manager = this.getScannerService();
               // Stays at 120000 when no service is registered.
               int recommendedTimeout = 120000;
               if (manager != null) {
                  NearByScannerServiceImpl impl = (NearByScannerServiceImpl)manager;
                  boolean shortTimeout;
                  // bluetoothType is final and always the BLUETOOTH ordinal, so this first branch
                  // is the one that runs.
                  if (this.bluetoothType == ScannerDeviceType.BLUETOOTH.ordinal()) {
                     BluetoothManager bluetoothManager = impl.getBleScanner().getValue();
                     shortTimeout = bluetoothManager.useShortTimeout();
                  } else {
                     if (this.bluetoothType == ScannerDeviceType.WIFI.ordinal()) {
                        shortTimeout = impl.getWifiScanner().shortTimeoutState.getValue();
                     } else {
                        shortTimeout = false;
                     }
                  }

                  // Example: when useShortTimeout returns true, the timeout drops from 120000 to
                  // 60000.
                  if (shortTimeout) {
                     recommendedTimeout = 60000;
                  } else {
                     recommendedTimeout = 120000;
                  }
               }

               // Without these keys, the scan allows up to 100 devices with a minRssi of 0.
               int maxNum = request.getJSONParams().optInt("maxNum", 100);
               int minRssi = request.getJSONParams().optInt("minRssi", 0);
               // The flag is set whenever the key is present, so {"maxNum":100} sets it, while
               // empty params give the same 100 with the flag false.
               boolean maxNumLimited = request.getJSONParams().has("maxNum");
               BleScanParams bleParams = new BleScanParams(maxNum, maxNumLimited, speedLevelValue, recommendedTimeout, minRssi);
               ScanRequest scanRequest = new ScanRequest(this.hashCode(), this.bluetoothType, request.getView().hashCode(), request.getCallback(), request.getView().getPackage(), bleParams);
               NearbyScannerService scanManager = this.getScannerService();
               if (scanManager != null) {
                  ((NearByScannerServiceImpl)scanManager).scan(scanRequest);
               }

               return Response.SUCCESS;
            }
            break;
         case 1484597701:
            if (action.equals("getBluetoothDevices")) {
               NearbyScannerService manager = this.getScannerService();
               Response result = null;
               if (manager != null) {
                  NearByScannerServiceImpl impl = (NearByScannerServiceImpl)manager;
                  result = impl.getScanResults(this.bluetoothType);
               }

               Callback callback = request.getCallback();
               if (callback != null) {
                  callback.callback(result);
               }

               return Response.SUCCESS;
            }
            break;
         case 1494659433:
            if (action.equals("stopBluetoothScan")) {
               ScanRequest scanRequest = new ScanRequest(this.hashCode(), this.bluetoothType, request.getView().hashCode(), request.getCallback(), request.getView().getPackage(), (BleScanParams)null);
               NearbyScannerService manager = this.getScannerService();
               if (manager != null) {
                  NearByScannerServiceImpl impl = (NearByScannerServiceImpl)manager;
                  impl.stopScan(scanRequest);
               }

               return Response.SUCCESS;
            }
         }
      }

      return Response.NO_ACTION;
   }

   static {
      // Runs NearbyInitializer's constructor once when the class loads; the instance is not
      // stored.
      new NearbyInitializer(0);
   }
}
