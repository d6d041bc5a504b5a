/*
 * Static bridge to native routines in the Secret library, which the static initializer loads when
 * the class is first initialized; every method is native, and the MODE_ constants are values for
 * their int mode parameter.
 */
package com.talnetro.utils;

import android.content.Context;

public class SecretUtil {

    public static final int MODE_VERSION = 1;
    public static final int MODE_DEVICE = 2;
    public static final int MODE_CUSTOM = 3;

    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails.
        System.loadLibrary("Secret");
    }

    public static native String encrypt(Context context, String str, int mode, String appId);

    public static native String decrypt(Context context, String str, int mode, String appId);

    public static native String getCode(Context context);

    public static native String getGuestID(Context context, int mode, String appId);

    public static native String getDuid(Context context, int mode, String appId, String source);

    public static native String getToken(Context context, String appId);

    public static native String getKeyVideo(Context context);

    public static native String getKeyReader(Context context);

    public static native byte[] getCertVideo(Context context);

    public static native byte[] getCertReader(Context context);
}
