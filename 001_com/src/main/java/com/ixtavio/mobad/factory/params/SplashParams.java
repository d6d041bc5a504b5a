package com.ixtavio.mobad.factory.params;

import android.app.Activity;

import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;

/**
 * Splash ad params
 *
 */
public class SplashParams extends RenderAdParams<Activity, ISplashAdListener> {

    /**
     * True for vertical ad
     */
    public final boolean isVertical;

    /**
     * Stored as given and may be null; nothing here reads or checks it.
     */
    public final SplashAdParams splashAdParams;

    /**
     * Constructor
     *
     * @param context  context
     * @param posId    ad position ID
     * @param isVertical vertical flag
     * @param timeout  check timeout
     * @param listener ad event listener
     * @param splashAdParams ad params
     */
    public SplashParams(final Activity context, final String posId, final boolean isVertical,
                        final int timeout, final SplashAdParams splashAdParams, final ISplashAdListener listener) {
        // Parameter order differs from the other params classes: isVertical comes before timeout,
        // and splashAdParams before listener.
        super(context, posId, timeout, listener);
        this.splashAdParams = splashAdParams;
        this.isVertical = isVertical;
    }
}
