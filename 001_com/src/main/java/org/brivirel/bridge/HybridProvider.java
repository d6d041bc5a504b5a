package org.brivirel.bridge;

import android.app.Activity;
import android.content.Context;

/**
 * What the platform allows an app to use ("hybrid"): features for apps and cards, the network,
 * and switches of the platform build.
 */
public interface HybridProvider {
    /** SUCCESS when the app may use the feature, else the response that refuses it. */
    Response checkFeaturePermission(Context context, String pkgName, String featureName);

    Response checkCardFeaturePermission(Context context, String pkgName, String featureName,
                                        String cardPath);

    /** The network kinds the app may use. */
    int[] getNetworkPermission(String packageName);

    /** Whether the checks are switched off, as on a developer's device. */
    boolean isCheckByPass(Context context);

    /** Whether apps run from local files without being installed from the store. */
    boolean isLocalMode(Context context);

    boolean isPlatformHapToolkit(Context context);

    boolean isOnePlusOS();

    boolean isShareEnable();

    boolean isWxNativePayEnable();

    void setContext(Activity activity);
}
