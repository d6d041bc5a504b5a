package com.ixtavio.mobad.factory.params;

import android.content.Context;

import com.ixtavio.mobad.ad.nativead.IBaseNativeLoadListener;

/**
 * Base native ad load params
 *
 */
public class NativeParams<E extends IBaseNativeLoadListener> extends AdParams {

    /**
     * Native ad context
     */
    public final Context context;

    /**
     * Native ad load listener
     */
    public final E listener;

    /**
     * Constructor
     *
     * @param context  native ad context
     * @param posId    ad position ID
     * @param timeout  timeout
     * @param listener load listener
     */
    public NativeParams(final Context context, final String posId, final int timeout, final E listener) {
        // Native params hold any Context, unlike RenderAdParams subclasses that may require an
        // Activity.
        super(posId, timeout);

        this.context = context;
        this.listener = listener;
    }
}
