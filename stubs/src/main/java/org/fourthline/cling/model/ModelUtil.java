// Stand-in for cling (org.fourthline.cling, not served): cling's runtime checks (called members only).
package org.fourthline.cling.model;

import android.os.Build;

public class ModelUtil {

    /**
     * Whether this runs on the Android emulator, whose product name is "sdk" or "google_sdk".
     */
    public static final boolean ANDROID_EMULATOR = "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
}
