/*
 * Gives the app one shared entry point to Bluetooth. Adapter switches and the enable prompt go to
 * the system BluetoothAdapter, scans go to BluetoothHelper, and connections, GATT reads, writes,
 * notifications and RSSI go to the BluetoothClient singleton. Per-device calls look the device up
 * by address. When none is found, they answer the callback at once with code 10002 and "no
 * device". register and unregister manage a StateReceiver that reports adapter on/off changes to
 * the one stored listener.
 */
package app.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.UUID;

public class BluetoothManager2 {
   /**
    * Fetched once, when the singleton is built.
    */
   public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
   public BluetoothHelper helper = BluetoothHelper.create();
   public BluetoothManager2.StateReceiver receiver;
   public BluetoothStateListener listener;

   /**
    * The JVM creates the instance on first access to SingletonHolder, so no locking is needed
    * here.
    */
   public static BluetoothManager2 getInstance() {
      return BluetoothManager2.SingletonHolder.getInstance();
   }

   public void connectDevice(Context context, String address, @NonNull OperationCallback callback, long timeout) {
      BluetoothClient.getInstance().connect(context, address, callback, timeout);
   }

   /**
    * Stops any running scan before closing the client.
    */
   public void close() {
      this.helper.stop();
      BluetoothClient.getInstance().close();
   }

   public void disableAdapter() {
      this.adapter.disable();
   }

   public void disconnect(String address, @NonNull OperationCallback callback) {
      BluetoothClient.getInstance().disconnect(address, callback);
   }

   /**
    * Starts the system prompt to turn Bluetooth on. The user's answer comes back to the activity's
    * onActivityResult under requestCode.
    */
   public void requestEnable(Activity activity, int requestCode) {
      Intent i = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
      activity.startActivityForResult(i, requestCode);
   }

   public BluetoothAdapter getAdapter() {
      return this.adapter;
   }

   public List<BluetoothGatt> getConnectedDevices() {
      return BluetoothClient.getInstance().getConnectedDevices();
   }

   public void readRssi(String address, RssiCallback callback) {
      GattDevice device = BluetoothClient.getInstance().getDevice(address);
      if (device != null) {
         device.readRssi(callback);
      } else {
         callback.onResponse(10002, "no device");
      }

   }

   public boolean isEnabled() {
      return this.adapter.isEnabled();
   }

   public boolean isAvailable() {
      return this.helper.isAvailable();
   }

   public void readCharacteristic(String address, String service, String characteristic, OperationCallback callback) {
      GattDevice device = BluetoothClient.getInstance().getDevice(address);
      if (device != null) {
         device.readCharacteristic(service, characteristic, callback);
      } else {
         callback.onResponse(10002, "no device");
      }

   }

   /**
    * Does nothing while a receiver is held, so repeated calls never register twice. On API 26 and
    * later, the flag-taking overload is used with RECEIVER_EXPORTED.
    */
   public void register(Context context) {
      if (this.receiver == null) {
         this.receiver = new BluetoothManager2.StateReceiver();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(this.receiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), Context.RECEIVER_EXPORTED);
         } else {
            context.registerReceiver(this.receiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
         }
      }

   }

   public void setListener(BluetoothStateListener listener) {
      this.listener = listener;
   }

   public void addCallback(BluetoothCallback callback) {
      BluetoothClient.getInstance().addCallback(callback);
   }

   public void addListener(ScanListener scanListener) {
      BluetoothClient.getInstance().addListener(scanListener);
   }

   public void setNotify(String address, String service, String characteristic, boolean enable, OperationCallback callback) {
      GattDevice device = BluetoothClient.getInstance().getDevice(address);
      if (device != null) {
         device.setNotify(service, characteristic, enable, callback);
      } else {
         callback.onResponse(10002, "no device");
      }

   }

   public ScanSubscription startScan(BluetoothAdapter.LeScanCallback scanCallback, UUID[] uuids) {
      return this.helper.scan(scanCallback, uuids);
   }

   public void stopScan() {
      this.helper.stop();
   }

   /**
    * The exception from unregistering a receiver this context does not hold is swallowed. The
    * field is cleared either way, so register can run again.
    */
   public void unregister(Context context) {
      if (this.receiver != null) {
         try {
            context.unregisterReceiver(this.receiver);
         } catch (IllegalArgumentException ignored) {
         }

         this.receiver = null;
      }

   }

   public void writeData(String address, String service, String characteristic, byte[] bytes, OperationCallback callback) {
      GattDevice device = BluetoothClient.getInstance().getDevice(address);
      if (device != null) {
         device.writeData(service, characteristic, bytes, callback);
      } else {
         callback.onResponse(10002, "no device");
      }

   }

   private BluetoothManager2() {
   }

   /**
    * STATE_ON reports (true, isAvailable()) to the listener. STATE_OFF stops scanning when
    * isAvailable() is true and then reports (false, false).
    */
   public class StateReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            // Transitional states, and the default 0 for a missing extra, notify nobody.
            int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
            boolean available = BluetoothManager2.this.isAvailable();
            BluetoothStateListener stateListener = BluetoothManager2.this.listener;
            if (state != BluetoothAdapter.STATE_OFF) {
               if (state == BluetoothAdapter.STATE_ON && stateListener != null) {
                  stateListener.onStateChanged(true, available);
               }
            } else {
               if (available) {
                  BluetoothManager2.this.stopScan();
               }

               if (stateListener != null) {
                  stateListener.onStateChanged(false, false);
               }
            }
         }

      }
   }

   /**
    * INSTANCE is built during class initialization of this nested class, which the JVM runs once
    * and thread-safely.
    */
   public static class SingletonHolder {
      public static final BluetoothManager2 INSTANCE = new BluetoothManager2();

      private SingletonHolder() {
      }

      public static BluetoothManager2 getInstance() {
         return INSTANCE;
      }
   }
}
