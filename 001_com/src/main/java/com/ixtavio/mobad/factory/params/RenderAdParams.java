package com.ixtavio.mobad.factory.params;

import android.content.Context;

import com.ixtavio.mobad.ad.IAd;

/**
 * RenderAd ad params
 *
 */
public class RenderAdParams<T extends Context, E extends IAd.IAdListener> extends AdParams {

    /**
     * RenderAd ad context
     */
    public final T context;

    /**
     * RenderAd ad listener
     */
    public final E listener;

    /**
     * Constructor
     *
     * @param context  context
     * @param posId    ad position ID
     * @param timeout  timeout
     * @param listener ad event listener
     */
    public RenderAdParams(final T context, final String posId, final int timeout, final E listener) {
        // The context type T lets subclasses demand an Activity or accept any Context at compile
        // time.
        super(posId, timeout);

        this.context = context;
        this.listener = listener;
    }
}
