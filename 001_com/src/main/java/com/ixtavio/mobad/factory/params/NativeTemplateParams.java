package com.ixtavio.mobad.factory.params;

import android.content.Context;

import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;

/**
 * Native template ad params
 *
 */
public class NativeTemplateParams extends NativeParams<INativeTempletAdListener> {

    /**
     * Template ad size
     */
    public final NativeAdSize nativeAdSize;

    /**
     * Constructor
     *
     * @param context  native ad context
     * @param posId    ad position ID
     * @param timeout  timeout
     * @param listener load listener
     */
    public NativeTemplateParams(final Context context, final String posId, final int timeout, final NativeAdSize nativeAdSize,
                                final INativeTempletAdListener listener) {
        // The listener is passed to the parent, which stores it; only the template size is kept
        // here.
        super(context, posId, timeout, listener);
        this.nativeAdSize = nativeAdSize;
    }
}
