/*
 * Sends a byte command to a hardware crypto service found by reflection and returns its byte
 * reply, or null. The input array is boxed into an ArrayList<Byte>, passed to the service through
 * the handle held in ReflectInfo, and the reply is unboxed back into a byte array. Any failure
 * along the way is logged and also yields null.
 */
package com.oplus.compat.cryptoeng;

import android.util.Log;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @hide
 */
public class CryptoengNativeOplusCompat {
    private static final String TAG = "CryptoengNativeOplusCom";

    public static class ReflectInfo {

        private static RefMethod<ArrayList<Byte>> cryptoeng_invoke_command;

        static {
            RefClass.load(ReflectInfo.class, "vendor.oppo.hardware.cryptoeng.V1_0.ICryptoeng");
        }

        private ReflectInfo() {
        }
    }

    public static Object initComponentName() {
        return "com.heytap.appplatform.CryptoengProvider";
    }

    /**
     * A null input throws inside the loop, and that is caught, so it returns null like a missing
     * service does.
     */
    public static Object cryptoengInvokeCommand(byte[] ob) {
        byte[] retBit = null;
        try {
            ArrayList<Byte> bytesArray = new ArrayList<>();
            for (byte ele : ob) {
                bytesArray.add(ele);
            }
            Object icryptoengCoder = getCryptoService();
            ArrayList<Byte> retBitArray = null;
            if (icryptoengCoder != null) {
                // The first access to ReflectInfo runs its static block, which calls RefClass.load
                // before this handle is used.
                retBitArray = ReflectInfo.cryptoeng_invoke_command
                        .callWithException(icryptoengCoder, bytesArray);
            }
            if (retBitArray != null) {
                int byteArraySize = retBitArray.size();
                // An empty reply leaves retBit null, so an empty reply looks the same as a
                // failure. A three-byte reply gives a three-byte array.
                if (byteArraySize > 0) {
                    retBit = new byte[byteArraySize];
                    for (int i = 0; i < byteArraySize; i++) {
                        retBit[i] = retBitArray.get(i);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return retBit;
    }

    private static Object getCryptoService() {
        Object service = null;
        Class<?> clazz;

        try {
            clazz = Class.forName("vendor.oppo.hardware.cryptoeng.V1_0.ICryptoeng");
            Method m = clazz.getMethod("getService");
            // getService is looked up as a static method, so the receiver passed to invoke is
            // ignored.
            service = m.invoke(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }
}
