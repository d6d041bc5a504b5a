/*
 * Declares a static entry point taking BundleData and an Android Bundle.
 */
package app.core;

import android.os.Bundle;

/**
 * Bundle 工具类。
 *
 */
public final class BundleHelper {

    public static void applyBundle(BundleData data, Bundle bundle) {
    }
}
