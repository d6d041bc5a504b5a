package com.ixtavio.mobad.factory.params;

import android.content.Context;

import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;

/**
 * Native advance ad params
 *
 */
public class NativeAdvanceParams extends NativeParams<INativeAdvanceLoadListener> {

    /**
     * Constructor
     *
     * @param context  native ad context
     * @param posId    ad position ID
     * @param timeout  timeout
     * @param listener load listener
     */
    public NativeAdvanceParams(final Context context, final String posId, final int timeout, final INativeAdvanceLoadListener listener) {
        // Adds nothing to NativeParams; only the listener type is narrowed to the advance load
        // listener.
        super(context, posId, timeout, listener);
    }
}
