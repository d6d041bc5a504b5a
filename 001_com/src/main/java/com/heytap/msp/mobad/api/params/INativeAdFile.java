package com.heytap.msp.mobad.api.params;

/**
 * One file (image, icon, logo or video) of a loaded native ad.
 */
public interface INativeAdFile {

    String getUrl();
}
