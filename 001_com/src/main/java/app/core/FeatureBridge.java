/*
 * Static helpers that take a feature object but always return an empty name or null.
 */
package app.core;

import android.os.Bundle;

import com.oplus.deepthinker.sdk.app.IProviderFeature;

public final class FeatureBridge {
    public static String getFeatureName(IProviderFeature feature) { return ""; }

    public static Bundle callFeature(IProviderFeature feature, String str, Bundle bundle) { return null; }
}
