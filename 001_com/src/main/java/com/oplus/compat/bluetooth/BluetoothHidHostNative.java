/*
 * Runs connect, disconnect and connection-state queries for Bluetooth HID host devices, choosing
 * an implementation by OS version. On S builds each call goes through reflected methods of the
 * framework BluetoothHidHost, applied to the profile proxy given to the constructor. On OS 12.0
 * builds before S, the constructor wraps the proxy in a reflectively built wrapper object, and
 * each call goes to that object. The constructor sets one of the two fields, and the methods read
 * the field that matches the same version check. On older versions every method throws
 * UnSupportedApiVersionException.
 */
package com.oplus.compat.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.compat.utils.util.VersionUtils;
import com.oplus.utils.reflect.MethodName;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefConstructor;
import com.oplus.utils.reflect.RefMethod;

public class BluetoothHidHostNative {

    public static final String TAG = "BluetoothHidHostNative";

    /**
     * Set only on S; it holds the proxy as given, and each call casts it to BluetoothHidHost.
     */
    private Object mBluetoothHidHost;

    private Object mBluetoothHidHostWrapper;

    /**
     * The version checks follow the same order as in each method, so the field set here is the one
     * read later. On versions below 12.0 neither field is set.
     */
    public BluetoothHidHostNative(BluetoothProfile proxy) {
        if (VersionUtils.isS()) {
            mBluetoothHidHost = proxy;
        } else if (VersionUtils.isOsVersion12_0()) {
            mBluetoothHidHostWrapper = ReflectInfoR.constructor.newInstance(proxy);
        }
    }

    public static class ReflectInfoS {
        static {
            // The reflective binding is attempted only on S, so other builds never look up the
            // framework class here.
            if (VersionUtils.isS()) {
                RefClass.load(ReflectInfoS.class, "android.bluetooth.BluetoothHidHost");
            }
        }

        public static RefMethod<Boolean> connect;
        public static RefMethod<Integer> getConnectionState;
        public static RefMethod<Boolean> disconnect;

        private ReflectInfoS() {
        }
    }

    // Before S the calls go through the OS wrapper class instead of the framework proxy.
    public static class ReflectInfoR {
        static {
            // The check excludes S, so the wrapper class is loaded only on the builds whose calls
            // go through it.
            if (VersionUtils.isOsVersion12_0() && !VersionUtils.isS()) {
                RefClass.load(ReflectInfoR.class, "com.oplus.inner.bluetooth" +
                        ".BluetoothHidHostWrapper");
            }
        }

        /**
         * Declares a BluetoothProfile parameter, matching the proxy that the outer constructor
         * passes to newInstance.
         */
        @MethodName(params = BluetoothProfile.class)
        public static RefConstructor constructor;
        public static RefMethod<Boolean> connect;
        public static RefMethod<Integer> getConnectionState;
        public static RefMethod<Boolean> disconnect;

        private ReflectInfoR() {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public boolean connect(BluetoothDevice device) throws UnSupportedApiVersionException {
        if (VersionUtils.isS()) {
            // The cast throws ClassCastException if the proxy given to the constructor is not a
            // BluetoothHidHost.
            return ReflectInfoS.connect.call((BluetoothHidHost) mBluetoothHidHost, device);
        } else if (VersionUtils.isOsVersion12_0()) {
            return ReflectInfoR.connect.call(mBluetoothHidHostWrapper, device);
        } else {
            throw new UnSupportedApiVersionException("not supported before os12.0");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public boolean disconnect(BluetoothDevice device) throws UnSupportedApiVersionException {
        if (VersionUtils.isS()) {
            return ReflectInfoS.disconnect.call((BluetoothHidHost) mBluetoothHidHost, device);
        } else if (VersionUtils.isOsVersion12_0()) {
            return ReflectInfoR.disconnect.call(mBluetoothHidHostWrapper, device);
        } else {
            throw new UnSupportedApiVersionException("not supported before os12.0");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public int getConnectionState(BluetoothDevice device) throws UnSupportedApiVersionException {
        if (VersionUtils.isS()) {
            // The reflected call yields an Integer that is unboxed to int, so a null result would
            // throw NullPointerException.
            return ReflectInfoS.getConnectionState.call((BluetoothHidHost) mBluetoothHidHost, device);
        } else if (VersionUtils.isOsVersion12_0()) {
            return ReflectInfoR.getConnectionState.call(mBluetoothHidHostWrapper, device);
        } else {
            throw new UnSupportedApiVersionException("not supported before os12.0");
        }
    }
}
