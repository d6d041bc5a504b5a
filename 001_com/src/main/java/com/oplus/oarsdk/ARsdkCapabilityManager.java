/*
 * Checks what this device can support for AR features by using the Android version and the default
 * gyroscope. Both public checks run the same detection. One of them packs the results into bit
 * flags, and the other lists the names of missing features. A gyroscope counts only if neither its
 * vendor nor its name marks it as virtual or pseudo. A single instance is shared, and it keeps the
 * Context from the first call.
 */
package com.oplus.oarsdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public class ARsdkCapabilityManager {
    private static final String TAG = "ARsdkCapabilityManager";
    /**
     * The constructor sets this to false and nothing in this class changes it.
     */
    private boolean isUnsupported;
    private static ARsdkCapabilityManager instance = null;
    private Context mContext;

    private ARsdkCapabilityManager(Context _context) {
        mContext = _context;
        isUnsupported = false;
    }

    /**
     * Bit value 1 means a real gyroscope is present, and 2 means API 23 or later. For example, a
     * device on API 23 or higher with a hardware gyroscope returns 3, and a device on API 21
     * without one returns 0.
     */
    public int getSupportedFeaturesFlag() {
        boolean isAndroidVerEnougu = false;
        boolean isGyroscopeSupported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAndroidVerEnougu = true;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is left out of the log when the model string already starts with it, so
        // the name is not printed twice.
        if (model.startsWith(manufacturer)) {
            Log.d(TAG, "getDeviceModel:" + model);
        } else {
            Log.d(TAG, "getDeviceModel:" + manufacturer + " " + model);
        }

        SensorManager sensorManager =
                (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // A device with no gyroscope returns null here, and the gyroscope bit then stays cleared.
        Sensor mGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (mGyroscope != null) {
            String vendorName = mGyroscope.getVendor();
            String sensorName = mGyroscope.getName();
            int sensorVer = mGyroscope.getVersion();
            boolean isVirtualSensor = false;
            boolean isPseudoSensor = false;
            // The check ignores case, so a vendor written as "Virtual" also marks the sensor as
            // unusable.
            boolean isGyroscopeVirtualSensor = vendorName.toLowerCase().contains("virtual");

            // The name check also ignores case, so it catches names containing "pseudo" whatever
            // their capitals.
            if (sensorName.toLowerCase().contains("seudo")) {
                isPseudoSensor = true;
            }

            if (isGyroscopeVirtualSensor || isPseudoSensor) {
                isVirtualSensor = true;
            }

            if (!isVirtualSensor) {
                isGyroscopeSupported = true;
            }

            Log.d(
                    TAG,
                    "getGyroscopeName: vendor: "
                            + vendorName
                            + " name: "
                            + sensorName
                            + " version: "
                            + sensorVer);
        }
        int flag = 0;
        // bit 1: gyroscope 6dof locating, bit 2: camera projection matrix
        if (isGyroscopeSupported == true) {
            flag = flag | 1;
        }
        if (isAndroidVerEnougu == true) {
            flag = flag | 2;
        }
        return flag;
    }

    /**
     * This repeats the detection in getSupportedFeaturesFlag, but it reports by name instead of by
     * bits. An empty list means both features are available. For example, an old Android version
     * with a virtual gyroscope gives both names.
     */
    public ArrayList<String> getUnsupportedFeatures() {
        boolean isAndroidVerEnougu = false;
        boolean isGyroscopeSupported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isAndroidVerEnougu = true;
        }

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            Log.d(TAG, "getDeviceModel:" + model);
        } else {
            Log.d(TAG, "getDeviceModel:" + manufacturer + " " + model);
        }

        SensorManager sensorManager =
                (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor mGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (mGyroscope != null) {
            String vendorName = mGyroscope.getVendor();
            String sensorName = mGyroscope.getName();
            int sensorVer = mGyroscope.getVersion();
            boolean isVirtualSensor = false;
            boolean isPseudoSensor = false;
            boolean isGyroscopeVirtualSensor = vendorName.toLowerCase().contains("virtual");

            if (sensorName.toLowerCase().contains("seudo")) {
                isPseudoSensor = true;
            }

            if (isGyroscopeVirtualSensor || isPseudoSensor) {
                isVirtualSensor = true;
            }

            if (!isVirtualSensor) {
                isGyroscopeSupported = true;
            }

            Log.d(
                    TAG,
                    "getGyroscopeName: vendor: "
                            + vendorName
                            + " name: "
                            + sensorName
                            + " version: "
                            + sensorVer);
        }

        // Each missing capability adds its name. The order is always the camera matrix entry
        // first, then 6dof locating.
        ArrayList<String> bugs = new ArrayList<>();
        if (isAndroidVerEnougu == false) {
            bugs.add("Camera ProjMatrix");
        }

        if (isGyroscopeSupported == false) {
            bugs.add("6dof Locating");
        }

        return bugs;
    }

    public boolean isUnsupported() {
        return isUnsupported;
    }

    /**
     * Later calls return the first instance and ignore their Context argument.
     */
    public static ARsdkCapabilityManager getInstance(Context _context) {
        if (instance == null) {
            instance = new ARsdkCapabilityManager(_context);
        }
        return instance;
    }
}
