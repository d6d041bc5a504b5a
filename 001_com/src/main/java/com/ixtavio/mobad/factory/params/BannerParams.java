package com.ixtavio.mobad.factory.params;

import android.app.Activity;

import com.ixtavio.mobad.ad.banner.IBannerAdListener;

/**
 * Banner ad params
 *
 */
public class BannerParams extends RenderAdParams<Activity, IBannerAdListener> {

    /**
     * Is carousel ad
     */
    public final boolean isCarousel;

    /**
     * Constructor
     *
     * @param activity banner ad context
     * @param posId    ad position ID
     * @param timeout  check timeout
     */
    public BannerParams(final Activity activity, final String posId, final int timeout, final boolean isCarousel,
                        final IBannerAdListener listener) {
        // The Activity context is stored by the parent, so this object holds the activity for as
        // long as it is referenced.
        super(activity, posId, timeout, listener);
        this.isCarousel = isCarousel;
    }
}
