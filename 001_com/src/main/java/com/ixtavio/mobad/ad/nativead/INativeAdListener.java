package com.ixtavio.mobad.ad.nativead;

/**
 * What the SDK's native ad tells its caller about a load.
 */
public interface INativeAdListener {

    void onAdFailed(NativeAdError error);
}
